/*
 * A RecyclerView that builds an easing interpolator in each constructor and passes flings straight
 * to the standard handling.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselRecycleView extends RecyclerView {
    /**
     * Exponent of the interpolator's curve.
     */
    private static final int POW = 2;

    private Interpolator interpolator;
    float FLING_SCALE_DOWN_FACTOR = 0.1f;


    public CarouselRecycleView(Context context) {
        super(context);
        createInterpolator();
    }

    public CarouselRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createInterpolator();
    }

    public CarouselRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createInterpolator();
    }

    private void createInterpolator() {
        interpolator = new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                // Computes 1 − |input − 1|², an ease-out curve. Input 0 gives 0, input 0.5 gives
                // 0.75 and input 1 gives 1, so progress is fast at first and slows near the end.
                return (float) (1.0 - Math.pow(Math.abs(input-1.0f), POW));
            }
        };
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {


        // Fling behaviour and its return value are exactly those of RecyclerView.
        boolean result = super.fling(velocityX, velocityY);

        return result;
    }

}
