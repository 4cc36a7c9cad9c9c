/*
 * LinearLayout base of the book panels (BookPanelBase). No file of the tree declared it; it adds
 * nothing to LinearLayout beyond the constructors its subclasses call.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
