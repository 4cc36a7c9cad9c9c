/*
 * Outcome callback with no payload, with separate success and failure methods.
 */
package com.lanvedex.base.interfaces;

public interface GeneralSuccessFailCallbackInterface {
    void onSuccess();
    void onFailure();
}
