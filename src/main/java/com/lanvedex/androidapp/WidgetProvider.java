/*
 * Keeps the home-screen player widget in step with the media player service. updateWidget builds a
 * RemoteViews for every instance of this widget. It wires the skip, play and open-app buttons to
 * pending intents and shows the current or previously played book with its cover, or else a
 * no-books panel. onReceive refreshes on book removal and on widget updates. For player state
 * broadcasts it refreshes only when the state text changes, and it skips preparation states for a
 * book that is already shown. The static book and widgetState fields keep what was last shown from
 * one call to the next.
 */
package com.lanvedex.androidapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class WidgetProvider extends AppWidgetProvider
{
	/**
	 * Static so it lasts across the separate receiver instances the system creates. onReceive
	 * compares its id with the service's book to detect a change of book.
	 */
	static Book book;
	/**
	 * Text of the last player state that caused a refresh; null until the first one arrives.
	 */
	static String widgetState;
	/**
	 * Static so the receivers are registered once per process, even though the system creates new
	 * provider instances.
	 */
	private static boolean receiversRegistered;
	Class widgetProvider = WidgetProvider.class;
	int layoutId = AudiobooksApp.CURRENT_BRAND.smallWidgetLayout;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetIds[])
	{
		updateWidget(context);
	}
	
	public void updateWidget(final Context c) {
		try {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);
			// Registered against the application context once per process so player state and
			// book-removal broadcasts reach onReceive.
			if (!receiversRegistered) {
				c.getApplicationContext().registerReceiver(this, new IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION"));
				c.getApplicationContext().registerReceiver(this, new IntentFilter("REMOVED_BOOK"));
				receiversRegistered = true;
			}
			ComponentName thisWidget = new ComponentName(AudiobooksApp.getInstance().getApplicationContext(), widgetProvider);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// The ids come from this provider's component name, so every placed widget of this
			// class is refreshed, not only the ids passed to onUpdate.
			final int N = appWidgetIds.length;

			for (int i = 0; i < N; ++i)
			{
				final int appWidgetId = appWidgetIds[i];
				Intent visitApp = ParentActivity.getFeaturedBooksActivityIntent(null);
				visitApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Intent skipBack = new Intent(c, MediaPlayerService.class);
				skipBack.setAction("com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK");
				Intent skipForward = new Intent(c, MediaPlayerService.class);
				skipForward.setAction("com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD");
				Intent play = new Intent(c, MediaPlayerService.class);
				play.setAction("com.lanvedex.androidapp.MediaPlayerService_PLAY");
				// The three service intents all use request code 0 but differ in action, so each
				// stays a separate PendingIntent.
				PendingIntent skipBackPending = PendingIntent.getService(c, 0, skipBack, PendingIntent.FLAG_UPDATE_CURRENT);
				PendingIntent skipForwardPending = PendingIntent.getService(c, 0, skipForward, PendingIntent.FLAG_UPDATE_CURRENT);
				PendingIntent pausePending = PendingIntent.getService(c, 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
				// Intent.FLAG_ACTIVITY_NEW_TASK is set on the intent itself, not in the
				// PendingIntent flags slot.
				PendingIntent startAppPending = PendingIntent.getActivity(c, 0, visitApp, PendingIntent.FLAG_UPDATE_CURRENT);
				final RemoteViews views = new RemoteViews(c.getPackageName(), layoutId);
				views.setOnClickPendingIntent(R.id.back_button, skipBackPending);
				views.setOnClickPendingIntent(R.id.skip_button, skipForwardPending);
				views.setOnClickPendingIntent(R.id.play_button, pausePending);
				views.setOnClickPendingIntent(R.id.widgetContainer, startAppPending);
				Intent sampleCompleteIntent = new Intent(c, ParentActivity.class);
				sampleCompleteIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				PendingIntent welcomePendingIntent = PendingIntent.getActivity(c, 0, sampleCompleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.title, welcomePendingIntent);
				views.setViewVisibility(R.id.txt_sample_info, View.GONE);
				// The play button icon shows whether playback was running at the moment of this
				// update.
				views.setImageViewResource(R.id.play_button, MediaPlayerService.isPlaying() ? AudiobooksApp.CURRENT_BRAND.widgetPauseImage : AudiobooksApp.CURRENT_BRAND.widgetPlayImage);
				views.setOnClickPendingIntent(R.id.no_books_layout, startAppPending);
				// Falls back to the last played book, so the widget still shows a book after
				// playback stops.
				Book book = MediaPlayerService.getBook();
				if (book == null)
					book = MediaPlayerService.getPreviouslyPlayedBook();
				if (book != null) {
					WidgetProvider.book = book;
					// The cover loads asynchronously. The views are first pushed without it below;
					// the callbacks then push the same views again with the bitmap, or with the
					// placeholder if loading fails.
					ImageHelper.getClassicImageLoader().get(book.getImageUrl(), new ImageLoader.ImageListener() {
							@Override
							public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
								try {
									views.setImageViewBitmap(R.id.img_cover, response.getBitmap());
									appWidgetManager.updateAppWidget(appWidgetId, views);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								try {
									views.setImageViewResource(R.id.img_cover, R.drawable.placeholder);
									appWidgetManager.updateAppWidget(appWidgetId, views);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					views.setTextViewText(R.id.title, book.getTitle());
					views.setTextViewText(R.id.author, book.getAuthorsString());
					views.setViewVisibility(R.id.no_books_layout, View.GONE);
					views.setViewVisibility(R.id.player, View.VISIBLE);
				} else {
					views.setViewVisibility(R.id.no_books_layout, View.VISIBLE);
					views.setViewVisibility(R.id.player, View.GONE);
				}

				if (views != null) {
					appWidgetManager.updateAppWidget(appWidgetId, views);
				}
			}
		}catch (Exception e) {
			// Any failure while building or pushing the views is printed and swallowed, so one bad
			// refresh does not escape to the caller.
			e.printStackTrace();
		}
	}
	
	public void onReceive(final Context context, final Intent intent)
	{
		// Book removal and widget update broadcasts always refresh. Every other action is read as
		// a player state broadcast.
		if(intent.getAction().equals("REMOVED_BOOK") || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			updateWidget(context);
			super.onReceive(context, intent);
		}
		else {
			Book mpBook = MediaPlayerService.getBook();
			// State broadcasts are ignored while the service has no book loaded.
			if (mpBook != null) {
				Bundle extras = intent.getExtras();
				MediaPlayerService.MediaPlayerState st = null;
				if (extras != null) {
					st = (MediaPlayerService.MediaPlayerState) intent.getExtras().getSerializable("com.lanvedex.androidapp.extra_state");
				}
				if (st != null) {
					String state = st.toString();
					// A repeated state is skipped, and the state is recorded only when a refresh
					// follows. For example, PLAYING followed by PLAYING does nothing.
					if (!state.equals(widgetState)) {
						if (book == null) {
							widgetState = state;
							updateWidget(context);
							super.onReceive(context, intent);
						} else if (book.getBookId() != mpBook.getBookId()) {
							widgetState = state;
							updateWidget(context);
							super.onReceive(context, intent);
						} else {
							// same book: skip preparation states to avoid needless refreshes
							if (!state.equals("PREPARED") && !state.equals("PREPARING")) {
								widgetState = state;
								updateWidget(context);
								super.onReceive(context, intent);
							}
						}
					}
				}
			}
		}
	}
}
