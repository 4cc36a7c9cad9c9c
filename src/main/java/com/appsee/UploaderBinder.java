/*
 * Binder that exposes the background uploader service instance to clients in the same process.
 */
package com.appsee;

import android.os.Binder;

class UploaderBinder extends Binder {
    AppseeBackgroundUploader getUploader() {
        return uploader;
    }

    final AppseeBackgroundUploader uploader;

    UploaderBinder(AppseeBackgroundUploader uploader) {
        super();
        this.uploader = uploader;
    }
}
