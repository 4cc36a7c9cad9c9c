/*
 * Callback for a finished image download, delivered as a Bitmap or as a url String.
 */
package com.lanvedex.base.interfaces;

import android.graphics.Bitmap;

public interface BitmapDownloadedCallback {
    void onReturn(Bitmap bitmap);
    void onReturn(String url);
}
