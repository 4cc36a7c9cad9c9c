/*
 * ListView of the book details view's customer rows. It sits inside the screen's scroll view, so
 * it does not scroll by itself: it measures to the full height of all its rows and the outer
 * scroll view scrolls them with the rest of the details.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomersListView extends ListView {

    public CustomersListView(Context context) {
        super(context);
    }

    public CustomersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry: the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
