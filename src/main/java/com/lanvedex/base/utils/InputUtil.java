package com.lanvedex.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard helper of the drawer hosts: hides the soft keyboard when the menu opens. */
public final class InputUtil {

    private InputUtil() {
    }

    /** Hides the soft keyboard shown for the window that holds the view; a null view does nothing. */
    public static void hideTheKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
