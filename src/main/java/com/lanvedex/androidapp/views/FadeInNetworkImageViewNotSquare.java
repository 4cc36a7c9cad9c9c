/*
 * A Volley NetworkImageView that fades each loaded bitmap in from a very low-resolution,
 * translucent copy of itself. setImageBitmap builds the drawables through getResizedBitmap, places
 * them in a TransitionDrawable and starts the crossfade. If enabledBitmapBasesBackground was
 * called before the bitmap arrives, a stretched single-pixel copy is also set as the background.
 * onMeasure keeps whatever size the superclass measured.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageViewNotSquare extends NetworkImageView {

    private static final int FADE_IN_TIME_MS = 180;
    private boolean animationShown = false;
    private int tag = 0;
    boolean bitmapBasesBackgroundEnabled = false;

    public FadeInNetworkImageViewNotSquare(Context context) {
        super(context);
    }

    public FadeInNetworkImageViewNotSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageViewNotSquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This re-sets the dimensions the superclass just measured, so the size is left as is.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * The height is passed before the width. The scale factors are the target size over the source
     * size. For example, a 200×100 bitmap to 5×5 scales x by 0.025 and y by 0.05. Filtering is
     * off, so each output pixel is sampled rather than averaged.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale((float)newWidth/width, (float)newHeight/height);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Shows the bitmap with a fade-in transition from a faded low-resolution copy.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears whatever the view showed before.
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        bitmap.getByteCount();
        tag = bitmap.getByteCount();

        // The 5×5 copy is stretched to the view's bounds, which gives the blurred first frame of
        // the fade.
        BitmapDrawable ld = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 5,5));
        BitmapDrawable bmDraw = null;
        if(bitmapBasesBackgroundEnabled)
          bmDraw = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 1,1));
        BitmapDrawable bmDraw2 = new BitmapDrawable(getContext().getResources(), bitmap);


        if(bitmapBasesBackgroundEnabled)
            setBackgroundDrawable(bmDraw);
        // Alpha 50 out of 255 makes the blurred starting layer mostly transparent.
        ld.setAlpha(50);
        // The crossfade runs from the faded low-resolution layer (index 0) to the full bitmap
        // (index 1) over 180 ms.
        TransitionDrawable crossfader = new TransitionDrawable(new Drawable[]{ld, bmDraw2});
        setImageDrawable(crossfader);
        crossfader.startTransition(FADE_IN_TIME_MS);

        animationShown = true;
    }

    /**
     * This only affects bitmaps set after the call, because setImageBitmap reads the flag at that
     * time.
     */
    public void enabledBitmapBasesBackground(){
        bitmapBasesBackgroundEnabled = true;
    }

}
