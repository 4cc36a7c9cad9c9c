/*
 * A Volley NetworkImageView that fades each loaded bitmap in from a faded low-resolution copy of
 * itself, like androidapp/views/FadeInNetworkImageViewNotSquare. No file of the tree declared it;
 * beside the fade it has the members its callers use: setAnimate(false) shows bitmaps at once,
 * setCrossFadeEnabled() turns the fade back on, and enabledBitmapBasesBackground() also sets a
 * single-pixel copy of the bitmap as the background.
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

public class FadeInNetworkImageView extends NetworkImageView {

    private static final int FADE_IN_TIME_MS = 180;
    private boolean animate = true;
    boolean bitmapBasesBackgroundEnabled = false;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        if (bitmapBasesBackgroundEnabled)
            setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 1, 1)));
        if (!animate) {
            super.setImageBitmap(bitmap);
            return;
        }
        BitmapDrawable ld = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 5, 5));
        ld.setAlpha(50);
        TransitionDrawable crossfader = new TransitionDrawable(new Drawable[]{ld,
                new BitmapDrawable(getContext().getResources(), bitmap)});
        setImageDrawable(crossfader);
        crossfader.startTransition(FADE_IN_TIME_MS);
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setCrossFadeEnabled() {
        this.animate = true;
    }

    public void enabledBitmapBasesBackground() {
        bitmapBasesBackgroundEnabled = true;
    }
}
