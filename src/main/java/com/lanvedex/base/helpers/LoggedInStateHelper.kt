/*
 * Gates features for logged-out users by showing a sign-up or login modal on the main activity.
 * Both public entry points choose a modal type and delegate to isLoggedOutAndShowedModal. That
 * method returns false with no side effects when the application reports a logged-in user.
 * Otherwise it builds the title and three button labels, asks the current activity to show the
 * modal, notifies the listener and returns true. The object also holds a menu location and a
 * browse id with private setters, which resetPostLoginSignupRedirectLocation clears to null and 0.
 */
package com.lanvedex.base.helpers

import android.content.Context

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.PodcastType

import kotlin.jvm.JvmStatic

object LoggedInStateHelper {
    @JvmStatic
    var menuLocationBeforeSignup: String? = null
        private set
    @JvmStatic
    var browseIdBeforeLoginSignup: Int = 0
        private set

    enum class ModalType {
        AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE,
        AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE,
        PODCAST_SIGNUP_OR_LOGIN,
    }

    @JvmStatic
    @JvmOverloads
    fun isLoggedOutAndShowAudiobooksSaveModal(
        listener: Listener?,
        context: Context = ContextHolder.getApplication(),
    ): Boolean {
        return isLoggedOutAndShowedModal(
            ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE,
            listener,
            context,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun isLoggedOutAndShowedAudiobooksFeatureModal(
        listener: Listener?,
        context: Context = ContextHolder.getApplication(),
    ): Boolean {
        return isLoggedOutAndShowedModal(
            ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE,
            listener,
            context,
        )
    }

    /**
     * Stores where to go back to after login or signup before checking the login state, so both
     * fields are overwritten even when the user is logged in and no modal appears.
     */
    @JvmStatic
    fun isLoggedOutAndShowedPodcastModal(
        redirectLocation: String?,
        browseId: Int,
        podcastType: PodcastType?,
        listener: Listener?,
    ): Boolean {
        menuLocationBeforeSignup = redirectLocation
        browseIdBeforeLoginSignup = browseId
        return isLoggedOutAndShowedModal(ModalType.PODCAST_SIGNUP_OR_LOGIN, listener, ContextHolder.getApplication())
    }

    private fun isLoggedOutAndShowedModal(
        modalType: ModalType?,
        listener: Listener?,
        context: Context,
    ): Boolean {
        // The application context must implement ApplicationInterface, or this cast throws.
        val app = context.applicationContext as ApplicationInterface

        if (app.isLoggedIn) {
            return false
        }

        val buttons = arrayOf<String?>(
            context.resources.getString(R.string.sign_up),
            context.resources.getString(R.string.login),
            context.resources.getString(R.string.cancel),
        )

        // A null modal type leaves the title empty.
        var entry = ""
        when (modalType) {
            ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE ->
                entry = context.resources.getString(R.string.to_use_feature_signup_or_login)

            ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE ->
                entry = context.resources.getString(R.string.save_book_dialog)

            ModalType.PODCAST_SIGNUP_OR_LOGIN ->
                entry = context.resources.getString(R.string.podcast_signup_or_login)

            else -> {}
        }

        // The activity held by ContextHolder must implement MainActivityListener, or this cast
        // throws.
        val activity = ContextHolder.getActivity() as MainActivityListener
        activity.showLoginModal(
            sourceMsg = "",
            messageTitle = entry,
            csBtnText = buttons,
        )
        // The listener is notified only after the modal has been requested; returning true tells
        // the caller that the user was logged out and the modal was shown.
        listener?.onModalShown()
        return true
    }

    @JvmStatic
    fun resetPostLoginSignupRedirectLocation() {
        menuLocationBeforeSignup = null
        browseIdBeforeLoginSignup = 0
    }

    interface Listener {
        fun onModalShown()
    }
}
