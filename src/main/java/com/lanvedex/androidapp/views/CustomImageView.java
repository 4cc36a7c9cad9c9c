package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that tells a listener its measured size each time it is measured with a non-zero
 * size, so a caller (NotificationInterstitialPopup) can scale other views to the fitted image.
 */
public class CustomImageView extends AppCompatImageView {

    public interface MeasureListener {
        void onDimensionMeasured(int imageWidth, int imageHeight);
    }

    private MeasureListener listener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(MeasureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            listener.onDimensionMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
