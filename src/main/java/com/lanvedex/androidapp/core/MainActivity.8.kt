/*
 * Acts as the app's main screen: it receives callbacks from many fragments, the media player,
 * Cast, Waze and billing, and turns them into playback, purchase and navigation actions. A play
 * request goes through the free, logged-in and redeem-or-purchase checks in onPlayFullAudiobook,
 * which can lead to handleIAPBookPurchase. Player state callbacks decide when the player bottom
 * sheet reopens and which dialogs appear. The Waze bar is driven by the SDK instance kept on
 * MediaPlayerService and by the dismissal flag kept in mainViewModel. MediaPlayerController's
 * singleton and MediaPlayerService's static state are shared across all of these paths.
 */
package com.lanvedex.androidapp.core

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.dialog.showProgressDialog
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.ui.Alerts
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.CreditConsumable
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlayerState
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.model.MediaPlayerState
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.FragmentNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sollevel.sdk.WazeAudioSdk
import com.sollevel.sdk.WazeAudioSdkSettings
import com.sollevel.sdk.WazeNavigationBar
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity :
    AppCompatActivity(), MainActivityListener, HomeFragmentListener,
    LibraryFragmentListener, BookReviewsFragmentListener, FragmentNavigator, CarouselFragmentListener,
    BrowseBooksFragmentListener, WriteAReviewFragmentListener, ContextMenuHideAnimationStatus,
    MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener, PlayerHostListener, MediaPlayerFragmentListener,
    MediaPlayerController.OnPlayerStateChangeListener, CastInterface, PlayerFragmentButtonsListener, SearchNavigator, WazeBarUpdateListener,
    WazeSdkCallback, Alerts.AlertsInterface, MenuLocationTracking, BillingListener {

    /**
     * Must be assigned before resetWazeBarVisibility runs, since that method reads it without a
     * check.
     */
    private lateinit var wazeNavBar: WazeNavigationBar

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Must be set before any player or Cast callback arrives, because playerStateChanged and
     * showGoogleCastButton use it directly.
     */
    lateinit var playerBottomSheet: PlayerBottomSheet
    /**
     * Nullable: the Cast callbacks use safe calls, so they do nothing while no player fragment is
     * attached.
     */
    var bookPlayerFragment: MediaPlayerFragment? = null

    /**
     * Checks run in this order: a free book plays at once, even without login; a logged-in user
     * goes to history or redeem handling; anyone else sees the login or sign-up prompt.
     */
    override fun onPlayFullAudiobook(book: Book?) {
        if (book != null && book.isFree) {
            MediaPlayerController.getInstance().startMediaPlayer(book)
        } else if (AudiobooksApp.getInstance().isLoggedIn) {
            // A book already in listen history is only added back to the user's books here, and
            // playback is not started on this path.
            if (book != null && yourBookHelper.isInListenHistory(book)) {
                yourBookHelper.addBook(book)
            } else {
                // Prefers the book that is already playing over the one passed in, so the toast
                // and addBook below can name a different book than the one later passed to
                // startMediaPlayer.
                val currentBook = if (MediaPlayerController.getPlayingBook() == null) book!!
                else MediaPlayerController.getPlayingBook()!!
                val redeemListener = object : RedeemListener {
                    // The book parameter here shadows the outer one, so the null check and
                    // startMediaPlayer below use the redeemed book supplied by the callback.
                    override fun onBookRedeemed(book: Book?) {
                        yourBookHelper.addBook(currentBook)
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.book_added_part_1) +
                                currentBook.mainTitle +
                                getString(R.string.book_added_part_2),
                            Toast.LENGTH_LONG
                        ).show()
                        if (book != null) {
                            // The primary fragment is updated only when it implements
                            // BookDetailsButtonStateInterface; otherwise the safe cast gives null
                            // and the button update is skipped.
                            val bdbsi = navigator.getPrimaryFragment()
                                    as? BookDetailsButtonStateInterface
                            bdbsi?.onChangeButtonsToPurchasedState()
                            MediaPlayerController.getInstance().startMediaPlayer(book)
                            eventTracker.logCrashlytics(
                                CrashlyticsLog.UsedCredit(book.mainTitle)
                            )
                        }
                    }

                    override fun onIAPCreditPurchase(book: Book?, endpoint: String) {
                        if (book != null) {
                            // The details buttons switch to purchased only when the billing flow
                            // reports success; an error leaves them as they are.
                            handleIAPBookPurchase(book) { purchased ->
                                if (purchased) {
                                    (navigator.getPrimaryFragment() as? BookDetailsButtonStateInterface)
                                        ?.onChangeButtonsToPurchasedState()
                                }
                            }
                        }
                    }
                }
                // Hands the redeem decision to yourBookHelper, which reports back through
                // redeemListener for either a credit redemption or an in-app credit purchase.
                yourBookHelper.checkRedeemState(book, this, redeemListener, "play", menuLocation)
            }
        } else {
            onDisplayLoginOrSignupPrompt(
                getString(R.string.ready_to_listen_title),
                getString(R.string.ready_to_listen_message),
                book,
                "play"
            )
        }
    }

    override fun handleIAPBookPurchase(book: Book, success: (Boolean) -> Unit) {
        // The progress dialog stays up until the collector below sees a Success or Error state.
        val dialog = showProgressDialog(this, getString(R.string.please_wait_dotdotdot))
        lifecycleScope.launch {
            // Starts a single-credit consumable purchase tied to this book's id, then watches the
            // shared billing state flow for the outcome.
            mainViewModel.startConsumablePurchaseFlow(this@MainActivity, CreditConsumable.SingleCredit.id, book.id)
            // Runs in lifecycleScope, so collection stops when the activity is destroyed. States
            // other than Success and Error are ignored and leave the dialog showing.
            mainViewModel.consumableBillingState.collect {
                when (it) {
                    BillingUIState.Success -> {
                        dialog.dismiss()
                        success(true)
                    }

                    is BillingUIState.Error -> {
                        dialog.dismiss()
                        success(false)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onBookmarkClicked() {
        showBookmarkOptionsDialog()
    }

    /**
     * The event is sent with the configured skip length before the skip is performed.
     */
    override fun onForwardClicked() {
        eventTracker.sendPlayerSeekEvent("forwards", customSeekUtil.getForwardSkipInSeconds())
        MediaPlayerController.getInstance().skipForward()
    }

    override fun onBackClicked() {
        eventTracker.sendPlayerSeekEvent("backwards", customSeekUtil.getBackwardSkipInSeconds())
        MediaPlayerController.getInstance().skipBackward()
    }

    override fun onChangePlaybackSpeedClicked() {
        showNarrationPickerDialog()
    }

    override fun onSleepTimerClicked() {
        showSleepPicker()
    }

    /**
     * Reacts to each player state change by reopening a hidden player, updating the mini player,
     * or showing sleep and sample dialogs.
     */
    override fun playerStateChanged(playerState: MediaPlayerState, book: Book?) {
        // Below RESUMED, no UI work is done except that a finished sample still shows its dialog,
        // based on the most recent book.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (MediaPlayerController.isSample()
                && MediaPlayerController.getPlayingBook() != null
                && playerState == MediaPlayerState.PLAYBACK_COMPLETED
            ) {
                displaySampleDialog(MediaPlayerController.getInstance().getMostRecentBook())
            }
            return
        }
        // Reopens a hidden sheet only when playback is possible and the app is past the splash
        // state.
        if (MediaPlayerService.isInPlayableState() &&
            mainViewModel.mainState.value !is MainActivityMainState.Splash && playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
            openPlayer()
        }

        if (playerState == MediaPlayerState.PREPARING) {
            displayNowPlaying(false)
        } else if (playerState == MediaPlayerState.STARTED) {
            onUpdateMiniPlayerInset()
        } else if (playerState == MediaPlayerState.PAUSED) {
            // A pause counts as the sleep timer firing only when the service records SLEEP as the
            // pause reason.
            if (MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP) {
                MediaPlayerReceiver.callDisplaySleepDialog()
            }
        } else if (playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            displaySampleCompleteDialog()
        }

        // Runs for every state, so the sheet's play indicator always matches the service's current
        // isPlaying value.
        playerBottomSheet.setIsPlaying(MediaPlayerService.isPlaying())
    }

    override fun onPlayInformationUpdate(
        playerState: MediaPlayerState,
        bookId: Int,
        currentPosition: Int,
        totalDuration: Int,
        additionalInfo: Int,
        updatePosition: Boolean
    ) {
        // Error updates and updates with no playing book are dropped before the reopen check.
        if (playerState == MediaPlayerState.ERROR) {
            return
        }
        if (MediaPlayerController.getPlayingBook() == null) {
            return
        }
        // every 10 seconds of playback, show the player again if it is hidden
        if (currentPosition % 10000 == 0 && MediaPlayerService.isInPlayableState() &&
            playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN
        ) {
            // The position must be an exact multiple of 10000, so 20000 reopens the player while
            // 20001 does not, and only when the sheet is hidden.
            openPlayer()
        }
    }

    override fun showGoogleCastButton(status: CastPlayerState) {
        playerBottomSheet.setIsPlaying(status == CastPlayerState.PLAYING)
    }

    /**
     * A finished Cast session closes the player. The sample-complete dialog then appears only for
     * a book that is neither free nor purchased.
     */
    override fun onCastStateUpdated(state: CastPlayerState) {
        showGoogleCastButton(state)
        bookPlayerFragment?.showTextBuffering(state == CastPlayerState.LOADING)
        if (state == CastPlayerState.COMPLETED) {
            closePlayer()
            MediaPlayerController.getPlayingBook()?.let {
                if (!it.isFree && !it.isPurchased) {
                    displaySampleCompleteDialog()
                }
            }
        }
    }

    override fun onCastConnectionChanged(connected: Boolean) {
        bookPlayerFragment?.setCastUI(connected)
    }

    /**
     * The query reaches the Search tab through the "KEY_SEARCH_QUERY" bundle entry.
     */
    override fun performSearch(query: String) {
        openTab(NavigationBottomTab.Search, Bundle().apply { putString("KEY_SEARCH_QUERY", query) })
    }

    /**
     * Creates a new SDK instance only when none exists or the current one is not connected, so a
     * connected session is kept.
     */
    private fun connectToWazeIfNeeded() {
        if (MediaPlayerService.wazeAudioSdk == null || !MediaPlayerService.wazeAudioSdk.isConnected) {
            // init waze SDK, open intent
            val openWaze = Intent()
            openWaze.putExtra("waze_open", true)
            // The instance is stored on MediaPlayerService, and this activity is registered as its
            // WazeSdkCallback.
            MediaPlayerService.wazeAudioSdk =
                WazeAudioSdk.init(
                    applicationContext,
                    WazeAudioSdkSettings
                        .Builder()
                        .setOpenMeIntent(
                            PendingIntent.getActivity(
                                applicationContext,
                                0,
                                openWaze,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                else PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        .setThemeColor(0xFF2EB773.toInt())
                        .build(), this@MainActivity
                )
        }
    }

    /**
     * Shows or hides the Waze bar from three inputs: the main state, whether Waze should be
     * enabled, and the SDK's connection state.
     */
    override fun resetWazeBarVisibility() {
        // Outside the Main state, for example during splash, the bar is always hidden.
        if (mainViewModel.mainState.value !is MainActivityMainState.Main) {
            wazeNavBar.visibility = View.GONE
            return
        }

        if (wazeHelper.shouldEnabledWaze()) {
            wazeNavBar.invalidate()
            // When no SDK instance exists, the bar's current visibility is left unchanged.
            if (MediaPlayerService.wazeAudioSdk != null) {
                // A connected SDK always shows the bar; a connecting one shows it only if the user
                // has not dismissed it.
                wazeNavBar.visibility = if (MediaPlayerService.wazeAudioSdk
                        .isConnected || (MediaPlayerService.wazeAudioSdk
                        .isConnecting && !mainViewModel.wazeBarDismissed)
                ) View.VISIBLE else View.GONE
            }

            // The listener is set again on every call, replacing the earlier one.
            wazeNavBar.setListener(object : WazeNavigationBar.WazeNavigationBarListener {
                override fun onStartSdk() {
                    connectToWazeIfNeeded()
                }

                override fun onCloseNavigationBar(): Boolean {
                    // The dismissal is stored in the view model, so later resets while the SDK is
                    // still connecting keep the bar hidden.
                    mainViewModel.wazeBarDismissed = true
                    wazeNavBar.visibility = View.GONE
                    return true
                }
            })
        } else {
            wazeNavBar.visibility = View.GONE
        }
    }

    private fun addAndContinueCustomBookmarkDialogOption(book: Book, bookmarkSeconds: Int) {
        // Zero or negative positions are ignored, so no bookmark is saved for them.
        if (bookmarkSeconds < 1) {
            return
        }
        // Saves the bookmark at once with an empty note, with no navigation, unlike the
        // leave-a-note option below.
        bookmarksHelper.setCustomBookmark(
            book.id,
            bookmarkSeconds,
            "",
            false,
            true
        )
    }

    private fun addAndLeaveNoteCustomBookmarkDialogOption(
        book: Book,
        bookTotalDuration: Int,
        bookmarkSeconds: Int
    ) {
        // The note option does not save anything here; it opens the add-bookmark screen with the
        // book, its total duration and the chosen position.
        navigateTo(NavigationRoute.AddBookmark(book, bookTotalDuration, bookmarkSeconds))
    }
}
