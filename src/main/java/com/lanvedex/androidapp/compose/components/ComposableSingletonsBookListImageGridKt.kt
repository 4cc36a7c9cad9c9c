/*
 * Draws BookListImageGrid with an empty book list, a bare Modifier and a 150dp size value.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsBookListImageGridKt {

    @JvmField
    var lambda1: @Composable () -> Unit = {
        BookListImageGrid(emptyList(), Modifier, 150.dp)
    }
}
