/*
 * Wraps Volley's NetworkImageView so that each new bitmap appears through a 180 ms cross-fade from
 * a faint, heavily downscaled copy of the same bitmap. The setImageBitmap override builds that 5x5
 * copy with getResizedBitmap, layers it under the full bitmap in a TransitionDrawable and starts
 * the fade. When bitmapBasesBackgroundEnabled is set, it also makes a 1x1 copy the view's
 * background. A null bitmap skips all of this and simply clears the image.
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

public class FadeInNetworkImageViewHorizontalList extends NetworkImageView {

    private boolean animationShown = false;
    private int tag = 0;

    boolean bitmapBasesBackgroundEnabled = false;

    // The time it takes for the image to fade in (in milliseconds)
    private static final int FADE_IN_TIME_MS = 180;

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
     * Scales bm by separate x and y factors, so the aspect ratio is not kept; note that height
     * comes before width in the parameters. For example, a 300x200 bitmap resized to 5x5 uses
     * factors 5/300 and 5/200. Filtering is off, so pixels are sampled rather than blended.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Shows a cross-fade from a faint 5x5 copy of the bitmap to the full one instead of a hard
     * swap. A null bitmap clears the previous image.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }

        tag = bitmap.getByteCount();

            BitmapDrawable placeholderDrawable = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 5, 5));
            BitmapDrawable backgrouundDrawable = null;
            // The 1x1 copy is made, and set as background, only when bitmapBasesBackgroundEnabled
            // is true; otherwise the background is left as it was.
            if(bitmapBasesBackgroundEnabled)
                backgrouundDrawable = new BitmapDrawable(getContext().getResources(), getResizedBitmap(bitmap, 1, 1));

            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);

            if(bitmapBasesBackgroundEnabled)
                setBackground(backgrouundDrawable);

            // Alpha uses a 0–255 scale, so 50 makes the placeholder about 20% opaque.
            placeholderDrawable.setAlpha(50);

            // Layer 0 is the faint placeholder and layer 1 the full bitmap; startTransition fades
            // layer 1 in over layer 0.
            TransitionDrawable crossfader = new TransitionDrawable(new Drawable[]{placeholderDrawable, drawable});
            setImageDrawable(crossfader);

            crossfader.startTransition(FADE_IN_TIME_MS);

            animationShown = true;

    }


}
