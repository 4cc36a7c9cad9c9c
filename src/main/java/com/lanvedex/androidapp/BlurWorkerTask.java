/*
 * Blurs a bitmap off the main thread, sized to the current display's pixel width and height, then
 * fades the result into an ImageView. The view and source bitmap are held only weakly, so the task
 * does not keep them alive. The result is dropped when the view is gone, no ParentActivity
 * instance exists, or the activity keeps a white background and the blur is not for the player.
 */
package com.lanvedex.androidapp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BlurWorkerTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    private final WeakReference<Bitmap> bitmapReference;
    private final boolean mIsForPlayer;

    public BlurWorkerTask(ImageView imageView, Bitmap bitmap, boolean isForPlayer) {
        bitmapReference = new WeakReference<>(bitmap);
        imageViewReference = new WeakReference<>(imageView);
        mIsForPlayer = isForPlayer;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The blur size comes from the screen of the activity returned by getCurrentInstance, for
        // example 1080 by 1920 pixels.
        ParentActivity.getCurrentInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        Bitmap blurredBitmap = ImageHelper.blur(bitmapReference.get(), metrics.widthPixels, metrics.heightPixels);
        return blurredBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result or an already collected view leaves nothing to show.
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null && ParentActivity.getCurrentInstance()!=null) {
            	//a white background is kept unless the blur is for the player
            	if(!ParentActivity.getCurrentInstance().whiteBackgroundSet || mIsForPlayer){
                ImageHelper.setImageSrcWithFade(imageView,bitmap);
            	}
            }
        }
    }
}
