/*
 * A CardView that is always measured as a square whose side comes from the height constraint.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so the parent's width is ignored. For
        // example, an exact height of 120px gives a 120x120 card.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
