package com.lanvedex.navigation

import androidx.annotation.StringRes

/**
 * A top tab inside a bottom tab's screen, labelled by resId.
 */
interface Tab {
    @get:StringRes
    val resId: Int
}
