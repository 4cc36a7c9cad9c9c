/*
 * Offers one-call builders for StyledDialog that do nothing when the activity is null and turn
 * null strings into empty text. A string-resource overload resolves its ids through the activity
 * and then delegates.
 */
package com.lanvedex.base.ui

import android.app.Activity
import androidx.annotation.StringRes
import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.DialogResponder

/**
 * Creates dialogs. Included are functions to create all types of dialog quickly with minimal input.
 */
object DialogCreator {

	// dismissable dialog
	@JvmStatic
	@JvmOverloads
	fun createDismissableDialog(
		activity: Activity?,
		title: String?,
		message: String?,
		negativeButton: String? = ContextHolder.getApplication().resources.getString(R.string.ok),
		dr: DialogResponder? = null,
		tag: String = ""
	) {
		// A null activity skips the dialog. Null title, message or button text becomes empty, and
		// StyledDialog then hides an empty title and an empty message.
		activity?.run {
			StyledDialog(
				activity = this,
				title = title ?: "",
				message = message ?: "",
				negativeButton = negativeButton ?: "",
				dr = dr,
				tag = tag
			).show()
		}
	}

	// dismissable dialog
	@JvmStatic
	fun createDismissableDialog(
		activity: Activity,
		@StringRes title: Int,
		@StringRes message: Int,
		@StringRes negativeButton: Int,
		dr: DialogResponder?,
		tag: String
	) {
		createDismissableDialog(
			activity = activity,
			title = activity.getString(title),
			message = activity.getString(message),
			negativeButton = activity.getString(negativeButton),
			dr = dr,
			tag = tag
		)
	}

	/**
	 * Labels map in order to the positive, negative, neutral and fourth responder callbacks.
	 * StyledDialog fills at most four buttons.
	 */
	@JvmStatic
	fun createMultipleChoiceDialog(activity: Activity?, title: String?, message: String?, buttons: Array<String>?, tag: String?, dr: DialogResponder?) {
		activity?.run {
			StyledDialog(
				activity = this,
				title = title ?: "",
				message = message ?: "",
				buttons = buttons ?: arrayOf(),
				tag = tag ?: "",
				dr = dr
			).show()
		}
	}
}
