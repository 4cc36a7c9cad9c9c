/*
 * Wraps Login with Amazon authorization as one shared helper: instance() creates it lazily,
 * create() binds a RequestContext to the current activity and registers the listener, onResume()
 * passes the activity's resume to that context, and onClick() starts an authorize request for the
 * profile and postal-code scopes. The outcome reaches authorizeListener. On success it hands the
 * access token to LoginFragment.thirdPartyLogin on the UI thread, while errors and cancellations
 * are only logged. create() must run before onResume() or onClick(), since both use
 * requestContextAmazon.
 */
package com.lanvedex.androidapp.helpers;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

public class AmazonLoginHelper {
    /**
     * Single shared helper; newInstance() and instance() both create it only when it is absent.
     */
    private static AmazonLoginHelper instance;

    /**
     * Set only by create() and null until then, so onResume() and onClick() depend on create()
     * having run first.
     */
    private RequestContext requestContextAmazon;

    public static void newInstance(){
        if(instance == null)
            instance = new AmazonLoginHelper();
    }

    public void onResume(){
        // Passes the activity's resume to the request context, which the Login with Amazon SDK
        // needs in order to dispatch a pending authorization result to authorizeListener.
        requestContextAmazon.onResume();
    }

    public static AmazonLoginHelper instance(){
        if(instance == null)
            newInstance();
            return instance;
    }

    public void create(){
        // The context is tied to whichever activity ContextHolder holds at this moment; calling
        // create() again replaces it and registers the listener on the new context.
        requestContextAmazon = RequestContext.create(ContextHolder.getActivity());
        requestContextAmazon.registerListener(this.authorizeListener);
    }

    public void updateProfileData(String name, String email, String phone, String postalCode){

        L.iT("TJAMAZONSIGNIN","updateProfileData");
    }

    public void onClick() {

        // Nothing is returned here; the result arrives at authorizeListener through the context
        // registered in create().
        AuthorizationManager.authorize(new AuthorizeRequest.Builder(requestContextAmazon)
                .addScopes(
                        ProfileScope.profile(),
                        ProfileScope.postalCode()
                )
                .build());
    }

    public void logout(){
        // Uses the application context rather than requestContextAmazon, so it works without
        // create(); both outcomes are ignored.
        AuthorizationManager.signOut(ContextHolder.getApplication().getApplicationContext(), new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(final Void ignore) {
            }

            @Override
            public void onError(final AuthError ae) {
            }
        });
    }

    /**
     * Registered in create(); the success path posts the login call to the UI thread with
     * runOnUiThread.
     */
    private AuthorizeListener authorizeListener = new AuthorizeListener() {

        /* Authorization was completed successfully. */
        @Override
        public void onSuccess(AuthorizeResult result) {
            L.iT("TJAMAZONSIGNIN","onSuccess " + result.toString());
            ContextHolder.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the provider name and access token carry data; the remaining three
                    // arguments are empty strings.
                    LoginFragment.thirdPartyLogin("amazon", result.getAccessToken(),"","","");
                }
            });
        }

        /* There was an error during the attempt to authorize the application. */
        @Override
        public void onError(AuthError ae) {
            ContextHolder.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.iT("TJAMAZONSIGNIN","onError + " + ae.getMessage());
                }
            });
            L.iT("TJAMAZONSIGNIN","onError : " + ae.getCause());
        }

        /* Authorization was cancelled before it could be completed. */
        @Override
        public void onCancel(AuthCancellation cancellation) {
            ContextHolder.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.iT("TJAMAZONSIGNIN","onCancel");
                }
            });
            L.iT("TJAMAZONSIGNIN","onCancel");
        }

    };

}
