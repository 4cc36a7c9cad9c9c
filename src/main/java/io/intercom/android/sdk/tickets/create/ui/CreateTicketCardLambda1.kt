package io.intercom.android.sdk.tickets.create.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.survey.block.BlockRenderData

// Preview content: the create ticket card in its enabled state
internal val createTicketCardLambda1: @Composable () -> Unit = {
    CreateTicketCard(Modifier.fillMaxWidth(), BlockRenderData(sampleBlock), true)
}
