/*
 * Caps a TextView's width from the display width and its own margins.
 */
package io.intercom.android.sdk.helpcenter.utils

import android.view.ViewGroup
import android.widget.TextView

/**
 * Limits the TextView's max width to the screen width minus its start and end margins.
 */
internal fun TextView.setMaxWidthToScreen() {
    val displayWidth = resources.displayMetrics.widthPixels
    // The view's layout params must be margin params, or this cast throws.
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    maxWidth = displayWidth - margin.marginStart - margin.marginEnd
}
