/* Plain stand-in of Login with Amazon's authorization callback (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {
    public AuthorizeListener() {
    }

    public abstract void onCancel(AuthCancellation cancellation);
}
