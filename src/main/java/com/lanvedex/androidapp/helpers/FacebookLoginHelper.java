/*
 * Bridges Facebook SDK login into the app's own third-party login. create() makes the
 * CallbackManager and starts a profile tracker that only logs changes. It also registers a login
 * callback: success stores the token in accessToken and passes it to
 * LoginFragment.thirdPartyLogin, while cancel or error clears it. The hosting activity must
 * forward its results through onActivityResult(), because that is how the CallbackManager delivers
 * the login outcome. instance() does not create the helper, so newInstance() must have run first.
 */
package com.lanvedex.androidapp.helpers;

import android.content.Intent;

import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class FacebookLoginHelper{

    /**
     * Set once by newInstance(); instance() returns null until then.
     */
    static FacebookLoginHelper instance;
    /**
     * Last token from the login callback; empty before any login and after a cancel or error.
     */
    String accessToken = "";

    public static void newInstance(){
        if(instance == null)
            instance = new FacebookLoginHelper();
    }

    public static FacebookLoginHelper instance(){
        return instance;
    }

    private CallbackManager fbCallbackManager;
    private ProfileTracker profileTracker;

    public void create(){

        L.iT("FBLOGINTEST","create");

        fbCallbackManager = CallbackManager.Factory.create();

        // Started right after construction, so it reacts to profile changes from then on.
        profileTracker = new ProfileTracker()
        {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile currentProfile)
            {
                L.iT("FBLOGINTEST","onCurrentProfileChanged");

                // A null current profile, meaning none is set, is skipped without logging.
                if ( currentProfile != null )
                {

                    String name = currentProfile.getFirstName();
                    String lastName = currentProfile.getLastName();
                    L.iT("FBLOGINTEST","currentProfileName: " + currentProfile.getFirstName() + ", " + currentProfile.getLastName());
                    L.iT("FBLOGINTEST","currentProfileID: " + currentProfile.getId());
                    L.iT("FBLOGINTEST","currenProfilePic: " + currentProfile.getProfilePictureUri(50, 50));
                    ContextHolder.getActivity().runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                        }
                    });

                }
            }
        };
        profileTracker.startTracking();

        L.iT("FBLOGINTEST","registerCallback");
        LoginManager.getInstance().registerCallback(fbCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token string is saved on the shared instance and then sent to the
                        // server login, with empty strings for the other three arguments.
                        String accessToken = loginResult.getAccessToken().getToken();
                        L.iT("FBLOGINTEST","accessToken received");
                        FacebookLoginHelper.instance().accessToken = accessToken;
                        LoginFragment.thirdPartyLogin("facebook", accessToken,"","","");
                    }

                    @Override
                    public void onCancel() {
                        L.iT("FBLOGINTEST","onCancel");
                        FacebookLoginHelper.instance().accessToken = "";
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        L.iT("FBLOGINTEST","onError: " + exception.toString());
                        FacebookLoginHelper.instance().accessToken = "";
                    }
                });

        // Only logs whether a non-expired token already exists; it does not start a login.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isUserLoggedIn = accessToken != null && !accessToken.isExpired();
        L.iT("FBLOGINTEST","login status: " + isUserLoggedIn);
        L.iT("FBLOGINTEST","accessToken null?: " + (accessToken == null));
    }

    /**
     * Counts any current token as logged in, expired or not, unlike the check in create(), which
     * also rejects expired tokens.
     */
    public static boolean isLoggedIn(){
         return AccessToken.getCurrentAccessToken() != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Call this from the activity's onActivityResult only after create(); fbCallbackManager is
        // null before then.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void logout(){
        // Clears the SDK's login state only; the stored accessToken field is not reset.
        LoginManager.getInstance().logOut();
    }
}
