/*
 * Runs the sign-in screen: an email and password form, Facebook, Google and Amazon sign-in
 * buttons, and customer-support call, chat and email shortcuts. Email sign-in (login) and partner
 * sign-in (thirdPartyLogin) both put their inputs in static fields and funnel into actualLogin. On
 * success actualLogin stores token, book, profile, subscription and feature data, may first
 * migrate on-device free books, and then calls getSplashCategories, which picks and starts the
 * post-login fragment. The static fields and the single static progress dialog are shared by every
 * instance and read by the asynchronous callbacks. getScreenSize must run before inflation because
 * usingSplitLayout picks the layout and decides which views init looks up.
 */
package com.lanvedex.androidapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.appsflyer.AppsFlyerLib;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.SyncFreeBooksTask;
import com.lanvedex.androidapp.helpers.AmazonLoginHelper;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.FacebookLoginHelper;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.FragmentOnBackPressed;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.CustomProgressDialog;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tune.Tune;
import com.tune.TuneEvent;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FragmentOnBackPressed so that, in the split layout, the back key can fold the email
 * section away instead of leaving the screen.
 */
public class LoginFragment extends AudiobooksFragment implements FragmentOnBackPressed {

    /**
     * Request code for the Google sign-in intent. signInGoogleSignin starts that intent through
     * the activity, so the result goes to the activity's onActivityResult, not this fragment's.
     * updateGoogleSigninUI is the method here that takes the resulting account.
     */
    public static final int RC_SIGN_IN = 171;
    EditText txtUser;
    ImageView imgLogo, password_eye;
    EditText txtPassword;
    FontTextView btnLogin, or_login_with_text;
    private LoginButton fbLoginButton;
    private GoogleSignInClient mGoogleSignInClient;

    private LinearLayout cs_call_layout;
    private LinearLayout cs_chat_layout;
    private LinearLayout cs_email_layout;
    private ImageView cs_call_image;
    private ImageView cs_chat_image;
    /**
     * True selects the split layout: a choice screen whose email button reveals the email form.
     * The default is always overwritten by getScreenSize before the view is inflated.
     */
    boolean usingSplitLayout = true;
    /**
     * Set by showEmailLoginSection and cleared by showSplitLayout; onBackPressed reads it to
     * decide whether back folds the email form away.
     */
    boolean showingEmailLoginSection = false;

    LinearLayout login_choice_container;
    /**
     * The four eye icons: grey when the password field is unfocused, orange (theme primary) when
     * it is focused, crossed when the text is masked. setEyeStatus chooses among them.
     */
    Drawable eye_crossed_grey;
    Drawable eye_openned_grey;
    Drawable eye_crossed_orange;
    Drawable eye_openned_orange;
    private LinearLayout third_party_container;
    private LinearLayout or_login_with_text_container;
    RelativeLayout email_login_layout;
    RelativeLayout login_with_text_container;
    /**
     * True while the password is masked. The eye click toggles it, and the field starts masked,
     * matching the crossed icon set in init.
     */
    private boolean eye_obfuscated = true;
    private boolean password_focused = false;

    /**
     * Post-login page codes kept in mFirstPage and compared in actualLogin and getSplashCategories
     * to choose the first fragment after sign-in.
     */
    public static int POST_LOGIN_PAGE_REGULAR  = 1;
    public static int POST_LOGIN_PAGE_PARTIAL_LOGIN  = 2;
    public static int POST_LOGIN_PAGE_COMPLETE_LOGIN  = 3;
    public static int POST_LOGIN_PAGE_UP_SELL  = 4;

    /**
     * Static login state, written by login or thirdPartyLogin before the request and read back in
     * the asynchronous success callback. It is shared by all instances, so a second login started
     * before the first completes overwrites these values.
     */
    static String mEmailAddress;
    static String mPassword;
    /**
     * Starts as the literal text "null". thirdPartyLogin sets it to first + " " + last, so empty
     * names give a single space.
     */
    static String mName="null";
    static String mFirstName="";
    static String mLastName="";
    static String mPromoCode="";
    /**
     * -1 until a login call sets a page code. actualLogin can raise it to POST_LOGIN_PAGE_UP_SELL.
     */
    static int mFirstPage=-1;

    FontTextView forgot_password;

    /**
     * Progress dialog
     */
    static ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new Facebook helper singleton is made on each fragment creation, before onCreateView
        // wires the Facebook button. onActivityResult forwards results to it.
        FacebookLoginHelper.newInstance();
        FacebookLoginHelper.instance().create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before inflation: it sets usingSplitLayout, which picks the layout below and
        // tells init which split-only views to look up.
        getScreenSize();
        View view = null;
        // The two checks are exclusive, so exactly one layout is inflated.
        if(!usingSplitLayout){
         view = inflater.inflate(R.layout.activity_login, container, false);
        }
        if(usingSplitLayout){
            view = inflater.inflate(R.layout.activity_login_split, container, false);
        }

        menuType = AppContants.MenuType.LOGIN;

        init(view);


        // Requests a server auth code for the app's client id plus the email address.
        // updateGoogleSigninUI later exchanges that code for an access token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(getString(R.string.android_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(ContextHolder.getActivity(), gso);
        //check for existing Google Sign In account, if the user is already signed in
        //the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(ContextHolder.getActivity());
        // A Google account left signed in from an earlier session is signed out each time the view
        // is built, so a Google tap on this screen starts with no cached account.
        if (account != null) {
            L.iT("TJGOOGLESIGNIN", "account is not null");
            signOutGoogle();
        }
        if (account == null) {
            L.iT("TJGOOGLESIGNIN", "account is null");

        }

