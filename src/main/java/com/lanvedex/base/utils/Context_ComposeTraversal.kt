/*
 * Unwraps ContextWrapper layers recursively until an Activity is found, throwing
 * IllegalStateException when none is reached.
 */
package com.lanvedex.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal fun Context.getActivity(): Activity = when (this) {
	is Activity -> this
	is ContextWrapper -> baseContext.getActivity()
	else -> error("Can only be called in the context of an Activity")
}
