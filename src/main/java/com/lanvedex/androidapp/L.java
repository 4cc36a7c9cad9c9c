package com.lanvedex.androidapp;

import android.widget.Toast;

import com.lanvedex.base.ContextHolder;

/**
 * The logger the top-level (oldest) classes call by its simple name: the logging of
 * com.lanvedex.base.logging.L, plus the three toasts those classes use.
 */
public class L extends com.lanvedex.base.logging.L {

    /** A short toast, shown only while logging is on (a development aid). */
    public static void debugToast(String message) {
        if (SHALL_LOG_OUT) {
            Toast.makeText(ContextHolder.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A long toast for errors the user should read. */
    public static void errorToast(String message) {
        Toast.makeText(ContextHolder.getApplication(), message, Toast.LENGTH_LONG).show();
    }

    /** A short toast. */
    public static void quickToast(String message) {
        Toast.makeText(ContextHolder.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
