/*
 * A message in the middle of a list or screen (no results, an error), with a retry button below it
 * when retryText is given.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Only a null retryText hides the button; an empty string still shows one, with an empty label.
 */
@Composable
fun ScreenMessage(
    message: String,
    retryText: String?,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and the full width and padding are chained after it, so
    // padding the caller sets adds to this padding. The spacedBy gap appears only between the text
    // and the button, so without a button nothing is added below the message.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Centered alignment keeps a message that wraps over several lines in line with the button
        // below it.
        Text(text = message, color = Theme.colors.text, style = Theme.typography.bold, textAlign = TextAlign.Center)
        retryText?.let {
            Button(
                onClick = onRetryClick,
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Theme.colors.primary, contentColor = Theme.colors.textWhite),
            ) {
                // Here `it` is the non-null retryText.
                Text(text = it)
            }
        }
    }
}
