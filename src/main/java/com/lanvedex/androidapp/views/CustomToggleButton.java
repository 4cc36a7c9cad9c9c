/*
 * Image view that switches between two drawables depending on a checked flag. The attribute-set
 * constructor reads the checked drawable from the custom styleable and takes the unchecked one
 * from the image already set on the view. setChecked and toggle change mChecked and then call
 * updateImage, which puts the matching drawable on screen.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvedex.androidapp.app.R;

public class CustomToggleButton extends ImageView {

    /**
     * Starts false, so a new button counts as unchecked until setChecked or toggle is called.
     */
    private boolean     mChecked = false;
    Drawable unchecked = null;
    Drawable checked = null;
    boolean tint_on_checked = true;

    public CustomToggleButton(Context context) {
        super(context);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checked image comes from the checked_image attribute, and tint_on_checked defaults
        // to true when the attribute is missing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_lanvedex_androidapp_CustomToggleButton);
        checked = a.getDrawable(R.styleable.com_lanvedex_androidapp_CustomToggleButton_checked_image);
        // Captures whatever image the view's standard attributes have already set, so that image
        // is the one restored when the button is unchecked.
        unchecked = getDrawable();
        tint_on_checked = a.getBoolean(R.styleable.com_lanvedex_androidapp_CustomToggleButton_tint_on_checked, true);
        a.recycle();
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        // Neither this constructor nor the one-argument constructor fills checked or unchecked, so
        // both drawables stay null unless the fields are assigned elsewhere.
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Always calls updateImage, even when the new value equals the current one.
     */
    public void setChecked(boolean checked1) {
        mChecked = checked1;
        updateImage();
    }

    public void toggle() {
        mChecked = !mChecked;
        updateImage();
    }

    /**
     * Applies checked or unchecked according to mChecked, even when that drawable is null.
     */
    public void updateImage() {
        if(mChecked) {
            setImageDrawable(checked);
        } else {
            setImageDrawable(unchecked);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }
}
