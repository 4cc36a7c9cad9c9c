/*
 * Runs a native sign-up screen: it collects name, email, password, an optional promo code and
 * either card or PayPal payment, validates them locally, turns the payment into a Braintree nonce
 * and posts it to the server. When created with first name, last name and email, those fields are
 * prefilled and locked, the password row is hidden, and the nonce goes to the payment-failed
 * endpoint for the current customer instead. onResume calls checkBrainTreeStatus, which reuses
 * ParentActivity's BraintreeFragment or first fetches a client token; submit stays disabled until
 * then. Validators store errors on the fields themselves, and allFieldsAreValid reads them back,
 * so the validators must run first.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ui.CustomProgressDialog;
import com.lanvedex.androidapp.helpers.CreditCardValidator;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.views.CustomTextInputLayout;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.CustomEditText;
import com.lanvedex.base.views.FontTextView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeSignUpFragment extends AudiobooksFragment {
    /**
     * Cover image of the media player. onResume hides it and onPause shows it again; it stays null
     * when no media player fragment exists.
     */
    ImageView imgCover;
    /**
     * Rotation animators for the spinner beside the buttons and for the full-screen loading
     * spinner. init inflates both, and startButtonSpinner and hideLayout each replace theirs with
     * a fresh copy before starting it.
     */
    private AnimatorSet spinnerRotationSet;
    private AnimatorSet spinnerRotationSetMain;
    /**
     * Bundle keys shared by the newInstance arguments, onCreate and onSaveInstanceState, so saved
     * state and arguments are read back the same way.
     */
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    /**
     * Prefill values for an existing customer. When all three are non-null, hasAutoFillEntries
     * returns true and the screen switches to the payment-only flow.
     */
    private String firstName;
    private String lastName;
    private String email;
    private RelativeLayout promocode_main_layout;
    private LinearLayout main_payment_layout;
    /**
     * Resource id of the card number field. The autofill callback compares the id of the view it
     * reports against this value to tell whether autofill was offered for the card field.
     */
    private int creditNumberEditTextId;
    /**
     * Set once the system autofill UI has been shown for the card number field. The card watcher
     * reports an autofill payment only after this becomes true.
     */
    private boolean creditCardAutoFillOptionsShown = false;
    private ImageView discover_icon;
    private ImageView mastercard_icon;
    private ImageView american_icon;
    private ImageView visa_icon;
    private ImageView rotational_spinner_main;
    private RelativeLayout creditnumber_layout;
    private LinearLayout creditnumber_info_layout;
    /**
     * Copies of email, password and first name, taken when the sign-up request is built. The login
     * that follows the response uses exactly what was sent, even if the fields are edited while
     * the request is in flight.
     */
    private String mEmail = null;
    private String mPassword = null;
    private String mName = null;
    private TextView showpassword_button;
    private CustomEditText email_edittext;
    private TextView email_textview_error;
    private CustomEditText expirationdate_edittext;
    private TextView expirationdate_textview_error;
    private CustomEditText cvv_edittext;
    private CustomEditText lastname_edittext;
    private TextView lastname_textview_error;
    private CustomEditText postalcode_edittext;
    private TextView postalcode_textview_error;
    private CustomEditText promocode_edittext;
    private TextView promocode_textview_error;
    private ImageView promocode_edittext_check;
    private CustomEditText firstname_edittext;
    private TextView firstname_textview_error;
    private CustomEditText creditnumber_edittext;
    private TextView creditnumber_textview_error;
    private CustomEditText password_edittext;
    private RelativeLayout password_layout;
    private TextView promocode_message_textview;
    private TextView password_textview_error;
    private Button submit_button;
    private TextView terms_text;
    private CheckBox termcheck_checkbox;
    private ImageView firstname_edittext_check;
    private ImageView lastname_edittext_check;
    private ImageView email_edittext_check;
    private ImageView password_edittext_check;
    private ImageView creditnumber_edittext_check;
    private ImageView promocode_check_imageview;
    private ImageView expirationdate_edittext_check;
    private ImageView cvv_edittext_check;
    private ImageView postalcode_edittext_check;
    private TextView credit_card_button_textview;
    private TextView paypal_button_textview;
    private Button start_paypal_button;
    private LinearLayout creditcard_button_layout;
    private LinearLayout paypal_button_layout;
    private RelativeLayout start_paypal_button_layout;
    private LinearLayout showpassword_button_layout;
    private LinearLayout submitcode_button_layout;
    private ImageView rotational_spinner;
    private TextView gotcode_textview;
    private TextView gotcodeleft_textview;
    private TextView submitcode_button;
    private TextView detail_textview;
    private FontTextView heading;
    private ImageView paypal_check;
    private RelativeLayout promocode_error_layout;
    private LinearLayout name_error_layout;
    private LinearLayout credit_info_error_layout;
    private RelativeLayout password_error_layout;
    ScrollView scroll_view;
    private BraintreeFragment mBraintreeFragment;
    private CustomEditText postalcode_paypal_edittext;
    private TextView postalcode_paypal_textview_error;
    private ImageView postalcode_paypal_edittext_check;
    /**
     * True after PayPal returns a nonce. allFieldsAreValid refuses a PayPal submission until this
     * is set, and once it is set the PayPal button ignores taps.
     */
    private boolean payPalConnected = false;
    private View mView = null;
    /**
     * Nonce from the PayPal flow, kept until the user presses submit. The card flow never stores
     * its nonce here; it passes the nonce straight on from the listener.
     */
    private String mPaymentMethodNonce = null;
    /**
     * Client token from the server, used once by setupBrainTree to build the BraintreeFragment.
     */
    private String brainTreeClientToken = null;
    private boolean initialized = false;
    /**
     * Selected payment method: 0 before the first init, 1 for card, 2 for PayPal. The value lives
     * on the fragment, so it survives view recreation, which is how init restores the previous
     * selection. The submit path treats any value other than 1 as PayPal.
     */
    private int currentPaymentMethod = 0;
    private View payment_divider_bottom;
    private View payment_divider_top;

    /**
     * Error line shown in place of the form when the client token request fails.
     */
    private TextView txt_error;

    /**
     * Sliding panel taken from the activity. onResume looks it up each time.
     */
    SlidingUpPanelLayout slideup;
    public static final int PAYPAL_REQUEST_CODE = 123;
    private static String SECURITY_PASSWORD = "abc";

    /**
     * Debounce state for submit taps. startTime holds the clock time of the last accepted tap, and
     * timerStarted records that a tap was accepted within the last second.
     */
    boolean timerStarted = false;
    long startTime = 0;
    /**
     * Makes sure the autofill payment event is sent at most once per fragment instance.
     */
    boolean CCEventFired = false;

    /**
     * Listeners for the result of the card tokenization
     */
    BraintreeErrorListener braintreeErrorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
            L.iT("TJSIGNUP", "BraintreeErrorListener onError");
            L.logStackTrace("TJSIGNUP", error);
            error.printStackTrace();
            hideSigningUpSpinner();
            if(error.getMessage() != null && !error.getMessage().isEmpty()){
                Toast.makeText(AudiobooksApp.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Called when the user backs out of a Braintree flow such as PayPal authorization. It only
     * logs, so payPalConnected stays false.
     */
    BraintreeCancelListener braintreeCancelListener = new BraintreeCancelListener() {
        @Override
        public void onCancel(int requestCode) {
            L.iT("TJSIGNUP", "onCancel");
        }
    };
    /**
     * Receives every nonce Braintree creates while this fragment's listeners are attached. With
     * card selected the nonce is sent at once. Otherwise the nonce came from PayPal, so it is
     * stored and the PayPal button is restyled as connected, and nothing is sent until the user
     * presses submit.
     */
    PaymentMethodNonceCreatedListener paymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            L.iT("TJSIGNUP", "onPaymentMethodNonceCreated");
            String nonce = paymentMethodNonce.getNonce();

            if(nonce != null){
                // Card path: new sign-ups go to submitDataWithNonce and prefilled customers go to
                // submitPaymentDataWithNonce, matching the PayPal branch in invalidateFields.
                if(currentPaymentMethod == 1) {
                    if(!hasAutoFillEntries()) {
                        submitDataWithNonce(nonce);
                    }else{
                        submitPaymentDataWithNonce(nonce);
                    }
                }else{

                    // PayPal path: nothing is submitted here. invalidateFields later sends
                    // mPaymentMethodNonce once the whole form passes validation.
                    payPalConnected = true;
                    L.iT("TJSIGNUP", "payPalConnected set to true");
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
        public void onBraintreePaymentResult(BraintreePaymentResult paymentResult) {
            L.iT("TJSIGNUP", "onBraintreePaymentResult");
        }
    };
    /**
     * Watches the card number field. It reformats the number for the detected card type, shows
     * only that type's icon, truncates unrecognised numbers at 18 characters and revalidates after
     * every change.
     */
    TextWatcher CCTextWather = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // When the field is empty, all four brand icons reappear and the method returns before
            // validateCreditCardNumber, so this change does not update the field's error.
            if(editable.toString().isEmpty()) {
                discover_icon.setVisibility(View.VISIBLE);
                mastercard_icon.setVisibility(View.VISIBLE);
                american_icon.setVisibility(View.VISIBLE);
                visa_icon.setVisibility(View.VISIBLE);
                return;
            }
            // findCardType returns "notfound" when it cannot place the number; otherwise it
            // returns a brand name, which is compared against the four names below.
            String findCardType = CreditCardValidator.findCardType(editable.toString());
            L.iT("TJCREDIT", "credit card = " + findCardType);
            if(!findCardType.equals("notfound")){
                L.iT("TJVALID", "isValid = " + findCardType);
                String formatForViewing = CreditCardValidator.formatForViewing(editable.toString(), findCardType);
                // The listener is detached while the formatted text is written back, because
                // setText would otherwise call afterTextChanged again and recurse. The cursor is
                // then moved to the end so typing continues after the inserted formatting.
                creditnumber_edittext.removeTextChangedListener(this);
                creditnumber_edittext.setText(formatForViewing);
                creditnumber_edittext.setSelection(formatForViewing.length());
                creditnumber_edittext.addTextChangedListener(this);
                if(findCardType.equals("Discover")){
                    mastercard_icon.setVisibility(View.GONE);
                    american_icon.setVisibility(View.GONE);
                    visa_icon.setVisibility(View.GONE);
                    discover_icon.setVisibility(View.VISIBLE);
                }
                if(findCardType.equals("Mastercard")){
                    discover_icon.setVisibility(View.GONE);
                    american_icon.setVisibility(View.GONE);
                    visa_icon.setVisibility(View.GONE);
                    mastercard_icon.setVisibility(View.VISIBLE);
                }
                if(findCardType.equals("American Express")){
                    discover_icon.setVisibility(View.GONE);
                    mastercard_icon.setVisibility(View.GONE);
                    visa_icon.setVisibility(View.GONE);
                    american_icon.setVisibility(View.VISIBLE);
                }
                if(findCardType.equals("Visa")){
                    discover_icon.setVisibility(View.GONE);
                    mastercard_icon.setVisibility(View.GONE);
                    american_icon.setVisibility(View.GONE);
                    visa_icon.setVisibility(View.VISIBLE);
                }
            }else{
                // Unrecognised brand: from five characters on, all icons are hidden. Below five,
                // an icon is made visible again only if it is not GONE, so icons hidden earlier by
                // a recognised brand stay hidden.
                if(editable.length() >= 5) {
                    discover_icon.setVisibility(View.GONE);
                    mastercard_icon.setVisibility(View.GONE);
                    american_icon.setVisibility(View.GONE);
                    visa_icon.setVisibility(View.GONE);
                }else{
                    if(discover_icon.getVisibility() != View.GONE) {
                        discover_icon.setVisibility(View.VISIBLE);
                    }
                    if(mastercard_icon.getVisibility() != View.GONE) {
                        mastercard_icon.setVisibility(View.VISIBLE);
                    }
                    if(american_icon.getVisibility() != View.GONE) {
                        american_icon.setVisibility(View.VISIBLE);
                    }
                    if(visa_icon.getVisibility() != View.GONE) {
                        visa_icon.setVisibility(View.VISIBLE);
                    }
                }
                // An unrecognised number is truncated once it reaches 19 characters. For example,
                // a 19-character entry keeps only subSequence(0, 18). The same detach and reattach
                // around setText prevents recursion.
                if(editable.length() >= 19){
                    CharSequence newCharSequence = editable.subSequence(0, 18);
                    creditnumber_edittext.removeTextChangedListener(this);
                    creditnumber_edittext.setText(newCharSequence);
                    creditnumber_edittext.setSelection(newCharSequence.length());
                    creditnumber_edittext.addTextChangedListener(this);
                }
            }
            // Runs for every non-empty change, so the field's error always reflects the current
            // text as checked by modCheck.
            validateCreditCardNumber();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            L.iT("TJAUTOFILL", "after = " + after);
            if(!CCEventFired && after > 4 && creditCardAutoFillOptionsShown) {
                L.iT("TJAUTOFILL", "firing event!!");
                CCEventFired = true;
                EventTracker.getInstance().sendAutoFillPayment();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.iT("TJAUTOFILL", "before = " + before);
        }
    };
    /**
     * Text of the expiry field before the current edit. Its watcher records this so that
     * afterTextChanged can tell an insertion from a deletion.
     */
    String expirationDatePreviousString = "";
    ProgressDialog progressDialog = null;
    /**
     * True only after the server has accepted the promo code. The sign-up requests include
     * promoCode only while this is true.
     */
    boolean promoCodeValidated = false;
    /**
     * Kept so that onPause can remove the same listener that setListenerToRootView added.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Kept so that onPause can unregister the same autofill callback that onResume registered.
     */
    private AutofillManager.AutofillCallback autofillCallback;
    private TextView cvv_textview_error;

    /**
     * Creates the fragment with empty arguments, so hasAutoFillEntries stays false and the full
     * sign-up form is shown.
     */
    public static NativeSignUpFragment newInstance() {
        NativeSignUpFragment fragment = new NativeSignUpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment prefilled for an existing customer. If any of the three values is null,
     * hasAutoFillEntries is false and the full form is used instead.
     */
    public static NativeSignUpFragment newInstance(String firstName, String lastName, String email) {
        NativeSignUpFragment fragment = new NativeSignUpFragment();
        Bundle args = new Bundle();
        args.putString(FIRST_NAME, firstName);
        args.putString(LAST_NAME, lastName);
        args.putString(EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the full-screen spinner on a freshly inflated animator. dataLoaded later fades the
     * spinner out and fades the form in.
     */
    private void hideLayout(){
        L.iT("TJSIGNUP", "hideLayout");

        spinnerRotationSetMain = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        rotational_spinner_main.setVisibility(View.VISIBLE);
        spinnerRotationSetMain.setTarget(rotational_spinner_main);
        spinnerRotationSetMain.start();
    }

    /**
     * Fades the spinner to transparent and the scroll view to fully opaque. Both the end and the
     * cancel callbacks set the final state, so an interrupted fade still shows the form and
     * removes the spinner.
     */
    private void dataLoaded(){
        L.iT("TJSIGNUP", "dataLoaded");

        scroll_view.setVisibility(View.VISIBLE);

        rotational_spinner_main.animate().alpha(0).setListener(new Animator.AnimatorListener() {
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

        // A ViewPropertyAnimator starts by itself on the next frame, so this fade runs without an
        // explicit start().
        scroll_view.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scroll_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                scroll_view.setAlpha(1);
                scroll_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Loads a new animator on every call instead of restarting the one from init, so a spinner
     * that was stopped with end() begins from a fresh set.
     */
    void startButtonSpinner(){
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        rotational_spinner.setVisibility(View.VISIBLE);
        spinnerRotationSet.setTarget(rotational_spinner);
        spinnerRotationSet.start();
    }
    /**
     * Fades the button spinner out and ends the rotation only when the fade ends or is cancelled,
     * so the icon keeps turning while it fades.
     */
    void stopButtonSpinner(){
        rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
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

    @Override
    public void onResume() {
        L.iT("TJSIGNUP", "\nonResume");
        setLayoutToReizeOnShowKeyboard();

        super.onResume();
        setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.sign_up));
        // Any failure while looking up the player or blur views is swallowed, so the sign-up
        // screen still opens.
        try {
            if (ParentActivity.getInstance().getMediaPlayerFragment() != null) {
                imgCover = ParentActivity.getInstance().getMediaPlayerFragment().getView().findViewById(com.lanvedex.mediaplayer.R.id.book_cover);
                ParentActivity.getInstance().getBlurCover().setVisibility(View.GONE);
            }
            if (imgCover != null) {
                imgCover.setVisibility(View.GONE);
            }
        }catch(Exception ex){}

        slideup = (SlidingUpPanelLayout)getActivity().findViewById(R.id.sliding_layout);

        setListenerToRootView();

        // Runs on every resume. The card watcher is removed before it is added again, while the
        // other watchers are added afresh each time.
        setEditTextChangeListeners();

        // AutofillManager exists from API 26 on. Older devices skip the callback, so
        // creditCardAutoFillOptionsShown stays false and no autofill payment event is ever sent.
        if (Build.VERSION.SDK_INT >= 26) {
            AutofillManager afm = getContext().getSystemService(AutofillManager.class);
            AutofillManager.AutofillCallback callback = new AutofillManager.AutofillCallback() {


                @Override
                public void onAutofillEvent(View  view, int event) {
                    super.onAutofillEvent(view, event);
                    switch (event) {
                        case AutofillManager.AutofillCallback.EVENT_INPUT_HIDDEN:
                            // fields are hidden
                            L.iT("TJAUTOFILL", "EVENT_INPUT_HIDDEN");
                            break;
                        case AutofillManager.AutofillCallback.EVENT_INPUT_SHOWN:
                            // fields are shown
                            L.iT("TJAUTOFILL", "EVENT_INPUT_SHOWN");
                            // Only the card number field sets the flag; autofill shown for any
                            // other field does not count.
                            int selectedViewId = view.getId();
                            L.iT("TJAUTOFILL", "selectedViewId = " + selectedViewId);
                            L.iT("TJAUTOFILL", "creditNumberEditTextId = " + creditNumberEditTextId);
                            if(selectedViewId == creditNumberEditTextId) creditCardAutoFillOptionsShown = true;

                            break;
                        case AutofillManager.AutofillCallback.EVENT_INPUT_UNAVAILABLE:
                            // cannot autofill
                            L.iT("TJAUTOFILL", "EVENT_INPUT_UNAVAILABLE");
                            break;
                    }
                }
            };
            afm.registerCallback(callback);
            autofillCallback = callback;
        }

        // Must run after init has created the views, because it enables buttons and sets texts on
        // them.
        checkBrainTreeStatus();


    }

    @Override
    public void onPause() {
        setLayoutToPanOnShowKeyboard();
        super.onPause();
        try {
            if (imgCover != null){
                imgCover.setVisibility(View.VISIBLE);
            }
            ParentActivity.getInstance().getBlurCover().setVisibility(View.VISIBLE);
        } catch (Exception ignore) {}

        if (Build.VERSION.SDK_INT >= 26 && autofillCallback != null) {
            getContext().getSystemService(AutofillManager.class).unregisterCallback(autofillCallback);
            autofillCallback = null;
        }

        // The listeners are removed from the shared BraintreeFragment because ParentActivity keeps
        // it beyond this fragment. checkBrainTreeStatus adds them again on the next resume.
        if(mBraintreeFragment != null) {
            mBraintreeFragment.removeListener(braintreeErrorListener);
            mBraintreeFragment.removeListener(braintreeCancelListener);
            mBraintreeFragment.removeListener(paymentMethodNonceCreatedListener);
            mBraintreeFragment.removeListener(paymentMethodNoncesUpdatedListener);
            mBraintreeFragment.removeListener(braintreePaymentResultListener);
        }

        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        L.iT("TJKEY", "removeOnGlobalLayoutListener");
        // Before Jelly Bean only the older removeGlobalOnLayoutListener exists. Both calls remove
        // the same listener.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Adds a layout listener to the activity's content view that measures how much of the window
     * the content no longer covers, a common way to detect the soft keyboard.
     */
    public void setListenerToRootView() {
        L.iT("TJKEY", "setListenerToRootView");
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                L.iT("TJKEY", "onGlobalLayout");
                // Height the content view has lost relative to the root view. For example, a root
                // of 2000 and a content height of 1200 gives 800, which is above the 100-pixel
                // threshold.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                L.iT("TJKEY", "heightDiff = " + heightDiff);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...

                    if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("samsung")) {
                    }
                } else {
                    if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("samsung")) {
                    }
                }
            }

        };

        L.iT("TJKEY", "addOnGlobalLayoutListener");
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            firstName = savedInstanceState.getString(FIRST_NAME);
            lastName = savedInstanceState.getString(LAST_NAME);
            email = savedInstanceState.getString(EMAIL);
        }
        L.iT("NativeSignupFragment", "firstName: " + firstName);
        L.iT("NativeSignupFragment", "lastName: " + lastName);
        L.iT("NativeSignupFragment", "email: " + email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_native_signup, container, false);
        init(mView);


        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(FIRST_NAME, firstName);
        outState.putString(LAST_NAME, lastName);
        outState.putString(EMAIL, email);
    }

    /**
     * Resize mode shrinks the window above the keyboard, so the scroll view can still reach the
     * lower fields. It is paired with setLayoutToPanOnShowKeyboard in onPause.
     */
    void setLayoutToReizeOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void setLayoutToPanOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Looks up every view, applies server-provided texts, links each CustomEditText to its error
     * text, check icon and error layout, sets the click handlers, disables submit until Braintree
     * is ready, and restores the saved payment method. It relies on onCreate having already set
     * firstName, lastName and email.
     */
    void init(View view) {
        L.iT("TJSIGNUP", "init");
        setLayoutToReizeOnShowKeyboard();
        L.iT("TJSIGNUP", "currentPaymentMethod = " + currentPaymentMethod);

        scroll_view = (ScrollView) view.findViewById(com.lanvedex.network.R.id.scroll_view);
        txt_error = (TextView) view.findViewById(com.lanvedex.network.R.id.txt_error);
        terms_text = (TextView) view.findViewById(R.id.terms_text);
        // Opens the terms page with ACTION_VIEW in whatever app handles that URI.
        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bookstore.example/terms"));
                startActivity(i);
            }
        });

        heading = (FontTextView) view.findViewById(R.id.heading);
        detail_textview = (TextView) view.findViewById(R.id.detail_textview);

        // A stored literal "null" means the server sent no text, because requestClientToken stores
        // "null" as its default. Both a missing value and "null" keep the layout's own text.
        if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading").equals("null")){
            heading.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading"));
            detail_textview.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_subheading"));
        }

        if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer").equals("null")){
            terms_text.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer"));
        }

        promocode_message_textview = (TextView) view.findViewById(R.id.promocode_message_textview);
        promocode_check_imageview = (ImageView) view.findViewById(R.id.promocode_check_imageview);
        payment_divider_top = (View) view.findViewById(R.id.payment_divider_top);
        main_payment_layout = (LinearLayout) view.findViewById(R.id.main_payment_layout);
        payment_divider_bottom = (View) view.findViewById(R.id.payment_divider_bottom);

        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSetMain = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);

        firstname_edittext  = (CustomEditText) view.findViewById(R.id.firstname_edittext);
        lastname_edittext = (CustomEditText) view.findViewById(R.id.lastname_edittext);
        email_edittext    = (CustomEditText) view.findViewById(com.lanvedex.network.R.id.email_edittext);
        password_layout = (RelativeLayout) view.findViewById(R.id.password_main_layout);
        password_edittext = (CustomEditText) view.findViewById(R.id.password_edittext);
        promocode_edittext = (CustomEditText) view.findViewById(R.id.promocode_edittext);
        promocode_main_layout = (RelativeLayout) view.findViewById(R.id.promocode_main_layout);
        creditnumber_edittext = (CustomEditText) view.findViewById(R.id.creditnumber_edittext);
        creditNumberEditTextId = creditnumber_edittext.getId();
        expirationdate_edittext = (CustomEditText) view.findViewById(R.id.expirationdate_edittext);
        cvv_edittext    = (CustomEditText) view.findViewById(R.id.cvv_edittext);
        postalcode_edittext = (CustomEditText) view.findViewById(R.id.postalcode_edittext);
        postalcode_paypal_edittext = (CustomEditText) view.findViewById(R.id.postalcode_paypal_edittext);
        //info
        firstname_textview_error = (TextView) view.findViewById(R.id.firstname_textview_error);
        lastname_textview_error = (TextView) view.findViewById(R.id.lastname_textview_error);
        email_textview_error = (TextView) view.findViewById(R.id.email_textview_error);
        password_textview_error = (TextView) view.findViewById(R.id.password_textview_error);
        promocode_textview_error = (TextView) view.findViewById(R.id.promocode_textview_error);
        gotcodeleft_textview = (TextView) view.findViewById(R.id.gotcodeleft_textview);
        //payment
        creditnumber_textview_error = (TextView) view.findViewById(R.id.creditnumber_textview_error);
        expirationdate_textview_error = (TextView) view.findViewById(R.id.expirationdate_textview_error);
        cvv_textview_error = (TextView) view.findViewById(R.id.cvv_textview_error);
        postalcode_textview_error = (TextView) view.findViewById(R.id.postalcode_textview_error);
        postalcode_paypal_textview_error = (TextView) view.findViewById(R.id.postalcode_paypal_textview_error);
        //shared
        name_error_layout = (LinearLayout) view.findViewById(R.id.name_error_layout);
        credit_info_error_layout = (LinearLayout) view.findViewById(R.id.credit_info_error_layout);
        password_error_layout = (RelativeLayout) view.findViewById(R.id.password_error_layout);
        promocode_error_layout = (RelativeLayout) view.findViewById(R.id.promocode_error_layout);
        //check
        showpassword_button = (TextView) view.findViewById(R.id.showpassword_button);
        firstname_edittext_check = (ImageView) view.findViewById(R.id.firstname_edittext_check);
        lastname_edittext_check = (ImageView) view.findViewById(R.id.lastname_edittext_check);
        email_edittext_check = (ImageView) view.findViewById(R.id.email_edittext_check);
        password_edittext_check = (ImageView) view.findViewById(R.id.password_edittext_check);
        promocode_edittext_check = (ImageView) view.findViewById(R.id.promocode_edittext_check);

        //payment
        creditnumber_edittext_check = (ImageView) view.findViewById(R.id.creditnumber_edittext_check);
        expirationdate_edittext_check = (ImageView) view.findViewById(R.id.expirationdate_edittext_check);
        cvv_edittext_check = (ImageView) view.findViewById(R.id.cvv_edittext_check);
        postalcode_edittext_check = (ImageView) view.findViewById(R.id.postalcode_edittext_check);
        postalcode_paypal_edittext_check = (ImageView) view.findViewById(R.id.postalcode_paypal_edittext_check);



        credit_card_button_textview = (TextView) view.findViewById(R.id.credit_card_button_textview);
        paypal_button_textview = (TextView) view.findViewById(R.id.paypal_button_textview);

        paypal_check = (ImageView) view.findViewById(R.id.paypal_check);

        start_paypal_button_layout = (RelativeLayout) view.findViewById(R.id.start_paypal_button_layout);

        start_paypal_button = (Button) view.findViewById(R.id.start_paypal_button);
        start_paypal_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("TJSIGNUP", "start_paypal_button tapped");
                if(payPalConnected) {
                    L.iT("TJSIGNUP", "payPalConnected is connected");
                }else {
                    L.iT("TJSIGNUP", "payPalConnected is not connected");
                    if(ParentActivity.getInstance().getBrainTreeInstance() == null) {
                        L.iT("TJSIGNUP","brain tree instance null");
                    }else{
                        if(mBraintreeFragment == null){
                            mBraintreeFragment = ParentActivity.getInstance().getBrainTreeInstance();
                        }
                        if(mBraintreeFragment == null){
                            L.iT("TJSIGNIP", "mBraintreeFragment is null!");
                        }
                        PayPal.requestBillingAgreement(mBraintreeFragment, new PayPalRequest());
                    }
                }
            }
        });

        discover_icon = (ImageView) view.findViewById(R.id.discover_icon);
        mastercard_icon = (ImageView) view.findViewById(R.id.mastercard_icon);
        american_icon = (ImageView) view.findViewById(R.id.american_icon);
        visa_icon = (ImageView) view.findViewById(R.id.visa_icon);

        // Prefilled customer: the name and email fields show the passed values and cannot be
        // edited. setEditTextChangeListeners skips their watchers in this case.
        if(hasAutoFillEntries()){
            firstname_edittext.setEditable(false);
            firstname_edittext.setText(firstName);
        }
        // First and last name share name_error_layout, which lets manageNameErrorFields show a
        // single error row for both.
        firstname_edittext.setErrorTextView(firstname_textview_error);
        firstname_edittext.setCheckTextView(firstname_edittext_check);
        firstname_edittext.setErrorLayout(name_error_layout);
        firstname_edittext.initialize();

        if(hasAutoFillEntries()){
            lastname_edittext.setEditable(false);
            lastname_edittext.setText(lastName);
        }
        lastname_edittext.setErrorTextView(lastname_textview_error);
        lastname_edittext.setCheckTextView(lastname_edittext_check);
        lastname_edittext.setErrorLayout(name_error_layout);
        lastname_edittext.initialize();

        if(hasAutoFillEntries()){
            email_edittext.setEditable(false);
            email_edittext.setText(email);
        }
        email_edittext.setErrorTextView(email_textview_error);
        email_edittext.setCheckTextView(email_edittext_check);
        email_edittext.setErrorLayout(email_textview_error);
        email_edittext.initialize();

        // The password row is hidden for prefilled customers, because no new account is created
        // for them. The top divider's vertical margins are reduced to half a margin.
        if(hasAutoFillEntries()){
            password_layout.setVisibility(View.GONE);
            LayoutHelper.setMarginsForView(payment_divider_top, GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin() / 2, GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin()/2);
        }else{
            password_layout.setVisibility(View.VISIBLE);
        }
        password_edittext.setErrorTextView(password_textview_error);
        password_edittext.setCheckTextView(password_edittext_check);
        password_edittext.setErrorLayout(password_error_layout);
        password_edittext.initialize();

        promocode_edittext.setErrorTextView(promocode_textview_error);
        promocode_edittext.setCheckTextView(promocode_edittext_check);
        promocode_edittext.setErrorLayout(promocode_error_layout);
        promocode_edittext.initialize();

        creditnumber_edittext.setErrorTextView(creditnumber_textview_error);
        creditnumber_edittext.setCheckTextView(creditnumber_edittext_check);
        creditnumber_edittext.setErrorLayout(creditnumber_textview_error);
        creditnumber_edittext.initialize();
        expirationdate_edittext.setErrorTextView(expirationdate_textview_error);
        expirationdate_edittext.setCheckTextView(expirationdate_edittext_check);
        // Expiry, CVV and postal code share credit_info_error_layout, and manageCreditCardInfo
        // controls it for all three.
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
        gotcode_textview = (TextView) view.findViewById(R.id.gotcode_textview);
        showpassword_button_layout = (LinearLayout) view.findViewById(R.id.showpassword_button_layout);
        rotational_spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotational_spinner_main = (ImageView) view.findViewById(R.id.rotational_spinner_main);

        creditcard_button_layout = (LinearLayout) view.findViewById(R.id.creditcard_button_layout);
        paypal_button_layout = (LinearLayout) view.findViewById(R.id.paypal_button_layout);
        submit_button = (Button) view.findViewById(R.id.submit_button);
        submitcode_button = (TextView) view.findViewById(R.id.submitcode_button);
        submitcode_button_layout = (LinearLayout) view.findViewById(R.id.submitcode_button_layout);

        L.iT("TJAUTOFILLENABLED", "CCAutofillEnabled = " + FeatureCheck.CCAutofillEnabled());

        // When FeatureCheck turns card autofill off on API 26 and above, these fields are excluded
        // from autofill and their hints are cleared.
        if(!FeatureCheck.CCAutofillEnabled() && Build.VERSION.SDK_INT >= 26) {
            firstname_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            firstname_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            lastname_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            password_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            creditnumber_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            expirationdate_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            cvv_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            postalcode_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            postalcode_paypal_edittext.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            firstname_edittext.setAutofillHints("");
            lastname_edittext.setAutofillHints("");
            password_edittext.setAutofillHints("");

            creditnumber_edittext.setAutofillHints("");
            expirationdate_edittext.setAutofillHints("");
            cvv_edittext.setAutofillHints("");
            postalcode_edittext.setAutofillHints("");
            postalcode_paypal_edittext.setAutofillHints("");
        }

        // Stays disabled until checkBrainTreeStatus or setupBrainTree has a BraintreeFragment
        // available for tokenizing.
        submit_button.setEnabled(false);

        // Card selected: shows the card fields, hides the PayPal button and reinitializes the card
        // fields' CustomEditText state.
        creditcard_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPaymentMethod = 1;
                creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_selected);
                paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_notselected);
                credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
                paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
                LayoutHelper.setMarginsForView(payment_divider_bottom, GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin());
                creditnumber_layout.setVisibility(View.VISIBLE);
                creditnumber_info_layout.setVisibility(View.VISIBLE);
                start_paypal_button_layout.setVisibility(View.GONE);

                creditnumber_edittext.initialize();
                expirationdate_edittext.initialize();
                cvv_edittext.initialize();
                postalcode_edittext.initialize();
            }
        });
        // PayPal selected: hides the card fields and their error rows. Any card errors remain set
        // on the fields, but allFieldsAreValid does not check them for method 2.
        paypal_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPaymentMethod = 2;
                creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_notselected);
                paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_selected);
                credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
                paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
                LayoutHelper.setMarginsForView(payment_divider_bottom, GridSystemHelper.getOneMargin(), GridSystemHelper.getOnePadding(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin());
                start_paypal_button_layout.setVisibility(View.VISIBLE);
                creditnumber_layout.setVisibility(View.GONE);
                creditnumber_textview_error.setVisibility(View.GONE);
                creditnumber_info_layout.setVisibility(View.GONE);
                credit_info_error_layout.setVisibility(View.GONE);


            }
        });

        // An empty promo code only shows a toast. Any other value is checked with the server,
        // which sets or clears promoCodeValidated.
        submitcode_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(promocode_edittext.getText().toString().isEmpty()) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_enter_promo_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                validatePromoCode(promocode_edittext.getText().toString());
            }
        });




        // A null transformation means the password is currently shown as plain text, so the tap
        // masks it; otherwise the tap unmasks it. Afterwards the cursor is placed at the end of
        // the text.
        showpassword_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the password in plain text
                if(password_edittext.getTransformationMethod() == null) {
                    password_edittext.setTransformationMethod(new PasswordTransformationMethod());
                    showpassword_button.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.show_n_password));
                }else{
                    password_edittext.setTransformationMethod(null);
                    showpassword_button.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.hide_n_password));
                }
                if(password_edittext != null)
                    password_edittext.setSelection(password_edittext.getText().toString().length());
            }
        });

        // The label text itself records the state. If it reads show_promo_code, the promo row is
        // hidden and this tap shows it; otherwise the tap hides the row again together with its
        // error row.
        gotcode_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gotcode_textview.getText().equals(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.show_promo_code))) {
                    //show promocode edittext
                    promocode_main_layout.setVisibility(View.VISIBLE);
                    gotcodeleft_textview.setVisibility(View.GONE);
                    gotcode_textview.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.hide_promo_code));
                } else{
                    //hide promocode edittext
                    promocode_main_layout.setVisibility(View.GONE);
                    promocode_error_layout.setVisibility(View.GONE);
                    gotcodeleft_textview.setVisibility(View.VISIBLE);
                    gotcode_textview.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.show_promo_code));
                }
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                L.iT("TJSIGNUP", "payPalConnected = " + payPalConnected);

                // ignore repeated taps within one second
                if(System.currentTimeMillis() - startTime >= 1000){
                    timerStarted = false;
                    startTime = 0;
                }



                // timerStarted can only still be true here if the last accepted tap was under a
                // second ago. For example, after a tap accepted at T, a tap at T+400 ms does
                // nothing, while a tap at T+1200 ms is first reset above and then accepted.
                if(timerStarted){

                }else{
                    startTime = System.currentTimeMillis();
                    timerStarted = true;
                    L.iT("TJDOUBLETAPTEST", "submit_button");

                    invalidateFields();
                }
            }
        });

        // Starts the loading spinner. dataLoaded reveals the form once Braintree is ready.
        hideLayout();


        // Restores the card selection when the view is recreated. The work is posted 120 ms later
        // on the main thread, so it runs after init and onCreateView have returned.
        if(currentPaymentMethod == 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_selected);
                    paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_notselected);
                    credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
                    paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
                    creditnumber_layout.setVisibility(View.VISIBLE);
                    creditnumber_info_layout.setVisibility(View.VISIBLE);
                    start_paypal_button_layout.setVisibility(View.GONE);
                    LayoutHelper.setMarginsForView(payment_divider_bottom, GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin());

                    creditnumber_edittext.initialize();
                    expirationdate_edittext.initialize();
                    cvv_edittext.initialize();
                    postalcode_edittext.initialize();
                }
            }, 120);
        }

        // Restores the PayPal selection. It is posted with no delay, so it also runs after init
        // returns, and it additionally hides the card error texts.
        if(currentPaymentMethod == 2) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    creditcard_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_left_notselected);
                    paypal_button_layout.setBackgroundResource(R.drawable.round_corners_payment_button_right_selected);
                    creditnumber_textview_error.setVisibility(View.GONE);
                    cvv_textview_error.setVisibility(View.GONE);
                    postalcode_textview_error.setVisibility(View.GONE);
                    credit_card_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.NEWGrey5));
                    paypal_button_textview.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.ABCWhite));
                    LayoutHelper.setMarginsForView(payment_divider_bottom, GridSystemHelper.getOneMargin(), GridSystemHelper.getOnePadding(), GridSystemHelper.getOneMargin(), GridSystemHelper.getOneMargin());
                    start_paypal_button_layout.setVisibility(View.VISIBLE);
                    creditnumber_layout.setVisibility(View.GONE);
                    creditnumber_textview_error.setVisibility(View.GONE);
                    creditnumber_info_layout.setVisibility(View.GONE);
                    credit_info_error_layout.setVisibility(View.GONE);
                }
            }, 0);
        }

        // First creation defaults to card. Because this runs after the two checks above, nothing
        // is posted on the first show and the layout keeps its own initial appearance.
        if(currentPaymentMethod == 0){
            currentPaymentMethod = 1;
        }


    }

    /**
     * If ParentActivity already holds a BraintreeFragment, this attaches the listeners, refreshes
     * the server texts, reveals the form and enables both buttons at once. Otherwise
     * requestClientToken fetches a token, and setupBrainTree enables the buttons later.
     */
    public void checkBrainTreeStatus(){
        L.iT("TJSIGNUP", "checkBrainTreeStatus");
        if(ParentActivity.getInstance().getBrainTreeInstance() != null){
            L.iT("TJSIGNUP", "braintree instance already available");
            mBraintreeFragment = ParentActivity.getInstance().getBrainTreeInstance();
            mBraintreeFragment.addListener(braintreeErrorListener);
            mBraintreeFragment.addListener(braintreeCancelListener);
            mBraintreeFragment.addListener(paymentMethodNonceCreatedListener);
            mBraintreeFragment.addListener(paymentMethodNoncesUpdatedListener);
            mBraintreeFragment.addListener(braintreePaymentResultListener);
            stopButtonSpinner();

            // The texts are applied again from preferences, in case a token request stored new
            // values after init ran.
            if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading").equals("null")){
                heading.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading"));
                detail_textview.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_subheading"));
            }

            if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer").equals("null")){
                terms_text.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer"));
            }

            // Reveals the form without a token request, because the existing BraintreeFragment
            // already holds its authorization.
            dataLoaded();
            L.iT("TJSIGNUP", "brain tree already initialized");
            submit_button.setEnabled(true);
            start_paypal_button.setEnabled(true);
        }else{
            L.iT("TJSIGNUP", "braintree instance not available");
            requestClientToken();
        }
    }

    /**
     * Posts the code with the tag "promo", so the promo text watcher can cancel the request when
     * the text changes. Success shows the check mark and description and sets promoCodeValidated;
     * any other status shows a toast and clears it.
     */
    public void validatePromoCode(String promoCode) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("promoCode", promoCode));
        APIRequest.connect(APIRequests.V2_CHECKPROMOCODE)
                .setTag("promo")
                .withPostParameters(nameValuePairs)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean fromCache, String statusCode) {
                        L.iT("TJSIGNUP", "result = " + result.toString());
                        JSONObject data = result.optJSONObject("data");
                        String message = data.optString("message");
                        Boolean validCode = false;
                        String promoDescription = data.optString("promoDescription");
                        try {
                            String checkPromoStatus = result.getString("status");
                            if(checkPromoStatus.equals("success")){
                                promocode_check_imageview.setVisibility(View.VISIBLE);
                                promocode_check_imageview.setImageResource(R.drawable.ic_fa_check_circle);
                                promoCodeValidated = true;
                                promocode_message_textview.setVisibility(View.VISIBLE);

                                if(promoDescription != null)
                                    promocode_message_textview.setText(promoDescription);

                                // a promo code without billing hides the payment section
                                if(data.optBoolean("nobilling", false)){
                                    payment_divider_top.setVisibility(View.GONE);
                                    main_payment_layout.setVisibility(View.GONE);
                                    payment_divider_bottom.setVisibility(View.GONE);
                                }
                            }else{
                                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.invalid_promo_code), Toast.LENGTH_SHORT).show();
                                promocode_check_imageview.setVisibility(View.INVISIBLE);
                                promoCodeValidated = false;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void executionError(String tag, int errorCode) {
                        Toast.makeText(AudiobooksApp.getInstance(), "There was a network error. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Fetches the Braintree client token and the sign-up texts. On success the texts are stored in
     * global preferences and applied, the form is revealed, and setupBrainTree builds the
     * fragment.
     */
    void requestClientToken() {
        L.iT("TJSIGNUP", "requestClientToken");

        // Starts the button spinner only if it is not already running, so repeated retries do not
        // restart its animation.
        if(!spinnerRotationSet.isRunning())
            startButtonSpinner();

        APIRequest.connect(APIRequests.V2_GET_BRAINTREE_CLIENT_TOKEN_SIGNUP_STARTUP).fire(new APIWaiter() {
            @Override
            public void executionError(String tag, int errorCode) {
                L.iT("TJSIGNUP", "V2_GET_BRAINTREE_CLIENT_TOKEN_SIGNUP_STARTUP error = " + errorCode);
                // 34: action not available
                if(errorCode == 34) {
                    txt_error.setText(AudiobooksApp.getInstance().getResources().getText(R.string.action_not_available));
                }else {

                    // Any error other than 34 shows the connection message and immediately
                    // requests again. Each further failure repeats this branch until a request
                    // succeeds or returns 34.
                    txt_error.setText(AudiobooksApp.getInstance().getResources().getText(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                    requestClientToken();
                }
                // Both buttons stay disabled and the main spinner fades out, leaving txt_error
                // visible in its place.
                submit_button.setEnabled(false);
                start_paypal_button.setEnabled(false);

                rotational_spinner_main.animate().alpha(0);
                txt_error.setVisibility(View.VISIBLE);

            }

            @Override
            public void executionCompleted(String tag, JSONObject jResult, boolean failOver, String dataDateStamp) {
                L.iT("TJSIGNUP", "result = " + jResult.toString());

                try {
                    // A status other than success changes nothing, so the spinner keeps running
                    // and the buttons stay disabled.
                    String status = jResult.getString("status");
                    if (status.equals("success")) {

                        JSONObject jData = jResult.getJSONObject("data");


                        brainTreeClientToken = jData.getString("clientToken");

                        // Missing keys are stored as the string "null", which the display checks
                        // treat as no text. When signupText itself is absent, the previously
                        // stored values are kept.
                        JSONObject signUpText = jData.optJSONObject("signupText");
                        if(signUpText != null){
                            String heading = signUpText.optString("heading", "null");
                            String subheading = signUpText.optString("subheading", "null");
                            String footer = signUpText.optString("footer", "null");
                            PreferencesManager.getInstance().setGlobalStringPreference("signupText_heading", heading);
                            PreferencesManager.getInstance().setGlobalStringPreference("signupText_subheading", subheading);
                            PreferencesManager.getInstance().setGlobalStringPreference("signupText_footer", footer);
                        }

                        if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading").equals("null")){
                            heading.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_heading"));
                            detail_textview.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_subheading"));
                        }

                        if(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer") != null && !PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer").equals("null")){
                            terms_text.setText(PreferencesManager.getInstance().getGlobalStringPreference("signupText_footer"));
                        }

                        dataLoaded();
                        setupBrainTree();
                    }
                } catch (JSONException e) {
                    L.iT("TJSIGNUP", "token json error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the BraintreeFragment from the client token and stores it on ParentActivity, where
     * checkBrainTreeStatus finds it on later resumes. The four locale values are only logged.
     */
    void setupBrainTree(){
        L.iT("TJSIGNUP", "setupBrainTree");

        String locCountryCDP = ParentActivity.getInstance().getResources().getConfiguration().locale.getCountry();
        String locCountryCDA = AudiobooksApp.getInstance().getResources().getConfiguration().locale.getCountry();
        String locCountryDC = java.util.Locale.getDefault().getCountry();
        String locCountryDL = java.util.Locale.getDefault().getLanguage();

        L.iT("TJLOCALE", "CDP = " + locCountryCDP);
        L.iT("TJLOCALE", "CDA = " + locCountryCDA);
        L.iT("TJLOCALE", "DC = " + locCountryDC);
        L.iT("TJLOCALE", "DL = " + locCountryDL);

        try{
            mBraintreeFragment  = BraintreeFragment.newInstance(ParentActivity.getInstance(), brainTreeClientToken);
        }catch (InvalidArgumentException ex){
            L.iT("TJSIGNUP", "braintree authorization was invalid");
            start_paypal_button.setEnabled(false);
            submit_button.setEnabled(false);
            return;
        }

        ParentActivity.getInstance().setBrainTreeInstance(mBraintreeFragment);

        L.iT("TJSIGNUP", "brain tree setup complete");
        stopButtonSpinner();
        submit_button.setEnabled(true);
        start_paypal_button.setEnabled(true);

        // Listeners attached here are removed again in onPause, and checkBrainTreeStatus restores
        // them on the next resume.
        mBraintreeFragment.addListener(braintreeErrorListener);
        mBraintreeFragment.addListener(braintreeCancelListener);
        mBraintreeFragment.addListener(paymentMethodNonceCreatedListener);
        mBraintreeFragment.addListener(paymentMethodNoncesUpdatedListener);
        mBraintreeFragment.addListener(braintreePaymentResultListener);
    }

    /**
     * Installs live validation. Names and email get watchers only when they are editable, the
     * password always does, the card number uses the shared CCTextWather, the expiry field formats
     * itself, and promo edits reset the check. Expiry and CVV are validated only when focus leaves
     * them.
     */
    void setEditTextChangeListeners(){

        CreditCardValidator.prepare();
        if(!hasAutoFillEntries()) {
            firstname_edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    L.iT("TJSIGNUP", "this calling validate firstname");
                    validateFirstName();
                    manageNameErrorFields();

                }

            });
        }

        if(!hasAutoFillEntries()) {
            lastname_edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    validateLastName();
                    manageNameErrorFields();

                }

            });

        }
        if(!hasAutoFillEntries()) {
            email_edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Passing true keeps the email error cleared while the user types; messages
                    // appear only when focus leaves or on submit.
                    validateEmail(true);
                }
            });
            email_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus with a valid address sends it to captureEmail and then shows
                    // any error. The check icon is visible only while the field has focus.
                    if (hasFocus == false) {
                        // code to execute when EditText loses focus
                        if(!isFieldEmptyOrNull(email_edittext)){
                            if(isValidEmail(email_edittext.getText()) == true){
                                captureEmail(email_edittext.getText().toString());
                            }
                        }
                        validateEmail(false);
                    }
                    if(hasFocus){
                        email_edittext_check.setVisibility(View.VISIBLE);
                    }else{
                        email_edittext_check.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }

        // Expiry and CVV are checked only when focus leaves them, not on each keystroke, so a
        // partly typed value shows no error.
        expirationdate_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // code to execute when EditText loses focus
                    validateExpirationDate();
                }
            }
        });
        cvv_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // code to execute when EditText loses focus
                    validateCVV();
                }
            }
        });

        password_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password is revalidated on every edit, so its length message updates while
                // the user types.
                validatePassword();

            }

        });

        // Removing the watcher first keeps a single registration of the shared watcher across
        // repeated onResume calls.
        creditnumber_edittext.removeTextChangedListener(CCTextWather);
        creditnumber_edittext.addTextChangedListener(CCTextWather);

        expirationdate_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String value = s.toString();
                expirationDatePreviousString = value;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                // only reformat while characters are being added
                if(value.length() > expirationDatePreviousString.length()) {
                    // The listener is detached while setText writes the formatted date, which
                    // would otherwise re-enter this watcher. Deletions skip this block, so
                    // backspace edits stay exactly as typed.
                    expirationdate_edittext.removeTextChangedListener(this);
                    String value2 = CreditCardValidator.formatExpirationDate(editable.toString());
                    expirationdate_edittext.setText(value2);
                    expirationdate_edittext.setSelection(value2.length());
                    expirationdate_edittext.addTextChangedListener(this);

                    if(value2.length() == 5) {
                    } else if(value2.length() < 5) {
                    } else {
                    }
                }
            }
        });

        promocode_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides the promo check mark and cancels an in-flight check tagged
                // "promo".
                promocode_check_imageview.setVisibility(View.GONE);
                APIRequest.cancelRequests("promo");
            }
        });

    }

    void validateCreditCardNumberWithValidator(){
        //validation
        if(isFieldEmptyOrNull(creditnumber_edittext)){
            expirationdate_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else if(CreditCardValidator.findCardType(creditnumber_edittext.getText().toString().toString()).equals("notfound")){
            expirationdate_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_invalid));
        }
    }

    /**
     * Only an exactly empty string counts as empty: matches("") is true for "" and false for " ",
     * so input made only of whitespace passes every required-field check.
     */
    boolean isFieldEmptyOrNull(EditText edittext){
        if(edittext == null) return true;
        if(edittext.getText().toString().matches("")){
            return true;
        }
        return false;
    }

    void setErrorOnView(EditText edittext, CustomTextInputLayout textview, String error){
        textview.setError(error);

    }

    void removeErrorOnView(EditText edittext, CustomTextInputLayout textview){
        if(!edittext.isFocused()){
            edittext.getBackground().clearColorFilter();
        }else{
            edittext.getBackground().clearColorFilter();
        }

        textview.setError(null);
    }

    /**
     * Both names share one error layout, so it is hidden only when neither field has an error.
     * With one error the layout is shown and the other field's error text is made INVISIBLE, which
     * still reserves its space. With two errors, both texts are shown.
     */
    void manageNameErrorFields(){
        if(firstname_edittext.getError() == null && lastname_edittext.getError() == null){
            firstname_edittext.getErrorLayout().setVisibility(View.GONE);
        }
        if(firstname_edittext.getError() != null && lastname_edittext.getError() == null){
            firstname_edittext.getErrorLayout().setVisibility(View.VISIBLE);
            lastname_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
        }
        if(firstname_edittext.getError() == null && lastname_edittext.getError() != null){
            lastname_edittext.getErrorLayout().setVisibility(View.VISIBLE);
            firstname_edittext.getErrorTextView().setVisibility(View.INVISIBLE);

        }
        if(firstname_edittext.getError() != null && lastname_edittext.getError() != null){
            firstname_edittext.getErrorTextView().setVisibility(View.VISIBLE);
            lastname_edittext.getErrorTextView().setVisibility(View.VISIBLE);
            firstname_edittext.getErrorLayout().setVisibility(View.VISIBLE);
            lastname_edittext.getErrorLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expiry, CVV and postal code share one error layout, shown when any of the three has an
     * error. Each error text is then shown or made invisible on its own; for example, a CVV error
     * alone shows the row with only the CVV message.
     */
    void manageCreditCardInfo(){
        if(expirationdate_edittext.getError() == null && cvv_edittext.getError() == null && postalcode_edittext.getError() == null){
            expirationdate_edittext.getErrorLayout().setVisibility(View.GONE);
        }
        if(expirationdate_edittext.getError() != null || cvv_edittext.getError() != null || postalcode_edittext.getError() != null){
            expirationdate_edittext.getErrorLayout().setVisibility(View.VISIBLE);
        }

        if(expirationdate_edittext.getError() == null){
            expirationdate_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
        }else{
            expirationdate_edittext.getErrorTextView().setVisibility(View.VISIBLE);
        }

        if(cvv_edittext.getError() == null){
            cvv_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
        }else{
            cvv_edittext.getErrorTextView().setVisibility(View.VISIBLE);
        }

        if(postalcode_edittext.getError() == null){
            postalcode_edittext.getErrorTextView().setVisibility(View.INVISIBLE);
        }else{
            postalcode_edittext.getErrorTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only that the field is filled; a name made only of spaces passes because of how
     * isFieldEmptyOrNull tests emptiness.
     */
    void validateFirstName() {
        //validation
        L.iT("TJSIGNUP", "validateFirstName");
        if (isFieldEmptyOrNull(firstname_edittext)) {
            firstname_edittext.justSetError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        } else {
            firstname_edittext.justSetError(null);
        }
    }

    void validateLastName() {
        //validation
        if(isFieldEmptyOrNull(lastname_edittext)){
            lastname_edittext.justSetError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else{
            lastname_edittext.justSetError(null);
        }
    }

    /**
     * While typing, every branch clears the error. With typing false (on focus loss or submit), an
     * empty field reports field_required and a failed platform email pattern reports
     * email_invalid.
     */
    void validateEmail(boolean typing) {
        if(typing){

            if(isFieldEmptyOrNull(email_edittext)) {
                email_edittext.setError(null);

            }else if (isValidEmail(email_edittext.getText()) == false) {
                email_edittext.setError(null);

            }else {
                email_edittext.setError(null);

            }
        }else{
            if(isFieldEmptyOrNull(email_edittext)){
                email_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));

            }else if(isValidEmail(email_edittext.getText()) == false){
                email_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.email_invalid));

            }else{
                email_edittext.setError(null);

            }
        }
    }

    /**
     * Requires at least six characters: a five-character password gets min_6_characters_required,
     * and six characters pass.
     */
    void validatePassword() {
        //validation
        if(isFieldEmptyOrNull(password_edittext)){
            password_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));

        } else if (password_edittext.getText().length() < 6){
            password_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.min_6_characters_required));

        }else{
            password_edittext.setError(null);

        }
    }

    /**
     * Checks the text as displayed, including the spaces added by formatForViewing, with
     * CreditCardValidator.modCheck.
     */
    void validateCreditCardNumber() {
        if(isFieldEmptyOrNull(creditnumber_edittext)){
            creditnumber_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));


        }else if(CreditCardValidator.modCheck(creditnumber_edittext.getText().toString()) == false){
            creditnumber_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_invalid));


        }else{
            creditnumber_edittext.setError(null);


        }
    }

    /**
     * Expiry, CVV and both postal codes are checked only for being non-empty.
     */
    void validateExpirationDate() {
        if(isFieldEmptyOrNull(expirationdate_edittext)) {
            expirationdate_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else{
            expirationdate_edittext.setError(null);
        }
    }

    void validateCVV(){
        if(isFieldEmptyOrNull(cvv_edittext)) {
            cvv_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else{
            cvv_edittext.setError(null);
        }
    }

    void validateCreditCardPostalCode(){
        if(isFieldEmptyOrNull(postalcode_edittext)){
            postalcode_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else{
            postalcode_edittext.setError(null);
        }
    }

    void validatePaypalPostalCode(){
        if(isFieldEmptyOrNull(postalcode_paypal_edittext)){
            postalcode_paypal_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.field_required));
        }else{
            postalcode_paypal_edittext.setError(null);
        }
    }

    /**
     * True only when all three prefill values exist; a single missing value keeps the full sign-up
     * flow.
     */
    boolean hasAutoFillEntries(){
        return firstName != null && lastName != null && email != null;
    }

    /**
     * Runs every validator for the visible fields and submits only if none of them left an error.
     * Account fields are skipped for prefilled customers. A card submission goes through
     * tokenization and continues in the nonce listener, while a PayPal submission sends the stored
     * nonce straight away to the request matching hasAutoFillEntries.
     */
    void invalidateFields() {
        L.iT("TJSIGNUP", "invalidateFields");

        if(!hasAutoFillEntries()) {
            validateFirstName();
            validateLastName();
            manageNameErrorFields();
            validateEmail(false);
            validatePassword();
        }

        if(currentPaymentMethod == 1) {
            validateCreditCardNumber();
            validateExpirationDate();
            validateCVV();
            validateCreditCardPostalCode();
            // Runs after the three shared-row validators, so the shared row reflects their
            // combined errors.
            manageCreditCardInfo();

        }else{
            validatePaypalPostalCode();
        }

        if (allFieldsAreValid() == true) {
            //fire api
            showSigningUpSpinner();
            if(currentPaymentMethod == 1) {
                submitCreditCardInfo();
            }else{
                if(hasAutoFillEntries()) {
                    submitPaymentDataWithNonce(mPaymentMethodNonce);
                }else{
                    submitDataWithNonce(mPaymentMethodNonce);
                }
            }
        }

    }

    void checkPassword(){
        //validation
        if(isFieldEmptyOrNull(password_edittext)) {
            password_edittext.setError(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.empty));
        }else{
            password_edittext.setError(null);
        }
    }

    /**
     * Empty or null input is invalid. Otherwise the whole text must match the platform's
     * Patterns.EMAIL_ADDRESS.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Reads back the errors the validators set, so it assumes invalidateFields ran them just
     * before. Card fields are checked only for method 1. Otherwise PayPal must be connected, with
     * a toast if it is not, and the PayPal postal code must have no error.
     */
    boolean allFieldsAreValid(){
        L.iT("TJSIGNUP", "allFieldsAreValid");

        if(firstname_edittext.getError() != null) return false;
        if(lastname_edittext.getError() != null) return false;
        if(email_edittext.getError() != null) return false;
        if(password_edittext.getError() != null) return false;

        if(currentPaymentMethod == 1) {
            if(creditnumber_edittext.getError() != null) return false;
            if(expirationdate_edittext.getError() != null) return false;
            if(cvv_edittext.getError() != null) return false;
            if(postalcode_edittext.getError() != null) return false;
        }else{
            //check if paypal connected
            if(payPalConnected == false){
                L.toast("PayPal account not setup");
                return false;
            }
            if(postalcode_paypal_edittext.getError() != null) return false;
        }

        L.iT("TJSIGNUP", "allFieldsAreValid returning true");
        return true;
    }

    /**
     * Removes ordinary spaces only. For example, "1234 5678" becomes "12345678", which undoes the
     * display formatting before tokenizing.
     */
    String removeSpaces(String str) {
        return str.replaceAll(" ","");
    }

    /**
     * Starts asynchronous card tokenization on the shared BraintreeFragment. The nonce arrives in
     * paymentMethodNonceCreatedListener, which posts it to the server because the method is 1. The
     * expiry is passed exactly as typed.
     */
    void submitCreditCardInfo() {
        L.iT("TJTEST","submitCreditCardInfo");
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(removeSpaces(creditnumber_edittext.getText().toString()))
                .expirationDate(expirationdate_edittext.getText().toString())
                .cvv(cvv_edittext.getText().toString());
        L.iT("TJSIGNUP", "Card.tokenize");
        Card.tokenize(mBraintreeFragment, cardBuilder);
    }

    void showSigningUpSpinner() {
        // Returns early while a dialog is already showing, so repeated submits do not stack
        // dialogs. The dialog is shown only while ParentActivity exists and is not finishing.
        if(progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = new ProgressDialog(ParentActivity.getInstance());
        progressDialog.setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.signing_up));
        progressDialog.setMessage(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(AudiobooksApp.getInstance().getResources().getDrawable(com.lanvedex.network.R.drawable.indeterminate_drawable));


        if(ParentActivity.getInstance() != null && !ParentActivity.getInstance().isFinishing()) {
            progressDialog.show();
        }

        CustomProgressDialog.setDividerColor(progressDialog, AudiobooksApp.getInstance().getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));
        CustomProgressDialog.setTitleColor(progressDialog, AudiobooksApp.getInstance().getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));

    }

    /**
     * cancel normally closes the dialog. If it throws, dismiss is tried and the reference is
     * dropped, so the next showSigningUpSpinner builds a new dialog.
     */
    void hideSigningUpSpinner() {
        if(progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.cancel();
            } catch( Exception ex ){
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    
    /**
     * Posts a new account together with the nonce. Success reports the sign-up to the analytics
     * libraries and logs in. A failure without a customerId only shows a toast, while a failure
     * that returns a customerId still performs a partial login.
     */
    void submitDataWithNonce(String nonce){
        L.iT("TJSIGNUP", "submitDataWithNonce");
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        mEmail = email_edittext.getText().toString();
        mPassword = password_edittext.getText().toString();
        mName = firstname_edittext.getText().toString();

        nameValuePairs.add(new BasicNameValuePair("email",       email_edittext.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("password",    password_edittext.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("firstName",   firstname_edittext.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("lastName",    lastname_edittext.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("termscheck",  "true"));
        nameValuePairs.add(new BasicNameValuePair("skipPayment", "false"));
        nameValuePairs.add(new BasicNameValuePair("numCredits",  "1"));
        nameValuePairs.add(new BasicNameValuePair("nonce",  nonce));

        if(currentPaymentMethod == 1) {
            if(!isFieldEmptyOrNull(postalcode_edittext)){
                // Spaces are removed from the postal code, so "AB1 2CD" is sent as "AB12CD". An
                // empty postal code is left out of the request.
                nameValuePairs.add(new BasicNameValuePair("postalCode", postalcode_edittext.getText().toString().replace(" ", "")));
            }
        }else if(currentPaymentMethod == 2) {
            if(!isFieldEmptyOrNull(postalcode_paypal_edittext)){
                nameValuePairs.add(new BasicNameValuePair("postalCode", postalcode_paypal_edittext.getText().toString().replace(" ", "")));
            }
        }

        if(promoCodeValidated){
            nameValuePairs.add(new BasicNameValuePair("promoCode", promocode_edittext.getText().toString()));
        }

        if (ParentActivity.getInstance() != null) {
            ParentActivity.getInstance().incrementIdlingResource();
        }

        APIRequest.connect(APIRequests.V2_SIGNUP).withPostParameters(nameValuePairs).fire(new APIWaiter() {
            @Override
            public void executionError(String tag, int errorCode) {
                // remove signing up spinner
                hideSigningUpSpinner();
                L.iT("TJSIGNUP", "V2_SIGNUP error = " + errorCode);
            }

            @Override
            public void executionCompleted(String tag, JSONObject result, boolean fromCache, String statusCode) {
                L.iT("TJSIGNUP", "result = " + result.toString());
                hideSigningUpSpinner();
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                String message = "";
                message = data.optString("message");
                // -1 when the reply has no customerId. The failure branch uses this to tell a
                // rejected sign-up from a response that still returned a customer id.
                int customerId = data.optInt("customerId", -1);


                String code = "";
                if(!isFieldEmptyOrNull(promocode_edittext)){
                    code = promocode_edittext.getText().toString();
                }

                try {
                    String status = result.getString("status");

                    if (status.equals("success")) {

                        if(!message.isEmpty()){
                            Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                            toast.show();
                        }

                        String token = PreferencesManager.getInstance().getStringPreference("token");

                        TuneEvent event = new TuneEvent("signup")
                                .withAttribute1("" + customerId);
                        event.withAttribute2(token);
                        Tune.getInstance().measureEvent(event);

                        BranchEvent branchEvent = new BranchEvent("Signup2")
                                .addCustomDataProperty("customerId", "" + customerId);

                        if(!TextUtils.isEmpty(token))
                            branchEvent.addCustomDataProperty("token", token);

                        branchEvent.logEvent(ParentActivity.getInstance());

                        if(PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")){
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("customerId", customerId);
                            AppsFlyerLib.getInstance().logEvent(AudiobooksApp.getInstance(), "signup", eventValue);
                        }

                        // A per-customer flag keyed by id; for example, customerId 42 sets
                        // facebook_events_initialLogin_logged_42.
                        PreferencesManager.getInstance().setGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId, true);
                        // Logs in with the values captured when the request was built, plus any
                        // non-empty promo code text.
                        LoginFragment.login(mEmail, mPassword, mName, code, LoginFragment.POST_LOGIN_PAGE_COMPLETE_LOGIN);
                    }
                    if (status.equals("failure")) {
                        if(customerId == -1){
                            if(!message.isEmpty()){
                                Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                                toast.show();
                            }
                            hideSigningUpSpinner();
                        }else{
                            if(!message.isEmpty()){
                                Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                                toast.show();
                            }
                            LoginFragment.login(mEmail, mPassword, mName, code, LoginFragment.POST_LOGIN_PAGE_PARTIAL_LOGIN);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        });
    }

    /**
     * Sends only payment data, for the customer whose id AudiobooksApp holds, to the
     * payment-failed endpoint. Success clears the stub flag, restores the normal menu, refreshes
     * subscription info and shows the completion screen. Failure only shows the server's message.
     */
    void submitPaymentDataWithNonce(String nonce){
        L.iT("TJSIGNUP", "submitDataWithNonce");
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("nonce",  nonce));
        nameValuePairs.add(new BasicNameValuePair("numCredits",  "1"));

        nameValuePairs.add(new BasicNameValuePair("customerId", AudiobooksApp.getInstance().getCustomerId()));

        if(promoCodeValidated){
            nameValuePairs.add(new BasicNameValuePair("promoCode", promocode_edittext.getText().toString()));
        }

        if(currentPaymentMethod == 1) {
            if(!isFieldEmptyOrNull(postalcode_edittext)){
                nameValuePairs.add(new BasicNameValuePair("postalCode", postalcode_edittext.getText().toString().replace(" ", "")));
            }
        }else if(currentPaymentMethod == 2) {
            if(!isFieldEmptyOrNull(postalcode_paypal_edittext)){
                nameValuePairs.add(new BasicNameValuePair("postalCode", postalcode_paypal_edittext.getText().toString().replace(" ", "")));
            }
        }
        APIRequest.connect(APIRequests.V2_SIGNUP_PAYMENT_FAILED).withPostParameters(nameValuePairs).fire(new APIWaiter() {
            @Override
            public void executionError(String tag, int errorCode) {
                // remove signing up spinner
                hideSigningUpSpinner();
                L.iT("TJSIGNUP", "error = " + errorCode);
            }

            @Override
            public void executionCompleted(String tag, JSONObject result, boolean fromCache, String statusCode) {
                L.iT("TJSIGNUP", "result = " + result.toString());
                hideSigningUpSpinner();
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                String message = null;
                message = data.optString("message");
                int customerId = data.optInt("customerId", -1);

                try {
                    String status = result.getString("status");
                    if (status.equals("success")) {
                        PreferencesManager.getInstance().setBooleanPreference("is_stub_account", false);
                        if(ParentActivity.getInstance() != null) {

                            ParentActivity.getInstance().unSetMenuForPaymentFailed();
                        }
                        L.iT("TJSIGNUP", "success");
                        // message comes from optString, which returns an empty string when the key
                        // is absent, so the emptiness check decides whether a toast appears.
                        if(!message.isEmpty()){
                            Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        LoginFragment.getSubscriptionInfo();
                        L.iT("TJSIGNUP", "calling show complete");
                        ParentActivity.getInstance().showSignupComplete();
                        String token = PreferencesManager.getInstance().getStringPreference("token");

                        TuneEvent event = new TuneEvent("signup")
                                .withAttribute1("" + customerId);
                        event.withAttribute2(token);
                        Tune.getInstance().measureEvent(event);
                    }
                    if (status.equals("failure")) {
                        if(customerId == -1){
                            if(!message.isEmpty()){
                                Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }else{
                            if(!message.isEmpty()){
                                Toast toast = Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG);
                                toast.show();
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
     * Posts the address as soon as a valid email field loses focus. The reply and any error are
     * both ignored.
     */
    void captureEmail(String emailAddress){
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("email", emailAddress));
        APIRequest.connect(APIRequests.V2_EMAIL_CAPTURE).withPostParameters(nameValuePairs).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String tag, JSONObject result, boolean fromCache, String statusCode) {
            }

            @Override
            public void executionError(String tag, int errorCode) {
            }
        });
    }

    /**
     * Compares new prefill values with the stored ones and returns true when any pair differs in
     * being null. Once every pair matches in that respect, the values are compared, null equal to
     * null. For example, stored ("A","B",null) against new ("A","B","c") returns true, and three
     * equal values return false.
     */
    public boolean shouldUpdateInfo(String firstName, String lastName, String email) {
        if (firstName == null && this.firstName != null) {
            return true;
        } else if (firstName != null && this.firstName == null) {
            return true;
        } else if (lastName == null && this.lastName != null) {
            return true;
        } else if (lastName != null && this.lastName == null) {
            return true;
        } else if (email == null && this.email != null) {
            return true;
        } else if (email != null && this.email == null) {
            return true;
        } else {
            return !TextUtils.equals(firstName, this.firstName)
                    || !TextUtils.equals(lastName, this.lastName)
                    || !TextUtils.equals(email, this.email);
        }
    }

    void checkPhoneNumber(){
    }
}
