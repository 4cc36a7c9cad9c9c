/*
 * Routes error and too-many-books alerts through an app-local ordered broadcast, so any caller,
 * even one without an activity, can ask a listening activity to show a dialog. Each activity calls
 * register when it should show alerts and unregister when it should stop. These calls keep one
 * private receiver per activity in a shared map. The display methods only build the intent and
 * send it. The receiver then either passes the book to the activity's AlertsInterface or shows a
 * dismissable StyledDialog with an empty title.
 */
package com.lanvedex.base.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.EXTRA_TEXT
import android.content.IntentFilter
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book

/**
 * Global methods, intended to provide error messages and UI feedback to the user.
 */
object Alerts {
    const val INTENT_DISPLAY_DIALOG = "com.lanvedex.androidapp.display_dialog"

    @JvmStatic
    fun register(activity: Activity) {
        AlertReceiver.register(activity)
    }

    @JvmStatic
    fun unregister(activity: Activity) {
        AlertReceiver.unregister(activity)
    }

    @JvmStatic
    fun displayError(msg: String?) {
        val intent = Intent(INTENT_DISPLAY_DIALOG).apply {
            putExtra(EXTRA_TEXT, msg)
            setPackage(ContextHolder.getApplication().packageName)
        }
        // The broadcast is ordered, so the first receiver to get it can abort it and at most one
        // registered activity shows the message; with no activity registered, nothing is shown.
        ContextHolder.getApplication().sendOrderedBroadcast(intent, null)
    }

    @JvmStatic
    fun displayError(context: Context, msg: String?) {
        val intent = Intent(INTENT_DISPLAY_DIALOG).apply {
            putExtra(EXTRA_TEXT, msg)
            setPackage(context.packageName)
        }
        context.sendOrderedBroadcast(intent, null)
    }

    @JvmStatic
    fun displayTooManyBooksDialog(book: Book?) {
        val intent = Intent(INTENT_DISPLAY_DIALOG).apply {
            // The book goes in as a Parcelable so the receiver can read it back with
            // getParcelableExtra under the same key.
            putExtra("book", book as Parcelable?)
            putExtra("tooManyBooks", true)
            setPackage(ContextHolder.getApplication().packageName)
        }
        ContextHolder.getApplication().sendOrderedBroadcast(intent, null)
    }


    private fun displayErrorInternal(activity: Activity, msg: String?) {
        DialogCreator.createDismissableDialog (
            activity = activity,
            message = msg,
            title = ""
        )
    }

    private class AlertReceiver private constructor(
        private val activity: Activity
    ) : BroadcastReceiver() {
        companion object {
            /**
             * Maps each registered activity to its receiver so that unregister can find the exact
             * instance that was registered with the system.
             */
            private val registrations: HashMap<Activity, AlertReceiver> = HashMap()

            fun register(activity: Activity) {
                AlertReceiver(activity).also {
                    // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app reach
                    // the receiver.
                    ContextCompat.registerReceiver(
                        activity,
                        it,
                        IntentFilter(INTENT_DISPLAY_DIALOG),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    // Registering the same activity twice replaces its map entry, so unregister
                    // then removes only the newest receiver.
                    registrations[activity] = it
                }
            }

            fun unregister(activity: Activity) {
                // An activity that was never registered is ignored.
                registrations[activity]?.let {
                    activity.unregisterReceiver(it)
                    registrations.remove(activity)
                }
            }
        }

        private val activityContext: Context = activity

        override fun onReceive(context: Context, intent: Intent) {
            // Aborting first stops delivery to other registered activities, so one alert yields
            // one dialog.
            abortBroadcast()
            val msg = intent.getStringExtra(EXTRA_TEXT)
            if(intent.getBooleanExtra("tooManyBooks", false)) {
                // If the activity does not implement AlertsInterface, the too-many-books alert is
                // dropped with no dialog.
                val book: Book? = intent.getParcelableExtra("book")
                (activity as? AlertsInterface)?.displayTooManyBooksDialog(book, false)
            } else {
                displayErrorInternal(activity, msg)
            }
        }
    }

    interface AlertsInterface {
        fun displayTooManyBooksDialog(book: Book?, wasSampling: Boolean)
    }
}
