/*
 * Hosts the app's bottom-tab navigation, the player bottom sheet and the context-menu overlay, and
 * answers callbacks from the fragments, player and messaging code it implements interfaces for.
 * Incoming deep-link intents go through handleIntent, then processDeepLinkUri, which may first
 * resolve a redirect over the network, and then actOnDeepLinkActions, which turns view-model
 * results into tab or fragment navigation. Player sheet callbacks record visibility and open state
 * in mainViewModel and then recompute the bottom padding of fragmentContainer. Server messages
 * arrive through onMessageReceived, and only achievement messages are shown, as one dialog.
 */
package com.lanvedex.androidapp.core

import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.player.BottomNavViewHideHelper
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.fragments.AchievementMessagingDialogFragment
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.DeepLinkAction
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.ui.Alerts
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.cast.CastFragment
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.BottomNavigator
import com.lanvedex.navigation.FragmentNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONObject

/**
 * The many listener interfaces let child fragments and player components call back into this one
 * activity, so the lateinit views below must be set before any of those callbacks run.
 */
@AndroidEntryPoint
class MainActivity : AppCompatActivity(),
    MainActivityListener,
    HomeFragmentListener,
    LibraryFragmentListener,
    BookReviewsFragmentListener,
    FragmentNavigator,
    CarouselFragmentListener,
    BrowseBooksFragmentListener,
    WriteAReviewFragmentListener, ContextMenuHideAnimationStatus,
    MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener, PlayerHostListener,
    MediaPlayerFragmentListener, MediaPlayerController.OnPlayerStateChangeListener, CastInterface,
        PlayerFragmentButtonsListener, SearchNavigator, WazeBarUpdateListener, WazeSdkCallback,
        Alerts.AlertsInterface, MenuLocationTracking, BillingListener
{

    // Dimming overlay shown behind the context menu; hideTint fades it out.
    private lateinit var backgroundTintContainer: FrameLayout
    // Holds the context menu view; animationDone hides it once the menu's hide animation reports
    // completion.
    private lateinit var contextViewContainer: FrameLayout
    // Current context menu, or null when none is shown; reset to null in animationDone.
    var contextMenuView: ContextMenu? = null
    lateinit var navigator: BottomNavigator

    private lateinit var bottomNavViewHideHelper: BottomNavViewHideHelper
    internal lateinit var fragmentContainer: FragmentContainerView
    internal lateinit var playerBottomSheet: PlayerBottomSheet
    // Fades the tint to fully transparent, then sets it GONE whether the fade ends or is
    // cancelled.
    internal fun hideTint() {
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                backgroundTintContainer.visibility = View.GONE
                backgroundTintContainer.animate().setListener(null)
            }
            override fun onAnimationCancel(animation: Animator) {
                backgroundTintContainer.visibility = View.GONE
                backgroundTintContainer.animate().setListener(null)
            }
            override fun onAnimationRepeat(animation: Animator) {}
        }
        // A view's animate() returns the same animator on every call, so the listener is removed
        // in both end callbacks; otherwise it would stay attached and fire again on the next
        // animation of this view.
        backgroundTintContainer.animate()
            .alpha(0f).setListener(listener)
    }

    // Messages are dropped without being shown or queued if the activity is finishing or if either
    // the response or the url is null.
    override fun onMessageReceived(response: JSONObject?, url: String?) {
        if (!isFinishing) {
            if (response != null && url != null) {
                showMessageDialog(response, url)
            }
        }
    }

    // Only one messages dialog at a time: the view-model flag blocks re-entry once a dialog has
    // been shown.
    private fun showMessageDialog(response: JSONObject, url: String) {
        if (mainViewModel.isMessagesDialogShowing()) return
        val messagesJsonArray = response.optJSONArray("messages")
        // For an array value optString returns its JSON text, and that text is what Gson parses
        // below; for a response without a messages array this path stops at the null check.
        val messageJsonString = response.optString("messages")

        // There can be multiple messages
        if (messagesJsonArray != null) {
            // An empty array ends the call early, so no dialog and no flag change follow.
            if (messagesJsonArray.length() < 1) return

            try {
                val gson = Gson()

                // The TypeToken keeps the generic element type, so Gson builds CustomerAppMessage
                // objects rather than plain maps; any parse failure lands in the catch below and
                // is only logged.
                val customerMessages = gson.fromJson<ArrayList<CustomerAppMessage>>(
                    messageJsonString,
                    object : TypeToken<ArrayList<CustomerAppMessage>>() {}.type
                )

                if (customerMessages.isEmpty()) return

                // Display the achievement messages in one dialog all by themselves
                // Pull out the messages with the view type "achievement"
                val achievementMessages = ArrayList<CustomerAppMessage>()
                customerMessages.forEach { customerAppMessage ->
                    customerAppMessage.message?.viewType?.let { viewType ->
                        if (viewType == "achievement") {
                            achievementMessages.add(customerAppMessage)
                        }
                    }
                }
                // After this removal the list holds only non-achievement messages, and nothing
                // further is done with them in this method.
                customerMessages.removeAll(achievementMessages.toSet())

                if (!achievementMessages.isNullOrEmpty()) {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) { // Only show the dialog when this activity is resumed/running/in foreground
                        val dialogFragment = AchievementMessagingDialogFragment.newInstance(ArrayList(achievementMessages))
                        if (!isFinishing) {
                            dialogFragment.show(supportFragmentManager, "AchievementMessagingDialogFragment")
                            // The flag is set only after show is called, so a message arriving
                            // while the activity is paused or finishing leaves it false and can be
                            // tried again later.
                            mainViewModel.setMessagesDialogShowing(true)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    // MARK: Lifecycle
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null savedInstanceState is passed, so the deep-link branch in handleIntent is always
        // open to intents delivered here.
        if (mainViewModel.mainState.value is MainActivityMainState.Main) {
            handleIntent(intent, null)
        } else {
            // keep the intent so it can be handled later
            setIntent(intent)
        }
    }
    // Only ACTION_VIEW intents with non-null data are acted on, and only when savedInstanceState
    // is null, so a recreated activity does not replay the same link; every exception is logged
    // and swallowed.
    private fun handleIntent(intent: Intent?, savedInstanceState: Bundle?) {
        var dataString: String?
        var uri: Uri?
        try {
            if (intent?.action != null) {
                // handling deeplinks
                if (savedInstanceState == null) {
                    if (intent.action == android.content.Intent.ACTION_VIEW) {
                        dataString = intent.data.toString()
                        Logger.log(LogTag.DEEPLINK, "Processing deeplink: $dataString")

                        uri = intent.data
                        if (uri != null) {
                            processDeepLinkUri(uri!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    // Links on the redirect host are resolved first and then processed again with the target URI;
    // all other links are mapped to navigation actions directly.
    private fun processDeepLinkUri(uri: Uri) {
        val host = uri.host?.lowercase()
        // The host comparison is case-insensitive and covers the bare host and any of its
        // subdomains.
        val shouldCheckRedirect = host != null &&
            (host == "redirect-links.example" || host.endsWith(".redirect-links.example"))
        if (shouldCheckRedirect) {
            val activity = this
            // Network access cannot run on the main thread, so the lookup runs on a plain
            // background thread.
            Thread {
                try {
                    val objectUrl = URL(uri.toString())
                    val conn: HttpURLConnection? =
                        FirebasePerfUrlConnection.instrument(objectUrl.openConnection()) as? HttpURLConnection
                    // Turning off automatic redirects keeps the 3xx response, so its Location
                    // header can be read instead of the connection following it.
                    conn?.instanceFollowRedirects = false
                    val location: String? = conn?.getHeaderField("Location")
                    location?.let {
                        val uri = Uri.parse(location)
                        // Navigation touches views, so the resolved URI is handed back to the UI
                        // thread; without a Location header the link is silently dropped.
                        activity.runOnUiThread {
                            processDeepLinkUri(uri)
                        }
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }.start()
        } else {
            // Query parameters are removed and only path segments matter, for example a path of
            // /a/b?x=1 gives the segments a and b.
            val cleanedUri = uri.buildUpon().clearQuery().build()
            val deepLinkActions = mainViewModel.processDeepLink(cleanedUri.pathSegments)
            actOnDeepLinkActions(deepLinkActions)
        }
    }

    // Actions run in list order, so a route or tab opened first can be followed by a fragment
    // opened in that current tab.
    private fun actOnDeepLinkActions(deepLinkActions: List<DeepLinkAction>) {
        deepLinkActions.forEach { action ->
            when (action) {
                is DeepLinkAction.NavigateToRoute -> navigateTo(action.route)
                is DeepLinkAction.OpenFragmentInCurrentTab -> navigator.openFragmentInCurrentTab(action.fragment, action.fragmentName)
                is DeepLinkAction.OpenTab -> openTab(action.bottomTab, action.navigationTab, action.arguments)
                // UnableToProcess shows a short toast and still lets any later actions in the list
                // run.
                DeepLinkAction.UnableToProcess -> Toast.makeText(this@MainActivity, this@MainActivity.getString(R.string.toast_could_not_process_link), Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Bottom padding on fragmentContainer keeps content from being covered by the mini player
    // area.
    private fun setMiniPlayerInset(visibleInsetState: Boolean) {
        // Setup the activity layout by setting the appropriate padding
        if (visibleInsetState) {
            // if player is showing then we need to add padding for the bottom nav view, otherwise we dont
            val styledAttributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            // getDimension returns pixels as a float, and toInt truncates it, so 112.5 becomes
            // 112.
            val actionBarHeight = styledAttributes.getDimension(0, 0F).toInt()
            styledAttributes.recycle()

            // if the player sheet is hidden, then dont add the inset padding
            val bottomNavHeight = if (getPlayerBottomSheetState() == BottomSheetBehavior.STATE_HIDDEN) {
                0
            } else {
                actionBarHeight
            }
            fragmentContainer.setPadding(0,0,0, bottomNavHeight)
        } else {
            fragmentContainer.setPadding(0,0,0, 0)
        }
    }

    override fun onMiniPlayerHidden() {
        mainViewModel.setPlayerVisible(false)
        setMiniPlayerInset(false)
    }

    override fun onMiniPlayerVisible() {
        mainViewModel.setPlayerVisible(true)
        setMiniPlayerInset(true)
    }

    // Reapplies the padding from the stored visibility, for example after the sheet state changes
    // without a visibility change.
    override fun onUpdateMiniPlayerInset() {
        setMiniPlayerInset(mainViewModel.isPlayerVisible())
    }

    override fun onPlayerOpen() {
        mainViewModel.setPlayerOpen(true)
    }

    // Passes the offset on so the bottom navigation view can move in step with the player sheet as
    // it is dragged.
    override fun onPlayerBottomSheetSlide(slideOffset: Float) {
        // Be sure to update the state of the nav view if the main player is slid open
        bottomNavViewHideHelper.onSlide(slideOffset)
    }

    override fun onPlayerClosed() {
        mainViewModel.setPlayerOpen(false)
    }

    override fun onPlayClicked() {
        togglePlayFromMiniPlayer()
    }

    override fun onPauseClicked() {
        togglePlayFromMiniPlayer()
    }

    override fun onCastClicked() {
        CastFragment.newInstance().show(supportFragmentManager, "CastMainFragment")
    }

    override fun onSetCoverImage(url: String?) {
        url?.let { playerBottomSheet.setCoverImage(url) }
    }

    // Play and pause both come here, so the outcome depends on the player state and not on which
    // button was pressed.
    private fun togglePlayFromMiniPlayer() {
        // Toggling needs both a current book and a running service; if either is missing, playback
        // restarts from the most recent book.
        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerService.getInstance() != null) {
            MediaPlayerController.getInstance().togglePlay(true)
        } else {
            MediaPlayerController.getInstance().startMediaPlayer(MediaPlayerController.getInstance().mostRecentBook)
        }
    }

    // A null behavior is reported as STATE_HIDDEN, so callers treat a sheet that has no behavior
    // as hidden.
    override fun getPlayerBottomSheetState(): Int {
        return playerBottomSheet.getBehavior()?.state ?: BottomSheetBehavior.STATE_HIDDEN
    }

    override fun openPlayer() {
        playerBottomSheet.openPlayer()
    }

    override fun closePlayer() {
        playerBottomSheet.closePlayer()
    }

    override fun hidePlayer() {
        playerBottomSheet.hidePlayer()
    }

    override fun showPlayer() {
        playerBottomSheet.showPlayer()
    }

    // Nothing is shown for a null book; the book and wasSampling are not otherwise used in
    // building the dialog.
    override fun displayTooManyBooksDialog(book: Book?, wasSampling: Boolean) {
        if (book == null) return
        var title: String
        var message: String
        run {
            title = getString(R.string.maximum_two_books_title)
            message = getString(R.string.maximum_two_books_dialog)
        }
        val list = arrayOf(getString(R.string.ok))
        // A single OK choice with an empty click handler, so choosing it only dismisses the
        // dialog.
        ImprovedStyleDialog.createMultipleChoiceDialog(
            this,
            title,
            message,
            list,
            4,
            { _, _, _ -> })
    }

    // Called when the context menu's hide animation completes; dropping the reference lets the
    // next menu be created fresh.
    override fun animationDone() {
        contextMenuView = null
        contextViewContainer.visibility = View.GONE
    }
}
