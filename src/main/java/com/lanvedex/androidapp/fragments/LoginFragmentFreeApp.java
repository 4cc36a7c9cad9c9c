/*
 * Builds a full-screen login view that switches between a starting choice screen, sign-in, free
 * sign-up and password-reset layouts, and runs the network calls behind them. The constructor
 * inflates the layout and wires the click listeners in init. After that, layoutMode and
 * currentState record which layout the set*Mode methods last applied, and backPressed reads
 * layoutMode to step back. Sign-up encrypts the email with the stored token and hands off to
 * LoginFragment.login, while the sign-in button calls this class's static login. A successful
 * login stores the session, then fires getSubscriptionInfo and getSplashCategories, and the latter
 * opens the post-login page.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.androidapp.utils.AESEncryption;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.tune.Tune;
import com.tune.TuneEvent;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

  /**
   * A RelativeLayout that holds all of its state in view fields. The static members (instance,
   * login and the follow-up requests) can be reached without a reference to a live view.
   */
  public class LoginFragmentFreeApp extends RelativeLayout {

  ProgressDialog progressDialog = null;
  Button btnSignup;
  LinearLayout accept_terms, initial_mode;
  FontTextView terms_of_use, sign_in, let_us_tell, forgot_password, forgot_password_text,not_a_member;
  EditText txtUser, txtPassword;
  CheckBox terms_checkbox;
  private TextSwitcher text_switcher;
  View round_background_grey,mView;
  Button signup_button,btnSubmitEmail, login_button;
  ImageView logo;
  /**
   * Layout states stored in layoutMode and currentState. layoutMode also uses 0 before any mode
   * has been applied, and init treats 0 the same as INITIAL.
   */
  private static final int INITIAL = 1;
  private static final int SIGN_IN = 2;
  private static final int SIGN_UP = 3;
  private static final int FORGOT_PASSWORD = 4;
  /**
   * Written by the initial, sign-in and sign-up modes but not by setForgotPasswordMode.
   * backPressed reads layoutMode, not this field.
   */
  int currentState = INITIAL;
  LinearLayout terms_layout;
  Button btnLogin;
  private RelativeLayout login_layout;
  /**
   * Drives backPressed. It starts at 0 and is still 0 when init runs from the constructor, so
   * construction always shows the initial layout.
   */
  int layoutMode= 0;
  /**
   * Set to the last constructed view. It is cleared after a successful sign-up and when splash
   * categories load successfully.
   */
  static LoginFragmentFreeApp instance=null;
  /**
   * Filled from the text fields in makeSignupCall, so the async callback passes the same
   * credentials on even if the fields are edited meanwhile.
   */
  String email="",password="";
  Context mContext;
  /**
   * Values for login's firstPage argument. getSplashCategories maps each one to the page it opens
   * after login.
   */
  public static int POST_LOGIN_PAGE_REGULAR=1;
  public static int POST_LOGIN_PAGE_PARTIAL_LOGIN=2;
  public static int POST_LOGIN_PAGE_COMPLETE_LOGIN=3;

  /**
   * Cycles the header through three messages, and switcherIndex picks which one. init first posts
   * it after 150 ms.
   */
  Runnable textSwitcherRunnable = new Runnable() {
    @Override
    public void run() {
      switch (switcherIndex) {
        case 0:
          text_switcher.setText(ContextHolder.getActivity().
              getString(R.string.free_signup_message_1));
          break;

        case 1:
          text_switcher.setText(ContextHolder.getActivity().
              getString(R.string.free_signup_message_2));
          break;

        case 2:
          text_switcher.setText(ContextHolder.getActivity().
              getString(R.string.free_signup_message_3));
          break;
      }
      // This re-posts itself every 3000 ms on this view's handler until onDetachedFromWindow
      // removes it. The index then wraps 0, 1, 2, 0 so only the three messages are shown.
      postDelayed(textSwitcherRunnable, 3000);
      switcherIndex++;
      if(switcherIndex == 3)
        switcherIndex = 0;
    }
  };
  /**
   * Index of the next message for textSwitcherRunnable, kept in the range 0 to 2.
   */
  int switcherIndex;
  /**
   * Last keyboard state seen by the global layout listener, so onKeyboardVisibilityChanged runs
   * only when that state flips.
   */
  boolean isKeyboardShowing;
  /**
   * Vertical position in pixels, read from a dimension resource, that login_layout moves to while
   * the keyboard is open.
   */
  int keyboardSpanDistance;
  /**
   * Returns the view stored by the constructor. It is null before any view is built and after a
   * sign-up or splash-category step has cleared it.
   */
  public static LoginFragmentFreeApp getInstance() {
    return instance;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the self-reposting message cycle; without this the runnable would keep rescheduling
    // itself on a detached view.
    removeCallbacks(textSwitcherRunnable);
  }

  /**
   * Needs ParentActivity and ContextHolder to hold an activity, because both are used before the
   * layout exists. The toolbar and keyboard-pan settings are applied before init, so the first
   * layout pass already sees them.
   */
  public LoginFragmentFreeApp(Context context) {
    super(context);
    switcherIndex =0 ;
    isKeyboardShowing=false;
    keyboardSpanDistance = ContextHolder.getActivity().getResources().
        getDimensionPixelSize(R.dimen.keyboard_span_gap);
    mContext=context;
    ParentActivity.getInstance().hideToolBar();
    ParentActivity.getInstance().setLayoutToPanOnShowKeyboard();
    init();
    this.instance=this;
  }


  /**
   * From password reset this returns to sign-in. From sign-in or sign-up it fades out the grey
   * backdrop and shows the initial layout. In both cases it returns true; in the initial layout it
   * returns false so the caller handles back itself.
   */
  public boolean backPressed(){
    if (layoutMode == FORGOT_PASSWORD){
      setSigninMode();
      return true;
    }
    if (layoutMode == SIGN_IN || layoutMode == SIGN_UP){
      round_background_grey.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          round_background_grey.setVisibility(GONE);
          // Alpha is restored after hiding, so the next mode that makes the backdrop VISIBLE shows
          // it fully opaque rather than transparent.
          round_background_grey.setAlpha(1f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      // Runs at once, while the fade is still playing.
      setInitialMode();
      return true;
    }

    return false;
  }

  /**
   * Shows only the two choice buttons under the dark logo, hides every input and sign-in view, and
   * slides the logo and buttons in.
   */
  void setInitialMode(){
    currentState = INITIAL;
    logo.setImageResource(com.lanvedex.androidapp.app.R.drawable.logo_black);
    AnimationHelper.flyInFromAbove(logo,180);
    let_us_tell.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCBlack));
    txtUser.setVisibility(GONE);txtPassword.setVisibility(GONE);forgot_password.setVisibility(GONE);
    terms_layout.setVisibility(GONE);btnLogin.setVisibility(GONE);btnSignup.setVisibility(GONE);
    initial_mode.setVisibility(VISIBLE);
    sign_in.setVisibility(GONE);
    not_a_member.setVisibility(GONE);forgot_password_text.setVisibility(GONE);btnSubmitEmail.setVisibility(GONE);
    AnimationHelper.flyInFromLeft(signup_button,180);
    AnimationHelper.flyInFromRight(login_button,180);
    this.layoutMode = INITIAL;
  }

  /**
   * Shows email, password, the forgot-password link and the login button on the grey backdrop. The
   * link below is repointed to sign-up on each call, so one view toggles between the two modes.
   */
  void setSigninMode(){
    AnimationHelper.flyInFromAbove(forgot_password,180);
    AnimationHelper.flyInFromBottom(btnLogin,180);
    currentState = SIGN_IN;
    round_background_grey.setVisibility(VISIBLE);
    logo.setImageResource(com.lanvedex.androidapp.app.R.drawable.logo_white);
    let_us_tell.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCWhite));
    txtUser.setVisibility(VISIBLE);txtPassword.setVisibility(VISIBLE);
    // Re-enables the password field that setForgotPasswordMode disabled.
    txtPassword.setEnabled(true);
    forgot_password.setVisibility(VISIBLE);
    terms_layout.setVisibility(GONE);btnLogin.setVisibility(VISIBLE);btnSignup.setVisibility(GONE);
    initial_mode.setVisibility(GONE);
    sign_in.setVisibility(VISIBLE);
    not_a_member.setVisibility(VISIBLE);forgot_password_text.setVisibility(GONE);btnSubmitEmail.setVisibility(GONE);
    // sign_in serves as the heading, and each mode sets its own text.
    sign_in.setText("Sign in");
    not_a_member.setText("Not a member?");
    not_a_member.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          setSignupMode();
        }
      });

    this.layoutMode= SIGN_IN;
  }

  /**
   * Shows email, password, the terms row and the sign-up button. The link below now leads back to
   * sign-in, and the forgot-password link is hidden.
   */
  void setSignupMode(){
    AnimationHelper.flyInFromBottom(terms_layout,180);
    AnimationHelper.flyInFromBottom(btnSignup,180);
    currentState = SIGN_UP;
    round_background_grey.setVisibility(VISIBLE);
    logo.setImageResource(com.lanvedex.androidapp.app.R.drawable.logo_white);
    let_us_tell.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCWhite));
    txtUser.setVisibility(VISIBLE);txtPassword.setVisibility(VISIBLE);
    txtPassword.setEnabled(true);
    forgot_password.setVisibility(GONE);
    terms_layout.setVisibility(VISIBLE);btnLogin.setVisibility(GONE);btnSignup.setVisibility(VISIBLE);
    forgot_password_text.setVisibility(GONE); btnSubmitEmail.setVisibility(GONE);
    initial_mode.setVisibility(GONE);
    sign_in.setVisibility(VISIBLE);
    not_a_member.setVisibility(VISIBLE);
    sign_in.setText("Sign up for a free account to start listening");
    not_a_member.setText("Already a member?");
    not_a_member.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          setSigninMode();
        }
      });
    this.layoutMode= SIGN_UP;
  }

  /**
   * Changes only the views listed here on top of the current layout, so the email field and the
   * link below stay as sign-in left them. currentState is not updated.
   */
  void setForgotPasswordMode(){
    sign_in.setVisibility(GONE);
    btnLogin.setVisibility(GONE);btnSignup.setVisibility(GONE);
    forgot_password.setVisibility(GONE);
    terms_layout.setVisibility(GONE);

    // The password field is disabled and INVISIBLE rather than GONE, so it cannot be edited but
    // still keeps its space in the layout.
    txtPassword.setEnabled(false);
    txtPassword.setVisibility(INVISIBLE);

    forgot_password_text.setVisibility(VISIBLE); btnSubmitEmail.setVisibility(VISIBLE);

    AnimationHelper.flyInFromBottom(forgot_password_text,180);
    AnimationHelper.flyInFromBottom(btnSubmitEmail,180);
    this.layoutMode= FORGOT_PASSWORD;
  }


  /**
   * Returns false and shows an alert when the terms box is unchecked.
   */
  boolean termsAccepted(){

    if(!terms_checkbox.isChecked())
    {
      ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", "Please accept terms of use to proceed.");
      return false;
    }
    return true;
  }

  /**
   * Runs four checks in order, and each one stops with its own message: terms accepted, email not
   * empty, email matching the platform pattern, and a stored token present. Only after all four
   * does it send the request.
   */
  void makeSignupCall() {
    L.iT("TJSIGNUP","makeSignupCall");
    if(!termsAccepted())
      return;
    if (isFieldEmptyOrNull(txtUser))
    {
      ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", ContextHolder.getActivity().getString(R.string.error_valid_email_password));
      return;
    }

    if(!isValidEmail(txtUser.getText()))
    {
      ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", ContextHolder.getActivity().getString(R.string.error_valid_email_password));
      return;
    }

    // The token is read before the fields are copied, but checked for null after, so email and
    // password are already stored when this returns early.
    String token = PreferencesManager.getInstance().getStringPreference("token");
    email = txtUser.getText().toString();
    password = txtPassword.getText().toString();

    if (token == null) {
      L.toast("Token is null");
      return;
    }

    // The stored token is the key for encrypting the email. The password is posted exactly as
    // typed.
    String encryptedEmail = AESEncryption.INSTANCE.encrypt(token, email);
    String plainPassword = password;

    L.iT("TJSIGNUP", "key received");
    L.iT("TJSIGNUP", "encryptedEmail", encryptedEmail);

    hideKeyboardFrom();
    ArrayList<NameValuePair> post_parameters = new ArrayList<>();
    post_parameters.add(new BasicNameValuePair("email", encryptedEmail));
    post_parameters.add(new BasicNameValuePair("password", plainPassword));
    APIRequest.connect(APIRequests.V2_SIGNUP_FREE).withPostParameters(post_parameters)
        .fire(new APIWaiter() {
          @Override
          public void executionCompleted(String requestName, JSONObject jsonResponse, boolean wasRequestAsync, String networkResponse) {
            String status = "",message="";
            JSONObject data=null;
            try {
              status = jsonResponse.getString("status");
              data = jsonResponse.optJSONObject("data");

              // Before handing off, marks the initialLogin events as already logged for this
              // customer. The static login in this class tests the same preference key, so it
              // skips its first-login tracking for this customer.
              if (status.equals("success")) {
                String customerId=data.getString("customerId");
                PreferencesManager.getInstance().setGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId, true);

                // Passes the typed credentials to LoginFragment.login with the regular post-login
                // page.
                LoginFragment.login(email, password, "", "",LoginFragment.POST_LOGIN_PAGE_REGULAR);
                instance=null;
              }

            } catch (JSONException e) {
              e.printStackTrace();
            }

            // If reading status threw, status stays empty and neither the success path nor this
            // message runs.
            if (status.equals("failure")) {
              message = data.optString("message","");
              ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", message);
            }
          }

          @Override
          public void executionError(String errorMessage, int errorCode) {
            // Only error code 34 gets a response: a one-button dialog whose button calls
            // finishAffinity on ParentActivity. Other errors are ignored here.
            if(errorCode == 34){
              ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(),"",
                  ParentActivity.getInstance().getString(com.lanvedex.androidapp.app.R.string.action_not_available), new String[]{ContextHolder.getActivity().getString(R.string.ok)}, 0,
                  (CharSequence dialogFragmentTag, Integer whichButton, Integer dialogId) -> {
                      ParentActivity.getInstance().finishAffinity();
                      return false;
                    });
            }
          }
        });
  }

  /**
   * Inflates the layout into this view, finds each child view, wires the listeners, applies the
   * starting mode and starts the message cycle. The keyboard listener sits on login_layout's tree
   * observer and runs on every layout pass.
   */
  private void init() {
      this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT));
      // Passing this as the root attaches the inflated children to this view, so the returned
      // layout is this view itself.
      View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.lanvedex.androidapp.app.R.layout.login_fragment_free_app, this);
      this.mView = layout;

      btnLogin = (Button) layout.findViewById(com.lanvedex.androidapp.app.R.id.btnLogin);

    btnSignup = (Button) layout.findViewById(com.lanvedex.androidapp.app.R.id.btnSignup);
    forgot_password_text =  (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.forgot_password_text);
    btnSubmitEmail = (Button) layout.findViewById(com.lanvedex.androidapp.app.R.id.btnSubmitEmail);
    login_layout = (RelativeLayout) layout.findViewById(com.lanvedex.androidapp.app.R.id.login_layout);
    final ViewTreeObserver treeObserver = login_layout.getViewTreeObserver();
    treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
          Rect r = new Rect();

          login_layout.getWindowVisibleDisplayFrame(r);

          int screenHeight = login_layout.getRootView().getHeight();

          // r.bottom is the position above soft keypad or device button.
          // if keypad is shown, the r.bottom is smaller than that before.
          int keypadHeight = screenHeight - r.bottom;

          // The keyboard counts as open when the strip below the visible frame is more than 15% of
          // the root height. For example, a 2000 px root with r.bottom at 1200 gives 800 px, which
          // is above 300, so it is open. A 100 px button bar stays below the limit.
          boolean isKeyboardNowShowing = keypadHeight > screenHeight * 0.15;
          // Acting only when the state flips keeps the slide animation from restarting on every
          // layout pass.
          if (isKeyboardNowShowing) {
            if (!isKeyboardShowing) {
              // keyboard is opened
              isKeyboardShowing = true;
              onKeyboardVisibilityChanged(true);
            }
          } else {
            if (isKeyboardShowing) {
              // keyboard is closed
              isKeyboardShowing = false;
              onKeyboardVisibilityChanged(false);
            }
          }
        }
    });

    btnSignup.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            makeSignupCall();
        }
    });

    btnSubmitEmail.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            String email_id = txtUser.getText().toString();
            // an empty address is reported by makeForgotPasswordAPICall
            makeForgotPasswordAPICall(email_id);
        }
    });
    this.not_a_member = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.not_a_member);
    this.text_switcher = (TextSwitcher) layout.findViewById(com.lanvedex.androidapp.app.R.id.text_switcher);
    this.round_background_grey = (View) layout.findViewById(com.lanvedex.androidapp.app.R.id.round_background_grey);
    this.sign_in = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.sign_in);
    this.terms_layout = (LinearLayout) layout.findViewById(com.lanvedex.androidapp.app.R.id.terms_layout);
    this.terms_checkbox = (CheckBox) layout.findViewById(com.lanvedex.androidapp.app.R.id.terms_checkbox);
    this.accept_terms = (LinearLayout) layout.findViewById(com.lanvedex.androidapp.app.R.id.accept_terms);
    this.terms_of_use = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.terms_of_use);
    this.logo = (ImageView) layout.findViewById(com.lanvedex.androidapp.app.R.id.logo);

      terms_of_use.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-vendor.example/terms"));
              ContextHolder.getActivity().startActivity(browserIntent);
        }
      });

    this.initial_mode = (LinearLayout) layout.findViewById(com.lanvedex.androidapp.app.R.id.initial_mode);
    this.signup_button = (Button) layout.findViewById(com.lanvedex.androidapp.app.R.id.signup_button);
    this.login_button = (Button) layout.findViewById(com.lanvedex.androidapp.app.R.id.login_button);

    // Both choice buttons switch the mode and then slide login_layout in from below.
    signup_button.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          setSignupMode();
          AnimationHelper.flyInFromBottomHalfDistane(login_layout,180);
        }
      });

    login_button.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          setSigninMode();
          AnimationHelper.flyInFromBottomHalfDistane(login_layout,180);
        }
      });

    this.forgot_password = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.forgot_password);
    this.txtUser = (EditText) layout.findViewById(com.lanvedex.androidapp.app.R.id.txtUser);
      txtUser.setTypeface(FontsOverride.lightTypeFace);
      txtPassword = (EditText) layout.findViewById(com.lanvedex.androidapp.app.R.id.txtPassword);
      let_us_tell = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.let_us_tell);
      forgot_password.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              setForgotPasswordMode();
          }
      });

      // Sign-in checks only that both fields are non-empty and does not check the email format as
      // sign-up does. It then calls the static login with an empty name and the regular post-login
      // page.
      btnLogin.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              String txtUser_string = txtUser.getText().toString();
              String txtPassword_string = txtPassword.getText().toString();
              if (txtUser_string.isEmpty() || txtPassword_string.isEmpty()) {
                  if(ParentActivity.getInstance() != null){
                      ImprovedStyleDialog.createAlertDialog(ParentActivity.getInstance(), "",
                              ParentActivity.getInstance().getString(R.string.error_valid_email_password));
                  }
              } else {
                  login(txtUser_string, txtPassword_string, "", "",POST_LOGIN_PAGE_REGULAR);
              }

          }
      });

    L.iT("TJSWITCH",  "layoutMode = " + layoutMode);

    // layoutMode is 0 here, so only setInitialMode runs at construction.
    switch (layoutMode){
      case 0:
      case INITIAL:
        setInitialMode();
        break;
      case SIGN_IN:
        setSigninMode();
        break;
      case SIGN_UP:
        setSignupMode();
        // falls through to the forgot password layout
      case FORGOT_PASSWORD:
        setForgotPasswordMode();
        break;
    }

    // The in and out animations are set after posting; this still works because the runnable first
    // runs 150 ms later, after init has finished.
    postDelayed(textSwitcherRunnable,150);
    text_switcher.setInAnimation(ContextHolder.getActivity(), R.anim.fadein_new);
  text_switcher.setOutAnimation(ContextHolder.getActivity(), R.anim.fadeout_new);
  }

  /**
   * Posts the address as emailAddress. On a failure status the server message is toasted. On any
   * other status the message is toasted too and the view returns to sign-in. Network errors show
   * nothing.
   */
  void makeForgotPasswordAPICall(String email_id) {

    if (email_id.isEmpty()){
      if(ContextHolder.getActivity() != null)
        ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", ContextHolder.getActivity().getString(R.string.error_valid_email));
      return;
    }
    ArrayList<NameValuePair> post_parameters = new ArrayList<>();
    post_parameters.add(new BasicNameValuePair("emailAddress", email_id + ""));
    hideKeyboardFrom();
    APIRequest forgot_password_API = APIRequest.connect(APIRequests.V2_FORGOT_PASSWORD).withPostParameters(post_parameters)
        .setWaiter(new APIWaiter() {
          @Override
          public void executionCompleted(String requestName, JSONObject jsonResponse, boolean wasRequestAsync, String networkResponse) {
                  try{
                      if (jsonResponse.getString("status").equals("failure")){
                          String message = jsonResponse.getJSONObject("data").getString("message");
                          Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
                      }else {
                          String message = jsonResponse.getJSONObject("data").getString("message");
                          Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
                          setSigninMode();
                      }
                  }catch(JSONException e){
                      e.printStackTrace();
                  }
          }

          @Override
          public void executionError(String errorMessage, int errorCode) {
          }
        });
    forgot_password_API.fire();
  }

  /**
   * Static, so it works without this view. It uses the application instance for context and only
   * the current ParentActivity for the spinner and dialogs. On success it stores the session and
   * starts the follow-up requests.
   */
  public static void login(final String emailAddress, final String password,final String name,
                           final String promoCode,final int firstPage) {

    hideKeyboardFrom();

    final AudiobooksApp context = AudiobooksApp.getInstance();
    APIRequests action = APIRequests.V2_LOGIN;
    ArrayList<NameValuePair> post_parameters = new ArrayList<>();
    post_parameters.add(new BasicNameValuePair("emailAddress", emailAddress));
    post_parameters.add(new BasicNameValuePair("password", password));
    // Device details are sent with the credentials: the app's device id, manufacturer and model
    // joined by a slash, the app version, and the SDK level as text.
    post_parameters.add(new BasicNameValuePair("deviceId", context.getDeviceId_2()));
    post_parameters.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
    post_parameters.add(new BasicNameValuePair("appVersion", context.getAppVersion()));
    post_parameters.add(new BasicNameValuePair("OSVersion", "" + android.os.Build.VERSION.SDK_INT));
    ((ApplicationInterface)ContextHolder.getApplication()).refreshFeatured();
    APIRequest.connect(action).withPostParameters(post_parameters)
        .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(),
            AudiobooksApp.getInstance().getString(R.string.logging_in),
            AudiobooksApp.getInstance().getString(R.string.please_wait_dotdotdot))
        .fire(new APIWaiter() {
          @Override
          public void executionCompleted(String requestName, JSONObject jsonResponse, boolean wasRequestAsync, String networkResponse) {
            // A null response ends the callback without any dialog or toast.
            if (jsonResponse != null) {
              L.iT("TJLOGIN", "jsonResponse = " + jsonResponse);
              try {
                String status = jsonResponse.getString("status");
                JSONObject data = jsonResponse.getJSONObject("data");
                if (status.equals("success")) {
                  String customerId = data.getString("customerId");
                  AppsFlyerLib.getInstance().setCustomerUserId(customerId);
                  Branch.getInstance().setIdentity(customerId);

                  // First-login tracking runs once per customer id. The global flag keyed by
                  // customerId is checked here and set at the end of this block.
                  if (!PreferencesManager.getInstance().getGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId)) {

                    EventTracker.getInstance().sendInitialLoginEvent(customerId);
                    /*********************************Tune application event******************************/

                    TuneEvent trackEvent = new TuneEvent("initialLogin").withAttribute1(customerId);
                    trackEvent.withAttribute3(context.getDeviceId_2());
                    Tune.getInstance().measureEvent(trackEvent);

                    /*********************************Branch.io Events************************************/
                    BranchEvent brEvent = new BranchEvent("initialLogin2").addCustomDataProperty("customerId", customerId);
                    brEvent.addCustomDataProperty("deviceId", context.getDeviceId_2());
                    brEvent.logEvent(ParentActivity.getInstance());
                    // The AppsFlyer event is also gated by the appsFlyerEnabled preference.
                    if (PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")) {
                      Map<String, Object> AFeventValue = new HashMap<String, Object>();
                      AFeventValue.put("customerId", customerId);
                      AFeventValue.put("deviceId", context.getDeviceId_2());
                      AppsFlyerLib.getInstance().logEvent(context, "initialLogin", AFeventValue);
                    }
                    PreferencesManager.getInstance().setGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId, true);
                  }

                  AudiobooksApp.getInstance().getFireBaseAnalyticsInstance().setUserProperty("customerId",customerId);

                  JSONObject tokenInformation = data.getJSONObject("tokenInformation");
                  L.iT("TJLOGIN", "token status -> " + tokenInformation.optString("status", "null"));
                  // optString gives the text "null" both for a missing token and for a JSON null,
                  // so that text means no new token and the stored one is reused.
                  String token = tokenInformation.optString("token", "null");
                  if (!token.equals("null")) {
                    L.iT("TJLOGIN", "got token from server and updating it");
                    //set it in preferences
                    PreferencesManager.getInstance().setStringPreference("token", token);
                  } else {
                    L.iT("TJLOGIN", "no token from server");
                    token = PreferencesManager.getInstance().getStringPreference("token");

                  }

                  // getJSONArray throws if existingBooks is missing, which sends the whole
                  // callback to the error toast below.
                  JSONArray existingBooks = data.getJSONArray("existingBooks");

                  L.iT("TJLOGIN", "existingBooks.length() = " + existingBooks.length());

                  // Adds a comma after each id, so ["12","34"] becomes "12,34," and an empty array
                  // gives an empty string.
                  String existingBookList = "";
                  for (int i = 0; i < existingBooks.length(); i++) {
                    L.iT("TJLOGIN", "existingBooks.getStringAndConcatinate(i) = " + existingBooks.getString(i));
                    existingBookList += existingBooks.getString(i) + ",";
                  }
                  L.iT("TJLOGIN", "existingBookList = " + existingBookList);

                  PreferencesManager.getInstance().setStringPreference("EXISTING_BOOKS",existingBookList);

                  int creditCustomer = data.getInt("creditCustomer");
                  String loginMessage = data.getString("loginMessage");

                  // Playback from the previous session is stopped and its media metadata cleared
                  // before the new account takes over. The sleep timer is cancelled in every case.
                  if (MediaPlayerController.getPlayingBook() != null) {
                    MediaPlayerService.stopPlayer(true, true, true);
                    AudiobooksApp.getInstance().getMediaSessionManager().updateMetaData(null);
                  }
                  MediaPlayerController.getInstance().cancelSleepTimer();
                  // Registers the customer with Intercom only when the intercomUserIdRequired
                  // preference is set, then attaches the device and customer ids as custom
                  // attributes.
                  if (PreferencesManager.getInstance().getGlobalBooleanPreference("intercomUserIdRequired")) {
                    L.iT("TJINTERCOM","registering Identified User");
                    Intercom.client().registerIdentifiedUser(Registration.create().withUserId("https://admin.vendor-admin.example/processInterfaceAction.php?pId=214&cId=" + customerId));
                    //Create a map to send data over
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());
                    map.put("customerId", customerId);
                    UserAttributes.Builder userattributesBuilder = new UserAttributes.Builder();
                    userattributesBuilder.withCustomAttributes(map);

                    Intercom.client().updateUser(userattributesBuilder.build());
                  }
                  //application features
                  JSONObject appFeatures = data.optJSONObject("appFeatures");
                  if(appFeatures != null) {
                    //set shared preferences
                    PreferencesManager.getInstance().setAppFeatures(appFeatures);
                  }else{
                    L.iT("TJAPPFEATURES","2");
                  }

                  // A null name is stored as an empty string.
                  if(name != null){
                    context.setAuthenticationToken(customerId, token, creditCustomer, loginMessage,name,emailAddress);
                  }else{
                    context.setAuthenticationToken(customerId, token, creditCustomer, loginMessage,"",emailAddress);
                  }
                  AudiobooksApp.getInstance().getBrazeHelper().setUserValidity(false);
                  AudiobooksApp.getInstance().getBrazeHelper().setUserId(customerId);
                  // The follow-up requests start only after setAuthenticationToken has stored the
                  // session.
                  getSubscriptionInfo();
                  ((ApplicationInterface)ContextHolder.getApplication()).refreshWishlists(false);

                  // Opens the post-login page once the categories arrive, using firstPage to
                  // choose it.
                  getSplashCategories(token,firstPage);
                  JSONObject reviewInfo=data.optJSONObject("reviewInfo");
                  // A missing reviewInfo is passed on as an empty string.
                  AudiobooksApp.getInstance().loadReviewInfoFromJSON(reviewInfo != null ? reviewInfo.toString() : "");

                  // accountStatus defaults to 0 when absent, but isInFamilyPlan must be present;
                  // otherwise getBoolean throws and the error toast below is shown.
                  if(data.has("subInfo")){
                    JSONObject subInfo=data.getJSONObject("subInfo");
                    boolean isInFamilyPlan=subInfo.getBoolean("isInFamilyPlan");
                    PreferencesManager.getInstance().setBooleanPreference("isInFamilyPlan", isInFamilyPlan);
                    AccountHelper.getInstance().setAccountByStatus(subInfo.optInt("accountStatus", 0));
                  }

                } else {

                  // Any status other than success shows the server's message. A missing message
                  // throws into the catch instead.
                  String loginErrorMessage = data.getString("message");
                  if(ParentActivity.getInstance() != null){
                    ImprovedStyleDialog.createAlertDialog(ParentActivity.getInstance(), "", loginErrorMessage);
                  }
                }

              } catch (Exception e) {

                // The toast has its own try, so a failure while reporting the error cannot escape
                // the callback.
                try {
                  Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.error_logging_in_try_2), Toast.LENGTH_LONG).show();
                  L.e("Error parsing data " + e.getMessage());
                } catch (Exception ignored) {
                }
              }
            }
          }

          @Override
          public void executionError(String errorMessage, int errorCode) {
            // A network error shows a generic login error, but only when a ParentActivity exists.
            if (ParentActivity.getInstance() != null) {
              ImprovedStyleDialog.createAlertDialog(ParentActivity.getInstance(), "", AudiobooksApp.getInstance().getString(R.string.error_logging_in_try));
            }
          }
        });
  }

  /**
   * Fetches the splash categories without parameters, stores their count and JSON in preferences,
   * and then opens the page chosen by lastPage.
   */
  static void getSplashCategories(String token,final int lastPage) {

    AudiobooksApp.getInstance();
    APIRequests action = APIRequests.V2_GET_SPLASH_CATEGORIES;

    ArrayList<NameValuePair> post_parameters = new ArrayList<>();
    APIRequest.connect(action).withPostParameters(post_parameters)
        .fire(new APIWaiter() {
          @Override
          public void executionCompleted(String requestName, JSONObject jsonResponse, boolean wasRequestAsync, String networkResponse) {
            if (jsonResponse != null) {
              L.iT("TJLOGIN", "jsonResponse = " + jsonResponse);
              try {
                String status = jsonResponse.getString("status");
                JSONObject data = jsonResponse.getJSONObject("data");
                // A non-success status or a malformed reply opens "featured", as a network error
                // does, but only if a ParentActivity exists.
                if (status.equals("success")) {
                  PreferencesManager.getInstance().setIntPreference("INTEGER_numSplashCategories",data.getInt("numCategories"));
                  JSONObject splashCategories = data.getJSONObject("categories");
                  L.iT("TJLOGIN", "splashCategories = " + splashCategories.toString());
                  PreferencesManager.getInstance().setStringPreference("STRING_splashCategories",splashCategories.toString());
                  // Maps lastPage: POST_LOGIN_PAGE_PARTIAL_LOGIN (2) opens partial_signup,
                  // POST_LOGIN_PAGE_COMPLETE_LOGIN (3) opens complete_signup, and any other value,
                  // including POST_LOGIN_PAGE_REGULAR (1), opens featured.
                  String pageName = "featured";
                  if(lastPage == POST_LOGIN_PAGE_PARTIAL_LOGIN){
                    pageName = "partial_signup";
                  }
                  if(lastPage == POST_LOGIN_PAGE_COMPLETE_LOGIN){
                    pageName = "complete_signup";
                  }
                  // The static instance is cleared before the page switches away from this view.
                  instance = null;
                  if(ParentActivity.getInstance() != null) {
                    ParentActivity.getInstance().startNewInstance(pageName);
                  }else{
                    // Without a ParentActivity, the page starts in a fresh task that clears any
                    // existing one, and its name is passed as the fragment extra.
                    Intent intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fragment", pageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AudiobooksApp.getInstance().startActivity(intent);
                  }
                } else if (ParentActivity.getInstance() != null) {
                  ParentActivity.getInstance().startNewInstance("featured");
                }
              } catch (JSONException e) {
                e.printStackTrace();
                if (ParentActivity.getInstance() != null) {
                  ParentActivity.getInstance().startNewInstance("featured");
                }
              }
            }
          }

          @Override
          public void executionError(String errorMessage, int errorCode) {
            if (ParentActivity.getInstance() != null) {
              ParentActivity.getInstance().startNewInstance("featured");
            }
          }
        });
  }
  /**
   * Loads the subscription state without the cache over a secure connection and sets account tags
   * in BrazeHelper. A response without subInfo counts as a free account. Otherwise accountStatus
   * (default -1) is mapped by getAccountType, and a null mapping leaves the tags as they were.
   */
  public static void getSubscriptionInfo() {

    APIRequest.connect(APIRequests.V2_GET_SUBSCRIPTION_INFO)
        .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
        .setIsSecure(true)
        .fire(new APIWaiter() {
          @Override
          public void executionCompleted(String requestName, JSONObject jsonResponse, boolean wasRequestAsync, String networkResponse) {
            try {
            L.iT("GetSubScriptionInfo","executionCompleted jsonResponse = "+jsonResponse.toString());
            String status = jsonResponse.getString("status");
              L.iT("TJACCOUNT",jsonResponse.toString());
            if (status.equals("success") ) {
              JSONObject data = jsonResponse.getJSONObject("data");
              if(Build.VERSION.SDK_INT >= 15) {
                //get account type string
                if(!data.has("subInfo")){
                  AudiobooksApp.getInstance().getBrazeHelper().setAccountTags(BrazeHelper.AccountType.FREE);
                }else {
                  // subStatus is only logged, but getString still throws if it is missing, which
                  // ends the callback in the catch before any tag is set.
                  String accountType = data.getJSONObject("subInfo").getString("subStatus");
                  L.iT("TJACCOUNT","accountStatus: "+accountType);
                  BrazeHelper.AccountType accountTypeKnown
                      = AudiobooksApp.getInstance().getBrazeHelper().getAccountType(data.getJSONObject("subInfo").optInt("accountStatus", -1));
                  if (accountTypeKnown != null) {
                    AudiobooksApp.getInstance().getBrazeHelper().setAccountTags(accountTypeKnown);
                  }
                }
              }
            } else {
              // On a non-success status, the top-level message is toasted if it is non-empty;
              // otherwise a fixed fallback text is shown.
              String message = "";
              if(jsonResponse.optString("message", "").length() > 0) {
                message = jsonResponse.optString("message");
              }else{
                message = "error retrieving current account";
              }
              Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
            }
          }catch(Exception e){
              // Any parsing error, including a null response, is only logged here.
              L.iT("TJACCOUNT","json error "+e.toString());
            }
        }

          @Override
          public void executionError(String errorMessage, int errorCode) {
            L.iT("TJACCOUNT","executionError");
          }
        });
  }

  public static void hideKeyboardFrom() {
  }

  /**
   * Returns the lowercase hex MD5 of the UTF-8 bytes. Each byte becomes two digits, so 0x0A gives
   * "0a" and the 16-byte digest gives 32 characters.
   */
  public static String md5(final String s) {
    final String MD5 = "MD5";
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest
          .getInstance(MD5);
      digest.update(s.getBytes("UTF-8"));
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
      for (byte aMessageDigest : messageDigest) {
        // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting; the check
        // below then pads values under 16 with a leading zero.
        int b = (aMessageDigest & 0xFF);
        if (b < 0x10) hexString.append("0");
        hexString.append(Integer.toHexString(b));
      }
      return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("Huh, MD5 should be supported?", e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    }
  }
  /**
   * Opens the sign-up page through ParentActivity.
   */
  public void btnFreeTrial_click( View view) {
    ParentActivity.showSignupPage();
  }

  /**
   * Treats a null field, or one with no characters, as empty. Text made only of spaces counts as
   * filled.
   */
  boolean isFieldEmptyOrNull(EditText field){
      if(field == null)
        return true;
      String name = field.getText().toString();
      return name.matches("");
    }

  /**
   * Returns false for null or empty input. Otherwise the whole text must match the platform email
   * pattern.
   */
  public final static boolean isValidEmail(CharSequence target) {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Moves login_layout to keyboardSpanDistance while the keyboard is open and back to y 0 when it
   * closes, using the default animation timing.
   */
  void onKeyboardVisibilityChanged(boolean visible) {

    if (visible) {
      login_layout.animate().y(keyboardSpanDistance);
    } else {
      login_layout.animate().y(0);
    }
  }
}
