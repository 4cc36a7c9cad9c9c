/*
 * Shows an upload-in-progress sheet as a full-width column: a title, a divider, then one action
 * row with a close icon and a stop-upload label. The only way this sheet reports back is
 * onStopUploading, so the caller decides what stopping an upload actually does. A themed preview
 * renders it with a fixed title and a no-op callback.
 */
package io.intercom.android.sdk.survey.ui.questiontype.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.IntercomDivider
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun FileUploadProgressComponent(
    title: String,
    onStopUploading: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = MaterialTheme.typography.body1,
        )
        IntercomDivider(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
        )
        // onStopUploading is passed straight through as onClick, so every tap on the row calls the
        // caller's callback.
        ActionRow(
            icon = R.drawable.intercom_close,
            text = R.string.intercom_stop_upload,
            onClick = onStopUploading
        )
    }
}

@IntercomPreviews
@Composable
internal fun UploadingActionSheetContentPreview() {
    IntercomTheme {
        FileUploadProgressComponent(
            title = "Uploading file",
            onStopUploading = {}
        )
    }
}
