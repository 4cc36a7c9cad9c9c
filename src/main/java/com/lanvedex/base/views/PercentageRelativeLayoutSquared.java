/*
 * Percent-based relative layout kept square, with its height forced to equal its measured width.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.percentlayout.widget.PercentRelativeLayout;

public class PercentageRelativeLayoutSquared extends PercentRelativeLayout {

    public PercentageRelativeLayoutSquared(Context context) {
        super(context);
    }

    public PercentageRelativeLayoutSquared(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageRelativeLayoutSquared(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec measures children as if height equalled width;
        // setMeasuredDimension then fixes the size at w × w.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int w = getMeasuredWidth();
        setMeasuredDimension(w, w);
    }
}
