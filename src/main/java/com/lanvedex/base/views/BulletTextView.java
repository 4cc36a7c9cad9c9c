/*
 * Prefixes text set through XML attributes with a grey bullet, wrapping it once in a BulletSpan
 * during construction.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.AttributeSet;

import com.lanvedex.androidapp.R;

/**
 * A class that displays a TextView with a bullet on the left
 */
public class BulletTextView extends FontTextView {
    public BulletTextView(Context context) {
        super(context);
        addBullet();
    }

    public BulletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBullet();
    }

    public BulletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addBullet();
    }

    private void addBullet() {
        CharSequence text = getText();
        // addBullet runs only from the constructors, so text set later through setText gets no
        // bullet. Empty text is left unchanged.
        if (TextUtils.isEmpty(text)) return;
        SpannableString string = new SpannableString(text);
        // The three-argument BulletSpan, which sets a bullet radius (10 here), exists only from
        // API 28 (P). Older versions use the two-argument form with its default radius. In both,
        // 16 is the gap width in pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            string.setSpan(new BulletSpan(16, getResources().getColor(R.color.NEWGrey5)), 0, text.length(), 0);
        } else {
            string.setSpan(new BulletSpan(16, getResources().getColor(R.color.NEWGrey5), 10), 0, text.length(), 0);
        }

        setText(string);
    }
}
