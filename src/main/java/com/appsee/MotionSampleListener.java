/*
 * Callback taking a motion sample with either an integer or a float amplitude.
 */
package com.appsee;

import android.view.MotionEvent;

interface MotionSampleListener {

    void onMotionSample(int amplitude, short[] shorts, MotionEvent motionEvent);

    void onMotionSample(float ampl, short[] shorts, MotionEvent motionEvent);
}
