/*
 * Builds the header for a file-upload question, taking its title, description, required flag and
 * validation error from the question state. It also shows the error messages from at most one
 * failed upload.
 */
package io.intercom.android.sdk.survey.ui.questiontype.files

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import io.intercom.android.sdk.survey.QuestionState
import io.intercom.android.sdk.survey.ui.components.QuestionHeader
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.ui.common.ErrorMessageLayout

@Composable
internal fun UploadFileQuestionHeader(
    questionState: QuestionState,
    questionFontWeight: FontWeight,
    questionFontSize: TextUnit,
) {
    // Error messages of the first file whose upload failed, if any
    val errorMessages =
        ((questionState.answer as? Answer.MediaAnswer)?.mediaItems?.firstOrNull {
            // A non-MediaAnswer answer, or one with no Error item, gives null and falls back to an
            // empty list. For example, items with statuses success, Error(a) and Error(b) show
            // only a's messages.
            it.uploadStatus is Answer.MediaAnswer.FileUploadStatus.Error
        }?.let { (it.uploadStatus as Answer.MediaAnswer.FileUploadStatus.Error).error.errorMessages }
            ?: listOf())

    QuestionHeader(
        title = questionState.questionModel.title,
        subtitle = questionState.questionModel.description,
        isRequired = questionState.questionModel.isRequired,
        validationError = questionState.validationError,
        questionFontWeight = questionFontWeight,
        questionFontSize = questionFontSize,
        errorState = { ErrorMessageLayout(errorMessages = errorMessages) },
    )
}
