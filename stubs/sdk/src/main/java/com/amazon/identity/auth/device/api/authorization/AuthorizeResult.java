/* Plain stand-in of Login with Amazon's authorization result (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
