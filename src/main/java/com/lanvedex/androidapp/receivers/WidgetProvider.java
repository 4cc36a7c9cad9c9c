/*
 * Runs the standard home-screen player widget, showing the current or last played book or a
 * no-books layout. updateWidget rebuilds RemoteViews for each placed instance of this provider.
 * onReceive turns broadcasts into rebuilds only when the state text or the book changes. The
 * static book and widgetState fields share the last shown book and the last handled state across
 * receiver instances. Unlike the large widget, tapping the title brings MainActivity forward, and
 * failures during a rebuild are logged.
 */
package com.lanvedex.androidapp.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.core.MainActivity;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@AndroidEntryPoint(AppWidgetProvider.class)
public class WidgetProvider extends Hilt_WidgetProvider {
    /**
     * Source of the skip icons. They are read on every rebuild, so an UPDATE_SEEK_INTERVAL
     * broadcast picks up whatever this returns then.
     */
    @Inject CustomSeekUtil customSeekUtil;
    /**
     * Consulted only when the service has no book, to find the previously played one.
     */
    @Inject BookHelper bookHelper;
    /**
     * Class used to look up this provider's widget ids, limiting updateWidget to widgets of this
     * provider.
     */
    Class widgetProvider = WidgetProvider.class;
    int layoutId = R.layout.widget_player;
    /**
     * Shared by all receiver instances. It holds the book updateWidget last displayed, and
     * onReceive compares its id with the service's book.
     */
    static Book book;
    /**
     * Last state text onReceive acted on. Because it starts null, the first state broadcast is
     * never treated as a duplicate.
     */
    static String widgetState;
    private static boolean receiversRegistered;

