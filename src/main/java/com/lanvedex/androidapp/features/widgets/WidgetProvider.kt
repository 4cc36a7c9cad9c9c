/*
 * Keeps every placed instance of this home-screen player widget in step with playback, showing the
 * current or last-played book with play/pause and skip-forward controls, or a welcome card when no
 * book is known. Every entry point (system update, a matching broadcast, or a width change)
 * funnels into updateWidget, which rebuilds a RemoteViews per widget id and pushes it through
 * AppWidgetManager. The shared isSmall flag, set when options change, decides the layout and
 * whether the author line shows on every later rebuild. Cover art arrives asynchronously, so each
 * widget is pushed once with text and colours and again when the bitmap is ready.
 */
package com.lanvedex.androidapp.features.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CoilHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.mediaplayer.services.MediaPlayerService

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Hilt injects the three fields before any callback below runs, so they may be used directly in
 * onEnabled, onDisabled and updateWidget.
 */
@AndroidEntryPoint(AppWidgetProvider::class)
class WidgetProvider : Hilt_WidgetProvider() {

    @Inject
    lateinit var bookHelper: BookHelper

    @Inject
    lateinit var customSeekUtil: CustomSeekUtil

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Lives in the companion so the layout choice survives across the separate provider instances
     * the system creates for each broadcast.
     */
    companion object {
        /**
         * Shared by all placed widgets: one narrow instance switches every instance to the small
         * layout on the next rebuild.
         */
        var isSmall = false

        /** Set once the receivers below are registered, so each process registers them once. */
        private var receiversRegistered = false
    }

