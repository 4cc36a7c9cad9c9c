/*
 * Static logging helpers that write through android.util.Log, either under one app tag or under a
 * tag the caller supplies, plus a shortcut for showing a toast. A production flag set through
 * setIsProduction silences stack-trace output and, through SHALL_LOG_OUT, the tagged iT methods.
 * d, e, w, v and i ignore that flag and always write. d and iT split long messages into
 * 4000-character pieces by calling themselves recursively.
 */
package com.lanvedex.base.logging;

import android.util.Log;
import android.widget.Toast;

import com.lanvedex.base.ContextHolder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class L {

    public static final String APP_TAG = "bookstore.androidapp";
    /**
     * Changed together with isProduction in setIsProduction. Only iT checks this flag, so setting
     * it directly affects tagged logging and leaves stack-trace output alone.
     */
    public static boolean SHALL_LOG_OUT = true;

    public static final String ERROR_CHECK = "ERRORCHECK";

    public final static boolean areTJSplitTestsOn = false;

    static int counter;
    static boolean isProduction = false;

    public static boolean isTJSplitTestModeEnabled() {
        return areTJSplitTestsOn;
    }

    /**
     * Keeps SHALL_LOG_OUT as the inverse of the production flag: passing true turns tagged logging
     * off, and passing false turns it back on.
     */
    public static void setIsProduction(boolean isProduction) {
        L.isProduction = isProduction;
        if (L.isProduction)
            SHALL_LOG_OUT = false;
        if (!L.isProduction)
            SHALL_LOG_OUT = true;
    }

    public static void d(String msg) {

        // Splits the message into 4000-character chunks. A 9000-character message logs 4000, then
        // 4000, then the remaining 1000 characters through the recursive calls.
        if (msg.length() > 4000) {
            Log.d(APP_TAG, msg.substring(0, 4000));
            d(msg.substring(4000));
        } else {
            Log.d(APP_TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(APP_TAG, msg);
    }

    public static void w(String msg) {
        Log.w(APP_TAG, msg);
    }

    public static void printStackTrace(Exception e) {

        if (isProduction) {
            return;
        }

        e("Received stack trace");
        e.printStackTrace();
    }

    public static void stacktrace() {
        stacktrace("Stacktrace");
    }

    public static void stacktrace(String msg) {

        if (isProduction) {
            return;
        }

        // Throwing and catching a fresh Exception captures the current call stack, so the printed
        // trace shows where stacktrace was called, with msg as its message.
        try {
            throw new Exception(msg);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void v(String msg) {
        if (msg == null) {
            msg = "";
        }
        // Prefixes the time in whole seconds. For example, 1700000000123 ms becomes "1700000000:
        // " followed by the message.
        Log.v(APP_TAG, (System.currentTimeMillis() / 1000) + ":  " + msg);
    }

    public static void i(String msg) {
        if (msg == null) {
            msg = "";
        }
        Log.i(APP_TAG, (System.currentTimeMillis() / 1000) + ":  " + msg);
    }

    public static void toast(String message) {
        Toast.makeText(ContextHolder.getApplication(), message, Toast.LENGTH_SHORT)
                .show();
    }

    public static void iT(String tag, String msg) {
        if (!SHALL_LOG_OUT) {
            return;
        }
        if (msg == null) {
            msg = "";
        }
        // Chunks the message the same way as d, but under the given tag. Each recursive call
        // checks SHALL_LOG_OUT again.
        if (msg.length() > 4000) {
            Log.i(tag, msg.substring(0, 4000));
            iT(tag, msg.substring(4000));
        } else {
            Log.i(tag, msg);
        }
    }

    public static void iT(String label, String tag, String message) {
        // With label "Play" and message "start", this logs "Play | start" under tag.
        iT(tag, label + " | " + message);
    }

    public static void logStackTrace(String tag, Exception e) {

        // Renders the stack trace into a string so that it goes through iT, which applies
        // SHALL_LOG_OUT and chunking, instead of going to standard error.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        L.iT(tag, sw.toString());
    }

}
