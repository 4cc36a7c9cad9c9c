/*
 * Shows DialogLoadingABC with an empty dismiss callback and a list of three DialogButton entries,
 * each with a test message and an empty trailing lambda.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun DialogLoadingLambda2() {
    DialogLoadingABC(
        onDismiss = { },
        buttons = listOf(
            DialogButton(
                message = "Test"
            ) {},
            DialogButton(
                message = "Test 2"
            ) {},

            DialogButton(
                message = "Test 3"
            ) {}
        )

    )
}
