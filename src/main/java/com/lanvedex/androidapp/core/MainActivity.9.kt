/*
 * Hosts the main screen and serves as the callback target for many fragments and the player, and
 * it shows the player-related dialogs: bookmark options, narration speed, sleep timer, and what
 * follows when a sample ends. Each dialog reads live playback state from the MediaPlayerController
 * singleton when the dialog is built, so values such as the bookmark position are captured before
 * the user picks an option. The player fragment is held in bookPlayerFragment. displayNowPlaying
 * creates it and attaches it to the bottom sheet's container, and the speed dialog updates its
 * speed display. Dialogs are shown only while the activity is not finishing.
 */
package com.lanvedex.androidapp.core

import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.player.MiniPlayerData
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.dialog.NarrationPickerDialog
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
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.FragmentNavigator
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implements many listener interfaces so that fragments, the player service and dialogs can all
 * call back into one object; the methods here use navigateTo and openTab for screen changes.
 */
@AndroidEntryPoint
class MainActivity: FirstActivityBase(),
                    MainActivityListener,
                    HomeFragmentListener,
                    LibraryFragmentListener,
                    BookReviewsFragmentListener,
                    FragmentNavigator,
                    CarouselFragmentListener,
                    BrowseBooksFragmentListener,
                    WriteAReviewFragmentListener,
                    ContextMenuHideAnimationStatus,
                    MessageReceivedInterface,
                    PlayerBottomSheet.PlayerBottomSheetListener,
                    PlayerHostListener,
                    MediaPlayerFragmentListener,
                    MediaPlayerController.OnPlayerStateChangeListener,
                    CastInterface,
                    PlayerFragmentButtonsListener,
                    SearchNavigator,
                    WazeBarUpdateListener,
                    WazeSdkCallback,
                    Alerts.AlertsInterface,
                    MenuLocationTracking,
                    BillingListener
{
    // Player fragment shown in the bottom sheet; it is null until displayNowPlaying first creates
    // it, and it is replaced whenever it is no longer added to the fragment manager.
    private var bookPlayerFragment : MediaPlayerFragment? = null
    @Inject
    lateinit var eventTracker: EventTracker
    // Must be assigned before displayNowPlaying runs, because that method reads the container from
    // it and accessing a lateinit property before assignment throws.
    private lateinit var playerBottomSheet: PlayerBottomSheet




    // Uses the book in the player fragment, falls back to the controller's playing book, and
    // returns without any dialog when neither exists.
    private fun showBookmarkOptionsDialog() {
        val book = bookPlayerFragment?.book
            ?: MediaPlayerController.getPlayingBook()
            ?: return

        // Sample books cannot be bookmarked, so an alert is shown instead of the menu.
        if (bookHelper.isSampleHack(book)) {
            ImprovedStyleDialog.createAlertDialog(
                this, "", getString(R.string.sample_bookmark_sorry)
            )
            return
        }

        // Both stay 0 unless the controller is in a playable state, and a 0 position makes the
        // guard below end the method.
        var bookmarkSeconds = 0
        var bookTotalDuration = 0

        val mpc = MediaPlayerController.getInstance()
        if (mpc.isInPlayableState) {
            bookmarkSeconds = mpc.currentPositionSeconds
            bookTotalDuration = mpc.durationSeconds
        }

        // Positions under one second produce no dialog, including the 0 from a controller that is
        // not playable.
        if (bookmarkSeconds < 1) return

        val isNetworkAvailable = ConnectionHelper.isNetworkAvailable()

        // The menu has two entries offline and four online, so the same index means different
        // actions; the click handler below checks isNetworkAvailable to match them.
        val dialogButtonTitles = if (!isNetworkAvailable) {
            arrayOf<CharSequence>(
                getString(R.string.view_bookmarks_and_notes),
                getString(R.string.cancel)
            )
        } else {
            arrayOf<CharSequence>(
                getString(R.string.add_and_continue_listening),
                getString(R.string.add_and_leave_a_note),
                getString(R.string.view_bookmarks_and_notes),
                getString(R.string.cancel)
            )
        }

        val builder = AlertDialog.Builder(this, com.lanvedex.androidapp.R.style.AlertDialogCustom)
        val titleView: TextView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView

        if (isNetworkAvailable) {
            titleView.text = resources.getString(R.string.add_bookmark_at) +
                    " " + TimeConstants.secondsToHMS(bookmarkSeconds, true) + "?"
        } else {
            titleView.text = getString(R.string.bookmarks_and_notes)
        }
        // Online, index 0 adds the bookmark and continues, 1 adds it and opens a note, 2 views
        // bookmarks and 3 cancels. Offline, 0 views bookmarks and 1 falls through with no action.
        // The position captured when the dialog was built is used, not the position at click time.
        builder.setCustomTitle(titleView)
            .setItems(dialogButtonTitles) { dialog, which ->
                when (which) {
                    0 -> {
                        if (!isNetworkAvailable) {
                            viewCustomBookmarkDialogOption(book)
                        } else {
                            eventTracker.logCrashlytics(CrashlyticsLog.AddedBookmark(book.title!!))
                            addAndContinueCustomBookmarkDialogOption(book, bookmarkSeconds)
                        }
                    }
                    1 -> {
                        if (isNetworkAvailable) {
                            eventTracker.logCrashlytics(CrashlyticsLog.AddedBookmark(book.title!!))
                            addAndLeaveNoteCustomBookmarkDialogOption(book, bookTotalDuration, bookmarkSeconds)
                        }
                    }
                    2 -> viewCustomBookmarkDialogOption(book)
                }
                // Every choice, including cancel, closes the dialog.
                dialog.dismiss()
            }

        val deletedDialog = builder.create()
        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is built but not shown in that case.
        if (!isFinishing) {
            deletedDialog.show()
        }
    }

    private fun viewCustomBookmarkDialogOption(book: Book) {
        navigateTo(NavigationRoute.ViewBookmarks(book))
    }
    // For a non-sample book, the player is closed unless the user is seeking. For a sample, the
    // first matching branch wins, in this order: a sign-up prompt for a logged-out user, an
    // upgrade prompt for a logged-in user with no subscription, zero credits and no free trial, a
    // login prompt, and otherwise a switch to the full book.
    private fun displaySampleCompleteDialog() {
        val mpc = MediaPlayerController.getInstance()
        if (!MediaPlayerController.isSample()) {
            // While isUserSeeking is set, nothing happens; otherwise closePlayer runs and its
            // result is returned.
            if (!MediaPlayerFragment.isUserSeeking) return closePlayer()
        } else if (isInAppPurchasesAvailable()
            && featureCheck.isGoogleBillingEnabled
            && !AudiobooksApp.getInstance().isLoggedIn
            && !flavorConfig.isAudioLibros
        ) {
            (getString(R.string.dialog_title_premium_library)).run {
                displaySubscribeNowDialog(this)
            }
        } else if (isInAppPurchasesAvailable()
            && featureCheck.isGoogleBillingEnabled
            && AudiobooksApp.getInstance().isLoggedIn
            && !accountHelper.hasActiveSubscription()
            && AudiobooksApp.getInstance().numCredits == 0
            && !accountHelper.isFreeTrialAccount && !flavorConfig.isAudioLibros
        ) {
            (getString(R.string.dialog_title_premium_library)).run {
                displaySubscribeNowDialog(this, true)
            }
        } else if (!AudiobooksApp.getInstance().isLoggedIn && !flavorConfig.isAudioLibros) {
            // The sample book is saved with the action "play" before the login prompt appears;
            // choosing anything other than login clears it again.
            preferencesManager.setBookToLoadAfterLogin(mpc.mostRecentBook, "play")

            ImprovedStyleDialog.createMultipleChoiceDialog(
                this,
                getString(R.string.login_required_title),
                getString(R.string.login_required_message),
                arrayOf(getString(R.string.login), getString(R.string.cancel)),
                0
            ) { _, which, _ ->
                if (which == 0) {
                    navigateTo(NavigationRoute.Login)
                } else {
                    preferencesManager.clearBookToLoadAfterLogin()
                }
                false
            }

        } else {
            displaySampleDialog(mpc.mostRecentBook)
        }
    }

    // Choice 0 opens the SignUp tab in both variants, and isUpgrade changes only the button label
    // and the message. Any other choice clears the book saved for after login.
    fun displaySubscribeNowDialog(title: String, isUpgrade: Boolean = false) {
        val optionsArray = if (isUpgrade) {
            arrayOf(getString(R.string.upgrade), getString(R.string.close))
        } else {
            arrayOf(getString(R.string.sign_up), getString(R.string.close))
        }

        val messageResId = if (isUpgrade) {
            R.string.dialog_upgrade_message
        } else {
            R.string.dialog_sign_up_message
        }

        ImprovedStyleDialog.createMultipleChoiceDialog(
            this,
            title,
            getString(messageResId),
            optionsArray,
            0
        ) { _, which, _ ->
            if (which == 0) {
                openTab(NavigationBottomTab.SignUp)
            } else {
                preferencesManager.clearBookToLoadAfterLogin()
            }
            false
        }
    }
    private fun displaySampleDialog(mostRecentBook: Book?) {
        // When isUnlimitedCustomerOldABC holds, yourBookHelper counts more than one book and this
        // book is not among them, an error is shown and nothing plays.
        if (AudiobooksApp.getInstance().isUnlimitedCustomerOldABC && yourBookHelper.bookCount > 1 && !yourBookHelper.isInYourBooks(mostRecentBook)) {
            Alerts.displayError(getString(R.string.unlimited_limit_message))
        } else {
            val mpc = MediaPlayerController.getInstance()
            // bookmark 5 seconds before the end of the current playback
            mpc.bookmark(mostRecentBook, mpc.durationSeconds - 5)
            onPlayFullAudiobook(mostRecentBook)
        }
    }

    // Speed reaches the service in two steps. onNarrationSpeedChanged applies each intermediate
    // value with false. onNarrationSpeedUpdated applies the final value with true, then logs it,
    // saves it, reports it and updates the fragment's speed display.
    private fun showNarrationPickerDialog() {
        val speedPickerDialog = NarrationPickerDialog(preferencesManager, this,
            MediaPlayerController.getInstance().mostRecentBook, object :
                NarrationPickerDialog.NarrationPickerDialogListener {
                override fun onNarrationSpeedUpdated(speed: Float) {
                    eventTracker.logCrashlytics(CrashlyticsLog.SetNarrationSpeed(speed.toString()))
                    // The service may not be running; the speed is still saved and reported even
                    // when no playback changes.
                    if (MediaPlayerService.getInstance() != null) {
                        MediaPlayerService.getInstance().changePlaybackSpeed(speed, true)
                    }
                    // The key joins PLAYBACKSPEED with the most recent book's string form, so
                    // speed is stored per book; a null book gives a key ending in "null".
                    preferencesManager.setFloatPreference(
                        "PLAYBACKSPEED" +
                                MediaPlayerController.getInstance().mostRecentBook, speed
                    )
                    eventTracker.sendNarrationSpeedChangeEvent(speed)

                    bookPlayerFragment?.setSpeedUI(speed)
                }

                override fun onNarrationSpeedChanged(speed: Float) {
                    if (MediaPlayerService.getInstance() != null) {
                        MediaPlayerService.getInstance().changePlaybackSpeed(speed, false)
                    }
                }
            })
        speedPickerDialog.setCancelable(true)
        if (!isFinishing) {
            speedPickerDialog.show()
        }
    }

    // Option order must match timeArray below. Index 0 cancels, indexes 1 to 5 are minute values,
    // and index 6 exists only when the track list is not empty.
    private fun showSleepPicker() {
        val sTimerOptions = mutableListOf<CharSequence>()
        sTimerOptions.add(
            getString(R.string.cancel)
        )
        sTimerOptions.add("15 " + getString(R.string.minutes))
        sTimerOptions.add("30 " + getString(R.string.minutes))
        sTimerOptions.add("45 " + getString(R.string.minutes))
        sTimerOptions.add("60 " + getString(R.string.minutes))
        sTimerOptions.add("90 " + getString(R.string.minutes))
        if (MediaPlayerController.getInstance().trackList.size > 0) {
            sTimerOptions.add(getString(R.string.end_of_track))
        }
        val dialogButtonTitles = sTimerOptions.toTypedArray<CharSequence>()

        val builder = AlertDialog.Builder(this, com.lanvedex.androidapp.R.style.AlertDialogCustom)
        val label : TextView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView
        label.text = getString(R.string.set_sleep_timer)
        builder.setCustomTitle(label)
        builder.setItems(dialogButtonTitles) { _, which ->
            // minutes for each option; 0 cancels, -1 stops at the end of the track
            val timeArray = intArrayOf(0, 15, 30, 45, 60, 90, -1)
            // Tapping the third row gives which = 2, so min = 30.
            val min = timeArray[which]
            eventTracker.logCrashlytics(CrashlyticsLog.SetSleepTimer(min.toString()))
            when (min) {
                -1 -> {
                    // End-of-track mode replaces any running minutes timer. That timer is
                    // cancelled first, then the end-of-track timer is set to the track that holds
                    // the current position.
                    if (MediaPlayerController.getInstance().isSleepTimerOn) {
                        MediaPlayerController.getInstance().cancelSleepTimer()
                    }
                    MediaPlayerController.getInstance().setEndOfTrackTimer(
                        MediaPlayerController.getInstance().getTrackPositionFromPosition(MediaPlayerController.getInstance().currentPosition)
                    )
                    MediaPlayerController.getInstance().setSleepTimer(false)
                    Toast.makeText(
                        this, getString(R.string.sleep_timer_delay_set_to) + getString(
                            R.string.end_of_track
                        ), Toast.LENGTH_LONG
                    ).show()
                }
                // The cancel choice acts and shows a toast only when a sleep timer is on;
                // otherwise nothing happens.
                0 -> if (MediaPlayerController.getInstance().isSleepTimerOn) {
                    MediaPlayerController.getInstance().cancelSleepTimer()
                    Toast.makeText(
                        this,
                        getString(R.string.sleep_timer_cancelled),
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                    // A minutes choice clears any end-of-track timer and stores the delay in
                    // milliseconds before setSleepTimer is called; for example, 45 minutes is
                    // stored as 2700000.
                    MediaPlayerController.getInstance().cancelEndOfTrackTimer()
                    eventTracker.sendSleepTimerSetEvent(min)
                    preferencesManager.setIntPreference("sleepTimerDelayMillis", min * 60000)

                    MediaPlayerController.getInstance().setSleepTimer(false)

                    Toast.makeText(
                        this, getString(R.string.sleep_timer_delay_set_to) +
                                min + " " + getString(R.string.minutes), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        val deletedDialog = builder.create()
        if (!isFinishing) {
            deletedDialog.show()
        }
    }


    // Makes sure a player fragment is attached to the bottom sheet and fills the mini player. It
    // returns the fragment, or null when there is neither a running service nor a recent book.
    private fun displayNowPlaying(collapsed: Boolean): MediaPlayerFragment? {
        val container = playerBottomSheet.getPlayerContainer()

        // 1. determine if we need to create a fragment (either logic or physical)
        if (bookPlayerFragment == null || !bookPlayerFragment!!.isAdded) {
            //  create a new instance and attach it to the UI
            bookPlayerFragment = MediaPlayerFragment.newInstance(
                MediaPlayerController.getInstance().mostRecentBook
            )

            // The commit is scheduled rather than run at once, so isAdded can stay false until the
            // transaction executes.
            supportFragmentManager.beginTransaction()
                .replace(container, bookPlayerFragment!!, "MPF")
                .commit()
        }

        // 2. Safety Check
        if (MediaPlayerService.getInstance() == null && MediaPlayerController.getInstance().mostRecentBook == null) {
            // With no service and no book there is nothing to show, so the sheet is hidden and the
            // caller gets null.
            hidePlayer()
            return null
        }

        val book = MediaPlayerController.getInstance().mostRecentBook
        try {
            if (book != null) {
                playerBottomSheet.setMiniPlayerData(
                    MiniPlayerData(
                        book.thumbnailUrl,
                        book.title,
                        book.author
                    )
                )

                // The sheet is shown here only when collapsed is true; otherwise the mini player
                // data is updated without changing visibility.
                if (collapsed) showPlayer()

            } else {
                hidePlayer()
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        return bookPlayerFragment
    }


}
