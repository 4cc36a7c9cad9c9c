/*
 * Shows the feedback screen, adds an always-visible submit action to the action bar and turns the
 * server's reply into dialogs. As a Waiter it receives the outcome of a submission in
 * executionCompleted or executionError, where the progress indicator started by the submit action
 * is stopped or an error is shown. As the DialogResponder for the success dialog, it closes the
 * activity when that dialog is dismissed or confirmed.
 */
package com.lanvedex.androidapp.dialog;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.interfaces.DialogResponder;
import com.lanvedex.base.network.Waiter;
import com.lanvedex.base.ui.DialogCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends ParentActivity implements Waiter, DialogResponder {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanvedex.androidapp.app.R.layout.activity_feedback);
        getSupportActionBar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The submit string serves as both the item's title and its label, and the item is shown
        // as an action bar button with its text.
        MenuItem menuItem = menu.add(AudiobooksApp.getInstance().getString(R.string.submit))
                .setTitle(AudiobooksApp.getInstance().getString(R.string.submit))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // This only starts the indeterminate progress indicator. Returning false
                        // leaves the click unconsumed, so Android goes on with its normal menu
                        // item handling.
                        setProgressBarIndeterminateVisibility(true);
                        return false;
                    }

                });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }


    @Override
    public void executionCompleted(String type, JSONObject result) {
        // The indicator is turned off before parsing, so it stops on every reply, including
        // malformed ones.
        setProgressBarIndeterminateVisibility(false);

        try {
            // getString throws when either key is missing, so a reply without status or message
            // falls into the catch and shows the generic retry dialog.
            String statusResult = result.getString("status");
            String message = result.getString("message");


            // Only the exact status success counts; any other value shows the server's message
            // under the error title.
            if (statusResult.equals("success")) {// if all is good.
                // This passes itself as responder with the type feedback_submitted, so dismissing
                // or confirming this dialog reaches onDismiss or onPositiveEvent, which finish the
                // activity.
                DialogCreator.createDismissableDialog(this, R.string.feedback_submitted_title, R.string.feedback_submitted_dialog, com.lanvedex.network.R.string.ok, this, "feedback_submitted");
            } else {
                DialogCreator.createDismissableDialog(this, getString(R.string.error_submitting_review), message);
            }

        } catch (JSONException e) {
            DialogCreator.createDismissableDialog(this, "", getString(R.string.error_submitting_review_try));
        }
    }

    @Override
    public void executionError(String type, int responseCode) {
        // The response code is appended in brackets; for example, 500 gives the retry text
        // followed by [500].
        DialogCreator.createDismissableDialog(this, "", getString(R.string.error_submitting_review_try) + " [" + responseCode + "]");
    }

    @Override
    public void onBackPressed(String type) {

    }

    @Override
    public void onDismiss(String type) {
        finish();// kills this activity
    }

    @Override
    public void onPositiveEvent(String type) {
        finish();
    }

    @Override
    public void onNegativeEvent(String type) {
        // This reacts only to the type feedbackSubmitted, setting a left-to-right transition
        // before finishing.
        if (type.equals("feedbackSubmitted")) {
            overridePendingTransition(R.anim.animation_enter_l2r, R.anim.animation_exit_l2r);
            finish();
        }
    }

    @Override
    public void onNeutralEvent(String type) {

    }

    @Override
    public void onForthButton(String type) {
    }
}
