/*
 * Fades a Volley network image in by cross-fading from a tiny, faint copy of the bitmap to the
 * full bitmap over 180 ms. When enabledBitmapBasesBackground has been called, a 1x1 copy of the
 * same bitmap is also set as the view background, so a single colour taken from the image fills
 * any area the image leaves uncovered. The flag is read each time setImageBitmap runs, so it has
 * to be set before the bitmap arrives.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageViewHorizontalList extends NetworkImageView {
    private static final int FADE_IN_TIME_MS = 180;
    private boolean animationShown = false;
    private int tag = 0;
    boolean bitmapBasesBackgroundEnabled = false;


    public FadeInNetworkImageViewHorizontalList(Context context) {
        super(context);
    }

    public FadeInNetworkImageViewHorizontalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageViewHorizontalList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Scales the whole image to exactly maxWidth by maxHeight without keeping its aspect ratio;
     * for example, a 200x300 image with 5,5 gets scale factors of 0.025 and about 0.0167, which
     * gives a 5x5 result.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxHeight, int maxWidth) {
        int width = image.getWidth();
        int height = image.getHeight();

        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(((float)maxWidth / width), ((float)maxHeight / height));
        // recreate the new Bitmap
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap clears the image shown before.
        if (bm == null) {
            super.setImageBitmap(null);
            return;
        }
        bm.getByteCount();
        tag = bm.getByteCount();
        // The 5x5 copy is stretched to the view bounds when drawn, so it appears as a coarse blur
        // of the image's colours.
        BitmapDrawable firstLayer = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bm, 5,5));
        BitmapDrawable autoPlayBackgroundDrawable = null;
        if (bitmapBasesBackgroundEnabled) {
            autoPlayBackgroundDrawable = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bm, 1, 1));
        }
        BitmapDrawable secondLayer = new BitmapDrawable(getContext().getResources(), bm);
        if (bitmapBasesBackgroundEnabled) {
            setBackgroundDrawable(autoPlayBackgroundDrawable);
        }
        // Alpha 50 out of 255 makes the blurred first layer faint, so the fade starts from a dim
        // hint of the image.
        firstLayer.setAlpha(50);
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{firstLayer, secondLayer});
        setImageDrawable(td);
        // The transition is started only after the drawable is installed, so the fade runs on the
        // drawable that is actually being shown.
        td.startTransition(FADE_IN_TIME_MS);
        animationShown = true;
    }

    public void enabledBitmapBasesBackground() {
        bitmapBasesBackgroundEnabled = true;
    }
}
