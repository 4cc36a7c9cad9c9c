/*
 * EditText that drives an error banner and a clear button supplied by its host. The host passes in
 * errorLayout, errorTextView and checkTextView, may call setEditable, and then calls initialize.
 * initialize hides the error and styles the field as editable or read-only; in an editable field
 * the clear button shows only while the field has focus. setError and justSetError keep the
 * message in mError and switch to a top-rounded background while an error is set.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.logging.L;

public class CustomEditText extends EditText {
	public static int errorTextViewHeight = 0;

	private TextView errorTextView = null;
	private View errorLayout = null;
	private ImageView checkTextView = null;

	/**
	 * Kept here because setError is overridden without calling super, so getError must return this
	 * copy instead of EditText's own error.
	 */
	CharSequence mError = null;
    private boolean isEditable = true;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setErrorLayout(View errorLayout) {
		this.errorLayout = errorLayout;
	}

	public View getErrorLayout() {
		return errorLayout;
	}

	public void setErrorTextView(TextView errorTextView) {
		this.errorTextView = errorTextView;
	}

	/**
	 * Only initialize reads this flag, so it must be set before initialize runs to have any
	 * effect.
	 */
	public void setEditable(boolean editable) {
	    isEditable = editable;
    }


	public TextView getErrorTextView() {
		return errorTextView;
	}
	
	/**
	 * The listener is attached at once, so the image must be non-null. Tapping it clears the
	 * field's text.
	 */
	public void setCheckTextView(ImageView checkTextView) {
		this.checkTextView = checkTextView;

		this.checkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomEditText.this.setText("");
			}
		});
	}

	/**
	 * TYPE_NULL stops the soft keyboard from editing the text, and a null OnKeyListener removes
	 * any key listener set earlier.
	 */
	public void disableInput() {
        setInputType(InputType.TYPE_NULL);
        setTextIsSelectable(false);
        setOnKeyListener(null);

    }

	public ImageView getCheckTextView() {
		return checkTextView;
	}
	
	/**
	 * setErrorLayout and setCheckTextView must have been called first, because both views are used
	 * without null checks.
	 */
	public void initialize() {

		errorLayout.setVisibility(View.GONE);

        if (isEditable) {

            setBackgroundResource(R.drawable.edittext_round_corners);
            checkTextView.setVisibility(View.INVISIBLE);
            checkTextView.setBackgroundResource(R.drawable.player_selector);

            // This replaces any focus listener set earlier. INVISIBLE rather than GONE keeps the
            // button's space, so the layout does not shift when focus changes.
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        checkTextView.setVisibility(View.VISIBLE);
                    } else {
                        checkTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });

        } else {

            disableInput();
            setTextColor(getResources().getColor(R.color.premium_auto_fill_text_color));
            setBackgroundResource(R.drawable.edit_box_inactive);
            checkTextView.setVisibility(View.INVISIBLE);

        }

		getError();
	}

    /**
     * Sets the error text and background without showing the error layout
     */
	public void justSetError(CharSequence error) {

	    // Unlike setError, this never changes errorLayout's visibility, so the banner can be shown
	    // separately. With null, only the background resets and the old text stays in
	    // errorTextView.
	    this.mError = error;
        if (error != null) {

            errorTextView.setText(error);
            setBackgroundResource(R.drawable.edittext_round_corners_on_top);

        } else {

            setBackgroundResource(R.drawable.edittext_round_corners);
        }

    }

	@Override
	public void setError(CharSequence error) {
		
		this.mError = error;
		// A non-null error shows the banner with its text. null hides the banner and restores the
		// fully rounded background.
		if (error != null) {
			errorTextView.setText(error);
			L.iT("TJSIGNUP", "setting errorLayout to visible error = " + error);
			errorLayout.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.edittext_round_corners_on_top);
		} else {
			errorLayout.setVisibility(View.GONE);
            setBackgroundResource(R.drawable.edittext_round_corners);
		}
	}

    /**
     * Returns the value last passed to setError or justSetError, or null if neither has been
     * called.
     */
    @Override
    public CharSequence getError() {
        return mError;
    }
}
