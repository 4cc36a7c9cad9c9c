/*
 * Runs the payment step of signup for an account whose name, email, promo code and customer id
 * come from stored preferences and the app object. On each resume it either reuses the
 * BraintreeFragment kept on ParentActivity or fetches a client token and builds one, keeping
 * spinners up and the submit buttons disabled until then. The user picks card
 * (currentPaymentMethod 1) or PayPal (2). Card fields are formatted live by text watchers, checked
 * on submit and then tokenized, while PayPal is authorized beforehand through a billing agreement
 * and its nonce is kept. Either nonce ends in submitDataWithNonce, whose success switches the
 * account type to 1, shows signup completion and logs Tune and Branch events.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ui.CustomProgressDialog;
import com.lanvedex.androidapp.helpers.CreditCardValidator;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.CustomEditText;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreePaymentResultListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.interfaces.PaymentMethodNoncesUpdatedListener;
import com.braintreepayments.api.models.BraintreePaymentResult;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tune.Tune;
import com.tune.TuneEvent;

import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreateView runs init to bind views, onResume attaches text watchers,
 * the layout listener and the Braintree listeners, and onPause detaches the layout and Braintree
 * listeners again, so every resume starts from a detached state.
 */
public class NativeSignupParialFragment extends AudiobooksFragment {
	String mPromoCode;
	String mName;
	String mEmail;
	boolean timerStarted = false;
	long startTime = 0;
	ImageView imgCover;
    SlidingUpPanelLayout slideup;
    private AnimatorSet spinnerRotationSet;
    private AnimatorSet spinnerRotationSetMain;
    private ImageView rotational_spinner;
    private ImageView rotational_spinner_main;
    ScrollView scroll_view;
    private TextView txt_error;
	private TextView postalcode_textview_error;
	private TextView postalcode_paypal_textview_error;
	private CustomEditText postalcode_edittext;
	private CustomEditText postalcode_paypal_edittext;
    private TextView creditnumber_textview_error;
    private TextView expirationdate_textview_error;
    private TextView cvv_textview_error;
	private ImageView postalcode_edittext_check;
	private ImageView postalcode_paypal_edittext_check;
    private ImageView creditnumber_edittext_check;
    private ImageView expirationdate_edittext_check;
    private ImageView cvv_edittext_check;
    private CustomEditText creditnumber_edittext;
    private CustomEditText expirationdate_edittext;
    private CustomEditText cvv_edittext;
    private RelativeLayout creditnumber_layout;
    private LinearLayout creditnumber_info_layout;
    private LinearLayout credit_info_error_layout;

    private TextView credit_card_button_textview;
    private TextView paypal_button_textview;
    private LinearLayout billing_layout;
    private TextView account_tag;
    private RelativeLayout account_layout;
    private TextView thankyou_textview;
    private TextView account_created_textview;
    private Button submit_button;
    private LinearLayout creditcard_button_layout;
    private LinearLayout paypal_button_layout;
    private ImageView discover_icon;
    private ImageView mastercard_icon;
    private ImageView american_icon;
    private ImageView visa_icon;
    private Button start_paypal_button;
	private RelativeLayout start_paypal_button_layout;
	private ImageView paypal_check;
    /**
     * 0 means nothing chosen yet, 1 is card and 2 is PayPal; every branch in the class compares
     * against these three values, and init and checkBrainTreeStatus turn 0 into 1.
     */
    private int currentPaymentMethod;
	/**
	 * Set only by the nonce listener on the PayPal path and stays null until then;
	 * invalidateFields passes it to submitDataWithNonce when PayPal is the chosen method.
	 */
	private String mPaymentMethodNonce = null;
	/**
	 * Becomes true only after a PayPal nonce arrives; allFieldsAreValid refuses PayPal submission
	 * while it is false.
	 */
	private boolean payPalConnected = false;
	private View mView = null;
	private ImprovedStyleDialog actionNotAvailableDialog = null;
	/**
	 * Recreated on every showSigningUpSpinner call, and hideSigningUpSpinner closes whichever
	 * dialog it holds at that moment.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Either created in setupBrainTree or taken from ParentActivity in checkBrainTreeStatus;
	 * submitCreditCardInfo and the PayPal button both pass it to the Braintree calls.
	 */
	private BraintreeFragment mBraintreeFragment;

    /**
     * Attaches an empty argument bundle; nothing in the fragment reads values out of it.
     */
    public static NativeSignupParialFragment newInstance() {
        NativeSignupParialFragment fragment = new NativeSignupParialFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starting at 0 marks no method as chosen; the first init call turns it into card.
     */
    public NativeSignupParialFragment() {
        // Required empty public constructor
        this.currentPaymentMethod = 0;
    }

    /**
     * Inflates a fresh rotation animator on every call, replacing the one held in
     * spinnerRotationSet, and binds it to the small spinner that covers the client token request.
     */
    void startSpinner() {
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
				com.lanvedex.network.R.animator.spinner_rotational);
        rotational_spinner.setVisibility(View.VISIBLE);
        spinnerRotationSet.setTarget(rotational_spinner);
		spinnerRotationSet.start();
	}

	/**
	 * Fades the small spinner to transparent and, when that fade ends or is cancelled, stops the
	 * rotation and removes the spinner from layout, so the rotation never outlives the fade.
	 */
	void stopSpinner() {
        rotational_spinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                spinnerRotationSet.end();
                rotational_spinner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                spinnerRotationSet.end();
                rotational_spinner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

	}

