/*
 * Drives the large home-screen player widget. It shows the current or last played book with cover,
 * title, author and play/skip buttons, or a no-books layout when there is no book. updateWidget
 * rebuilds the RemoteViews for every placed instance of this provider. onReceive filters
 * player-state broadcasts and calls updateWidget only when the state text or the book changes. The
 * static book and widgetState fields carry state across receiver instances: updateWidget records
 * the book it displayed, and onReceive records the last state it acted on.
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
import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@AndroidEntryPoint(AppWidgetProvider.class)
public class LargeWidgetProvider extends Hilt_LargeWidgetProvider {
    /**
     * Supplies the skip icons. They are read again on every rebuild, so the buttons show whatever
     * this returns at that moment, including after an UPDATE_SEEK_INTERVAL broadcast.
     */
    @Inject CustomSeekUtil customSeekUtil;
    /**
     * Used only as a fallback source of the book when the media player service has none loaded.
     */
    @Inject BookHelper bookHelper;

    /**
     * Component class used to list this provider's widget ids, so updateWidget touches only
     * widgets placed from this provider.
     */
    Class widgetProvider = LargeWidgetProvider.class;
    int layoutId = R.layout.widget_player_large;
    /**
     * Static, so it is shared by every receiver instance. It holds the book last shown by
     * updateWidget, which onReceive compares by id with the service's book to detect a book
     * change.
     */
    static Book book;
    /**
     * Text of the last player state that onReceive acted on. It starts null, so the first state
     * broadcast always passes the duplicate check.
     */
    static String widgetState;
    /**
     * Whether a provider instance is already registered for player broadcasts
     */
    static boolean receiverRegistered;

    /**
     * The passed ids are ignored because updateWidget looks up every id of this provider itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
    }

    /**
     * On its first call in the process, registers this object for the three broadcast actions that
     * onReceive handles. It then builds
     * fresh RemoteViews for each placed widget and pushes them to the AppWidgetManager. Any
     * exception ends the loop, and the remaining widgets keep their old views.
     */
    public void updateWidget(Context context){
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            //ensure Context is that of Application's; registered only once
            if (!receiverRegistered) {
                receiverRegistered = true;
            ContextCompat.registerReceiver(context.getApplicationContext(), LargeWidgetProvider.this,
                    new IntentFilter(MediaPlayerService.MEDIA_BROADCAST_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);

            ContextCompat.registerReceiver(context.getApplicationContext(), LargeWidgetProvider.this,
                    new IntentFilter(PreferenceConstants.ACTION_REMOVE_BOOK), ContextCompat.RECEIVER_NOT_EXPORTED);

            ContextCompat.registerReceiver(context.getApplicationContext(), LargeWidgetProvider.this,
                    new IntentFilter(PreferenceConstants.ACTION_UPDATE_SEEK_INTERVAL), ContextCompat.RECEIVER_NOT_EXPORTED);
            }

            // ComponentName uses only the package name and the class, so the application context
            // yields the same ids as the passed context.
            final ComponentName componentName = new ComponentName(AudiobooksApp.getInstance().getApplicationContext(), widgetProvider);
            for (int widgetId : appWidgetManager.getAppWidgetIds(componentName)) {

                // Launcher-style intent, used for the whole widget container and the no-books
                // layout, so a tap opens MainActivity as from the home screen.
                Intent intent = new Intent(AudiobooksApp.getInstance(), MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                Intent rewindIntent = new Intent(context, MediaPlayerService.class);
                rewindIntent.setAction(MediaPlayerService.SKIP_BACK_ACTION);

                Intent advanceIntent = new Intent(context, MediaPlayerService.class);
                advanceIntent.setAction(MediaPlayerService.SKIP_FORWARD_ACTION);

                Intent playIntent = new Intent(context, MediaPlayerService.class);
                playIntent.setAction(MediaPlayerService.TOGGLE_PLAY_ACTION);

                // All three service PendingIntents use request code 0. They stay distinct because
                // their intents differ by action, which PendingIntent matching compares.
                // FLAG_IMMUTABLE is added only from API 23 (M).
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

                // The icon follows isPlaying() at rebuild time. The click action is the same PLAY
                // intent whichever icon is shown.
                remoteViews.setImageViewResource(R.id.play_button, MediaPlayerService.isPlaying() ? R.drawable.pause : R.drawable.button_play_widget_light_1);

                remoteViews.setImageViewResource(R.id.skip_button, customSeekUtil.getSkipForwardIconForNotification());
                remoteViews.setImageViewResource(R.id.back_button, customSeekUtil.getSkipBackwardIconForNotification());

                remoteViews.setOnClickPendingIntent(R.id.no_books_layout, launchPendingIntent);

                // Prefers the book loaded in the service and falls back to the previously played
                // book. The no-books layout appears only when both are null.
                Book b = MediaPlayerService.getBook();
                if (b == null){
                    b = bookHelper.getPreviouslyPlayedBook();
                }

                if (b != null) {
                    final Book finalBook = b;
                    // Records the displayed book in the static field that onReceive reads to
                    // detect book changes.
                    book = finalBook;

                    // The cover loads through a callback that may run after the update at the end
                    // of the loop. When it runs, it pushes the whole RemoteViews again for this
                    // widgetId with the cover added.
                    CoilHelper.INSTANCE.loadBitmap(
                            context,
                            finalBook.getCoverUrl(),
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

                    // This branch and the else branch set opposite visibilities, so exactly one of
                    // the player and the no-books layout is shown.
                    remoteViews.setViewVisibility(R.id.no_books_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.player, View.VISIBLE);
                }
                else{
                    remoteViews.setViewVisibility(R.id.no_books_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.player, View.GONE);
                }
                // Pushed without waiting for the cover, so title, buttons and visibility appear at
                // once.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal, system update and seek-interval broadcasts always rebuild the widget. Player-state
     * broadcasts rebuild it only on a new state or a new book, and super.onReceive is called only
     * on paths that rebuild. For APPWIDGET_UPDATE, super.onReceive can also dispatch to onUpdate,
     * which rebuilds again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(PreferenceConstants.ACTION_REMOVE_BOOK)
                || intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")){
            updateWidget(context);
            super.onReceive(context, intent);
            return;
        }
        if(intent.getAction().equals(PreferenceConstants.ACTION_UPDATE_SEEK_INTERVAL)){
            updateWidget(context);
            super.onReceive(context, intent);
            return;
        }

        // A state broadcast is ignored while the service has no book, even though updateWidget
        // could still show the previously played one.
        Book book = MediaPlayerService.getBook();
        if (book == null) {
            return;
        }

        // Missing extras and a missing key both leave state null, and the broadcast is then
        // dropped.
        MediaPlayerState state = null;
        if (intent.getExtras() != null) {
            state = (MediaPlayerState) intent.getExtras().getSerializable("com.lanvedex.androidapp.extra_state");
        }

        if (state == null) {
            return;
        }

        // States are compared as their toString text. For example, PREPARED arriving twice in a
        // row returns at the next check without a rebuild.
        String widgetInstanceState = state.toString();

        if (widgetInstanceState.equals(widgetState))
            return;

        // A different book id, or no book shown yet, rebuilds for any state, PREPARING included,
        // and stores that state.
        if (LargeWidgetProvider.book == null || LargeWidgetProvider.book.getId() != book.getId()) {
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
            // PREPARING for the same book returns without touching widgetState. A later PREPARED
            // therefore still rebuilds unless widgetState already reads PREPARED.
            return;
        }

        // Any other new state for the same book is stored and rebuilds the widget, which refreshes
        // the play/pause icon from isPlaying().
        widgetState = widgetInstanceState;
        updateWidget(context);
        super.onReceive(context, intent);
    }
}
