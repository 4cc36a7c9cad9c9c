/* Plain stand-in of Login with Amazon's result callback (vendor jar login-with-amazon.jar, served by no registry). */
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
