/* Plain stand-in of Login with Amazon's cancellation value (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api.authorization;

public final class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
