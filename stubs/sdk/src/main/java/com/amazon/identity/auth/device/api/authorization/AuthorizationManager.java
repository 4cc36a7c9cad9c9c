/*
 * Plain stand-in of Login with Amazon's entry point (vendor jar login-with-amazon.jar, served by no registry).
 * There is no Amazon sign-in service here: authorize() reports an error to the listeners of the request's
 * context, unless an Amazon account was put on this device (only test code does, through signedInAccount):
 * then the user's approval is taken as given and the access token carries that account's email in a JWT-shaped
 * payload (which the backend replacement reads); signOut() ends that session and reports success.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    /** The email of the Amazon account on this device; null (no account) unless a test sets it. */
    public static volatile String signedInAccount;

    public static void authorize(AuthorizeRequest request) {
        String email = signedInAccount;
        if (email == null) {
            request.getRequestContext().deliverError(new AuthError("Login with Amazon is not available on this device"));
            return;
        }
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String payload = b64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        request.getRequestContext().deliverResult(new AuthorizeResult("Atza." + payload + ".lwa"));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        signedInAccount = null;
        listener.onSuccess(null);
    }
}
