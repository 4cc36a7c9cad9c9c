/*
 * Text view that applies one of the shared typefaces held in FontsOverride, picked by a style code
 * from 1 to 5. The code comes either from the XML style attribute or from a call to setStyle.
 * Every constructor calls init, which applies the stored code unless the view is being drawn in
 * the layout editor.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.utils.FontsOverride;

public class FontTextView extends TextView {
    public final static int LIGHT = 1;
    public final static int SEMIBOLD = 2;
    public final static int BOLD = 3;
    public final static int BOLD_ITALIC = 4;
    public final static int SEMI_ITALIC = 5;

    /**
     * This field is static and is never assigned in this class, so while it stays null, init
     * always applies the style.
     */
    static Typeface typeface;
    /**
     * The constructors without attrs leave this at 0, which matches no case, so those views keep
     * the default typeface until setStyle is called.
     */
    int style;

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // If the XML tag has no style attribute, this falls back to LIGHT.
        style = a.getInteger(R.styleable.FontTextView_style, LIGHT);
        a.recycle();
        init();
    }

    public FontTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode() && typeface == null) {
            setStyle(style);
        }
    }

    /**
     * A code outside 1 to 5 matches no case and leaves the current typeface unchanged.
     */
    public void setStyle(int style) {
        switch (style) {
            case LIGHT:
                setTypeface(FontsOverride.lightTypeFace);
                break;

            case SEMIBOLD:
                setTypeface(FontsOverride.semiBoldTypeFace);
                break;

            case BOLD:
                setTypeface(FontsOverride.boldTypeFace);
                break;

            case BOLD_ITALIC:
                setTypeface(FontsOverride.boldItalicTypeFace);
                break;

            case SEMI_ITALIC:
                setTypeface(FontsOverride.mediumItalicTypeFace);
                break;
        }
    }
}
