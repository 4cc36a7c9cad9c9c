/* Plain stand-in of Login with Amazon's profile scopes (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api.authorization;

public final class ProfileScope {
    private final String name;

    private ProfileScope(String name) {
        this.name = name;
    }

    public static ProfileScope profile() {
        return new ProfileScope("profile");
    }

    public static ProfileScope postalCode() {
        return new ProfileScope("postal_code");
    }

    public String getName() {
        return name;
    }
}
