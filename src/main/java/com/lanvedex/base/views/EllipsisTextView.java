package com.lanvedex.base.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A FontTextView that can tell whether its laid-out text was cut short by its line limit
 * (the review panels show "continue reading" only then).
 */
public class EllipsisTextView extends FontTextView {

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context) {
        super(context);
    }

    /** True when the last layout dropped text: an ellipsized line or more lines than the limit. */
    public boolean hadEllipses() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines > getMaxLines()) {
            return true;
        }
        for (int i = 0; i < lines; i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        return false;
    }
}
