/*
 * Handles a tap on one drop-down option by sending that option's text as a single answer, then
 * writing false to the shared expanded state.
 */
package io.intercom.android.sdk.survey.ui.questiontype.dropdown

import androidx.compose.runtime.MutableState
import io.intercom.android.sdk.survey.ui.models.Answer

internal class DropDownOptionClick(
    private val onAnswer: Function1<Answer, Unit>,
    private val optionText: String,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The answer is reported first, while the menu is still marked as expanded.
        onAnswer(Answer.SingleAnswer(optionText))
        // Collapse the drop-down once an option has been chosen
        DropDownQuestionKt.`DropDownQuestion$lambda$2`(expanded, false)
    }
}
