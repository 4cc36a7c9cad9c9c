/*
 * A plain View that is always measured as a square whose side comes from the width constraint: the fade
 * layer laid over a book cover in RVRecommendationsBooksAdapter's rows (faded in when the cover is chosen).
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareViewSimple extends View {

    public SquareViewSimple(Context context) {
        super(context);
    }

    public SquareViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
