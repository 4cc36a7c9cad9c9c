/*
 * Turns the seek bar into a narration-speed picker with seven steps from 0.5 to 2.0. While the
 * user drags, the change listener snaps raw progress to the nearest tick and reports a speed only
 * when that tick changes. On release it animates the thumb onto the tick and reports the final
 * speed. setSpeed works the other way, interpolating a position from a speed and animating there.
 * Tick drawables are read from styled attributes at construction and painted under the track on
 * every draw.
 */
package com.lanvedex.base.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NarrationSeekBar extends AppCompatSeekBar {
    private static final String TAG = "NarrationSeekBar";

    private Drawable mTickMarkOn;
    private Drawable mTickMarkOff;
    private Drawable mTickMarkMinorOn;
    private Drawable mTickMarkMinorOff;

    /**
     * Parallel to slidePositions: speedValues[i] is the speed for slidePositions[i], so each 0.25
     * step in speed spans 50 progress units.
     */
    private final float[] speedValues = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    /**
     * Ticks are every 50 units; drawFixedTickMarks treats multiples of 100 as major and the other
     * multiples of 50 as minor.
     */
    private final int[] slidePositions = {0, 50, 100, 150, 200, 250, 300};

    /**
     * Last tick reported during a drag, compared with each new nearest tick so the listener fires
     * once per tick crossed rather than once per progress step.
     */
    private int latestSliderPosition;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set by
     * animateToPosition after release does not re-enter the drag reporting path.
     */
    private boolean isDragging = false;
    private NarrationSeekBarListener mListener;

    public NarrationSeekBar(Context context) {
        this(context, null);
    }

    public NarrationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public NarrationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!isDragging) {
                    return;
                }
                int pos = getProgress();
                // Example: progress 74 is 24 from 50 and 26 from 100, so the tick is 50, index 1,
                // speed 0.75.
                int closestTickPosition = findClosestTickPosition(pos);
                if (latestSliderPosition != closestTickPosition) {
                    latestSliderPosition = closestTickPosition;
                    int speedIndex = findIndexOfPosition(latestSliderPosition);
                    if (mListener != null) {
                        mListener.onNarrationSpeedUpdated(speedValues[speedIndex]);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
                if (mListener != null) {
                    mListener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isDragging) {
                    isDragging = false;
                }
                int pos = getProgress();
                int closestTickPosition = findClosestTickPosition(pos);

                // The speed below comes straight from the snapped tick, so the listener does not
                // wait for the 100 ms animation to finish.
                animateToPosition(closestTickPosition);

                int speedIndex = findIndexOfPosition(closestTickPosition);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(speedValues[speedIndex]);
                }
            }
        });
    }

    public void setListener(NarrationSeekBarListener mListener) {
        this.mListener = mListener;
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // Load the styled attributes and set their properties
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.lanvedex.androidapp.R.styleable.CustomSeekBar, defStyle, 0);
        try {
            mTickMarkOn = a.getDrawable(com.lanvedex.androidapp.R.styleable.CustomSeekBar_tickMarkFixedMajorOn);
            mTickMarkOff = a.getDrawable(com.lanvedex.androidapp.R.styleable.CustomSeekBar_tickMarkFixedMajorOff);
            mTickMarkMinorOn = a.getDrawable(com.lanvedex.androidapp.R.styleable.CustomSeekBar_tickMarkFixedMinorOn);
            mTickMarkMinorOff = a.getDrawable(com.lanvedex.androidapp.R.styleable.CustomSeekBar_tickMarkFixedMinorOff);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Ticks are painted first so the track and thumb drawn by super.onDraw cover them.
        drawFixedTickMarks(canvas);
        super.onDraw(canvas);
    }

    @Override
    public int getThumbOffset() {
        return super.getThumbOffset();
    }

    public void setSpeed(float speed) {
        // Rounds to two decimals, e.g. 1.234 becomes 1.23, then clamps to 0.5–2.0 so
        // calculateSliderPosition gets an in-range value.
        float v = new BigDecimal(speed).setScale(2, RoundingMode.HALF_UP).floatValue();

        if (v < speedValues[0]) {
            v = speedValues[0];
        } else if (v > speedValues[speedValues.length - 1]) {
            v = speedValues[speedValues.length - 1];
        }

        if (v < 0.5 || v > 2) {
            return;
        }

        // The result may lie between ticks, e.g. 1.1 gives 120, and the listener receives the
        // rounded speed itself rather than a tick's speed.
        int slidePosition = calculateSliderPosition(v);
        animateToPosition(slidePosition);

        if (mListener != null) {
            mListener.onNarrationSpeedUpdated(v);
        }
    }

    public interface NarrationSeekBarListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch(float speed);

        void onNarrationSpeedUpdated(float speed);
    }

    /**
     * Steps through every progress unit from 0 to getMax(), shifting the canvas one unit width
     * each time, and draws a major tick at multiples of 100 and a minor one at other multiples of
     * 50. A tick counts as on once progress has reached it and is skipped at the exact current
     * progress, where the thumb sits. Nothing is drawn without mTickMarkOn or when max is 1 or
     * less.
     */
    void drawFixedTickMarks(Canvas canvas) {
        if (null != mTickMarkOn) {
            int progressMaxMsec = getMax();

            // Only draw markers if they make sense...
            if (progressMaxMsec > 1) {
                int intrinsicWidth = mTickMarkOn.getIntrinsicWidth();
                int intrinsicHeight = mTickMarkOn.getIntrinsicHeight();
                // The meat of the method...
                final int thumbHalfWidth = getThumb().getIntrinsicWidth() / 2;
                // A negative intrinsic size means the drawable has none, so a half-size of 1 pixel
                // is used; bounds centred on the origin centre each tick on the translated point.
                final int dW = (intrinsicWidth >= 0) ? intrinsicWidth / 2 : 1;
                final int dH = (intrinsicHeight >= 0) ? intrinsicHeight / 2 : 1;
                mTickMarkOn.setBounds(-dW, -dH, dW, dH);
                mTickMarkOff.setBounds(-dW, -dH, dW, dH);

                int intrinsicWidthMinor = mTickMarkMinorOn.getIntrinsicWidth();
                int intrinsicHeightMinor = mTickMarkMinorOn.getIntrinsicHeight();

                final int dWn = (intrinsicWidthMinor >= 0) ? intrinsicWidthMinor / 2 : 1;
                final int dHn = (intrinsicHeightMinor >= 0) ? intrinsicHeightMinor / 2 : 1;
                mTickMarkMinorOn.setBounds(-dWn, -dHn, dWn, dHn);
                mTickMarkMinorOff.setBounds(-dWn, -dHn, dWn, dHn);

                // Width of one progress unit: the span the thumb centre travels, divided by max;
                // e.g. 660 pixels with max 300 gives 2.2 pixels, so ticks 50 units apart sit 110
                // pixels apart.
                final float smallestTickGap = (float) (getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset() * 2 - (thumbHalfWidth * 2)) / progressMaxMsec;

                // Restoring to this count undoes the accumulated translations before super.onDraw
                // runs.
                final int count = canvas.save();

                // Moves the origin to the thumb centre at progress 0, halfway down the view.
                canvas.translate(getPaddingLeft() - getThumbOffset() + thumbHalfWidth, getHeight() / 2);
                // Above code is to setup the "context"

                for (int i = 0; i <= progressMaxMsec; ++i) {
                    if (i != getProgress()) {
                        // Just redrawing the visible markers with the correct color
                        // attached to the level we're at.
                        if (i % 100 == 0) {
                            if (getProgress() >= i) {
                                mTickMarkOn.draw(canvas);
                            } else {
                                mTickMarkOff.draw(canvas);
                            }
                        } else if (i % 50 == 0) {
                            if (getProgress() >= i) {
                                mTickMarkMinorOn.draw(canvas);
                            } else {
                                mTickMarkMinorOff.draw(canvas);
                            }
                        }
                    }
                    // Necessary to re-translate context for the next tick mark.
                    canvas.translate(smallestTickGap, 0);
                }

                canvas.restoreToCount(count);
            }
        }
    }

    private void animateToPosition(int position) {
        // Each frame's setProgress fires onProgressChanged, which ignores it unless a drag is in
        // progress.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(getProgress(), position);
        progressAnimator.setDuration(100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                setProgress(animProgress);
            }
        });
        progressAnimator.start();
    }

    /**
     * An exact tick returns itself; a tie, such as 75 between 50 and 100, goes to the lower tick.
     * The loop ends before the last tick, so 300 and any value outside 0–300 come back unchanged.
     */
    private int findClosestTickPosition(int pos) {
        int i = 0;
        while (i < slidePositions.length - 1) {
            if (slidePositions[i] == pos) {
                return slidePositions[i];
            }
            if (pos > slidePositions[i] && slidePositions[i + 1] > pos) {
                if ((pos - slidePositions[i]) > (slidePositions[i + 1] - pos)) {
                    return slidePositions[i + 1];
                }
                return slidePositions[i];
            }
            i++;
        }
        return pos;
    }

    /**
     * A position that is not a tick yields index 0, the index of 0.5.
     */
    private int findIndexOfPosition(int pos) {
        int i = 0;
        while (i < slidePositions.length) {
            if (pos == slidePositions[i]) {
                return i;
            }
            i++;
        }
        return 0;
    }

    // calculate slider position from speed
    private int calculateSliderPosition(float speedNew) {
        // Interpolates within the 0.25-wide step holding the speed: 1.1 lies in the 1.0–1.25 step,
        // giving (0.1 / 0.25) × 50 = 20 units past 100, so 120; the cast truncates any fraction.
        if (speedNew < speedValues[0]) {
            return slidePositions[0];
        }
        if (speedNew > speedValues[speedValues.length - 1]) {
            return slidePositions[slidePositions.length - 1];
        }
        int i = 0;
        while (i < speedValues.length) {
            if (speedValues[i] == speedNew) {
                return slidePositions[i];
            }
            if (i != speedValues.length - 1 && speedNew >= speedValues[i] && speedValues[i + 1] > speedNew) {
                return ((int) (50 * ((speedNew - speedValues[i]) / 0.25))) + slidePositions[i];
            }
            i++;
        }
        return 0;
    }

}
