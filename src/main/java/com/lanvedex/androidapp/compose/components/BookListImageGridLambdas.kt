/*
 * Holds one composable that draws BookListImageGrid with an empty image list and a 150 dp image
 * size.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Singleton composable lambdas with sample content.
 */
internal object BookListImageGridLambdas {

    internal val lambda1: @Composable () -> Unit = {
            BookListImageGrid(
                imagesURL = emptyList(),
                boxSize = 150.dp,
            )
        }
}
