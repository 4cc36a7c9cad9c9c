package io.intercom.android.sdk.tickets.create.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel

// Preview content: the form with all attribute types
internal val createTicketContentScreenLambda2: @Composable () -> Unit = {
    CreateTicketContentScreen(
        Modifier,
        CreateTicketViewModel.CreateTicketFormUiState.Content("All form attribute types", questions, false, true),
        {},
        {},
        {},
        {},
    )
}
