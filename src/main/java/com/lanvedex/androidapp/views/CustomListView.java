/*
 * The ListView of the car (HMI) featured list, which its fragment finds in its layout by this type and
 * scrolls from the car's up/down buttons; it keeps ListView's behaviour.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
