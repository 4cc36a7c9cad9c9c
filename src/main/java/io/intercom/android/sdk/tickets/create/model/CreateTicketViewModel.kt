/*
 * Maps ticket attribute type strings to survey validation types and converts each question's
 * current answer into the value sent to the server, typed by answer kind and question model.
 */
package io.intercom.android.sdk.tickets.create.model

import io.intercom.android.sdk.survey.QuestionState
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.QuestionValidation.ValidationType
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.ShortTextQuestionModel
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.SingleChoiceQuestionModel
import io.intercom.android.sdk.survey.ui.models.Answer

const val EmailId = "-1"

/**
 * Any unrecognised type string falls back to TEXT, so "date" yields TEXT.
 */
private fun getInputType(type: String): ValidationType {
    return when (type) {
        "email" -> ValidationType.EMAIL
        "integer" -> ValidationType.INTEGER
        "float" -> ValidationType.FLOAT
        else -> ValidationType.TEXT
    }
}

/**
 * Unanswered questions give Unit, and media answers keep only ids of uploads that reached Success,
 * dropping pending or failed files.
 */
private fun formatAnswerForServer(questionState: QuestionState) = when (val answer = questionState.answer) {
    is Answer.DateTimeAnswer -> answer.answer
    is Answer.MultipleAnswer -> answer.answers.toString()
    is Answer.SingleAnswer -> when (val questionModel = questionState.questionModel) {
        is SingleChoiceQuestionModel -> answer.answer.toBoolean()
        is ShortTextQuestionModel -> {
            // Text answers become numbers by validation type, e.g. "42" under INTEGER gives Int 42
            // and "4.5" under FLOAT gives Float 4.5, while single choice answers become true only
            // for "true", ignoring case.
            when (questionModel.validationType) {
                ValidationType.INTEGER -> answer.answer.toInt()
                ValidationType.FLOAT -> answer.answer.toFloat()
                ValidationType.NUMBER -> answer.answer.toInt()
                else -> answer.answer
            }
        }
        else -> answer.answer
    }
    is Answer.MediaAnswer -> answer.mediaItems
        .map { it.uploadStatus }
        .filterIsInstance<Answer.MediaAnswer.FileUploadStatus.Success>()
        .map { it.id }
    is Answer.NoAnswer.InitialNoAnswer -> Unit
    is Answer.NoAnswer.ResetNoAnswer -> Unit
}
