/*
 * Wraps the Google Play services Credentials API for the login flow: it reads a stored credential
 * to pre-fill the login screen and saves new username/password pairs. The constructor keeps the
 * Context and publishes itself as the shared instance. init must run before
 * requestStoreCredentials or save, because both use the client and request it builds. A retrieved
 * password credential travels through onCredentialRetrieved to signInWithPassword, while a save
 * reports its outcome through a Runnable on every path.
 */
package com.lanvedex.androidapp.helpers;

import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SmartLockHelper {
    /**
     * Request code passed to startResolutionForResult in save, so the save confirmation comes back
     * to ContextHolder.getActivity() under code 1.
     */
    private static final int RC_SAVE = 1;
    private static final int RC_HINT = 2;
    private static final int RC_READ = 3;
    CredentialsClient mCredentialsClient;
    CredentialRequest mCredentialRequest;

    /**
     * Most recently constructed helper; getInstance returns null until a constructor has run.
     */
    static SmartLockHelper instance;

    Context context;

    static public SmartLockHelper getInstance(){
        return instance;
    }

    public SmartLockHelper(Context context){
        this.context = context;
        instance = this;
    }

    public void init(){
        L.iT("SMARTLOCK","init");
        // Client and request are created here, not in the constructor; calling
        // requestStoreCredentials or save before init dereferences null fields.
        mCredentialsClient = Credentials.getClient(context);
        mCredentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

    }

    public void requestStoreCredentials() {
        // This reads a stored credential rather than storing one. On success the credential goes
        // to onCredentialRetrieved; a failed request ends here without pre-filling anything.
        mCredentialsClient.request(mCredentialRequest).addOnCompleteListener(new OnCompleteListener<CredentialRequestResponse>() {
            @Override public void onComplete(Task<CredentialRequestResponse> task) {
                if (task.isSuccessful()) {
                    L.iT("SMARTLOCK","1");
                    onCredentialRetrieved(task.getResult().getCredential());
                    return;
                }

                task.getException();
            }
        });
    }

    private void onCredentialRetrieved(Credential credential) {
        L.iT("SMARTLOCK","onCredentialRetrieved");
        String accountType = credential.getAccountType();
        // A null account type marks a password credential, such as those createCredential saves. A
        // Google account leads to a silent Google sign-in, and any other type is ignored.
        if (accountType == null) {
            // Sign the user in using the password.
            signInWithPassword(credential.getId(), credential.getPassword());
        } else if (accountType.equals(IdentityProviders.GOOGLE)) {
            // The user has previously signed in with Google Sign-In.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            mGoogleSignInClient.silentSignIn();
        }
    }

    private void signInWithPassword(String email, String password) {
        L.iT("SMARTLOCK","signInWithPassword");
        L.iT("SMARTLOCK","email = " + email);
        // The login screen is looked up by the tag made from the LOGIN menu type. Auto-fill is
        // skipped while the fragment is detached or being removed.
        LoginFragment fr = (LoginFragment)ParentActivity.getInstance().getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.LOGIN.toString());;
        if (fr != null){
            L.iT("SMARTLOCK","login fragment found");
            if(fr.isAdded() && !fr.isRemoving())
            {
                fr.autoFill(email,password);
            }
        }
        else{
            L.iT("SMARTLOCK","login fragment not found");
        }
    }





    /**
     * Single-method callback type; createCredential and save take a Runnable for this role.
     */
    public interface processDone{
        public void processDone();
    }

    public void createCredential(String username, String password,Runnable processDone) {

        L.iT("SMARTLOCK","createCredential");
        // The username becomes the credential ID and no account type is set, so reading it back
        // later takes the password branch of onCredentialRetrieved.
        Credential credential = new Credential.Builder(username)
                .setPassword(password)
                .build();
        save(credential,processDone);
    }

    public void save(final Credential credential,Runnable processDone) {

        L.iT("SMARTLOCK","save");

        // processDone runs exactly once on every outcome: after success, after trying a resolution
        // whether or not it could be started, and when no resolution exists. On the resolvable
        // path it runs right after the confirmation is launched, before the user has answered.
        mCredentialsClient.save(credential).addOnCompleteListener(
                task -> {
                    if (task.isSuccessful()) {
                        L.iT("SMARTLOCK","SAVE: OK");
                        Toast.makeText(context,"Credentials saved",Toast.LENGTH_SHORT).show();
                        processDone.run();
                        return;
                    }
                    L.iT("SMARTLOCK","SAVE: NOT OK");

                    Exception e = task.getException();
                    if (e instanceof ResolvableApiException) {
                        L.iT("SMARTLOCK","ResolvableApiException");
                        ResolvableApiException rae = (ResolvableApiException) e;
                        try {
                            L.iT("SMARTLOCK","RC_SAVE");
                            rae.startResolutionForResult(ContextHolder.getActivity(), RC_SAVE);
                        } catch (IntentSender.SendIntentException ex) {
                            L.iT("SMARTLOCK","Failed to send resolution, " + ex);
                            Toast.makeText(context,"Credentials Save failed 1",Toast.LENGTH_SHORT).show();
                        }
                        processDone.run();

                    } else {
                        Toast.makeText(context,"Credentials Save failed 2: no resolution",Toast.LENGTH_SHORT).show();
                        L.iT("SMARTLOCK","Request has no resolution");
                        processDone.run();
                    }
                });
    }

}
