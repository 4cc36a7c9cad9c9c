/*
 * Shows a centered error state in Compose, stacking an optional title, a message and an optional
 * retry button in a full-size padded column. Title and message come from the caller, and only when
 * both are null or blank does the message fall back to a generic string resource. The retry button
 * appears only when a callback is passed, and a click invokes that callback directly.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    color: Color = Theme.colors.textGrey,
    onRetry: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fall back to a generic message only when neither a title nor a message is given
        val finalMessage = when {
            // For example, title = null and message = "  " take this branch and show the resource
            // text, while title = "Oops" and message = null fall to else, giving null, so no
            // message line is drawn.
            title.isNullOrBlank() && message.isNullOrBlank() -> {
                stringResource(id = R.string.error_something_went_wrong)
            }

            else -> message
        }
        // The title always uses the theme text colour, because the color parameter tints only the
        // message; a blank but non-null title still emits an empty Text and its spacer.
        title?.run {
            Text(text = title!!, color = Theme.colors.text, style = Theme.typography.heading4, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(15.dp))
        }
        finalMessage?.run {
            Text(text = finalMessage!!, color = color, style = Theme.typography.bold, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(15.dp))
        }
        // Null onRetry skips the whole button, so screens without a retry action show only text.
        onRetry?.run {
            val buttonColors = ButtonDefaults.buttonColors(
                containerColor = Theme.colors.primary,
                contentColor = Theme.colors.textWhite
            )
            Button(onClick = onRetry, shape = RoundedCornerShape(6.dp), colors = buttonColors) {
                Text(text = "Try Again")
            }
        }

    }
}

@Preview
@Composable
private fun ErrorScreenPreview() {
    Surface {
        // Both values are given, so the fallback branch is not taken and the message is shown as
        // passed.
        ErrorScreen(title = "Error Occurred!", message = "android.app.MediaServiceConnectException: Failed to connect to media service")
    }
}

@Preview
@Composable
private fun ErrorScreenGenericPreview() {
    Surface {
        // With no arguments both values are null, so only the generic resource message shows, with
        // no title and no button.
        ErrorScreen()
    }
}
