/*
 * LinearLayout base of the book panels (BookPanelBase). No file of the tree declared it. The car (HMI)
 * lists use it as their scroll track: drawThumb draws the scroll thumb at the given height and top.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final Paint thumbPaint = new Paint();
	private int thumbHeight;
	private int thumbTop;

	/** Shows the scroll thumb thumbHeight tall, thumbTop below the top of this layout. */
	public void drawThumb(int thumbHeight, int thumbTop) {
		this.thumbHeight = thumbHeight;
		this.thumbTop = thumbTop;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (thumbHeight > 0) {
			thumbPaint.setColor(Color.GRAY);
			canvas.drawRect(0, thumbTop, getWidth(), thumbTop + thumbHeight, thumbPaint);
		}
	}
}
