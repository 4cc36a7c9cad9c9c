/*
 * Service connection used when binding to the uploader: once connected it starts the service with
 * the saved intent, and on disconnect it only logs.
 */
package com.appsee;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UploaderConnection implements ServiceConnection {
    final Intent intent;

    /**
     * The cast works only when the service returns an UploaderBinder; the component name's hash
     * code is passed as the start id.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ((UploaderBinder) iBinder).getUploader().onStart(intent, componentName.hashCode());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ErrorLogger.logInfo(String.format(TextDecoder.xorDecode(""), componentName.getClassName()));
    }

    UploaderConnection(Intent intent) {
        this.intent = intent;
    }
}
