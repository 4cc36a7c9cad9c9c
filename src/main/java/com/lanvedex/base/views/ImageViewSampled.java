/*
 * Image view that always displays a copy of the given bitmap at half its width and half its
 * height. Bitmaps too small to halve are ignored. Like ImageViewCrashFree, it catches exceptions
 * thrown while drawing, logs them and skips that frame.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvedex.base.logging.L;

public class ImageViewSampled extends ImageView {


    public ImageViewSampled(Context context) {
        super(context);
    }

    public ImageViewSampled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewSampled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            L.iT("TJEXCEEDS", "crash");
            return;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            return;
        }
        if (bm.getWidth() < 1) {
            return;
        }
        if (bm.getHeight() < 1) {
            return;
        }
        // A bitmap only 1 pixel wide or high would halve to 0 through integer division, for
        // example 3x1 becomes 1x0, so it is rejected and the previous image is kept.
        if (bm.getWidth() / 2 < 1) {
            return;
        }
        if (bm.getHeight() / 2 < 1) {
            return;
        }
        // Integer halving rounds down, so a 101x50 bitmap becomes 50x25; passing false for the
        // filter flag means the downscale uses no bilinear filtering.
        super.setImageBitmap(Bitmap.createScaledBitmap(bm, bm.getWidth() / 2, bm.getHeight() / 2, false));
    }
}
