/*
 * Image view whose draw catches any exception thrown while drawing. It logs the exception and
 * abandons that frame instead of letting the error propagate. The next redraw simply tries again.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvedex.base.logging.L;

public class ImageViewCrashFree extends ImageView {


    public ImageViewCrashFree(Context context) {
        super(context);
    }

    public ImageViewCrashFree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCrashFree(Context context, AttributeSet attrs, int defStyleAttr) {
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

}
