package io.intercom.android.sdk.tickets.create.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.survey.block.BlockRenderData

// Preview content: the create ticket card in its disabled state
internal val createTicketCardLambda2: @Composable () -> Unit = {
    CreateTicketCard(Modifier.fillMaxWidth(), BlockRenderData(sampleBlock), false)
}
