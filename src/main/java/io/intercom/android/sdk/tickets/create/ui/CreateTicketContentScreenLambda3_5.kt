package io.intercom.android.sdk.tickets.create.ui

import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData

// Answer click handler that ignores the click
internal val createTicketContentScreenLambda3OnAnswerClick: (AnswerClickData) -> Unit = {}
