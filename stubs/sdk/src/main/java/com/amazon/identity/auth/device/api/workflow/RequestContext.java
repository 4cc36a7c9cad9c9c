/*
 * Plain stand-in of Login with Amazon's request context (vendor jar login-with-amazon.jar, served by no
 * registry): it keeps the listeners that authorization results go to. A result that finds no listener
 * waits until onResume, as the real context delivers results when the activity comes back.
 */
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;

public final class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();
    private AuthError pendingError;

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(AuthorizeListener listener) {
        listeners.remove(listener);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Hands an authorization error to the registered listeners, or keeps it for onResume when there
     * are none.
     */
    public void deliverError(AuthError error) {
        if (listeners.isEmpty()) {
            pendingError = error;
            return;
        }
        for (AuthorizeListener listener : new ArrayList<>(listeners)) {
            listener.onError(error);
        }
    }

    /** Hands an authorization result to the registered listeners. */
    public void deliverResult(com.amazon.identity.auth.device.api.authorization.AuthorizeResult result) {
        for (AuthorizeListener listener : new ArrayList<>(listeners)) {
            listener.onSuccess(result);
        }
    }

    public void onResume() {
        AuthError error = pendingError;
        pendingError = null;
        if (error != null) deliverError(error);
    }
}
