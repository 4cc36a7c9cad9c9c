/*
 * Holds a shared composable lambda that passes the fixed label "Select files" and the attachment
 * drawable to MediaInputSheetContentItem.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R

internal object ComposableSingletonsMediaInputSheetContentKt {
    internal val `lambda-4`: @Composable () -> Unit = {
        MediaInputSheetContentItem("Select files", drawableRes = R.drawable.intercom_ic_attachment)
    }
}
