/*
 * Shows error and too-many-books dialogs from anywhere in the app by sending an ordered broadcast
 * to the foreground activity. Each ParentActivity registers an AlertReceiver on start and must
 * unregister it with the same instance, because the static map pairs the two. The first receiver
 * to get the broadcast aborts it, so a single broadcast raises at most one dialog even with
 * several activities registered.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class Alerts {

	/**
	 * The action string shared by all three senders and by the receiver's filter.
	 */
	final static String INTENT_DISPLAY_DIALOG = "com.lanvedex.androidapp.display_dialog";

	public static void register(ParentActivity parentActivity) {
		AlertReceiver.register(parentActivity);
	}

	public static void unregister(ParentActivity parentActivity) {
		AlertReceiver.unregister(parentActivity);
	}

	public static void displayError(String msg) {
		Intent msgIntent = new Intent(INTENT_DISPLAY_DIALOG);
		msgIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// Limiting the intent to this package, together with the non-exported receiver, keeps the
		// broadcast inside the app.
		msgIntent.setPackage(AudiobooksApp.getInstance().getPackageName());
		AudiobooksApp.getInstance().sendOrderedBroadcast(msgIntent, null);
	}

	public static void displayError(Context context, String msg) {
		Intent msgIntent = new Intent(INTENT_DISPLAY_DIALOG);
		msgIntent.putExtra(Intent.EXTRA_TEXT, msg);
		msgIntent.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(msgIntent, null);
	}

	/**
	 * Sets the "tooManyBooks" flag so the receiver shows the book dialog instead of an error.
	 */
	public static void displayTooManyBooksDialog(Book book) {
		Intent msgIntent = new Intent(INTENT_DISPLAY_DIALOG);
		msgIntent.putExtra("book", book);
		msgIntent.putExtra("tooManyBooks", true);
		msgIntent.setPackage(AudiobooksApp.getInstance().getPackageName());
		AudiobooksApp.getInstance().sendOrderedBroadcast(msgIntent, null);
	}

	private static class AlertReceiver extends BroadcastReceiver {

		/**
		 * Maps each activity to its receiver so that unregister can find the exact object
		 * registered for that activity.
		 */
		private static HashMap<Activity, AlertReceiver> registrations = new HashMap<Activity, AlertReceiver>();
		private Context activityContext;
		private ParentActivity activity;

		static void register(ParentActivity parentActivity) {
			AlertReceiver ret = new AlertReceiver(parentActivity);
			// Not exported, so only broadcasts sent from within this app reach the receiver.
			ContextCompat.registerReceiver(parentActivity, ret, new IntentFilter(INTENT_DISPLAY_DIALOG),
					ContextCompat.RECEIVER_NOT_EXPORTED);
			registrations.put(parentActivity, ret);
		}

		/**
		 * Does nothing for an activity that was never registered or was already removed.
		 */
		static void unregister(ParentActivity parentActivity) {
			AlertReceiver registeredReceiver = registrations.get(parentActivity);
			if (null != registeredReceiver) {
				parentActivity.unregisterReceiver(registeredReceiver);
				registrations.remove(parentActivity);
			}
		}

		private AlertReceiver(ParentActivity parentActivity) {
			activityContext = parentActivity;
			activity = parentActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Prevent further propagation
			abortBroadcast();
			String msg = intent.getStringExtra(Intent.EXTRA_TEXT);

			// With the flag absent, the default of false routes the intent to the plain error
			// dialog.
			if (intent.getBooleanExtra("tooManyBooks", false)) {
				Book book = intent.getParcelableExtra("book");
				activity.displayTooManyBooksDialog(book, false);
			} else {
				displayErrorInternal(activity, msg);
			}

		}
	}

	/**
	 * Dialogs always get an empty title; only the message text varies.
	 */
	private static void displayErrorInternal(Activity act, String msg) {
		String title = "";
		DialogCreator.createDismissableDialog(act, title, msg);
	}
}