        // The Amazon helper is created here, so onResume, which forwards to it, relies on
        // onCreateView having run first.
        AmazonLoginHelper.newInstance();
        AmazonLoginHelper.instance().create();
        return view;
    }

    /**
     * Static, so it cannot use mGoogleSignInClient. It builds an equivalent client from the same
     * options against ContextHolder's activity. Completion is only logged, and the call returns
     * before sign-out finishes.
     */
    public static void signOutGoogle(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(ContextHolder.getActivity().getString(R.string.android_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient signOutGoogleSignInClient = GoogleSignIn.getClient(ContextHolder.getActivity(), gso);
        signOutGoogleSignInClient.signOut()
                .addOnCompleteListener(ContextHolder.getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        L.iT("TJGOOGLESIGNIN", "signOut onComplete");
                    }
                });
    }

    /**
     * Turns a signed-in Google account into an app login. It returns on a null account, and
     * returns silently when there is no server auth code. Otherwise it posts the code to Google's
     * OAuth token endpoint, reads access_token from the JSON reply, and calls thirdPartyLogin with
     * partner "google" and the account email. OkHttp runs the callbacks on a background thread, so
     * every UI step is sent through runOnUiThread.
     */
    public void updateGoogleSigninUI(GoogleSignInAccount account) {
        L.iT("TJGOOGLESIGNIN", "updateGoogleSigninUI");
        if (account == null) {
            return;
        }
        String name = account.getDisplayName();
        String email = account.getEmail();
        String userID = account.getId();
        String idToken = account.getIdToken();
        String authCode = account.getServerAuthCode();
        L.iT("TJGOOGLESIGNIN", "name = " + name);
        L.iT("TJGOOGLESIGNIN", "email = " + email);
        L.iT("TJGOOGLESIGNIN", "id = " + userID);
        L.iT("TJGOOGLESIGNIN", "idToken present = " + (idToken != null));
        L.iT("TJGOOGLESIGNIN", "authCode present = " + (authCode != null));
        // Without a server auth code there is nothing to exchange. No message is shown in this
        // case.
        if (authCode == null) return;
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormEncodingBuilder()
                .add("grant_type", "authorization_code")
                .add("client_id", getString(R.string.android_client_id))
                .add("client_secret", getString(R.string.android_client_secret))
                .add("redirect_uri", "")
                .add("code", account.getServerAuthCode())
                .build();
        final Request request = new Request.Builder()
                .url("https://www.googleapis.com/oauth2/v4/token")
                .post(formBody)
                .build();
        // enqueue makes the call asynchronous, so this method returns before the token arrives.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("TJGOOGLESIGNIN", e.toString());
                ContextHolder.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.toast("There was an error, please try again");
                    }
                });
            }
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // A reply without access_token, including an error reply from the token
                    // endpoint, throws JSONException and ends in the error toast. An IOException
                    // while reading the body leaves onResponse without a toast.
                    JSONObject responseJSON = new JSONObject(response.body().string());
                    final String accessToken = responseJSON.getString("access_token");
                    String prettyJson = responseJSON.toString(5);
                    L.iT("TJGOOGLESIGNIN", "accessToken received");
                    ContextHolder.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // First and last names are passed empty, so mName becomes " ". The
                            // email comes from the Google account, and the server response later
                            // replaces it.
                            thirdPartyLogin("google", accessToken, "", "", email);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ContextHolder.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            L.toast("There was an error, please try again");
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses the background from focus and the icon from both flags. For example, focused and
     * masked gives the focused background with the orange crossed icon; unfocused and shown gives
     * the unfocused background with the grey open icon.
     */
    void setEyeStatus() {
        if(password_focused) {
            password_eye.setBackgroundResource(com.lanvedex.androidapp.R.drawable.edit_box_round_login_focused);
            if(eye_obfuscated){
                password_eye.setImageDrawable(eye_crossed_orange);
            }
            if(!eye_obfuscated){
                password_eye.setImageDrawable(eye_openned_orange);
            }
        }
        if(!password_focused) {
            password_eye.setBackgroundResource(com.lanvedex.androidapp.R.drawable.edit_box_round_login_unfocused);
            if(eye_obfuscated){
                password_eye.setImageDrawable(eye_crossed_grey);
            }
            if(!eye_obfuscated){
                password_eye.setImageDrawable(eye_openned_grey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards to the Amazon helper, which onCreateView creates. This relies on onCreateView
        // having run before the first resume.
        AmazonLoginHelper.instance().onResume();
    }

    /**
     * Works out the physical diagonal in inches as the real pixel size divided by xdpi and ydpi,
     * rounded to one decimal, then picks the layout. Example: 1080x2340 at 400 dpi gives 2.7² +
     * 5.85² = 41.51, sqrt 6.44, stored as 6.4; that is above 6 and 2340 > 1920, so the full layout
     * is used. A 1080x1920 screen at 420 dpi gives about 5.2, so the split layout is used.
     */
    void getScreenSize(){
        double x = 0.0d, y = 0.0d;
        double actualDiagonalDPSize = 0.0d;
        DisplayMetrics dm = new DisplayMetrics();
        Point point=new Point();
        // Below API 17 the point stays 0x0 and dm keeps a density of 0, so the diagonal is 0 and
        // the split layout is always chosen.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((WindowManager) ContextHolder.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        double density  = dm.density;

        // The dpi values come from the resources' metrics, while the pixel size is the real
        // display size, which includes system bars.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        x = Math.pow(point.x/metrics.xdpi,2);
        y = Math.pow(point.y/metrics.ydpi,2);
        // Rounds to one decimal: 6.44 becomes 64.4, then 64, then 6.4.
        actualDiagonalDPSize = Math.round(10 * Math.sqrt(x+y)) / 10d;
        float mGeneralMargin = LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin);

        // A large, tall screen gets the full layout whatever its density. The final else is
        // reached only when the diagonal is exactly 6.0 or the height is exactly 1920, with
        // density at least 3.8 and neither value below its threshold.
        if(actualDiagonalDPSize>6.0d&&point.y>1920){
            usingSplitLayout = false;
        }else 
        if(density<3.8 || actualDiagonalDPSize<6.0d || point.y<1920){
            usingSplitLayout = true;
        }else{
            usingSplitLayout = false;
        }
    }

    /**
     * Runs only in the split layout, where init has looked up these three containers. The form
     * flies in from above while the choice buttons leave downward, over 300 ms.
     */
    void showEmailLoginSection(){
        email_login_layout.setVisibility(View.VISIBLE);
        AnimationHelper.flyInFromAboveHalf(email_login_layout, 300);
        AnimationHelper.flyAwayToBottomHalf(login_choice_container, 300);
        AnimationHelper.flyInFromAboveHalf(login_with_text_container, 300);
        showingEmailLoginSection = true;
    }

    /**
     * Reverses showEmailLoginSection. The choice views are made visible first so their fly-in can
     * be seen. The email layout is animated away, but its visibility is not changed here.
     */
    void showSplitLayout(){
        login_choice_container.setVisibility(View.VISIBLE);
        login_with_text_container.setVisibility(View.VISIBLE);
        AnimationHelper.flyAwayToBottomHalf(email_login_layout, 300);
        AnimationHelper.flyInFromAboveHalf(login_choice_container, 300);
        AnimationHelper.flyInFromAboveHalf(login_with_text_container, 300);
        showingEmailLoginSection = false;
    }

    /**
     * Looks up every view, sets listeners, grid margins and tints, then applies feature flags. It
     * depends on usingSplitLayout having been set by getScreenSize.
     */
    private void init(View view) {
        FontTextView terms_of_use = (FontTextView) view.findViewById(R.id.terms_of_use);
        FontTextView privacy_policy = (FontTextView) view.findViewById(R.id.privacy_policy);
        // The links are styled through HTML as underlined theme-orange text, and each tap opens
        // the matching web page in a viewer.
        terms_of_use.setText(Html.fromHtml("<u><font color='#EF7521'>Terms of Use</font></u>"));
        privacy_policy.setText(Html.fromHtml("<u><font color='#EF7521'>Privacy Policy</font></u>"));

        terms_of_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/terms"));
                startActivity(intent);
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/privacy"));
                startActivity(intent);
            }
        });

        // These containers exist only in the split layout. In the other layout they stay null,
        // which is why every show/hide method that uses them is guarded by usingSplitLayout.
        if(usingSplitLayout) {
            login_with_text_container = (RelativeLayout)view.findViewById(R.id.login_with_text_container);
            email_login_layout = (RelativeLayout)view.findViewById(R.id.email_login_layout);
            login_choice_container = (LinearLayout)view.findViewById(R.id.login_choice_container);
        }
        imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
        or_login_with_text = (FontTextView) view.findViewById(R.id.or_login_with_text);
        SpannableString content = new SpannableString("OR");
        // The span runs from 0 to 2, which covers both letters of "OR".
        content.setSpan(new UnderlineSpan(), 0, 2, 0);
        or_login_with_text.setText(content);
        eye_crossed_grey = getResources().getDrawable(R.drawable.material_visibility_off_white);
        eye_openned_grey = getResources().getDrawable(R.drawable.material_visibility_on_white);
        eye_crossed_orange = getResources().getDrawable(R.drawable.material_visibility_off_white);
        eye_openned_orange = getResources().getDrawable(R.drawable.material_visibility_on_white);
        btnLogin = (FontTextView) view.findViewById(R.id.btnLogin);
        forgot_password = (FontTextView) view.findViewById(R.id.forgot_password);
        txtUser = (EditText) view.findViewById(R.id.txtUser);
        txtPassword = (EditText) view.findViewById(R.id.txtPassword);
        password_eye = (ImageView) view.findViewById(R.id.password_eye);
        View facebookButtonContainer = view.findViewById(R.id.facebook_login_button);
        View googleButtonContainer = view.findViewById(R.id.google_login_button);
        View amazonButtonContainer = view.findViewById(R.id.amazon_login_button);
        


        // The side margin is one grid column plus one margin, applied to both sides of the inputs
        // and the sign-in buttons so they line up on the grid.
        int colunm_one = GridSystemHelper.getOneColumn();
        int margin_column = GridSystemHelper.getOneColumnOneMargin(); 
        int padding_width = colunm_one+margin_column;
        int padding_width_center = padding_width;

        if(usingSplitLayout) {
            View email_login_button = view.findViewById(R.id.email_login_button);
            email_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmailLoginSection();
                }
            });

            LayoutHelper.setLeftMarginForView(email_login_button, padding_width);
            LayoutHelper.setRightMarginForView(email_login_button, padding_width);
            LayoutHelper.setLeftMarginForView(login_with_text_container, padding_width_center);
            LayoutHelper.setRightMarginForView(login_with_text_container, padding_width_center);

        }

        facebookButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the SDK's LoginButton, assigned further down. It is set
                // before any tap can arrive because init finishes first.
                fbLoginButton.performClick();
            }
        });
        googleButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInGoogleSignin();
            }
        });
        amazonButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmazonLoginHelper.instance().onClick();
            }
        });

        // The Facebook button sits inside facebookButtonContainer; a tap on the container is passed
        // on to it so the SDK runs its own login flow.
        fbLoginButton = (LoginButton) facebookButtonContainer.findViewById(R.id.fb_login_button);
        // Asks Facebook for the email address and public profile, which the server-side partner
        // login can use.
        fbLoginButton.setReadPermissions("email", "public_profile");

        LayoutHelper.setLeftMarginForView( txtUser, padding_width_center);
        LayoutHelper.setRightMarginForView(txtUser, padding_width_center);
        LayoutHelper.setLeftMarginForView(facebookButtonContainer, padding_width_center);
        LayoutHelper.setRightMarginForView(facebookButtonContainer, padding_width_center);
        LayoutHelper.setLeftMarginForView(googleButtonContainer, padding_width_center);
        LayoutHelper.setRightMarginForView(googleButtonContainer, padding_width_center);
        LayoutHelper.setLeftMarginForView(amazonButtonContainer, padding_width_center);
        LayoutHelper.setRightMarginForView(amazonButtonContainer, padding_width_center);
        LayoutHelper.setLeftMarginForView(txtPassword, padding_width_center);

        // The login button spans six grid columns and the logo two.
        GridSystemHelper.setAlignedWidthForView(btnLogin, 6);
        GridSystemHelper.setAlignedWidthForView(imgLogo, 2);

        // The unfocused pair is tinted grey and the focused pair theme primary. The pairs are
        // loaded from the same two resources.
        ImageHelper.tintDrawable(eye_crossed_grey, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.NEWGrey3));
        ImageHelper.tintDrawable(eye_openned_grey, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.NEWGrey3));
        ImageHelper.tintDrawable(eye_crossed_orange, LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary));
        ImageHelper.tintDrawable(eye_openned_orange, LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary));

        // The starting icon matches the starting state: masked and unfocused.
        password_eye.setImageDrawable(eye_crossed_grey);

        txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.iT("TJPASS", "focused = " + hasFocus);
                // Records focus so setEyeStatus can switch background and colour. The eye icon
                // itself never takes focus.
                password_focused = hasFocus;
                setEyeStatus();
            }
        });

        password_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eye_obfuscated){
                    txtPassword.setTransformationMethod(null);
                }
                if(!eye_obfuscated){
                    txtPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                if(txtPassword.getText()!=null){
                    txtPassword.setSelection(txtPassword.getText().length());
                }
                eye_obfuscated = !eye_obfuscated;
                setEyeStatus();
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty username is passed to the forgot-password screen as the text "null".
                String name = txtUser.getText().toString();
                if (name.isEmpty()) {
                    name = "null";
                }
                ParentActivity.getInstance().displayForgotPasswordFragment(name);
            }
        });

        FontTextView btn_free_trial = (FontTextView) view.findViewById(R.id.btn_free_trial);
        btn_free_trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentActivity.showSignupPage();
            }
        });

        SpannableString content2 = new SpannableString("Sign Up");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);

        btn_free_trial.setText(content2);
        setTitle(getString(com.lanvedex.network.R.string.login));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the soft keyboard hidden while the login runs.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                final String username = txtUser.getText().toString();
                final String password = txtPassword.getText().toString();

                // Both fields must be non-empty. No email format check is made here; the server
                // judges the credentials. Otherwise an alert is shown, but only while attached to
                // an activity.
                if (!username.isEmpty() && !password.isEmpty()) {

                    // An email login always uses the regular post-login page, with no name and no
                    // promo code.
                    login(username,password, "","",POST_LOGIN_PAGE_REGULAR);

                }else{

                    if(getActivity()!=null) {
                        ImprovedStyleDialog.createAlertDialog(getActivity(), "", getString(com.lanvedex.androidapp.R.string.error_valid_email_password));
                    }
                }
            }
        });

        //UI Hooks for CS icons
        cs_call_layout = (LinearLayout)view.findViewById(R.id.cs_call_layout);
        cs_call_image = (ImageView)view.findViewById(R.id.cs_call_image);
        cs_chat_layout = (LinearLayout)view.findViewById(R.id.cs_chat_layout);
        cs_chat_image = (ImageView)view.findViewById(R.id.cs_chat_image);
        cs_email_layout = (LinearLayout)view.findViewById(R.id.cs_email_layout);

        cs_call_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callClicked();
            }
        });

        cs_chat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatClicked();
            }
        });

        cs_email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailClicked();
            }
        });

        // The logo is tinted with the theme's primary colour before it is shown.
        int color = getResources().getColor(com.lanvedex.network.R.color.ThemePrimary);
        Drawable drawable = (getResources().getDrawable(R.drawable.logo));
        ImageHelper.tintDrawable(drawable, color);
        imgLogo.setImageDrawable(drawable);

        //CS Data will be updated here.
        updateCSStatus();

        // Without the alternative login/signup feature, the sign-up link is hidden.
        if(!(FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS())) {
            LinearLayout signup_link_container = (LinearLayout) view.findViewById(R.id.signup_link_container);
            signup_link_container.setVisibility(View.GONE);
        }

        // When third-party sign-in is disabled, its buttons and labels are hidden. In the split
        // layout the screen skips straight to the email form, which also makes onBackPressed
        // return false.
        if(!(FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS_ENABLED())){
            third_party_container = (LinearLayout) view.findViewById(R.id.third_party_container);
            or_login_with_text_container = (LinearLayout) view.findViewById(R.id.or_login_with_text_container);
            FontTextView login_with_text = (FontTextView)view.findViewById(R.id.login_with_text);
            // Each view is null-checked, so a layout lacking one of them is tolerated.
            if(third_party_container!=null) {
                third_party_container.setVisibility(View.GONE);
            }
            if(or_login_with_text_container!=null) {
                or_login_with_text_container.setVisibility(View.GONE);
            }
            if(login_with_text !=null) {
                login_with_text.setVisibility(View.GONE);
            }
            if(usingSplitLayout){
                showEmailLoginSection();
            }
        }
    }

    /**
     * Saves the arguments in the static fields for the success callback, then posts the
     * credentials with device id, "MANUFACTURER/MODEL", app version and SDK level to V2_LOGIN. The
     * name and promo code are kept locally but not posted, and mFirstName and mLastName are left
     * as they were.
     */
    public static void login(String emailAddress, String password,String name,String promoCode,int firstPage){
        mEmailAddress=emailAddress;
        mPassword=password;
        mName=name;
        mPromoCode=promoCode;
        mFirstPage=firstPage;
        AudiobooksApp appInstance = AudiobooksApp.getInstance();

        ArrayList<NameValuePair> postData = new ArrayList<>();

        postData.add(new BasicNameValuePair("emailAddress", emailAddress));
        postData.add(new BasicNameValuePair("password", password));
        postData.add(new BasicNameValuePair("deviceId", appInstance.getDeviceId_2()));
        postData.add(new BasicNameValuePair("deviceType", android.os.Build.MANUFACTURER+"/"+android.os.Build.MODEL));
        postData.add(new BasicNameValuePair("appVersion", appInstance.getAppVersion()));
        postData.add(new BasicNameValuePair("OSVersion", Build.VERSION.SDK_INT+""));

        actualLogin(postData, APIRequests.V2_LOGIN);

    }

    /**
     * Like login, but it posts the partner name and token instead of credentials. The email is
     * kept only in the static fields. The post-login page is always regular, though actualLogin
     * can still switch it to up-sell.
     */
    public static void thirdPartyLogin(String partnerName, String partnerToken, String firstName, String lastName, String email){
        L.iT("TJERROR", "thirdPartyLogin");
        mEmailAddress=email;
        mPassword="";
        mName=firstName+" "+lastName;
        mFirstName=firstName;
        mLastName=lastName;
        mPromoCode="";
        mFirstPage=POST_LOGIN_PAGE_REGULAR;
        AudiobooksApp appInstance = AudiobooksApp.getInstance();

        ArrayList<NameValuePair> postData = new ArrayList<>();

        postData.add(new BasicNameValuePair("partnerName", partnerName));
        postData.add(new BasicNameValuePair("partnerToken", partnerToken));
        postData.add(new BasicNameValuePair("deviceId", appInstance.getDeviceId_2()));
        postData.add(new BasicNameValuePair("deviceType", android.os.Build.MANUFACTURER+"/"+android.os.Build.MODEL));
        postData.add(new BasicNameValuePair("appVersion", appInstance.getAppVersion()));
        postData.add(new BasicNameValuePair("OSVersion", Build.VERSION.SDK_INT+""));

        actualLogin(postData, APIRequests.V2_THIRD_PARTY_LOGIN);

    }

    /**
     * Refreshes featured content, shows the spinner, and fires the request. Both the error path
     * and a non-success status clear any Facebook session after a third-party attempt. A success
     * runs the long storage sequence and ends in getSplashCategories, either directly or after the
     * free-book sync.
     */
    public static void actualLogin(ArrayList<NameValuePair> postData, final APIRequests request){
        final AudiobooksApp app = AudiobooksApp.getInstance();
        ((ApplicationInterface) ContextHolder.getApplication()).refreshFeatured();
        showLoadingSpinner(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.logging_in),AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot));

        APIRequest
                .connect(request)
                .withPostParameters(postData)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String requestName, int errorCode) {
                        // After a failed partner login, any signed-in Facebook session is logged
                        // out, whichever partner was used. The alert appears only if
                        // ParentActivity has a live instance.
                        hideLoadingSpinnerDialog();
                        if (request == APIRequests.V2_THIRD_PARTY_LOGIN) {
                            if (FacebookLoginHelper.isLoggedIn()) {
                                FacebookLoginHelper.logout();
                            }
                        }
                        if (ParentActivity.getInstance() != null) {
                            ImprovedStyleDialog.createAlertDialog(ParentActivity.getInstance(), "", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.error_logging_in_try));
                        }
                    }

                    @Override
                    public void executionCompleted(String requestName, JSONObject jsonResponse, boolean callFromCache, String url) {
                if(jsonResponse!=null) {
                    L.iT("TJLOGIN", "jsonResponse = " + jsonResponse);
                    try {
                        JSONObject data;

                        // status and data are required. If either is missing, a JSONException
                        // skips everything below and reaches the catch, which shows the generic
                        // error toast.
                        String status = jsonResponse.getString("status");

                        data = jsonResponse.getJSONObject("data");
                        if (status.equals("success")) {

                            String customerId = data.getString("customerId");

                            // When the server sets createCustomer, the first page becomes up-sell
                            // and the account is flagged as a stub. The up-sell page also makes
                            // the free-book migration below run.
                            if(data.optBoolean("createCustomer",false)){
                                mFirstPage = POST_LOGIN_PAGE_UP_SELL;
                                PreferencesManager.getInstance().setBooleanPreference("is_stub_account", true);
                            }

                            AppsFlyerLib.getInstance().setCustomerUserId(customerId);

                            Branch.getInstance().setIdentity(customerId);

                            // The initial-login events go out once per customer on this device.
                            // The global flag is keyed by customer id (for customer 42,
                            // "facebook_events_initialLogin_logged_42") and set only after
                            // sending. The AppsFlyer event also needs appsFlyerEnabled.
                            if(!PreferencesManager.getInstance().getGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId)){
                                EventTracker.getInstance().sendInitialLoginEvent(customerId);

                                TuneEvent tuneEvent = new TuneEvent("initialLogin")
                                        .withAttribute1(customerId);

                                tuneEvent.withAttribute3(app.getDeviceId_2());
                                Tune.getInstance().measureEvent(tuneEvent);

                                BranchEvent branchEvent = new BranchEvent("initialLogin2")
                                        .addCustomDataProperty("customerId", customerId);
                                branchEvent.addCustomDataProperty("deviceId", app.getDeviceId_2());

                                branchEvent.logEvent(ParentActivity.getInstance());
                                if(PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")){
                                    Map<String, Object> eventValue = new HashMap<>();
                                    eventValue.put("customerId", customerId);
                                    eventValue.put("deviceId", app.getDeviceId_2());
                                    AppsFlyerLib.getInstance().logEvent(app, "initialLogin", eventValue);
                                }

                                PreferencesManager.getInstance().setGlobalBooleanPreference("facebook_events_initialLogin_logged_" + customerId, true);
                            }

                            AudiobooksApp.getInstance().getFireBaseAnalyticsInstance().setUserProperty("customerId", customerId);

                            // tokenInformation is required. A missing token reads as the text
                            // "null", and then the token already stored in preferences is reused.
                            JSONObject tokenInformation = data.getJSONObject("tokenInformation");

                            String tokenStatus = tokenInformation.optString("status", "null");
                            L.iT("TJLOGIN", "token status -> " + tokenStatus);

                            String token = tokenInformation.optString("token", "null");
                            if (!token.equals("null")) {
                                L.iT("TJLOGIN", "got token from server and updating it");
                                PreferencesManager.getInstance().setStringPreference("token", token);
                            } else {
                                L.iT("TJLOGIN", "no token from server");
                                token = PreferencesManager.getInstance().getStringPreference("token");
                            }

                            JSONArray existingBooks = data.getJSONArray("existingBooks");
                            L.iT("TJLOGIN", "existingBooks.length() = " + existingBooks.length());

                            String existingBookList = "";
                            // Joins the ids with a trailing comma: ["12","34"] becomes "12,34,",
                            // and an empty array becomes "".
                            for (int i = 0; i < existingBooks.length(); i++) {
                                L.iT("TJLOGIN", "existingBooks.getStringAndConcatinate(i) = " + existingBooks.getString(i));
                                existingBookList += existingBooks.getString(i) + ",";
                            }

                            L.iT("TJLOGIN", "existingBookList = " + existingBookList);
                            PreferencesManager.getInstance().setStringPreference("EXISTING_BOOKS", existingBookList);

                            // creditCustomer and loginMessage are required. If either is missing,
                            // the login ends in the catch with the error toast.
                            int customerCreditInfo = data.getInt("creditCustomer");
                            String msgStr = data.getString("loginMessage");

                            // Stops whatever is playing, clears the media session metadata and
                            // cancels the sleep timer before the new account's data takes over.
                            if(MediaPlayerController.getPlayingBook()!=null){
                                MediaPlayerService.stopPlayer(true, true, true);
                                AudiobooksApp.getInstance().getMediaSessionManager().updateMetaData(null);
                            }

                            MediaPlayerController.getInstance().cancelSleepTimer();

                            // When the app requires identified Intercom users, the user is
                            // registered by customer id with device and customer attributes.
                            if (PreferencesManager.getInstance().getGlobalBooleanPreference("intercomUserIdRequired")) {
                                L.iT("TJINTERCOM", "registering Identified User");
                                Intercom.client().registerIdentifiedUser(Registration.create().withUserId("https://admin.backoffice.example/processInterfaceAction.php?pId=214&cId=" + customerId));
                                Map<String, String> customAttributes = new HashMap<>();
                                customAttributes.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());
                                customAttributes.put("customerId", customerId);
                                UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();
                                userAttributesBuilder.withCustomAttributes(customAttributes);
                                Intercom.client().updateUser(userAttributesBuilder.build());
                            }

                            L.iT("freebook","getting free books on device:");
                            // Collects the free books on the device with their bookmarks, keyed by
                            // book id, for SyncFreeBooksTask. Negative bookmarks are clamped to 0,
                            // so a book with bookmark -1 is stored with 0.
                            HashSet<Book> freeBooks = AudiobooksApp.getInstance().getYourBookHelper().getYourBookList();
                            HashMap<Integer, Integer> freeBookBookmarks = new HashMap<>();
                            if(freeBooks!=null){
                                for(Book freebook : freeBooks){
                                    int bookmark = BookHelper.getInstance().getBookmark(freebook);
                                    Integer ased = freebook.getId();

                                    if(bookmark<=-1){
                                        bookmark = 0;
                                    }

                                    freeBookBookmarks.put(ased, bookmark);
                                }
                            }

                            // The name stored here is the one given to login or built by
                            // thirdPartyLogin, not the names from the response read further down.
                            // The whole call is skipped if mName is null.
                            if(mName!=null) {
                                app.setAuthenticationToken(
                                        customerId,
                                        token,
                                        customerCreditInfo,
                                        msgStr,
                                        mName,
                                        mEmailAddress
                                );
                            }


                            JSONObject appFeatures = data.optJSONObject("appFeatures");
                            if (appFeatures != null) {
                                PreferencesManager.getInstance().setAppFeatures(appFeatures);
                            }else{
                                L.iT("TJAPPFEATURES", "2");
                            }

                            // The profile in the response replaces the static names and email.
                            // Missing fields become "", and all three are also saved to
                            // preferences.
                            mFirstName = data.optString("firstName", "");
                            mLastName = data.optString("lastName", "");
                            mEmailAddress = data.optString("emailAddress", "");
                            PreferencesManager.getInstance().setStringPreference("firstName", mFirstName);
                            PreferencesManager.getInstance().setStringPreference("lastName", mLastName);
                            PreferencesManager.getInstance().setStringPreference("customerEmail", mEmailAddress);

                            AudiobooksApp.getInstance().getBrazeHelper().setUserValidity(false);
                            AudiobooksApp.getInstance().getBrazeHelper().setUserId(customerId);

                            AudiobooksApp.getInstance().refreshListsForCustomer();
                            LoginFragment.getSubscriptionInfo();
                            ((ApplicationInterface)ContextHolder.getApplication()).refreshWishlists(false);

                            JSONObject reviewInfo = data.optJSONObject("reviewInfo");
                            // A missing reviewInfo is passed on as an empty string.
                            app.loadReviewInfoFromJSON(reviewInfo != null ? reviewInfo.toString() : "");

                            // subInfo is optional, but once it is present isInFamilyPlan is
                            // required. Without it the JSONException skips navigation and ends in
                            // the error toast.
                            if(data.has("subInfo")) {
                                JSONObject subInfo = data.getJSONObject("subInfo");

                                boolean isInFamilyPlan = subInfo.getBoolean("isInFamilyPlan");
                                PreferencesManager.getInstance().setBooleanPreference("isInFamilyPlan", isInFamilyPlan);

                                JSONObject productInfoObject = subInfo.optJSONObject("productInfo");

                                int accountStatus = subInfo.optInt("accountStatus", 0);
                                AccountHelper.getInstance().setAccountByStatus(accountStatus);

                                if(productInfoObject != null) {
                                    PreferencesManager.getInstance().setStringPreference("unlimitedProductInfo", productInfoObject.toString());
                                    UnlimitedProductsHelper.getInstance().updateHideBookClubSettings();
                                }
                            }

                            // Passed on even when absent, in which case it is null.
                            JSONObject accountPreferences = data.optJSONObject("accountPreferences");
                            PreferencesManager.getInstance().setAccountPreferences(accountPreferences);

                            if(data.has("filters")) {
                                JSONObject filters = data.getJSONObject("filters");
                                if(filters != null) {
                                    PreferencesManager.getInstance().setStringPreference("unlimitedSearchFilters", filters.toString());
                                }
                            }

                            if(data.has("productInformation")){
                                JSONObject productInformation = data.getJSONObject("productInformation");
                                if(productInformation.has("products")){
                                    JSONObject products = productInformation.getJSONObject("products");
                                    if(products != null) {
                                        PreferencesManager.getInstance().setStringPreference("unlimitedProductsAll", products.toString());
                                    }
                                }

                            }



                            // token may have been replaced by the stored value above. The
                            // anonymous listener needs a final copy.
                            final String finalToken = token;
                            if(freeBooks!=null){
                                L.iT("freebook","freebook.size : "+freeBooks.size());
                                L.iT("freebook","existingbook.length() : "+existingBooks.length());
                            }
                            // Migrates free books when some exist and either the page is complete,
                            // partial or up-sell, or the account has no books yet. Example: a
                            // regular login with two free books and an empty existingBooks
                            // migrates; the same login with owned books goes straight to the
                            // splash fetch.
                            if ( freeBooks!=null && freeBooks.size()>0 && ( mFirstPage==POST_LOGIN_PAGE_COMPLETE_LOGIN ||mFirstPage==POST_LOGIN_PAGE_PARTIAL_LOGIN || mFirstPage==POST_LOGIN_PAGE_UP_SELL|| existingBooks.length() == 0)) {
                                L.iT("LoginFragment","Migrating free books to newly created account");
                                SyncFreeBooksTask syncFreeBooksTask = new SyncFreeBooksTask(freeBookBookmarks,new SyncFreeBooksTask.SyncFreeBooksListener(){
                                    @Override
                                    public void onBookMarksSyncCompleted(){
                                        // Runs after the bookmarks sync, with request messages
                                        // disabled. It reads the static mFirstPage at that moment,
                                        // not when the sync started.
                                        getSplashCategories(finalToken,mFirstPage, true);
                                    }
                                });

                                syncFreeBooksTask.execute();

                            } else {
                                getSplashCategories(token,mFirstPage);
                            }
                        } else {
                            // On a server-side failure the spinner is hidden, any Facebook session
                            // is cleared after a partner attempt, and the server's message is
                            // shown with a single OK button. For a partner login, OK opens the
                            // sign-up page when the alternative signup feature is on.
                            hideLoadingSpinnerDialog();
                            if (request == APIRequests.V2_THIRD_PARTY_LOGIN) {
                                if (FacebookLoginHelper.isLoggedIn()) {
                                    FacebookLoginHelper.logout();
                                }
                            }
                            // data.message is required. Without it the catch shows the generic
                            // toast instead.
                            String error_msg = data.getString("message");
                            if (ParentActivity.getInstance() != null) {
                                ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(), "", error_msg, new String[]{ParentActivity.getInstance().getString(R.string.ok)}, 0, (CharSequence tag, Integer which, Integer id) -> {
                                        if (request == APIRequests.V2_THIRD_PARTY_LOGIN) {
                                            if (FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS()) {
                                                ParentActivity.getInstance().displaySignupPage();
                                            }
                                        }
                                        return false;
                                    });
                            }
                            // show error
                        }

                    } catch (Exception e) {
                        // Any exception in the success path, runtime ones included, hides the
                        // spinner and shows a toast. A failure while showing that toast is
                        // swallowed.
                        hideLoadingSpinnerDialog();
                        try {
                        Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_logging_in_try_2), Toast.LENGTH_LONG).show();
                            L.e("Error parsing data " + e.getMessage());
                        } catch (Exception e2) {
                            // Do nothing
                        }
                    }
                }
            }
        });
    }


    /**
     * Default form: request messages stay enabled.
     */
    static void getSplashCategories(final String token, final int firstPage){
        getSplashCategories(token, firstPage, false);
    }

    /**
     * Stores the category count and the categories JSON, then chooses the first fragment. The
     * default is "featured". Partial and complete set account types 3 and 1. A podcast-discover
     * menu recorded before signup, with a browse id above 0, gives "discover_podcast". Up-sell is
     * checked last, so it overrides that: an up-sell login with a saved podcast browse id still
     * opens "up_sell".
     */
    static void getSplashCategories(final String token, final int firstPage, boolean disableMessages){
        AudiobooksApp app = AudiobooksApp.getInstance();

        ArrayList<NameValuePair> postData = new ArrayList<>();

        APIRequest
                .connect(APIRequests.V2_GET_SPLASH_CATEGORIES)
                .setDisableMessages(disableMessages)
                .withPostParameters(postData)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String requestName, int errorCode) {
                        // Request errors fall back to the featured page, but only when
                        // ParentActivity has a live instance.
                        if (ParentActivity.getInstance() != null) {
                            ParentActivity.getInstance().startNewInstance("featured");
                        }
                    }

                    @Override
                    public void executionCompleted(String requestName, JSONObject jsonResponse, boolean callFromCache, String url) {
                        hideLoadingSpinnerDialog();
                        if(jsonResponse!=null){
                            L.iT("TJLOGIN", "jsonResponse = " + jsonResponse);
                            try{
                                JSONObject data;
                                String status = jsonResponse.getString("status");

                                data = jsonResponse.getJSONObject("data");
                                if (status.equals("success")) {
                                    // numCategories and categories are required. If either is
                                    // missing, the JSONException branch opens featured.
                                    PreferencesManager.getInstance().setIntPreference("INTEGER_numSplashCategories", data.getInt("numCategories"));

                                    JSONObject splashCategories = data.getJSONObject("categories");
                                    L.iT("TJLOGIN", "splashCategories = " + splashCategories.toString());
                                    PreferencesManager.getInstance().setStringPreference("STRING_splashCategories", splashCategories.toString());

                                    String fragmentType = "featured";
                                    if(firstPage==POST_LOGIN_PAGE_PARTIAL_LOGIN){
                                        AccountHelper.getInstance().setAccountType(3);
                                        fragmentType = "partial_signup";
                                    }
                                    if(firstPage==POST_LOGIN_PAGE_COMPLETE_LOGIN){
                                        AccountHelper.getInstance().setAccountType(1);
                                        fragmentType = "complete_signup";
                                    }

                                    String menuType = LoggedInStateHelper.INSTANCE.getMenuLocationBeforeSignup();
                                    L.iT("PODCASTREDIRECT", "menuBeforeSignup: " + menuType);
                                    if (menuType != null && menuType.equals(AppContants.MenuType.PODCASTS_DISCOVER.toString()) &&
                                            LoggedInStateHelper.INSTANCE.getBrowseIdBeforeLoginSignup() > 0) {
                                        L.iT("PODCASTREDIRECT", "browseId: " + LoggedInStateHelper.INSTANCE.getBrowseIdBeforeLoginSignup());
                                        fragmentType = "discover_podcast";
                                    }

                                    // Checked after the podcast redirect, so up-sell takes
                                    // precedence.
                                    if(firstPage==POST_LOGIN_PAGE_UP_SELL){
                                        AccountHelper.getInstance().setAccountType(2);
                                        fragmentType = "up_sell";
                                    }

                                    if(ParentActivity.getInstance()!=null) {
                                        ParentActivity.getInstance().setMenuForAccountType();
                                    }

                                    // With no live activity, ParentActivity is started fresh from
                                    // the application context. That needs FLAG_ACTIVITY_NEW_TASK,
                                    // and CLEAR_TASK drops any old stack. The fragment is passed
                                    // as the "fragment" extra.
                                    if (ParentActivity.getInstance() != null) {
                                        ParentActivity.getInstance().startNewInstance(fragmentType);
                                    } else {
                                        Intent intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("fragment", fragmentType);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        AudiobooksApp.getInstance().startActivity(intent);
                                    }
                                } else if (ParentActivity.getInstance() != null) {
                                    ParentActivity.getInstance().startNewInstance("featured");
                                }
                            }catch(JSONException e) {
                                e.printStackTrace();
                                if (ParentActivity.getInstance() != null) {
                                    ParentActivity.getInstance().startNewInstance("featured");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches subscription data without cache over a secure connection and sets Braze account
     * tags. No subInfo means FREE. Otherwise subStatus is required, names are saved (optString
     * gives "" when absent), and accountStatus (-1 when absent) maps to a tag, skipped if that
     * mapping returns null. A non-success status toasts the server message, or a fallback text
     * when the message is empty.
     */
    public static void getSubscriptionInfo(){

        APIRequest.connect(APIRequests.V2_GET_SUBSCRIPTION_INFO).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String requestName, JSONObject jsonResponse, boolean callFromCache, String url) {
				// Every failure here, including a null response, ends in the catch and is only
				// logged.
				try {
					L.iT("GetSubScriptionInfo", "executionCompleted jsonResponse = " + jsonResponse.toString());
					String status = jsonResponse.getString("status");
					L.iT("TJACCOUNT",jsonResponse.toString());

					if (status.equals("success")) {


                            JSONObject data = jsonResponse.getJSONObject("data");

                            // Tags are updated only on API 15 and above.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                if(!data.has("subInfo")) {
                                    AudiobooksApp.getInstance().getBrazeHelper().setAccountTags(BrazeHelper.AccountType.FREE);
                                } else {
                                    JSONObject subInfo = data.getJSONObject("subInfo");

                                    String accountStatus = subInfo.getString("subStatus");
                                    PreferencesManager.getInstance().setStringPreference("firstName", subInfo.optString("firstName"));
                                    PreferencesManager.getInstance().setStringPreference("lastName", subInfo.optString("lastName"));

                                    L.iT("TJACCOUNT", "accountStatus: " + accountStatus);
                                    BrazeHelper.AccountType accountType = AudiobooksApp.getInstance().getBrazeHelper().getAccountType(subInfo.optInt("accountStatus", -1));
                                    if(accountType != null) {
                                        AudiobooksApp.getInstance().getBrazeHelper().setAccountTags(accountType);
                                    }
                                }
                            }
                    } else {
                        Toast.makeText(AudiobooksApp.getInstance(), jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : "error retrieving current account", Toast.LENGTH_LONG).show();
                    }
				} catch (Exception e) {
					L.iT("TJACCOUNT", "json error " + e.toString());
				}
            }

            @Override
            public void executionError(String requestName, int errorCode) {
                L.iT("TJACCOUNT","executionError");
            }
        });
    }

    /**
     * Hashes the UTF-8 bytes of s with MD5 and returns lowercase hex, two digits per byte, 32
     * characters in all. Both MD5 and UTF-8 are required on every Java platform, so their checked
     * exceptions are rethrown as unchecked.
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
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0..255: byte -1 becomes 255, written "ff".
                int h = aMessageDigest & 0xFF;
                // Pads single digits: byte 10 gives "a", so a "0" is added first to make "0a".
                if (h < 16) hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    //click methods
    public void btnFreeTrial_click(View view) {
        ParentActivity.showSignupPage();
    }

    /**
     * Stores the flag in the arguments bundle under "wasLoggedOut".
     */
    public static LoginFragment newInstance(boolean mWasLoggedOut) {
        LoginFragment myFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("wasLoggedOut", mWasLoggedOut);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Needs onCreateView to have run, since both fields are null before init.
     */
    public void autoFill(String email, String password) {
        L.iT("TJSMART", "9");
        txtUser.setText(email);
        txtPassword.setText(password);
    }

    /**
     * Opens Intercom chat, registering the user first when needed. If the user is logged in,
     * registration is redone when none is recorded or the recorded customer differs. If not, an
     * unidentified user is registered only while intercomUserIdRequired is false, and it is then
     * set true, so later logged-out taps skip registration. After any registration the chat opens
     * 4 seconds later; otherwise it opens at once.
     */
    void chatClicked(){

        L.iT("TJINTERCOM", "chatClicked");
        EventTracker.getInstance().sendSignInChatTappedEvent();
        boolean delayInterComShow = false;

        if(AudiobooksApp.getInstance().isLoggedIn()){
            L.iT("TJINTERCOM","isLoggedIn");

            // Registered again when the registration on record is another customer's or an
            // anonymous one ("intercomCustomerId" is "" then).
            if(PreferencesManager.getInstance().getGlobalIntPreference("intercomRegistered")!=1
                    || !PreferencesManager.getInstance().getGlobalStringPreference("intercomCustomerId").equals(AudiobooksApp.getInstance().getCustomerId())){
                delayInterComShow = true;
                L.iT("TJINTERCOM", "registering Identified User");
                Intercom.client().registerIdentifiedUser(Registration.create().withUserId("https://admin.backoffice.example/processInterfaceAction.php?pId=214&cId=" + AudiobooksApp.getInstance().getCustomerId()));
                Map<String, String> customAttributes = new HashMap<String, String>();
                customAttributes.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());
                customAttributes.put("customerId", AudiobooksApp.getInstance().getCustomerId());
                UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();
                userAttributesBuilder.withCustomAttributes(customAttributes);
                Intercom.client().updateUser(userAttributesBuilder.build());
                PreferencesManager.getInstance().setGlobalIntPreference("intercomRegistered",1);
                // Records which customer is registered, so the next tap by the same customer skips
                // registration.
                PreferencesManager.getInstance().setGlobalStringPreference("intercomCustomerId", AudiobooksApp.getInstance().getCustomerId());
            }
        }else{
            L.iT("TJINTERCOM","is not LoggedIn");
            if(!PreferencesManager.getInstance().getGlobalBooleanPreference("intercomUserIdRequired")) {
                delayInterComShow = true;
                L.iT("TJINTERCOM","intercomUserIdRequired = false");
                L.iT("TJINTERCOM","registering Unidentified User");
                Intercom.client().registerUnidentifiedUser();
                Map<String, String> customAttributes = new HashMap<String, String>();
                customAttributes.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());
                UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();
                userAttributesBuilder.withCustomAttributes(customAttributes);
                Intercom.client().updateUser(userAttributesBuilder.build());
                PreferencesManager.getInstance().setGlobalBooleanPreference("intercomUserIdRequired", true);
                PreferencesManager.getInstance().setGlobalIntPreference("intercomRegistered",1);
                // An empty customer id marks an anonymous registration, so a later logged-in tap
                // will not match and will register again.
                PreferencesManager.getInstance().setGlobalStringPreference("intercomCustomerId", "");

            }else{
                L.iT("TJINTERCOM","intercomUserIdRequired = true");
                delayInterComShow = false;
            }
        }


        if(delayInterComShow) {
            // Created on the click thread, so the delayed present runs on the main looper.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intercom.client().present();
                }
            }, 4000);
        }else{
            Intercom.client().present();
        }
    }

    /**
     * Opens a mail chooser addressed to support. The subject is fixed, and the body holds app
     * version, SDK level, customer id (only when logged in), manufacturer and model.
     */
    void emailClicked(){
        EventTracker.getInstance().sendSignInEmailTappedEvent();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","support@storefront.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Customer Support");
        // The body starts with two blank lines, leaving room for the user's own text above the
        // details.
        String bodyStr = "\n\nApp Version: " + AudiobooksApp.getInstance().getAppVersion()+"\nOS Version: "+Build.VERSION.SDK_INT;
        if(AudiobooksApp.getInstance().isLoggedIn()){
            bodyStr = bodyStr + "\nCustomer Id: "+ AudiobooksApp.getInstance().getCustomerId();
        }
        bodyStr = bodyStr + "\nDevice Manufacturer: "+Build.MANUFACTURER;
        bodyStr = bodyStr + "\nDevice Model: "+ Build.MODEL;
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyStr);
        startActivity(Intent.createChooser(emailIntent, "Send E-Mail"));
    }

    /**
     * Opens the dialer with the support number only on devices with telephony. If no activity can
     * handle the intent, the exception is swallowed. Devices without telephony get a toast.
     */
    void callClicked(){
        EventTracker.getInstance().sendSignInPhoneTappedEvent();
        if(AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), PackageManager.FEATURE_TELEPHONY)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.support_phone_number_uri)));
            try {
                startActivity(intent);
            } catch (Exception ex) {
            }
        }else{
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_no_outgoing_calls),Toast.LENGTH_LONG).show();
        }
    }

    // updating CS Data
    void updateCSStatus(){
        // Chat shows only when LiveChatEnabled is set and the device runs API 21 or newer.
        boolean showChatIcon = true;
        if(PreferencesManager.getInstance().getGlobalBooleanPreference("LiveChatEnabled") && android.os.Build.VERSION.SDK_INT >= 21){

        }else{
            showChatIcon = false;
        }
        int csStatus = PreferencesManager.getInstance().getGlobalIntPreference("csStatus");
        int csStatusChat = PreferencesManager.getInstance().getGlobalIntPreference("csStatusChat");
        L.iT("TJCS","csStatus = "+csStatus);
        L.iT("TJCS","csStatusChat = "+csStatusChat);
        // Status 0 disables an entry and tints its icon grey; status 1 enables it with the theme
        // colour. Other values leave the layout's state. Example: csStatus 0, csStatusChat 1, live
        // chat on, API 26 gives a grey disabled call entry that stays visible, an enabled chat
        // entry, and email hidden.
        if(csStatus == 0){
            cs_call_layout.setEnabled(false);
            Drawable phoneDrawable = DrawableCompat.wrap(cs_call_image.getDrawable());
            DrawableCompat.setTint(phoneDrawable, Color.GRAY);
        }
        if(csStatus ==1){
            int color = ContextCompat.getColor(ParentActivity.getInstance(),com.lanvedex.network.R.color.ThemePrimary);
            DrawableCompat.setTint(cs_call_image.getDrawable(), color);
            cs_call_layout.setEnabled(true);
            color = ContextCompat.getColor(ParentActivity.getInstance(),com.lanvedex.network.R.color.ThemePrimary);
            DrawableCompat.setTint(cs_chat_image.getDrawable(), color);
        }
        if(csStatusChat ==0){
            cs_chat_layout.setEnabled(false);
            Drawable phoneDrawable = DrawableCompat.wrap(cs_chat_image.getDrawable());
            DrawableCompat.setTint(phoneDrawable, Color.GRAY);
        }
        if(csStatusChat ==1){
            cs_chat_layout.setEnabled(true);
            if(showChatIcon){
                cs_chat_layout.setVisibility(View.VISIBLE);
            }else{
                cs_chat_layout.setVisibility(View.GONE);
            }
        }
        // The email entry is shown only when both call and chat are off. Otherwise call is shown
        // and chat follows showChatIcon.
        if((csStatus == 0)&&(csStatusChat ==0)){
            cs_call_layout.setVisibility(View.GONE);
            cs_chat_layout.setVisibility(View.GONE);
            cs_email_layout.setVisibility(View.VISIBLE);
        }else{
            cs_call_layout.setVisibility(View.VISIBLE);
            if(showChatIcon){
                cs_chat_layout.setVisibility(View.VISIBLE);
            }else{
                cs_chat_layout.setVisibility(View.GONE);
            }
            cs_email_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs onCreateView to have built mGoogleSignInClient. The intent goes through the activity
     * with RC_SIGN_IN.
     */
    void signInGoogleSignin(){
        L.iT("TJGOOGLESIGNIN","signInGoogleSignin");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    // facebook version of 'result'
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.iT("FBLOGINTEST", "onActivityResult: "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Facebook helper, which completes the login started through
        // fbLoginButton.
        FacebookLoginHelper.instance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when it consumed the key. That happens with third-party sign-in enabled,
     * the split layout in use and the email form showing; the choice screen is then restored. In
     * every other case false leaves back handling to the host.
     */
    @Override
    public boolean onBackPressed() {
        if(!FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS_ENABLED()){
            return false;
        }else
        if(usingSplitLayout && showingEmailLoginSection){
            showSplitLayout();
            return true;
        }else{
            return false;
        }
    }


    /**
     * method to show the loading spinner
     */
    static void showLoadingSpinner(String title, String message) {
        //display loading spinner if possible
        progressDialog = new CustomProgressDialog(ContextHolder.getActivity());
        // The dialog is built on ContextHolder's current activity and cannot be dismissed by
        // touching outside it.
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);

        // set dialog animation
        progressDialog
                .getWindow()
                .getAttributes().windowAnimations = com.lanvedex.network.R.style.DialogAnimation;

        progressDialog.setIndeterminateDrawable(ContextHolder.application.getResources().getDrawable(com.lanvedex.network.R.drawable.indeterminate_drawable));

        // The dialog is built in any case but shown only when an activity is present and not
        // finishing. The divider and title colours are set after show(), once the dialog's views
        // exist.
        if(ContextHolder.getActivity() != null && !ContextHolder.getActivity().isFinishing()) {
            progressDialog.show();

            CustomProgressDialog.setDividerColor(progressDialog, ContextHolder.application.getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));
            CustomProgressDialog.setTitleColor(progressDialog, ContextHolder.application.getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));
        }
    }

    /**
     * method to hide the loading spinner
     */
    static void hideLoadingSpinnerDialog() {
        // Only a showing dialog is closed. cancel() also dismisses it; if cancel throws, dismiss()
        // is tried and the reference is dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.cancel();
            } catch (Exception e1) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
