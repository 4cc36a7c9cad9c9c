/*
 * A plain stand-in of Bosch's mySPIN server SDK (not served by any registry) that lets the project's code
 * run: no car head unit is ever attached here, so the SDK never reports a connection; the listeners and dialogs the
 * app registers are never called on. Only the members the app's HMI screens call.
 */
package com.bosch.myspin.serversdk;

import android.app.Application;
import android.app.Dialog;

public final class MySpinServerSDK {

    /** Told when a head unit connects or disconnects. */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean isConnected);
    }

    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    private Application application;

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void registerApplication(Application application) throws MySpinException {
        if (application == null) throw new MySpinException("no application");
        this.application = application;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) throws MySpinException {
        if (application == null) throw new MySpinException("registerApplication first");
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) throws MySpinException {
    }

    /** A dialog the head unit would mirror while connected. */
    public void registerDialog(Dialog dialog) throws MySpinException {
        if (application == null) throw new MySpinException("registerApplication first");
    }
}
