package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun DialogLoadingLambda2() {
    // Three buttons with empty click handlers, used to show how the loading dialog lays out
    // several actions.
    DialogLoadingABC(
        dismissDialog = { },
        buttons = listOf(
            DialogButton(
                title = "Test"
            ) {},
            DialogButton(
                title = "Test 2"
            ) {},

            DialogButton(
                title = "Test 3"
            ) {}
        )

    )
}