    /**
     * The given ids go unused because updateWidget fetches all ids of this provider itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
    }

    /**
     * Registers this receiver for the actions onReceive handles. For each placed widget it wires
     * the button and tap actions, sets the icons and book details, and pushes the views. An
     * exception stops the loop and is logged.
     */
    public void updateWidget(Context context){
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            //ensure Context is that of Application's; registered once per process
            if (!receiversRegistered) {
                ContextCompat.registerReceiver(context.getApplicationContext(), WidgetProvider.this,
                        new IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);

                ContextCompat.registerReceiver(context.getApplicationContext(), WidgetProvider.this,
                        new IntentFilter("REMOVED_BOOK"), ContextCompat.RECEIVER_NOT_EXPORTED);

                ContextCompat.registerReceiver(context.getApplicationContext(), WidgetProvider.this,
                        new IntentFilter("UPDATE_SEEK_INTERVAL"), ContextCompat.RECEIVER_NOT_EXPORTED);
                receiversRegistered = true;
            }

            // Only the package and class enter the ComponentName, so using the application context
            // gives the same ids.
            final ComponentName componentName = new ComponentName(AudiobooksApp.getInstance().getApplicationContext(), widgetProvider);
            for (int widgetId : appWidgetManager.getAppWidgetIds(componentName)) {

                // Launcher-style intent shared by the widget container and the no-books layout.
                Intent intent = new Intent(AudiobooksApp.getInstance(), MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                Intent rewindIntent = new Intent(context, MediaPlayerService.class);
                rewindIntent.setAction("com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK");

                Intent advanceIntent = new Intent(context, MediaPlayerService.class);
                advanceIntent.setAction("com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD");

                Intent playIntent = new Intent(context, MediaPlayerService.class);
                playIntent.setAction("com.lanvedex.androidapp.MediaPlayerService_PLAY");

                // The three service PendingIntents share request code 0 but differ by intent
                // action, so each button keeps its own action. FLAG_IMMUTABLE is set only from API
                // 23 (M).
                PendingIntent rewindPendingIntent = PendingIntent.getService(context, 0, rewindIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                PendingIntent advancePendingIntent = PendingIntent.getService(context, 0, advanceIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                PendingIntent playPendingIntent = PendingIntent.getService(context, 0, playIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                // FLAG_UPDATE_CURRENT reuses the launch PendingIntent, so every widget's body keeps opening the app.
                PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                remoteViews.setOnClickPendingIntent(R.id.back_button, rewindPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.skip_button, advancePendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.play_button, playPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.widgetContainer, launchPendingIntent);

                // Also uses request code 0, but this intent has no action or category, so it does
                // not match launchPendingIntent. REORDER_TO_FRONT brings an existing MainActivity
                // forward when the title is tapped.
                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent p = PendingIntent.getActivity(context, 0, i,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.title, p);


                // The icon reflects isPlaying() when the rebuild runs. The click always sends the
                // same PLAY action.
                remoteViews.setImageViewResource(R.id.play_button, MediaPlayerService.isPlaying() ? R.drawable.pause : R.drawable.button_play_widget_light_1);

                remoteViews.setImageViewResource(R.id.skip_button, customSeekUtil.getSkipForwardIconForNotification());
                remoteViews.setImageViewResource(R.id.back_button, customSeekUtil.getSkipBackwardIconForNotification());

                remoteViews.setOnClickPendingIntent(R.id.no_books_layout, launchPendingIntent);

                // Prefers the service's book, then the previously played book. Only when both are
                // null does the else branch show the empty layout.
                Book b = MediaPlayerService.getBook();
                if (b == null){
                    b = bookHelper.getPreviouslyPlayedBook();
                }

                if (b != null) {
                    final Book finalBook = b;
                    // Stored so onReceive can tell whether a later state belongs to a different
                    // book.
                    book = finalBook;

                    // The callback can fire after the update at the end of the loop, so it
                    // re-sends the full RemoteViews for this widgetId with the cover set.
                    CoilHelper.INSTANCE.loadBitmap(
                            context,
                            b.getCoverUrl(),
                            R.drawable.placeholder,
                            null,
                            null,
                            null,
                            (Function1<Bitmap, Unit>) bitmap -> {
                                remoteViews.setImageViewBitmap(R.id.img_cover, bitmap);
                                appWidgetManager.updateAppWidget(widgetId, remoteViews);
                                return null;
                            });

                    remoteViews.setTextViewText(R.id.title, finalBook.getTitle());
                    remoteViews.setTextViewText(R.id.author, finalBook.getAuthor());

                    // Visibilities here and in the else branch are opposite, keeping exactly one
                    // of the player and the no-books layout visible.
                    remoteViews.setViewVisibility(R.id.no_books_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.player, View.VISIBLE);
                }
                else{
                    remoteViews.setViewVisibility(R.id.no_books_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.player, View.GONE);
                }
                // Sent before the cover arrives, so text, icons and click actions show
                // immediately.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }
        catch (Exception e) {
            // Logged, so a failed rebuild leaves a trace while the receiver keeps running.
            Logger.e(e);
        }
    }

    /**
     * Removal, system update and seek-interval broadcasts always rebuild the widget. Player-state
     * broadcasts pass through null and duplicate checks first. super.onReceive runs only on
     * rebuilding paths, and for APPWIDGET_UPDATE it can reach onUpdate, which rebuilds once more.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("REMOVED_BOOK")
                || intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")){
            updateWidget(context);
            super.onReceive(context, intent);
            return;
        }

        if(intent.getAction().equals("UPDATE_SEEK_INTERVAL")){
            updateWidget(context);
            super.onReceive(context, intent);
            return;
        }

        // Without a book in the service, state broadcasts are ignored, even though updateWidget
        // could fall back to the previously played book.
        Book book = MediaPlayerService.getBook();
        if (book == null) {
            return;
        }

        // A broadcast with no extras or no state extra leaves state null and is dropped.
        MediaPlayerState state = null;
        if (intent.getExtras() != null) {
            state = (MediaPlayerState) intent.getExtras().getSerializable("com.lanvedex.androidapp.extra_state");
        }

        if (state == null) {
            return;
        }

        // Compared as toString text. For example, PREPARED followed by PREPARED stops at the next
        // check.
        String widgetInstanceState = state.toString();

        if (widgetInstanceState.equals(widgetState))
            return;

        // A new book id, or no book shown yet, rebuilds for any state, PREPARING included, and
        // records the state.
        if (WidgetProvider.book == null || WidgetProvider.book.getId() != book.getId()) {
            widgetState = widgetInstanceState;
            updateWidget(context);
            super.onReceive(context, intent);
            return;
        }

        //for the same book, PREPARING is skipped and only PREPARED refreshes the widget
        if (widgetInstanceState.equals("PREPARED") || widgetInstanceState.equals("PREPARING")) {

            if (widgetInstanceState.equals("PREPARED") && !widgetInstanceState.equals("PREPARING")) {
                widgetState = widgetInstanceState;
                updateWidget(context);
                super.onReceive(context, intent);
            }
            // PREPARING for the same book returns without updating widgetState. A following
            // PREPARED therefore rebuilds unless widgetState already reads PREPARED.
            return;
        }

        // Any other new state for the same book is recorded and rebuilds, refreshing the
        // play/pause icon from isPlaying().
        widgetState = widgetInstanceState;
        updateWidget(context);
        super.onReceive(context, intent);
    }
}