	/**
	 * The listener is kept in globalLayoutListener so that onPause can remove the exact same
	 * instance; onResume calls this each time, so one listener is added per resume.
	 */
	public void setListenerToRootView() {
		final View activityRootView = getActivity().getWindow().getDecorView()
				.findViewById(android.R.id.content);
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
			}
		};
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
	}

    /**
     * Makes the window resize when the soft keyboard opens; onPause switches to pan mode through
     * the method below.
     */
    void setLayoutToReizeOnShowKeyboard() {
        getActivity(). getWindow(). setSoftInputMode(
           		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void setLayoutToPanOnShowKeyboard() {
   		getActivity().getWindow().setSoftInputMode(
   				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Holds the most recent listener from setListenerToRootView; onPause removes only this
     * instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

	/**
	 * Undoes what onResume set up: keyboard pan mode, the hidden media player cover, the Braintree
	 * listeners and the layout listener.
	 */
	@Override
    public void onPause()
    {
        super.onPause();
        setLayoutToPanOnShowKeyboard();
        if (imgCover != null) {
        	imgCover.setVisibility(View.VISIBLE);
        }
        // Removing the five listeners here pairs with adding them in checkBrainTreeStatus or
        // setupBrainTree, so a shared BraintreeFragment reused on the next resume does not get
        // this fragment's listeners twice.
        if (mBraintreeFragment != null) {
			mBraintreeFragment.removeListener(braintreeErrorListener);
			mBraintreeFragment.removeListener(braintreeCancelListener);
			mBraintreeFragment.removeListener(paymentMethodNonceCreatedListener);
			mBraintreeFragment.removeListener(paymentMethodNoncesUpdatedListener);
			mBraintreeFragment.removeListener(braintreePaymentResultListener);
        }
        View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // removeOnGlobalLayoutListener only exists from API 16 on; older versions need the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
	           activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
	     } else {
	           activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
	     }
    }
	
	/**
	 * Runs after onCreateView has bound all views, which the watchers, the autofill callback and
	 * checkBrainTreeStatus rely on.
	 */
	@Override
	public void onResume() {

		L.iT("TJSIGNUP", "\nonResume");
	    super.onResume();
	    setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.sign_up));
	    slideup = (SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout);
		// Hides the media player's cover image while this screen shows; any exception during the
		// lookup is swallowed and leaves the cover as it was, and onPause shows it again.
		try {
			if (ParentActivity.getInstance().getMediaPlayerFragment() != null) {
				imgCover = ParentActivity.getInstance().getMediaPlayerFragment().getView().findViewById(com.lanvedex.mediaplayer.R.id.book_cover);
			}
			if (imgCover != null) {
				imgCover.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	    setListenerToRootView();
		setEditTextChangeListeners();
		// AutofillManager exists from API 26 on. When the autofill UI opens on the card number
		// field, the flag read by CCTextWather is set, so a later large insertion can be reported
		// as an autofilled payment.
		if (Build.VERSION.SDK_INT >= 26) {
			getContext().getSystemService(AutofillManager.class).registerCallback(new AutofillManager.AutofillCallback() {
				@Override
				public void onAutofillEvent(View view, int event) {
					super.onAutofillEvent(view, event);
					switch (event) {
						case EVENT_INPUT_HIDDEN:
							L.iT("TJAUTOFILL", "EVENT_INPUT_HIDDEN");
							break;

						case EVENT_INPUT_SHOWN:
							L.iT("TJAUTOFILL", "EVENT_INPUT_SHOWN");
							int selectedViewId = view.getId();
							L.iT("TJAUTOFILL", "selectedViewId = " + selectedViewId);
							L.iT("TJAUTOFILL", "creditNumberEditTextId = " + creditNumberEditTextId);
							if (selectedViewId == creditNumberEditTextId) {
								creditCardAutoFillOptionsShown = true;
							}
							break;

						case EVENT_INPUT_UNAVAILABLE:
							L.iT("TJAUTOFILL", "EVENT_INPUT_UNAVAILABLE");
							break;
					}
				}
			});
		}
		checkBrainTreeStatus();
	}

	/**
	 * Called from onResume to restore the UI for the chosen method and make Braintree ready,
	 * either by reusing the ParentActivity instance or by requesting a new client token.
	 */
	void checkBrainTreeStatus() {
		if (currentPaymentMethod == 1) {
			// The view changes are posted 120 ms later instead of run at once; the card branch
			// also re-initializes all four card fields, just like the card toggle's click handler.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_selected);
					paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_notselected);
					creditnumber_layout.setVisibility(View.VISIBLE);
					creditnumber_info_layout.setVisibility(View.VISIBLE);
					start_paypal_button_layout.setVisibility(View.GONE);
					creditnumber_edittext.initialize();
					expirationdate_edittext.initialize();
					cvv_edittext.initialize();
					postalcode_edittext.initialize();
				}
			}, 120);

		}
		if (currentPaymentMethod == 2) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_notselected);
					paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_selected);
					start_paypal_button_layout.setVisibility(View.VISIBLE);
					creditnumber_layout.setVisibility(View.GONE);
					creditnumber_textview_error.setVisibility(View.GONE);
					creditnumber_info_layout.setVisibility(View.GONE);
					credit_info_error_layout.setVisibility(View.GONE);
				}
			}, 120);
		}
		// Runs after both posts, so a value of 0 posts nothing and only becomes card from here on.
		if (currentPaymentMethod == 0) {
			currentPaymentMethod = 1;
		}
		// A BraintreeFragment stored by an earlier setupBrainTree is reused, so no token request
		// is made; the buttons are enabled and the form is revealed straight away.
		if (ParentActivity.getInstance().getBrainTreeInstance() != null) {
			stopSpinner();
			L.iT("TJSIGNUP", "braintree already initialized");
			mBraintreeFragment = ParentActivity.getInstance().getBrainTreeInstance();
			//add listeners
			mBraintreeFragment.addListener(braintreeErrorListener);
			mBraintreeFragment.addListener(braintreeCancelListener);
			mBraintreeFragment.addListener(paymentMethodNonceCreatedListener);
			mBraintreeFragment.addListener(paymentMethodNoncesUpdatedListener);
			mBraintreeFragment.addListener(braintreePaymentResultListener);
			submit_button.setEnabled(true);
			start_paypal_button.setEnabled(true);
			dataLoaded();
		}
		else {
			requestClientToken();
		}
	}

	/**
	 * Inflates the form and hands it to init, which binds every view field that later callbacks
	 * use.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_native_signup_partial, container, false);
		Bundle bundle = new Bundle();
		bundle = getArguments();
		if (mName == null) {
			// testing only
			mName = "Test User";
			mEmail = "test.user@signup.example";
		}
		init(mView);
		return mView;
	}

	/**
	 * Filled only by a successful token response in requestClientToken and then consumed by
	 * setupBrainTree.
	 */
	private String brainTreeClientToken = null;
	/**
	 * Binds views, wires the payment toggles, field validators and buttons, loads the customer's
	 * details and starts the main spinner; the form stays behind that spinner until dataLoaded
	 * runs.
	 */
	private void init(View view) {
		// The account is set to type 3 while on this screen; only a successful submitDataWithNonce
		// changes it, to type 1.
		AccountHelper.getInstance().setAccountType(3);
		if (ParentActivity.getInstance() != null) {
			ParentActivity.getInstance().setMenuForAccountType();
		}
		if (currentPaymentMethod == 0) {
			currentPaymentMethod = 1;
		}
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
				com.lanvedex.network.R.animator.spinner_rotational);
		rotational_spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
		rotational_spinner_main = (ImageView) view.findViewById(R.id.rotational_spinner_main);
		postalcode_edittext = (CustomEditText) view.findViewById(R.id.postalcode_edittext);
		postalcode_paypal_edittext = (CustomEditText) view.findViewById(R.id.postalcode_paypal_edittext);
		postalcode_textview_error = (TextView) view.findViewById(R.id.postalcode_textview_error);
		postalcode_paypal_textview_error = (TextView) view.findViewById(R.id.postalcode_paypal_textview_error);
		postalcode_edittext_check = (ImageView) view.findViewById(R.id.postalcode_edittext_check);
		postalcode_paypal_edittext_check = (ImageView) view.findViewById(R.id.postalcode_paypal_edittext_check);
		creditnumber_edittext = (CustomEditText) view.findViewById(R.id.creditnumber_edittext);
		// Saved so the autofill callback can tell whether the field showing autofill options is
		// the card number field.
		creditNumberEditTextId = creditnumber_edittext.getId();
		expirationdate_edittext = (CustomEditText) view.findViewById(R.id.expirationdate_edittext);
		cvv_edittext = (CustomEditText) view.findViewById(R.id.cvv_edittext);
		postalcode_edittext = (CustomEditText) view.findViewById(R.id.postalcode_edittext);
		creditnumber_textview_error = (TextView) view.findViewById(R.id.creditnumber_textview_error);
		expirationdate_textview_error = (TextView) view.findViewById(R.id.expirationdate_textview_error);
		cvv_textview_error = (TextView) view.findViewById(R.id.cvv_textview_error);
		postalcode_textview_error = (TextView) view.findViewById(R.id.postalcode_textview_error);
		credit_info_error_layout = (LinearLayout) view.findViewById(R.id.credit_info_error_layout);
		creditnumber_edittext_check = (ImageView) view.findViewById(R.id.creditnumber_edittext_check);
		expirationdate_edittext_check = (ImageView) view.findViewById(R.id.expirationdate_edittext_check);
		cvv_edittext_check = (ImageView) view.findViewById(R.id.cvv_edittext_check);
		postalcode_edittext_check = (ImageView) view.findViewById(R.id.postalcode_edittext_check);
		credit_card_button_textview = (TextView) view.findViewById(R.id.credit_card_button_textview);
		paypal_button_textview = (TextView) view.findViewById(R.id.paypal_button_textview);
		creditcard_button_layout = (LinearLayout) view.findViewById(R.id.creditcard_button_layout);
		paypal_button_layout = (LinearLayout) view.findViewById(R.id.paypal_button_layout);
		discover_icon = (ImageView) view.findViewById(R.id.discover_icon);
		mastercard_icon = (ImageView) view.findViewById(R.id.mastercard_icon);
		american_icon = (ImageView) view.findViewById(R.id.american_icon);
		visa_icon = (ImageView) view.findViewById(R.id.visa_icon); 
		start_paypal_button_layout = (RelativeLayout) view.findViewById(R.id.start_paypal_button_layout);
		paypal_check = (ImageView) view.findViewById(R.id.paypal_check);
		start_paypal_button = (Button) view.findViewById(R.id.start_paypal_button);
		scroll_view = (ScrollView) view.findViewById(com.lanvedex.network.R.id.scroll_view);
		txt_error = (TextView) view.findViewById(com.lanvedex.network.R.id.txt_error);
		txt_error.setVisibility(View.GONE);
		// Starts the PayPal billing agreement flow; its nonce arrives in
		// paymentMethodNonceCreatedListener, which marks PayPal as connected. If ParentActivity
		// holds no Braintree instance, it only logs.
		start_paypal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ParentActivity.getInstance().getBrainTreeInstance() != null) {
					PayPal.requestBillingAgreement(mBraintreeFragment, new PayPalRequest());
				}
				else {
					L.iT("TJSIGNUP", "brain tree instance null");
				}
			}
		});
		// Switching to card restores the card views and re-initializes the four card fields; it
		// does not clear any stored PayPal nonce or connection flag.
		creditcard_button_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPaymentMethod = 1;
				creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_selected);
				paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_notselected);
				credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
				paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
				creditnumber_layout.setVisibility(View.VISIBLE);
				creditnumber_info_layout.setVisibility(View.VISIBLE);
				start_paypal_button_layout.setVisibility(View.GONE);
				creditnumber_edittext.initialize();
				expirationdate_edittext.initialize();
				cvv_edittext.initialize();
				postalcode_edittext.initialize();
			}
		});
		// Switching to PayPal hides the card inputs and their error views, so stale card errors
		// are not shown while PayPal is chosen.
		paypal_button_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPaymentMethod = 2;
				creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_notselected);
				paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_selected);
				credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
				paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
				start_paypal_button_layout.setVisibility(View.VISIBLE);
				creditnumber_layout.setVisibility(View.GONE);
				creditnumber_textview_error.setVisibility(View.GONE);
				creditnumber_info_layout.setVisibility(View.GONE);
				credit_info_error_layout.setVisibility(View.GONE);
			}
		});

		// Each field gets its own error text and check icon. The card number field and the PayPal
		// postal code use their own error text as the error layout, while expiration, CVV and card
		// postal code share credit_info_error_layout, which manageCreditCardInfo controls.
		creditnumber_edittext.setErrorTextView(creditnumber_textview_error);
		creditnumber_edittext.setCheckTextView(creditnumber_edittext_check);
		creditnumber_edittext.setErrorLayout(creditnumber_textview_error);
		creditnumber_edittext.initialize();

		expirationdate_edittext.setErrorTextView(expirationdate_textview_error);
		expirationdate_edittext.setCheckTextView(expirationdate_edittext_check);
		expirationdate_edittext.setErrorLayout(credit_info_error_layout);
		expirationdate_edittext.initialize();
		
		cvv_edittext.setErrorTextView(cvv_textview_error);
		cvv_edittext.setCheckTextView(cvv_edittext_check);
		cvv_edittext.setErrorLayout(credit_info_error_layout);
		cvv_edittext.initialize();
		
		postalcode_edittext.setErrorTextView(postalcode_textview_error);
		postalcode_edittext.setCheckTextView(postalcode_edittext_check);
		postalcode_edittext.setErrorLayout(credit_info_error_layout);
		postalcode_edittext.initialize();

		postalcode_paypal_edittext.setErrorTextView(postalcode_paypal_textview_error);
		postalcode_paypal_edittext.setCheckTextView(postalcode_paypal_edittext_check);
		postalcode_paypal_edittext.setErrorLayout(postalcode_paypal_textview_error);
		postalcode_paypal_edittext.initialize();
		
		creditnumber_layout = (RelativeLayout) view.findViewById(R.id.creditnumber_layout);
		creditnumber_info_layout = (LinearLayout) view.findViewById(R.id.creditnumber_info_layout);
		
		billing_layout = (LinearLayout) view.findViewById(R.id.billing_layout);
		account_tag  = (TextView) view.findViewById(R.id.account_tag);
		account_layout = (RelativeLayout) view.findViewById(R.id.account_layout);
		thankyou_textview = (TextView) view.findViewById(R.id.thankyou_textview);
		account_created_textview = (TextView) view.findViewById(R.id.account_created_textview);
		
		submit_button = (Button) view.findViewById(R.id.submit_button);
		// Stays disabled until setupBrainTree or checkBrainTreeStatus has a BraintreeFragment
		// ready; otherwise a tap would tokenize against a null fragment.
		submit_button.setEnabled(false);
        // When the feature check is off, every payment field is excluded from autofill and its
        // hints are cleared. Both calls exist only from API 26 (O) on.
        if (!FeatureCheck.CCAutofillEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                creditnumber_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                expirationdate_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                cvv_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                postalcode_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                postalcode_paypal_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                creditnumber_edittext.setAutofillHints("");
                expirationdate_edittext.setAutofillHints("");
                cvv_edittext.setAutofillHints("");
                postalcode_edittext.setAutofillHints("");
                postalcode_paypal_edittext.setAutofillHints("");
            }
        }
		// These preference values replace the placeholder name set in onCreateView and fill the
		// thank-you and account-created texts.
		mName = PreferencesManager.getInstance().getStringPreference("customerName");
		mEmail = AudiobooksApp.getInstance().getCustomerEmail();
		mPromoCode = PreferencesManager.getInstance().getStringPreference("customerPromoCode");
		thankyou_textview.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.thank_you) + " " + mName + "!");
		account_created_textview.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.account_created_with) + " " + mEmail);
		submit_button = (Button) view.findViewById(R.id.submit_button);
		// Ignores taps within 1000 ms of the last accepted one. Example: an accepted tap at t=5000
		// stores startTime 5000, a tap at 5400 sees 400 < 1000 with timerStarted true and is
		// dropped, and a tap at 6100 sees 1100 ≥ 1000, resets and is accepted.
		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.iT("TJSIGNUP", "currentPaymentMethod = " + currentPaymentMethod);
				if (System.currentTimeMillis() - startTime >= 1000) {
					timerStarted = false;
					startTime = 0;
				}
				if (!timerStarted) {
					startTime = System.currentTimeMillis();
					timerStarted = true;
					L.iT("TJDOUBLETAPTEST", "submit_button");
					invalidateFields();
				}
			}
		});

		// Wraps the tag's background so a green tint can be applied; setBackground needs API 16,
		// and older versions fall back to setBackgroundDrawable.
		Drawable wrapDrawable = DrawableCompat.wrap(account_tag.getBackground());
		DrawableCompat.setTint(wrapDrawable, getResources().getColor(com.lanvedex.androidapp.R.color.NEWGREEN));
		if (Build.VERSION.SDK_INT >= 16) {
			account_tag.setBackground(wrapDrawable);
		} else {
			account_tag.setBackgroundDrawable(wrapDrawable);
		}
		// show the main loading spinner until the payment form is ready
		hideLayout();
	}

    /* credit number edit text change listener logic */
	private boolean creditCardAutoFillOptionsShown = false;
	/**
	 * Both are read by the autofill callback and CCTextWather: the id identifies the card number
	 * field, and the flag records that autofill options were shown for it.
	 */
	private int creditNumberEditTextId;
	String expirationDatePreviousString = "";
	TextWatcher expirationDateWatcher = null;
	/**
	 * Ensures the autofill payment event is sent at most once per fragment instance.
	 */
	boolean CCEventFired = false;
	/**
	 * Formats the card number as it is typed or filled and shows only the brand icon that matches
	 * the number.
	 */
	TextWatcher CCTextWather = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// A single edit inserting more than 4 characters after autofill options were shown on
			// this field is treated as an autofill and reported once.
			if (CCEventFired == false) {
				if (after > 4 && creditCardAutoFillOptionsShown == true) {
					L.iT("TJAUTOFILL", "firing event!!");
					CCEventFired = true;
					EventTracker.getInstance().sendAutoFillPayment();
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			L.iT("TJTEST", "creditnumber_edittext afterTextChanged");
			L.iT("TJTEST", "s length = " + editable.length());
			// Empty input shows all four brand icons again and skips brand detection.
			if (editable.toString().isEmpty()) {
				discover_icon.setVisibility(View.VISIBLE);
				mastercard_icon.setVisibility(View.VISIBLE);
				american_icon.setVisibility(View.VISIBLE);
				visa_icon.setVisibility(View.VISIBLE);
				L.iT("TJTEST", "A");
				return;
			}
			// findCardType returns "notfound" or a brand name; the four names checked below pick
			// the icon, and any other name still gets the number formatted.
			String isValid = CreditCardValidator.findCardType(editable.toString());
			L.iT("TJCREDIT", "credit card = " + isValid);
			if (!isValid.equals("notfound")) {
				L.iT("TJVALID", "isValid = " + isValid);
				String formattedCCNumber = CreditCardValidator.formatForViewing(editable.toString(), isValid);
				// The watcher detaches itself around setText because setText fires text watchers,
				// which would otherwise call this method again for its own change.
				creditnumber_edittext.removeTextChangedListener(this);
				creditnumber_edittext.setText(formattedCCNumber);
				creditnumber_edittext.setSelection(formattedCCNumber.length());
				creditnumber_edittext.addTextChangedListener(this);

				if (isValid.equals("Discover")) {
					mastercard_icon.setVisibility(View.GONE);
					american_icon.setVisibility(View.GONE);
					visa_icon.setVisibility(View.GONE);
					discover_icon.setVisibility(View.VISIBLE);
				}
				if (isValid.equals("Mastercard")) {
					discover_icon.setVisibility(View.GONE);
					american_icon.setVisibility(View.GONE);
					visa_icon.setVisibility(View.GONE);
					mastercard_icon.setVisibility(View.VISIBLE);
				}
				if (isValid.equals("American Express")) {
					discover_icon.setVisibility(View.GONE);
					mastercard_icon.setVisibility(View.GONE);
					visa_icon.setVisibility(View.GONE);
					american_icon.setVisibility(View.VISIBLE);
				}
				if (isValid.equals("Visa")) {
					discover_icon.setVisibility(View.GONE);
					mastercard_icon.setVisibility(View.GONE);
					american_icon.setVisibility(View.GONE);
					visa_icon.setVisibility(View.VISIBLE);
				}



			} else {
				// hide icons if > 4 chars
				if (editable.length() >= 5) {
					// An unrecognized number of 5 or more characters hides every brand icon.
					discover_icon.setVisibility(View.GONE);
					mastercard_icon.setVisibility(View.GONE);
					american_icon.setVisibility(View.GONE);
					visa_icon.setVisibility(View.GONE);
				} else {
					// Below 5 characters, icons already GONE stay gone and the rest become
					// visible, so an icon hidden earlier is not brought back here; only emptying
					// the field restores all four.
					if (discover_icon.getVisibility() != View.GONE) {
						discover_icon.setVisibility(View.VISIBLE);
					}
					if (mastercard_icon.getVisibility() != View.GONE) {
						mastercard_icon.setVisibility(View.VISIBLE);
					}
					if (american_icon.getVisibility() != View.GONE) {
						american_icon.setVisibility(View.VISIBLE);
					}
					if (visa_icon.getVisibility() != View.GONE) {
						visa_icon.setVisibility(View.VISIBLE);
					}
				}
				// trim down longer card numbers
				if (editable.length() >= 19) {
					// Unrecognized input of 19 or more characters is cut to its first 18, with the
					// watcher detached during setText. For example, 19 typed characters become 18,
					// with the cursor at the end.
					CharSequence truncated = editable.subSequence(0,18);
					creditnumber_edittext.removeTextChangedListener(this);
					creditnumber_edittext.setText(truncated);
					creditnumber_edittext.setSelection(truncated.length());
					creditnumber_edittext.addTextChangedListener(this);
				}
			}
		}
	};

	/* end credit number edit text change listener logic */
	void setEditTextChangeListeners() {
		// Called on every resume, so each watcher is removed before it is added; otherwise the
		// watchers would stack up and run several times per edit.
		L.iT("TJTEST", "setEditTextChangeListeners");
		// Runs before any watcher can call the validator.
		CreditCardValidator.prepare();
		/* expiration date edit text change listener logic */
		expirationdate_edittext.removeTextChangedListener(expirationDateWatcher);
		expirationdate_edittext.addTextChangedListener(expirationDateWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the text from before the edit so afterTextChanged can tell whether the
				// edit added or removed characters.
				expirationDatePreviousString = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Only growing edits are reformatted, so deleting characters is left alone; the
				// watcher is detached around setText to avoid re-entering itself.
				if (str.length() > expirationDatePreviousString.length()) {
					expirationdate_edittext.removeTextChangedListener(this);
					String formattedExpDate = CreditCardValidator.formatExpirationDate(s.toString());
					expirationdate_edittext.setText(formattedExpDate);
					expirationdate_edittext.setSelection(formattedExpDate.length());
					expirationdate_edittext.addTextChangedListener(this);

					if (formattedExpDate.length() != 5) {
					}

					if (formattedExpDate.length() > str.length()) {

					}
				}
			}
		});
		/* END expiration date edit text change listener logic */

		/* credit number edit text change listener logic */

		creditnumber_edittext.removeTextChangedListener(CCTextWather);
		creditnumber_edittext.addTextChangedListener(CCTextWather);

		/* end credit number edit text change listener logic */




	}
	
	/**
	 * Sets or clears the field error on the card postal code; allFieldsAreValid then reads it
	 * through getError.
	 */
	void validateCreditCardPostalCode() {
		if (isFieldEmptyOrNull(postalcode_edittext) == true) {
			postalcode_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			postalcode_edittext.setError(null);
		}
	}

	void validatePaypalPostalCode() {
		if (isFieldEmptyOrNull(postalcode_paypal_edittext)) {
			postalcode_paypal_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			postalcode_paypal_edittext.setError(null);
		}
	}

	/**
	 * Validators run first because allFieldsAreValid only reads the errors they leave on the
	 * fields. When all fields are valid, the card path tokenizes and submits from the nonce
	 * listener, while PayPal submits the nonce already stored.
	 */
	void invalidateFields() {
		L.iT("TJSIGNUP", "invalidateFields");
		if (currentPaymentMethod == 1) {
			validateCreditCardNumber();
			validateExpirationDate();
			validateCVV();
			validateCreditCardPostalCode();
			manageCreditCardInfo();
			validatePostalCode();
		}
		if (currentPaymentMethod == 2) {
			validatePaypalPostalCode();
		}
		// The progress dialog shown here is closed by hideSigningUpSpinner from the Braintree
		// error listener or from either outcome of the signup request.
		if (allFieldsAreValid() == true) {
			showSigningUpSpinner();
			if (currentPaymentMethod == 1) {
				submitCreditCardInfo();
			}
			if (currentPaymentMethod == 2) {
				submitDataWithNonce(mPaymentMethodNonce);
			}
		}
	}

	/**
	 * Reads only the error state left by the validators; it does not re-validate. For PayPal it
	 * also requires a connected account and shows a toast when none is connected.
	 */
	boolean allFieldsAreValid() {
		L.iT("TJSIGNUP", "allFieldsAreValid");
		if (currentPaymentMethod == 1) {
			if (creditnumber_edittext.getError() != null) {
				return false;
			}
			if (expirationdate_edittext.getError() != null) {
				return false;
			}
			if (cvv_edittext.getError() != null) {
				return false;
			}
			if (postalcode_edittext.getError() != null) {
				return false;
			}
		}

		if (currentPaymentMethod == 2) {
			if (payPalConnected == false) {
				L.toast("PayPal account not setup");
				L.iT("TJSIGNUP", "payPalConnected is false");
				return false;
			}
			if (postalcode_paypal_edittext.getError() != null) {
				L.iT("TJSIGNUP", "postal code field error");
				return false;
			}
		}

		L.iT("TJSIGNUP", "allFieldsAreValid returning true");
		return true;
	}

	/**
	 * credit_info_error_layout is shown when any of expiration, CVV or card postal code has an
	 * error and hidden only when none do.
	 */
	void manageCreditCardInfo() {
		// reset the error view if fields have been corrected
		if (expirationdate_edittext.getError() == null) {
			if (cvv_edittext.getError() == null) {
				if (postalcode_edittext.getError() == null) {
					expirationdate_edittext.getErrorLayout().setVisibility(View.GONE);
				}
			}
		}
		if (expirationdate_edittext.getError() != null) {
			expirationdate_edittext.getErrorLayout().setVisibility(View.VISIBLE);
		} else {
			if (cvv_edittext.getError() != null) {
				expirationdate_edittext.getErrorLayout().setVisibility(View.VISIBLE);
			}
			else {
				if (postalcode_edittext.getError() != null) {
					expirationdate_edittext.getErrorLayout().setVisibility(View.VISIBLE);
				}
			}
		}

		// Each field's own error text becomes INVISIBLE rather than GONE when it has no error, so
		// its space in the row is kept.
		if (expirationdate_edittext.getError() == null) {
			expirationdate_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
		} else {
			expirationdate_edittext.getErrorTextView().setVisibility(View.VISIBLE);
		}
		if (cvv_edittext.getError() == null) {
			cvv_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
		} else {
			cvv_edittext.getErrorTextView().setVisibility(View.VISIBLE);
		}
		if (postalcode_edittext.getError() == null) {
			postalcode_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
		} else {
			postalcode_edittext.getErrorTextView().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fetches a Braintree client token; on success it reveals the form and builds the
	 * BraintreeFragment. The small spinner is started only if its rotation is not already running.
	 */
	void requestClientToken() {
		// braintree client token getting token from server

		L.iT("TJSIGNUP", "requestClientToken ");
		if (spinnerRotationSet.isRunning() == false) {
			startSpinner();
		}
		APIRequest.connect(APIRequests.V2_GET_BRAINTREE_CLIENT_TOKEN_SIGNUP_STARTUP).fire(new APIWaiter() {

			@Override
			public void executionError(String errorMessage, int errorCode) {
				L.iT("TJSIGNUP", "error = " + errorCode);
				// Error code 34 shows the action-not-available text and stops. Any other error
				// shows the network-needed text and sends the request again at once, with no delay
				// or limit.
				if (errorCode == 34) {
					txt_error.setText(AudiobooksApp.getInstance().getResources().getText(R.string.action_not_available));
				}
				else {
					txt_error.setText(AudiobooksApp.getInstance().getResources().getText(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
					requestClientToken();
				}
				// On any error both payment buttons are disabled and the main spinner fades out,
				// leaving only the error text shown.
				submit_button.setEnabled(false);
				start_paypal_button.setEnabled(false);
				rotational_spinner_main.animate().alpha(0f);
				txt_error.setVisibility(View.VISIBLE);

				return;
			}

			@Override
			public void executionCompleted(String requestId, JSONObject result, boolean fromCache, String url) {
				L.iT("TJSIGNUP", "result status = " + result.optString("status"));

				// Only a status of "success" with data.clientToken proceeds; any other status, or
				// a JSON error, leaves the spinners and disabled buttons as they are.
				try {
					String str = result.getString("status");
					if (str.equals("success") == true) {
						JSONObject data = result.getJSONObject("data");
						brainTreeClientToken = data.getString("clientToken");
						dataLoaded();
						setupBrainTree();
					}
				} catch (JSONException e) {
					L.iT("TJBRAIN", "token json error");
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Starts the main spinner that covers the form; dataLoaded stops it.
	 */
	private void hideLayout() {
		L.iT("TJSIGNUP", "hideLayout");
		spinnerRotationSetMain = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
				com.lanvedex.network.R.animator.spinner_rotational);
		rotational_spinner_main.setVisibility(View.VISIBLE);
		spinnerRotationSetMain.setTarget(rotational_spinner_main);
		spinnerRotationSetMain.start();
	}

	/**
	 * Fades the main spinner out and removes it from layout, then makes the form visible and
	 * animates its alpha to 1.
	 */
	private void dataLoaded() {
		scroll_view.setVisibility(View.VISIBLE);
		rotational_spinner_main.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rotational_spinner_main.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				rotational_spinner_main.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
		// If the fade-in is cancelled, the alpha is forced to 1 so the form is never left partly
		// transparent.
		scroll_view.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					scroll_view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					scroll_view.setAlpha(1.0f);
					scroll_view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
	}

	/**
	 * Tokenizes the card through Braintree. The result arrives asynchronously in
	 * paymentMethodNonceCreatedListener, and errors go to braintreeErrorListener, which closes
	 * the progress dialog and shows the error message.
	 */
	void submitCreditCardInfo() {
		// The expiration text is passed exactly as the expiration watcher formatted it, and the
		// CVV as typed.
		L.iT("TJTEST", "cvv_edittext.getText().toString()) length = " + cvv_edittext.getText().toString().length());
		CardBuilder cardBuilder = new CardBuilder()
				.cardNumber(removeSpaces(creditnumber_edittext.getText().toString()))
				.expirationDate(expirationdate_edittext.getText().toString())
				.cvv(cvv_edittext.getText().toString());
		Card.tokenize(mBraintreeFragment, cardBuilder);
	}

	/**
	 * Removes every plain space character, so a formatted card number becomes digits only before
	 * it is tokenized.
	 */
	String removeSpaces(String input) {
		return input.replaceAll(" ", "");
	}

	/**
	 * An InvalidArgumentException from newInstance means the token was rejected; both buttons then
	 * stay disabled and no listeners are attached.
	 */
	void setupBrainTree() {
		L.iT("TJSIGNUP", "setupBrainTree");
		try {
			mBraintreeFragment = BraintreeFragment.newInstance(ParentActivity.getInstance(), brainTreeClientToken);
		} catch (InvalidArgumentException e) {
			// there was an issue with your authorization string
			L.iT("TJSIGNUP", "authorization was invalid");
			start_paypal_button.setEnabled(false);
			submit_button.setEnabled(false);
			return;
		}
		L.iT("TJSIGNUP", "brain tree setup");
		// Storing the instance on ParentActivity lets checkBrainTreeStatus reuse it on later
		// resumes without fetching another token.
		ParentActivity.getInstance().setBrainTreeInstance(mBraintreeFragment);
		stopSpinner();
		submit_button.setEnabled(true);
		start_paypal_button.setEnabled(true);
		//add listeners
		mBraintreeFragment.addListener(braintreeErrorListener);
		mBraintreeFragment.addListener(braintreeCancelListener);
		mBraintreeFragment.addListener(paymentMethodNonceCreatedListener);
		mBraintreeFragment.addListener(paymentMethodNoncesUpdatedListener);
		mBraintreeFragment.addListener(braintreePaymentResultListener);
	}

	/**
	 * Closes the progress dialog and toasts the error's message when there is one, so a failed
	 * tokenization or PayPal flow no longer blocks the screen.
	 */
	BraintreeErrorListener braintreeErrorListener = new BraintreeErrorListener() {
		@Override
		public void onError(Exception error) {
			L.iT("TJSIGNUP", "BraintreeErrorListener onError");
			L.logStackTrace("TJSIGNUP", error);
			hideSigningUpSpinner();
			if (error.getMessage() != null) {
				Toast.makeText(AudiobooksApp.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
			}
        }
	};

	BraintreeCancelListener braintreeCancelListener = new BraintreeCancelListener() {
		@Override
		public void onCancel(int requestCode) {
			L.iT("TJSIGNUP", "onCancel");
        }
	};

	/**
	 * A card nonce is submitted at once because invalidateFields has already validated the form.
	 * Any other method stores the nonce and marks PayPal as connected, and the user then taps
	 * submit.
	 */
	PaymentMethodNonceCreatedListener paymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {
		@Override
		public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
			L.iT("TJSIGNUP", "onPaymentMethodNonceCreated");
			String nonce = paymentMethodNonce.getNonce();
			if (nonce != null) {
				// check to see what payment type we chose
				if (currentPaymentMethod == 1) {
					submitDataWithNonce(nonce);
				}
				else {
					payPalConnected = true;
					start_paypal_button.setBackgroundResource(R.drawable.new_grey_button);
					paypal_check.setVisibility(View.VISIBLE);
					start_paypal_button.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.paypal_connected));
					mPaymentMethodNonce = nonce;
				}
			}
        }
	};

	PaymentMethodNoncesUpdatedListener paymentMethodNoncesUpdatedListener = new PaymentMethodNoncesUpdatedListener() {
		@Override
		public void onPaymentMethodNoncesUpdated(List<PaymentMethodNonce> paymentMethodNonces) {
			L.iT("TJSIGNUP", "onPaymentMethodNoncesUpdated");
        }
	};

	BraintreePaymentResultListener braintreePaymentResultListener = new BraintreePaymentResultListener() {
		@Override
		public void onBraintreePaymentResult(BraintreePaymentResult result) {
			L.iT("TJSIGNUP", "onBraintreePaymentResult");
        }
	};

	/**
	 * Posts the nonce with one credit, the customer id, the promo code if one is stored and the
	 * postal code of the active method if it is filled in.
	 */
	void submitDataWithNonce(String paymentMethodNonce) {
		L.iT("TJSIGNUP", "submitDataWithNonce");
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("nonce", paymentMethodNonce));
		postParameters.add(new BasicNameValuePair("numCredits", "1"));
		postParameters.add(new BasicNameValuePair("customerId", AudiobooksApp.getInstance().getCustomerId()));
		if (mPromoCode != null) {
			postParameters.add(new BasicNameValuePair("promoCode", mPromoCode));
		}
		if (currentPaymentMethod == 1) {
			if (isFieldEmptyOrNull(postalcode_edittext) == false) {
				postParameters.add(new BasicNameValuePair("postalCode", postalcode_edittext.getText().toString()));
			}
		}
		if (currentPaymentMethod == 2) {
			if (isFieldEmptyOrNull(postalcode_paypal_edittext) == false) {
				postParameters.add(new BasicNameValuePair("postalCode", postalcode_paypal_edittext.getText().toString()));
			}
		}
		// Both outcomes close the progress dialog; an error response only logs its code.
		APIRequest.connect(APIRequests.V2_SIGNUP_PAYMENT_FAILED)
				.withPostParameters(postParameters).fire(new APIWaiter() {
			@Override
			public void executionError(String message, int errorCode) {
				hideSigningUpSpinner();
				L.iT("TJSIGNUP", "error = " + errorCode);
			}

			@Override
			public void executionCompleted(String stepName, JSONObject response, boolean isOldData, String requestId) {
				L.iT("TJSIGNUP", "result = " + response.toString());
				hideSigningUpSpinner();
				// optJSONObject returns null when "data" is missing, so an empty object stands in
				// for it. These calls are outside the JSONException catch.
				JSONObject data = response.optJSONObject("data");
				if (data == null) {
					data = new JSONObject();
				}
				// customerId falls back to -1 when the response carries none, and that value is
				// then sent in the tracking events.
				String message = data.optString("message");
				int customerId = data.optInt("customerId", -1);
				try {
					String str = response.getString("status");
					// Success sets account type 1, updates the menu, toasts any server message,
					// shows signup completion and logs one Tune event and one Branch event.
					if (str.equals("success") == true) {
						AccountHelper.getInstance().setAccountType(1);
						if (ParentActivity.getInstance() != null) {
							ParentActivity.getInstance().setMenuForAccountType();
						}

						L.iT("TJSIGNUP", "success");
						
						if (message.isEmpty() == false) {
							Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
						}
						L.iT("TJSIGNUP", "calling show complete");
						ParentActivity.getInstance().showSignupComplete();
						// The stored token goes to both trackers; Branch receives it only when it
						// is not empty.
						String token = PreferencesManager.getInstance().getStringPreference("token");
						TuneEvent signup = new TuneEvent("signup")
								.withAttribute1("" + customerId);
						signup.withAttribute2(token);

						Tune.getInstance().measureEvent(signup);

						BranchEvent branchEvent = new BranchEvent("Signup2")
								.addCustomDataProperty("customerId","" + customerId);
								if (!TextUtils.isEmpty(token)) {
									branchEvent.addCustomDataProperty("token", token);
								}
								branchEvent
								.logEvent(ParentActivity.getInstance());
					}
					// A failure response toasts the server message when there is one, whatever the
					// customer id.
					if (str.equals("failure") == true) {
						if (customerId == -1) {
							if (message.isEmpty() == false) {
								Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
							}
						} else {
							if (message.isEmpty() == false) {
								Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}



	/**
	 * The dialog is shown only if ParentActivity exists and is not finishing; its divider and
	 * title are colored after show is called.
	 */
	void showSigningUpSpinner() {
		progressDialog = new ProgressDialog(ParentActivity.getInstance());
		progressDialog.setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.processing_payment));
		progressDialog.setMessage(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminateDrawable(AudiobooksApp.getInstance().getResources().getDrawable(
				com.lanvedex.network.R.drawable.indeterminate_drawable));
		if (ParentActivity.getInstance() != null
				&& !ParentActivity.getInstance().isFinishing()) {
			progressDialog.show();
		}
		CustomProgressDialog.setDividerColor(progressDialog, AudiobooksApp.getInstance().getResources()
				.getColor(com.lanvedex.network.R.color.ThemePrimary));
		CustomProgressDialog.setTitleColor(progressDialog, AudiobooksApp.getInstance().getResources()
				.getColor(com.lanvedex.network.R.color.ThemePrimary));
	}
	
	/**
	 * Closes the dialog only if it is showing. If cancel throws, it falls back to dismiss and
	 * drops the reference.
	 */
	void hideSigningUpSpinner() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try  
			{    
				progressDialog.cancel();  
			}  
			catch(Exception e)  
			{  
				progressDialog.dismiss();  
				progressDialog = null;
			}				
		}
	}


	/**
	 * Returns true for a null field or zero-length text; whitespace-only text counts as filled,
	 * because matches("") matches only the empty string.
	 */
	boolean isFieldEmptyOrNull(EditText inputField) {
		if (inputField == null)
			return true;
		String str = inputField.getText().toString();
		if (str.matches(""))
			return true;
		return false;
	}

	/**
	 * A filled number must also pass CreditCardValidator.modCheck, which is given the text as
	 * displayed, formatting included; failing it sets the invalid error rather than the required
	 * one.
	 */
	void validateCreditCardNumber() {
		if (isFieldEmptyOrNull(creditnumber_edittext) == true) {
			creditnumber_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			if (CreditCardValidator.modCheck(creditnumber_edittext.getText().toString()) == false) {
				creditnumber_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_invalid));
			}
			else {
				creditnumber_edittext.setError(null);
			}

		}
	}

	/**
	 * Only emptiness is checked here; the month and year values themselves are not.
	 */
	void validateExpirationDate() {
		if (isFieldEmptyOrNull(expirationdate_edittext) == true) {
			expirationdate_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			expirationdate_edittext.setError(null);
		}		
	}

	/**
	 * Only emptiness is checked, not length or digits.
	 */
	void validateCVV() {
		if (isFieldEmptyOrNull(cvv_edittext) == true) {
			cvv_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			cvv_edittext.setError(null);
		}
	}
	
	/**
	 * Sets or clears the same required-field error on the card postal code that
	 * validateCreditCardPostalCode sets.
	 */
	void validatePostalCode() {
		if (isFieldEmptyOrNull(postalcode_edittext) == true) {
			postalcode_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
		} else {
			postalcode_edittext.setError(null);
		}
	}
}
