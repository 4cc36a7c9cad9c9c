/*
 * Connects media player events to the main activity: it shows the sleep dialog and attaches the
 * player fragment to the activity's bottom sheet. The sleep dialog is built once, kept on the
 * activity, and shown again on later calls. Attaching stops any current playback, updates the
 * mini-player data, creates or reuses the fragment tagged "MPF", and then opens the player.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.player.MiniPlayerData
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.model.Book
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener
import com.lanvedex.mediaplayer.utils.MediaPlayerController

/**
 * id must not be null, because the !! throws a NullPointerException before the parent constructor
 * runs.
 */
class MainActivityMediaPlayerListener(private val activity: MainActivity, id: String?) :
    MediaPlayerListener(id!!) {
    override fun displaySleepDialog() {

        // Posting to the UI thread means the dialog is created and shown there, whatever thread
        // calls this method.
        activity.runOnUiThread {
            // Show the sleeping dialog
            if (activity.sleepDialog != null && !activity.sleepDialog?.isShowing!! || activity.sleepDialog == null) {
                if (activity.sleepDialog == null) {


                    // Resume - Ok
                    activity.sleepDialog = ImprovedStyleDialog.createMultipleChoiceDialog(
                        activity,
                        activity.getString(R.string.sleeping_title),
                        activity.getString(R.string.sleeping_dialog),
                        arrayOf(
                            activity.getString(R.string.resume),
                            activity.getString(R.string.ok)
                        ),
                        0
                    ) { _, which, _ ->
                        if (which == 0) {
                            MediaPlayerController.getInstance().togglePlay(true)
                        }

                        false
                    }
                } else {
                    activity.sleepDialog?.show()
                }
            }
        }
    }

    override fun onAttachMediaPlayerFragment(book: Book?) {
        MediaPlayerController.getInstance().stopIfPlaying(false)

        if (book != null) {
            activity.playerBottomSheet.setMiniPlayerData(
                MiniPlayerData(
                    book.thumbnailUrl,
                    book.title,
                    book.author
                )
            )
        }

        val playerContainer = R.id.layout_player_container
        val fragment = activity.bookPlayerFragment

        // With no kept fragment, a new one is built for the book and committed with commitNow.
        // Because that commit is synchronous, bookPlayerFragment refers to an attached fragment
        // before setCoverImage runs.
        if (fragment == null) {
            val newFragment = MediaPlayerFragment.newInstance(book)
            activity.supportFragmentManager
                .beginTransaction()
                .replace(playerContainer, newFragment, "MPF")
                .commitNow()
            activity.bookPlayerFragment = newFragment
        } else {
            // A kept fragment is put back in the container only if it is not added; either way,
            // initLayout and init then run on it.
            if (!fragment.isAdded) {
                activity.supportFragmentManager
                    .beginTransaction()
                    .replace(playerContainer, fragment, "MPF")
                    .commitNow()
            }
            fragment.initLayout()
            fragment.init()
        }

        book?.let { activity.bookPlayerFragment?.setCoverImage(it.coverUrl) }

        activity.openPlayer()
    }


}
