/*
 * Runs one chosen action on an AsyncTask as soon as an instance is constructed: callMethod runs in
 * the background, then callPostMethod runs when the task completes. Each constant does work in
 * only one phase. INIT_YOUR_BOOKS and LOAD_THIRD_PARTY_TOOLS act in the background,
 * SHOW_FIRST_FRAGMENT acts on completion, and any other value does nothing.
 */
package com.lanvedex.androidapp;

import android.os.AsyncTask;
import android.os.Looper;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.newrelic.agent.android.NewRelic;

public class StaticMethodCaller {
    /**
     * The values are distinct bits, but each switch matches single values only. A combined value
     * such as 3 falls through to the default case.
     */
    public static final int INIT_YOUR_BOOKS = 1;
    public static final int SHOW_FIRST_FRAGMENT = 2;
    public static final int LOAD_THIRD_PARTY_TOOLS = 4;

    private int mMethod = 0;
    
    /**
     * mMethod is set before the task starts, so the background step sees the chosen action.
     */
    public StaticMethodCaller(int method) {
        mMethod = method;
        new StaticMethodClassTask().execute();
    }
    
    public void callMethod() {
        switch (mMethod) {
            case INIT_YOUR_BOOKS:
                YourBookHelper.getInstance().init();
                break;
            case LOAD_THIRD_PARTY_TOOLS:
                // Starts the NewRelic agent for the application instance, using the token string
                // given here.
                NewRelic.withApplicationToken(
                        "YOUR_NEWRELIC_APPLICATION_TOKEN"
                       ).start(AudiobooksApp.getInstance());
                break;
            default:
                break;
        }
        // Quits the calling thread's message loop if that thread has one.
        if (Looper.myLooper() != null) {
            Looper.myLooper().quit();
        }
    }
    
    public void callPostMethod() {
        switch (mMethod) {
            case SHOW_FIRST_FRAGMENT:
                // The activity may not exist when the task completes; in that case the featured
                // books are simply not shown.
                if (ParentActivity.getInstance() != null) {
                    ParentActivity.getInstance().displayFeaturedBooks();
                }
                break;
            default:
                break;
        }
    }
    
    class StaticMethodClassTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            callMethod();
            return null;
        }
        @Override
        public void onPostExecute(Void results) {
            callPostMethod();
        }
        
    }
}
