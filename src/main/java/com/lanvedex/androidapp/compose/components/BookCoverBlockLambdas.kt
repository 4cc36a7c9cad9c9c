/*
 * Holds a BookCoverBlock given an empty first argument and a 250 dp square size. A second lambda
 * draws that same block inside a default Material 3 Surface.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

/**
 * Singleton composable lambdas with sample content.
 */
internal object BookCoverBlockLambdas {

    internal val lambda1: @Composable () -> Unit = {
            BookCoverBlock(
                "",
                modifier = Modifier.size(250.dp),
            )
        }

    internal val lambda2: @Composable () -> Unit = {
            Surface(content = lambda1)
        }
}
