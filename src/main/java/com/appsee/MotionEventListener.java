/*
 * Callback interface that receives one MotionEvent at a time.
 */
package com.appsee;

import android.view.MotionEvent;

interface MotionEventListener {
    void onMotionEvent(MotionEvent me);
}
