/*
 * A text row that switches between read-only display and editing, where editing adds a clear
 * button and an underline. Its children are only looked up in onFinishInflate, so it must be
 * inflated from XML containing text, remove_button, underline and container. setEditMode toggles
 * the field's enabled state, cursor, visibility and keyboard listeners, and animates the bounds
 * change unless disableAnimatinos was called first.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.FontsOverride;

public class InfoEditText extends LinearLayout {
    private EditText textField;
    private LinearLayout container;
    private ImageView removeButton;
    private boolean editMode;
    private LinearLayout underline;
    private Context context;
    private boolean disableAnimatinos = false;

    public InfoEditText(Context context) {
        super(context);
    }

    public InfoEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textField = (EditText)findViewById(R.id.text);
        removeButton =(ImageView)findViewById(R.id.remove_button);
        underline =(LinearLayout)findViewById(R.id.underline);
        container = (LinearLayout)findViewById(R.id.container);
        // Clearing keeps focus behaviour simple: the text is emptied and the keyboard is requested
        // again so the user can retype at once.
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                textField.setText("");
                showKeyboard();
            }
        });
    }

    public void setText(String title) {
        // The semi-bold typeface is applied again on every setText call.
        textField.setTypeface(FontsOverride.semiBoldTypeFace);
        textField.setText(title);
    }
    public String getText(){
        return textField.getText().toString();
    }

    /**
     * The transition begins before any visibility change, so ChangeBounds records the old layout
     * and animates to the new one on the next frame.
     */
    public void setEditMode(boolean b) {
        L.iT("TJTEST","setEditMode = " + b);
        editMode = b;
        // Perform animation
        if(!disableAnimatinos) {
            Transition transition = new ChangeBounds();
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            TransitionManager.beginDelayedTransition(this, transition);
        }
        if(editMode) {
            removeButton.setVisibility(VISIBLE);
            underline.setVisibility(View.VISIBLE);
            textField.setCursorVisible(true);
            textField.setEnabled(true);
            textField.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showKeyboard();
                }
            });
            textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // On Done the keyboard is hidden, but false is returned, so the IME's default
                    // handling of the action still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideKeyboard();
                        handled = false;
                    }
                    return handled;
                }
            });
        }
        else {
            removeButton.setVisibility(GONE);
            underline.setVisibility(View.INVISIBLE);
            // The keyboard is hidden while the field is still enabled and focused, before it is
            // disabled and its click listener removed.
            hideKeyboard();
            textField.setCursorVisible(false);
            textField.setEnabled(false);
            textField.setOnClickListener(null);
        }
    }
    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT leaves it to the input method whether the keyboard actually appears.
        imm.showSoftInput( textField, InputMethodManager.SHOW_IMPLICIT);
    }
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
    }


    /**
     * One-way switch: it affects only later setEditMode calls, so it must be called before the
     * first one to suppress that animation.
     */
    public void disableAnimatinos() {
        disableAnimatinos = true;
    }
}
