/*
 * Renders DialogABC with a fixed title, description and three button labels, with showDialog set
 * to true and every callback left as an empty lambda.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun DialogABCLambda5(){
    DialogABC(title = "Dialog Title",
        description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
        buttons = listOf("Cancel", "Option1", "Option2"),
        showDialog = true,
        icon = { },
        onOptionClick = { btnIndex ->
        },
        dismissDialog = { })
}
