/*
 * Previews the create ticket form with the first four sample questions, the first one showing an
 * email validation error.
 */
package io.intercom.android.sdk.tickets.create.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.R
import io.intercom.android.sdk.survey.ValidationError
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel

// Preview content: the first questions of the form, the first one showing a validation error
internal val createTicketContentScreenLambda3: @Composable () -> Unit = {
    val previewQuestions = questions.take(4).apply {
        // take copies the list but not its question objects, so this error is also set on the
        // first entry of the shared questions list.
        first().validationError = ValidationError.ValidationStringError(R.string.intercom_surveys_email_error)
    }
    CreateTicketContentScreen(
        Modifier,
        CreateTicketViewModel.CreateTicketFormUiState.Content("All form attribute types", previewQuestions, false, false),
        {},
        {},
        {},
        createTicketContentScreenLambda3OnAnswerClick,
    )
}
