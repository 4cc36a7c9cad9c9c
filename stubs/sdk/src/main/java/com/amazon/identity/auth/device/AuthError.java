/* Plain stand-in of Login with Amazon's error (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
