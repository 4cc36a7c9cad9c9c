/*
 * Keeps a static reference to the BaseActivity most recently created or resumed, read through
 * getInstance(); it is null until the first onCreate.
 */
package com.lanvedex.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static BaseActivity currentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        currentInstance = this;
    }

    public static BaseActivity getInstance() {
        return currentInstance;
    }


}
