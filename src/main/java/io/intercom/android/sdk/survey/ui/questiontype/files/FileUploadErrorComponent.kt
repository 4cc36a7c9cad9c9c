/*
 * Renders an error panel for a survey file attachment that could not be added: a title, the
 * error's messages, a divider, and action rows chosen by the error's subtype.
 * FileUploadErrorComponent builds the layout and hands each tappable action to ActionRow, passing
 * the caller's retry and delete callbacks through unchanged. Two previews show the size-limit case
 * and the upload-failed case inside IntercomTheme.
 */
package io.intercom.android.sdk.survey.ui.questiontype.files

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.models.Answer.MediaAnswer.FileUploadError.FileLimitExceeded
import io.intercom.android.sdk.survey.ui.models.Answer.MediaAnswer.FileUploadError.FileTooLarge
import io.intercom.android.sdk.survey.ui.models.Answer.MediaAnswer.FileUploadError.UnsupportedFileType
import io.intercom.android.sdk.survey.ui.models.Answer.MediaAnswer.FileUploadError.UploadFailed
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.ErrorMessageLayout
import io.intercom.android.sdk.ui.common.IntercomDivider
import io.intercom.android.sdk.ui.theme.IntercomTheme
import java.io.File

/**
 * The title comes from the caller rather than from the error. The error supplies only its
 * errorMessages, and its subtype decides which actions appear.
 */
@Composable
fun FileUploadErrorComponent(
    title: String,
    error: Answer.MediaAnswer.FileUploadError,
    onRetryClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Bottom padding is zero, so the gap between the title and the messages comes only from
        // the 8dp vertical padding on the layout below.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            style = MaterialTheme.typography.body1
        )
        ErrorMessageLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
            errorMessages = error.errorMessages
        )

        // This divider is drawn for every error, even when no action row follows it.
        IntercomDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        )

        // FileLimitExceeded, UnsupportedFileType and FileTooLarge get only a delete row. A subtype
        // other than these three and UploadFailed draws no action row, leaving just the title, the
        // messages and the divider.
        if (error is FileLimitExceeded || error is UnsupportedFileType || error is FileTooLarge) {
            ActionRow(
                icon = R.drawable.intercom_ic_delete,
                text = R.string.intercom_delete_attachment,
                onClick = onDeleteClick
            )
        } else if (error is UploadFailed) {
            // Retry uses the onRetryClick parameter, not the error's own retryAction, which this
            // component never reads.
            ActionRow(
                icon = R.drawable.intercom_ic_reload,
                text = R.string.intercom_try_again,
                onClick = onRetryClick,
            )
            // A second divider separates retry from delete, so only the UploadFailed branch shows
            // two dividers.
            IntercomDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
            )
            ActionRow(
                icon = R.drawable.intercom_ic_delete,
                text = R.string.intercom_delete_attachment,
                onClick = onDeleteClick
            )
        }
    }
}

/**
 * contentDescription defaults to the same string resource as the label, so the icon's
 * accessibility text repeats the visible text unless a caller overrides it. The tint colors both
 * the icon and the text.
 */
@Composable
fun ActionRow(
    modifier: Modifier = Modifier,
    icon: Int,
    text: Int,
    contentDescription: Int = text,
    tint: Color = MaterialTheme.colors.onSurface,
    onClick: () -> Unit
) {
    // clickable comes before padding in the chain, so the whole padded row is the tap target, not
    // just the icon and text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(contentDescription),
            tint = tint
        )
        Text(
            text = stringResource(text),
            color = tint,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * A validation error, so this preview should show only the delete row.
 */
@IntercomPreviews
@Composable
private fun ErrorActionSheetContentPreview() {
    IntercomTheme {
        FileUploadErrorComponent(
            title = "File too large. The maximum file size is 10MB.",
            onRetryClick = {},
            onDeleteClick = {},
            error = FileTooLarge(
                attachmentType = Answer.MediaAnswer.AttachmentType.VIDEO,
                file = File("test")
            )
        )
    }
}

/**
 * An UploadFailed error, so this preview should show retry and delete rows separated by a divider.
 * Its empty retryAction has no effect on what the component draws.
 */
@IntercomPreviews
@Composable
private fun UploadFailedErrorActionSheetPreview() {
    IntercomTheme {
        FileUploadErrorComponent(
            title = "Upload failed",
            onRetryClick = {},
            onDeleteClick = {},
            error = UploadFailed(
                attachmentType = Answer.MediaAnswer.AttachmentType.IMAGE,
                file = File("test"),
                retryAction = {}
            )
        )
    }
}