    /**
     * Runs when the first instance of this widget is placed; only reports the event, since
     * onUpdate does the drawing.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        eventTracker.sendWidgetAddedEvent()
    }

    /**
     * Runs after the last instance is removed.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        eventTracker.sendWidgetRemovedEvent()
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidget(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Apart from the standard widget broadcasts handled by super, redraws all instances of this
     * provider when one of the three custom actions accepted by isIntentValid arrives.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        val validContext = context ?: return

        if (isIntentValid(intent)) {
            val thisWidget = ComponentName(validContext, WidgetProvider::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(validContext)
            val ids = appWidgetManager.getAppWidgetIds(thisWidget)
            updateWidget(validContext, appWidgetManager, ids)
        }
    }

    /**
     * Reacts to the user resizing a widget.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        context ?: return
        val calculatedSize = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

        calculatedSize?.let {
            // Compares the minimum width in dp to 280: a widget reported at 250 dp gives isSmall =
            // true, while one at 320 dp gives false.
            isSmall = it < 280
            val thisWidget = ComponentName(context, WidgetProvider::class.java)
            updateWidget(
                context,
                appWidgetManager,
                appWidgetManager?.getAppWidgetIds(thisWidget)
            )
        }
    }

    /**
     * Returns early without a context or manager; a null id array registers the receivers but
     * draws nothing.
     */
    private fun updateWidget(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        context ?: return
        appWidgetManager ?: return

        // Registers this provider on the application context, once per process, so the player's
        // state, book-removal and seek-interval broadcasts reach onReceive while the process is
        // alive.
        if (!receiversRegistered) {
            ContextCompat.registerReceiver(context.applicationContext, this, IntentFilter(MediaPlayerService.MEDIA_BROADCAST_ACTION), ContextCompat.RECEIVER_EXPORTED)
            ContextCompat.registerReceiver(context.applicationContext, this, IntentFilter(PreferenceConstants.ACTION_REMOVE_BOOK), ContextCompat.RECEIVER_EXPORTED)
            ContextCompat.registerReceiver(context.applicationContext, this, IntentFilter(PreferenceConstants.ACTION_UPDATE_SEEK_INTERVAL), ContextCompat.RECEIVER_EXPORTED)
            receiversRegistered = true
        }

        // Each id gets its own RemoteViews, so the asynchronous cover callback below updates only
        // the widget it was started for.
        appWidgetIds?.forEach { appWidgetId ->
            val intent = Intent(context, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            val skipIntent = Intent(context, MediaPlayerService::class.java)
            skipIntent.action = MediaPlayerService.SKIP_FORWARD_ACTION

            val playPauseIntent = Intent(context, MediaPlayerService::class.java)
            playPauseIntent.action = MediaPlayerService.TOGGLE_PLAY_ACTION

            // Both service PendingIntents use request code 0 but target different actions, so they
            // stay distinct; FLAG_UPDATE_CURRENT reuses an existing one instead of creating
            // another.
            val skipPendingIntent = PendingIntent.getService(
                context,
                0,
                skipIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val playPausePendingIntent = PendingIntent.getService(
                context,
                0,
                playPauseIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // FLAG_UPDATE_CURRENT reuses any earlier launch PendingIntent, so tapping the body of
            // any widget opens MainActivity as a launcher start.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Layout is chosen from the shared isSmall flag at the moment of this rebuild.
            val remoteViews =
                RemoteViews(context.packageName, if (isSmall) R.layout.widget_small else R.layout.widget)

            remoteViews.setOnClickPendingIntent(R.id.skip_button, skipPendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.play_button, playPausePendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent)
            remoteViews.setImageViewResource(
                R.id.play_button_icon,
                if (MediaPlayerService.isPlaying()) R.drawable.pause else R.drawable.play
            )
            remoteViews.setImageViewResource(
                R.id.skip_button_icon,
                customSeekUtil.getSkipForwardIconForNotification()
            )
            // Falls back to the last-played book when the player has nothing loaded, so the
            // controls stay visible after playback stops.
            val currentBook = MediaPlayerService.getBook() ?: bookHelper.getPreviouslyPlayedBook()

            if (currentBook != null) {
                remoteViews.setViewVisibility(R.id.play_button, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.skip_button, View.VISIBLE)
                // Loads a 400x400 cover with rounded corners; the callback pushes the same
                // RemoteViews again once the bitmap is ready, after the immediate push at the end
                // of the loop.
                CoilHelper.loadBitmap(
                    context,
                    currentBook.coverUrl,
                    R.drawable.widget_image_background,
                    Pair(400, 400),
                    null,
                    null,
                    context.resources.getDimension(R.dimen.round_24)
                ) { bitmap ->
                    remoteViews.setImageViewBitmap(R.id.cover, bitmap)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                }
                remoteViews.setTextViewText(
                    R.id.title,
                    SpannableStringBuilder(currentBook.title).apply {
                        // Bolds the whole title from index 0 to its length.
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                )
                if (isSmall) {
                    remoteViews.setViewVisibility(R.id.author, View.GONE)
                } else {
                    remoteViews.setViewVisibility(R.id.author, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.author, currentBook.author)
                }
                // An unparsable or missing colour string falls back to black, so the background is
                // always set.
                val bgColor = runCatching { Color.parseColor(currentBook.iconBackgroundColor) }
                    .getOrDefault(Color.BLACK)

                // Sprawdzenie kontrastu między białym tekstem a kolorem tła
                val contrastRatio = ColorUtils.calculateContrast(Color.WHITE, bgColor)
                // White on pure yellow has a contrast ratio near 1.07, below 2.0, so yellow is
                // blended halfway to black, giving a dark olive whose channels are roughly half
                // their former values; white on a dark navy easily passes and the colour is kept.
                val adjustedBgColor = if (contrastRatio < 2.0) {
                    // Jeśli kontrast jest niedostateczny, przyciemnij kolor, mieszając go w połowie z czarnym
                    ColorUtils.blendARGB(bgColor, Color.BLACK, 0.5f)
                } else {
                    bgColor
                }
                remoteViews.setInt(
                    R.id.widget,
                    "setBackgroundColor",
                    adjustedBgColor
                )
                // Resource id 0 clears the placeholder background so only the loaded bitmap shows
                // behind the cover.
                remoteViews.setInt(R.id.cover, "setBackgroundResource", 0)
            } else {
                remoteViews.setViewVisibility(R.id.author, View.VISIBLE)
                remoteViews.setInt(
                    R.id.widget,
                    "setBackgroundColor",
                    ResourcesCompat.getColor(context.resources, android.R.color.black, null)
                )
                remoteViews.setInt(
                    R.id.cover,
                    "setBackgroundResource",
                    R.drawable.widget_image_background
                )
                remoteViews.setTextViewText(R.id.title, context.getString(R.string.welcome_to_audiobooks_com))
                remoteViews.setTextViewText(R.id.author, context.getString(R.string.start_exploring))
                remoteViews.setViewVisibility(R.id.play_button, View.GONE)
                remoteViews.setViewVisibility(R.id.skip_button, View.GONE)
                remoteViews.setImageViewResource(R.id.cover, R.drawable.widget_image_background)
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    /**
     * Accepts only the three actions registered in updateWidget; a null intent or action returns
     * false.
     */
    private fun isIntentValid(intent: Intent?): Boolean {
        return intent?.action == MediaPlayerService.MEDIA_BROADCAST_ACTION ||
                intent?.action == PreferenceConstants.ACTION_REMOVE_BOOK ||
                intent?.action == PreferenceConstants.ACTION_UPDATE_SEEK_INTERVAL
    }
}
