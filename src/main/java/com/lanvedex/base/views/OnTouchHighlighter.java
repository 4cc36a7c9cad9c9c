/*
 * Gives a pressed ImageView and/or TextView a colour highlight and removes it when the press ends,
 * is cancelled, or the finger slides out of the view. A constructor resolves the colour, attaches
 * the shared onTouchListener, and records the normal drawable and text colour through setImageView
 * and setTextView. On ACTION_DOWN inside the view's hit rectangle, the listener swaps in a tinted
 * copy of the image and sets the highlight text colour. On up, cancel, or a move outside the view,
 * it restores the recorded state after a 60 ms delay. The cancelInteraction flag, reset on each
 * press, stops a cancelled press from being restored twice or highlighted again.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

/**
 * This class provides functionality to highlight an imageView when a user presses it.
 * It takes a View and searches its direct children for ImageViews and TextViews and tints the images in
 * the tintColor. The text also gets changed to the tintColor. When the action is canceled or
 * the user moves the press outside the view it will be normalized again. This
 * is useful when the user presses an ImageView but wants to slide outside it to cancel it.
 */
public class OnTouchHighlighter {

    ImageView imageView;
    TextView textView;
    /**
     * Captured once when the view is set, so later image changes made by other code are
     * overwritten by the next normalizeImageView.
     */
    Drawable normalDrawable;
    Drawable highlightedDrawable;
    int normalTextColor;
    int highlightColor;

    public OnTouchHighlighter setImageView(ImageView imageView) {
        this.imageView = imageView;
        // Must run before any highlight, otherwise the tinted copy would be recorded as the normal
        // drawable.
        normalDrawable = imageView.getDrawable();
        return this;
    }

    public OnTouchHighlighter setTextView(TextView textView) {
        this.textView = textView;
        normalTextColor = textView.getCurrentTextColor();
        return this;
    }

    void highlightImageView() {
        L.iT("TJHIGHLIGHT", "highlightImageView");
        if (imageView == null) {
            return;
        }

        if (imageView.getDrawable() == null) {
            return;
        }

        // Tints a new drawable built from the current one's constant state, and mutates it, so the
        // tint stays off the original drawable and any other drawables sharing its state, and
        // normalDrawable can be put back unchanged.
        Drawable unwrappedDrawable = imageView.getDrawable().getConstantState().newDrawable();
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        wrappedDrawable = DrawableCompat.wrap(wrappedDrawable);
        highlightedDrawable = wrappedDrawable.mutate();
        DrawableCompat.setTint(highlightedDrawable, highlightColor);
        imageView.setImageDrawable(highlightedDrawable);
    }

    void highlightTextView() {
        L.iT("TJHIGHLIGHT", "highlightTextView");
        if (textView == null) {
            return;
        }
        textView.setTextColor(highlightColor);
    }

    void normalizeImageView() {
        L.iT("TJHIGHLIGHT", "normalizeImageView");
        // Restores after 60 ms on a Handler bound to the calling thread's looper, so even a very
        // short tap keeps the highlight visible briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView == null) {
                    return;
                }
                imageView.setImageDrawable(normalDrawable);
            }
        }, 60);
    }

    void normalizeTextView() {
        L.iT("TJHIGHLIGHT", "normalizeTextView");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView == null) {
                    return;
                }
                textView.setTextColor(normalTextColor);
            }
        }, 60);
    }

    public OnTouchHighlighter(ViewGroup viewGroup, int colorId) {
        // get color from resource id
        highlightColor = ContextCompat.getColor(ContextHolder.getActivity(), colorId);
        viewGroup.setOnTouchListener(onTouchListener);

        // search the direct children of the viewGroup for textViews and ImageViews
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if ( viewGroup.getChildAt(i) instanceof ImageView) {
                setImageView( (ImageView) viewGroup.getChildAt(i));
            }
            if (viewGroup.getChildAt(i) instanceof TextView) {
                setTextView( (TextView) viewGroup.getChildAt(i));
            }
        }
    }

    public OnTouchHighlighter(ImageView imageView, int colorId) {
        highlightColor = ContextCompat.getColor(ContextHolder.getActivity(), colorId);
        imageView.setOnTouchListener(onTouchListener);
        setImageView(imageView);
    }

    public OnTouchHighlighter(FontTextView textView, int colorId) {
        highlightColor = ContextCompat.getColor(ContextHolder.getActivity(), colorId);
        // The touch listener goes on the text view itself, so hit testing uses that view's bounds.
        textView.setOnTouchListener(onTouchListener);
        setTextView(textView);
    }

    /**
     * One listener per highlighter, keeping per-gesture state in rect, isInside and
     * cancelInteraction between events. It always returns false, so the view's own touch handling
     * still runs.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        Rect rect = null;
        boolean isInside = false;
        boolean cancelInteraction = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // only for troubleshooting
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                L.iT("TJTOUCH", "" + event.getAction());
            }

            /**
             * Stop the on touch listener when the touch event was canceled. This prevents
             * visual bugs.
             */
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                normalizeImageView();
                normalizeTextView();
                cancelInteraction = true;
            }

            /**
             * Highlight the imageView when user presses the button
             */
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isInside = true;
                cancelInteraction = false;
                rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                if (rect != null) {
                    // Give the rect the view's hit rectangle in its parent's coordinates
                    view.getHitRect(rect);
                    if (rect.contains(Math.round(view.getX() + event.getX()), Math.round(view.getY() + event.getY()))) {
                        highlightImageView();
                        highlightTextView();
                    }
                }
            }

            /**
             * Normalize the imageView when the user lifts its finger
             */
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // event was already canceled so return and don't normalize
                if (cancelInteraction) {
                    return false;
                }
                // Clearing rect turns off the MOVE hit test until the next press.
                rect = null;

                normalizeImageView();
                normalizeTextView();
            }

            /**
             * Normalize the imageView when the user slides outside the view
             */
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // event was already canceled so return and don't normalize view
                if (cancelInteraction) {
                    return false;
                }
                if (rect != null) {
                    // Give the rect the view's hit rectangle in its parent's coordinates
                    view.getHitRect(rect);

                    // if user moves outside of the image, reset the image
                    if (rect.contains(Math.round(view.getX() + event.getX()), Math.round(view.getY() + event.getY()))) {
                        isInside = true;
                    } else {
                        isInside = false;
                        cancelInteraction = true;
                        normalizeImageView();
                        normalizeTextView();
                    }
                }
            }

            return false;
        }
    };
}
