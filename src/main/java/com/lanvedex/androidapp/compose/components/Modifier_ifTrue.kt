/*
 * Adds the lambda's chain, built from an empty Modifier, only when condition is true.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.ui.Modifier

fun Modifier.ifTrue(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
    return if (condition) {
        then(modifier.invoke(Modifier))
    } else {
        this
    }
}
