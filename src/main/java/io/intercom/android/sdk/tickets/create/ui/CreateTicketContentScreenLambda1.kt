package io.intercom.android.sdk.tickets.create.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import io.intercom.android.sdk.R

// Label of the cancel button
internal val createTicketContentScreenLambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.intercom_cancel),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.body2,
    )
}
