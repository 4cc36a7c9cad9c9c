/*
 * Plain stand-in of Login with Amazon's entry point (vendor jar login-with-amazon.jar, served by no registry).
 * There is no Amazon sign-in service here: authorize() reports an error to the listeners of the request's
 * context, so sign-in never succeeds; signOut() has no session to end and reports success.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        request.getRequestContext().deliverError(new AuthError("Login with Amazon is not available on this device"));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
