/*
 * An ImageView whose height follows its width and the drawable's aspect ratio, so the image fills
 * the width without stretching. Without a drawable it measures like a normal ImageView.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalingImageView extends ImageView
{
    public ScalingImageView(Context context) { super(context); }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        Drawable drawable = getDrawable();
        if (drawable != null)
        {
            // Scale the height to keep the drawable's aspect ratio at the given width
            int width = MeasureSpec.getSize(widthSpec);
            float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            // For example, a width of 600 with a 400×200 drawable gives a ratio of 2, so the
            // height is forced to exactly 300.
            heightSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
