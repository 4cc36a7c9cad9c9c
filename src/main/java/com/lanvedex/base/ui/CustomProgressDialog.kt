/*
 * Adds static helpers, callable from Java, that recolor the platform title divider and title text
 * of any Dialog that is already shown, by looking up framework view ids by name at runtime.
 */
package com.lanvedex.base.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.widget.TextView

@Suppress("deprecation")
class CustomProgressDialog : ProgressDialog {
	constructor(context: Context?) : super(context)

	/** With a theme resource, as ProgressDialog offers it. */
	constructor(context: Context?, theme: Int) : super(context, theme)

	companion object {
		/**
		 * set a divider color
		 * you MUST call this AFTER show(), otherwise a RuntimeException is thrown
		 */
		@SuppressLint("DiscouragedApi")
		@JvmStatic
		fun setDividerColor(dialog: Dialog, color: Int) {
			if (!dialog.isShowing) throw RuntimeException(DIALOG_COLOR_ERROR)
			// A color of -1 leaves the divider unchanged.
			if (color != -1) {
				// getIdentifier returns 0 when the platform has no such id, and findViewById may
				// return null, so either case makes the call do nothing.
				val alertTitleId: Int = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
				if (alertTitleId != 0) {
					val titleDivider: View? = dialog.findViewById(alertTitleId)
					titleDivider?.setBackgroundColor(color)
				}
			}
		}

		/**
		 * set the title text color
		 * you MUST call this AFTER show(), otherwise a RuntimeException is thrown
		 */
		@SuppressLint("DiscouragedApi")
		@JvmStatic
		fun setTitleColor(dialog: Dialog, color: Int) {
			if (!dialog.isShowing) throw RuntimeException(DIALOG_COLOR_ERROR)
			if (color != -1) {
				val alertTitleId: Int = dialog.context.resources.getIdentifier("android:id/alertTitle", null, null)
				if (alertTitleId != 0) {
					// This uses the same name lookup as the divider, applied to the title
					// TextView.
					val titleView: TextView? = dialog.findViewById<TextView?>(alertTitleId)
					titleView?.setTextColor(color)
				}
			}
		}

		private const val DIALOG_COLOR_ERROR = "The dialog must be shown before any color changes can be made. Call dialog.show() beforehand."
	}
}
