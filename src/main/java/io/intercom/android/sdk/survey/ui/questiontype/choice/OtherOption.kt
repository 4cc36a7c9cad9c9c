/*
 * Renders the "other" answer of a survey choice question as a selectable pill that reveals a
 * labelled free-text box once selected. The caller owns both the selection and the typed text.
 * This code only reports clicks through onClicked and edits through onTextChanged, then redraws
 * from the values passed back in.
 */
package io.intercom.android.sdk.survey.ui.questiontype.choice

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.survey.SurveyUiColors
import io.intercom.android.sdk.survey.toSurveyUiColors
import io.intercom.android.sdk.survey.ui.questiontype.text.TextInputPill
import io.intercom.android.sdk.utilities.generateTextColor
import io.intercom.android.sdk.utilities.getAccessibleColorOnWhiteBackground

@Composable
internal fun OtherOption(
    selected: Boolean,
    surveyUiColors: SurveyUiColors,
    text: String,
    onClicked: () -> Unit,
    onTextChanged: (String) -> Unit,
    strokeColor: Color = Color.Black,
    strokeWidth: Dp = 1.dp,
    backgroundColor: Color = Color.White,
    fontWeight: FontWeight = FontWeight.Normal,
    fontColor: Color = backgroundColor.generateTextColor()
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The pill's label always comes from a string resource. The text parameter only fills the
        // input below.
        ChoicePill(
            selected = selected,
            onClicked = { onClicked() },
            text = stringResource(id = R.string.intercom_surveys_multiselect_other_option_value),
            strokeColor = strokeColor,
            strokeWidth = strokeWidth,
            backgroundColor = backgroundColor,
            fontWeight = fontWeight,
            fontColor = fontColor,
        )
        // This spacer sits outside AnimatedVisibility, so the 8dp gap stays even while the input
        // is hidden.
        Spacer(modifier = Modifier.height(8.dp))
        // The free-text input is only shown while the option is selected
        AnimatedVisibility(visible = selected) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.intercom_surveys_multiselect_other_option_input_label),
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The field shows exactly the caller's text. Each edit goes to onTextChanged and
                // only appears once the caller passes the new string back. Colors come from the
                // survey button color adjusted for a white background, and singleLine false allows
                // multi-line answers.
                TextInputPill(
                    value = text,
                    colors = surveyUiColors.button.getAccessibleColorOnWhiteBackground(),
                    onValueChanged = onTextChanged,
                    placeholder = stringResource(id = R.string.intercom_surveys_multiselect_other_option_input_placeholder),
                    imeAction = ImeAction.Next,
                    singleLine = false
                )
            }
        }
    }
}

@Composable
fun OtherOptionPreview() {
    Surface(modifier = Modifier.padding(16.dp)) {
        // With selected fixed at true, the preview shows the input expanded. The no-op callbacks
        // keep the field empty.
        OtherOption(
            selected = true,
            surveyUiColors = Color.Blue.toSurveyUiColors(),
            text = "",
            onClicked = {},
            onTextChanged = {}
        )
    }
}
