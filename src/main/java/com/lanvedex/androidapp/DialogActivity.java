/*
 * Shows a dialog over the splash-screen layout, using the "title" and "message" extras of the
 * launching intent and an OK button; a positive response closes the activity and the other
 * responses do nothing.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class DialogActivity extends Activity implements DialogResponder {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		Intent i = getIntent();

		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		String title = i.getExtras().getString("title");
		String message = i.getExtras().getString("message");

		DialogCreator.createDismissableDialog(this, title, message, getString(R.string.ok), this, "tryagain");
	}

	public void btnClick(View view) {
		
	}
	
	@Override
	public void onDismiss(String stringId) {
	}

	@Override
	public void onPositiveEvent(String stringId) {
		finish();
	}

	@Override
	public void onNegativeEvent(String stringId) {
	}

	@Override
	public void onNeutralEvent(String stringId) {
	}
}
