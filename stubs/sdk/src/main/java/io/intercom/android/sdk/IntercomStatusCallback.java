/* Plain stand-in of the Intercom SDK's login callback (see Intercom.java). */
package io.intercom.android.sdk;

public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
