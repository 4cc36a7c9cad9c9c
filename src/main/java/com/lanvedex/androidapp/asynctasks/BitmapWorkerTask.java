/*
 * Decodes one drawable resource (a full-screen tutorial page image) off the UI thread and shows
 * it in an ImageView: execute(resId) decodes in the background, scaled down to the view's size
 * when the view has been measured, and sets the bitmap on the UI thread if the view is still
 * there. The view is held weakly, so a page that was removed meanwhile is simply skipped.
 */
package com.lanvedex.androidapp.asynctasks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;
    private final int reqWidth;
    private final int reqHeight;

    public BitmapWorkerTask(ImageView imageView) {
        imageViewReference = new WeakReference<>(imageView);
        resources = imageView.getResources();
        reqWidth = imageView.getWidth();
        reqHeight = imageView.getHeight();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        int resId = params[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size; for example
     * a 2000x1000 image for a 500x250 view decodes at a quarter of its size.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
