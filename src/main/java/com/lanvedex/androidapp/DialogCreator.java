/*
 * Gives static helpers that build a StyledDialog and show it at once. The resource-id overloads
 * resolve their strings through the activity and delegate to the string overloads. Button presses
 * reach the given DialogResponder, tagged with the caller's responseId. Only the choice dialog
 * returns its dialog, so callers can keep or dismiss it later.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.Dialog;

/**
 * 	Centralized way to launch dialogs
 */
public class DialogCreator {
	
	/**
	 * The dialog is shown before this returns, and no reference to it is kept.
	 */
	public static void createDismissableDialog(final Activity context, String title, String message, String buttonText, final DialogResponder dr, final String responseId) {
		StyledDialog dialog = new StyledDialog(context, title, message, buttonText, dr, responseId);
		dialog.show();
	}
	
	public static void createDismissableDialog(final Activity context, int resourceTitleId, int resourceMessageId, int resourceButtonId, final DialogResponder dr, final String responseId) {
		// Each resource id is turned into text with the activity's getString, so the ids must be
		// string resources.
		createDismissableDialog(context, context.getString(resourceTitleId), context.getString(resourceMessageId), context.getString(resourceButtonId), dr, responseId);
	}
	
	public static Dialog createChoiceDialog(final Activity mActivity, int resourceTitleId, int resourceMessage, int resourceButtonYes, int resourceButtonNo, final DialogResponder responder, final String responseId){
		return createChoiceDialog(mActivity, mActivity.getString(resourceTitleId), mActivity.getString(resourceMessage), mActivity.getString(resourceButtonYes), mActivity.getString(resourceButtonNo), responder, responseId);
	}
	
	/**
	 * Returns null when building or showing the dialog throws, so callers must check the result
	 * before using it.
	 */
	public static Dialog createChoiceDialog(final Activity mActivity, String title, String message, String buttonYes, String buttonNo, final DialogResponder responder, String responseId){
		StyledDialog dialog = null;
		try {
			dialog = new StyledDialog(mActivity, title, message, buttonYes, buttonNo, responder, responseId);
			dialog.show();			
		} catch (Exception e) {
			// The exception is dropped, so a failure shows only as the null return.
			dialog = null;
		}
		return dialog;
	}
	
	public static void createDismissableDialog(final Activity context, String title, String message) {
		// The OK label is read through the application instance rather than the activity; no
		// responder and an empty responseId are passed, so button presses are reported to nobody.
		createDismissableDialog(context, title, message, AudiobooksApp.getInstance().getString(R.string.ok), null, "");
	}
	
	public static void createDismissableDialog(final Activity context, int resourceTitleId, int resourceMessageId) {
		createDismissableDialog(context, context.getString(resourceTitleId), context.getString(resourceMessageId), AudiobooksApp.getInstance().getString(R.string.ok), null, "");
	}
	
	/**
	 * The choices array and responseId go to StyledDialog in a different argument order than the
	 * other constructors use.
	 */
	public static void createMultipleChoiceDialog(final Activity context, String title, String message, CharSequence[] choices, String responseId, DialogResponder dr) {
		StyledDialog dialog = new StyledDialog(context, title, message, choices, responseId, dr);
		dialog.show();
	}
}
