package com.lanvedex.androidapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.lanvedex.androidapp.activities.ParentActivity;

/**
 * Older GCM client entry point. Shows each incoming "message" extra as a status-bar notification
 * that opens Your Books.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Static, so the count lasts only as long as the process. It is raised once for every
	 * message.
	 */
	private static int count = 0;

	public GCMIntentService() {
		super(AudiobooksApp.Companion.getSENDER_ID());
	}

	@Override
	public void onRegistered(Context context, String regId) {
	}

	@Override
	protected void onUnregistered(Context context, String arg1) {
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	/**
	 * Method called on receiving a sent message
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		count++;
		
		String message = intent.getStringExtra("message");
		// The timestamp is read but not used.
		intent.getLongExtra("timestamp", -1);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification(R.drawable.bn_icon,
				getString(R.string.notification_status_bar_title),
				System.currentTimeMillis());

		Intent notificationIntent = ParentActivity.getFeaturedBooksActivityIntent(null);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		note.setLatestEventInfo(context,
				getString(R.string.notification_status_bar_title), message,
				pendingIntent);

		// The badge shows the number of messages received so far. For the first
		// message count goes 0 to 1 on entry and the badge shows 1.
		note.number = count;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		note.defaults |= Notification.DEFAULT_LIGHTS;
		note.defaults |= Notification.DEFAULT_SOUND;
		note.flags |= Notification.FLAG_AUTO_CANCEL;

		// Always uses id 0, so each message replaces the one before.
		notificationManager.notify(0, note);

		L.debugToast("Message: " + message);
	}
}
