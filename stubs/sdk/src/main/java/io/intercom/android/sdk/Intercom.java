/*
 * Plain stand-in of the Intercom support-chat SDK (io.intercom.android:intercom-sdk-base), whose Maven
 * descriptor imports a Compose BOM that no registry serves here. Only the members the app calls: it keeps
 * who is logged in and the attributes sent, and reaches no Intercom service; present() opens nothing.
 */
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public final class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private Registration registration;
    private boolean loggedIn;
    private final Map<String, Object> attributes = new HashMap<>();
    private int presented;

    private Intercom() {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        this.registration = registration;
        loggedIn = true;
        if (callback != null) callback.onSuccess();
    }

    public void registerIdentifiedUser(Registration registration) {
        loginIdentifiedUser(registration, null);
    }

    public void loginUnidentifiedUser() {
        registration = null;
        loggedIn = true;
    }

    public void registerUnidentifiedUser() {
        loginUnidentifiedUser();
    }

    public void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.getAttributes());
    }

    public void present() {
        presented++;
    }

    public void logout() {
        registration = null;
        loggedIn = false;
        attributes.clear();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public Registration getRegistration() {
        return registration;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public int getPresentedCount() {
        return presented;
    }
}
