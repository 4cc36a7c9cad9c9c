/*
 * ImageView of the cover and genre-banner cells that fades each newly loaded image in (from
 * transparent to opaque in 180 ms) instead of showing it at once. Clearing the image (null) or
 * setting the same drawable again shows no fade.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FadeInImageView extends AppCompatImageView {

    private static final int FADE_IN_TIME_MS = 180;

    public FadeInImageView(Context context) {
        super(context);
    }

    public FadeInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable previous = getDrawable();
        super.setImageDrawable(drawable);
        if (drawable != null && drawable != previous) {
            animate().cancel();
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_IN_TIME_MS).start();
        }
    }
}
