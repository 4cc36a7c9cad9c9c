/*
 * Sizes an ImageView so its width follows the parent's width spec and its height keeps the current
 * drawable's own aspect ratio.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the width spec is used; its mode and the whole height spec are
        // ignored.
        int dw = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width times intrinsic height over intrinsic width, truncated by integer
        // division: 300 px wide with a 200 by 100 drawable gives 150. A drawable with a positive
        // intrinsic width must be set before measuring.
        int dh = dw*getDrawable().getIntrinsicHeight()/getDrawable().getIntrinsicWidth();
        setMeasuredDimension(dw, dh);
    }
}
