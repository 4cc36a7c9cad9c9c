package com.lanvedex.navigation

import androidx.annotation.IdRes
import java.io.Serializable

/**
 * A bottom bar tab with its own back stack: route builds its root fragment, tag names that root
 * and menuId is its bottom bar item. Serializable so the current tab can be saved in a Bundle.
 */
interface BottomTab : Serializable {
    val tag: String
    val route: Route

    @get:IdRes
    val menuId: Int
}
