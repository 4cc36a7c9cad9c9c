/*
 * Renders a profile block with an editable display name field and optional birthday and gender
 * rows. All data and state come from the caller. The composable only reports typing through
 * onDisplayNameChange and taps through onBirthdayClick or onGenderClick. isInEditMode decides
 * whether the field accepts input and whether taps register. When the profile is incomplete and
 * not in edit mode, every shown value is replaced by the same prompt string. isPublic forces
 * private fields to be shown, with a private icon beside their labels.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * isPublic defaults to false, so callers that omit it hide any field marked private. The name
 * field is always rendered, whatever the privacy flags.
 */
@Composable
fun ProfileInfoBlock(
    isPublic: Boolean = false,
    isInEditMode: Boolean,
    isComplete: Boolean,
    displayName: String,
    birthdayString: String,
    isBirthdayPrivate: Boolean,
    gender: String,
    isGenderPrivate: Boolean,
    onDisplayNameChange: (String) -> Unit = {},
    onBirthdayClick: () -> Unit = {},
    onGenderClick: () -> Unit = {}
) {
    // Remembered so the same requester survives recomposition and stays bound to the name field
    // through the focusRequester modifier.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Clear focus when leaving edit mode
    LaunchedEffect(isInEditMode) {
        // The effect is keyed on isInEditMode, so it runs on first composition and again only when
        // the flag changes. Switching from true to false drops focus from the name field.
        if (!isInEditMode) {
            focusManager.clearFocus()
        }
    }

    // The name TextField is both disabled and read-only outside edit mode, so onValueChange cannot
    // fire there. Its indicator is transparent, so it reads as plain text. With isComplete=false
    // and isInEditMode=false it shows the prompt. Once edit mode starts, the real displayName
    // appears, even if empty.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Display name
        TextField(
            enabled = isInEditMode,
            readOnly = !isInEditMode,
            modifier = Modifier
                .focusRequester(focusRequester),
            value = if (!isComplete && !isInEditMode) stringResource(R.string.tap_create_to_complete_profile) else displayName,
            onValueChange = onDisplayNameChange,
            textStyle = Theme.typography.heading4,
            label = { Text(
                text = stringResource(R.string.display_name_hint),
                style = Theme.typography.labelMedium,
                color = Theme.colors.body
            ) },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = Theme.colors.text,
                unfocusedTextColor = Theme.colors.text,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedIndicatorColor = if (isInEditMode) Theme.colors.primary else Color.Transparent,
                unfocusedIndicatorColor = if (isInEditMode) Theme.colors.primary else Color.Transparent,
                focusedLabelColor = if (isInEditMode) Theme.colors.primary else Theme.colors.text,
                unfocusedLabelColor = Theme.colors.body,
            ),
        )

        // With isPublic=false and isBirthdayPrivate=true the whole birthday section, spacer
        // included, is skipped. With isPublic=true it is shown whatever the privacy flag says.
        if (isPublic || !isBirthdayPrivate) { // show all if public mode or field is public
            // Birthday section (clickable to edit)
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(start = Theme.dimensions.paddingRegular),
                    text = stringResource(R.string.birthday),
                    color = Theme.colors.body,
                    style = Theme.typography.labelMedium
                )

                // Because a private birthday is hidden unless isPublic is true, this icon can only
                // appear in public mode.
                if (isBirthdayPrivate) {
                    Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
                    Image(
                        painter = painterResource(R.drawable.private_icon),
                        contentDescription = stringResource(R.string.image_desc_private_icon),
                        modifier = Modifier.height(14.dp),
                        colorFilter = ColorFilter.tint(Theme.colors.body)
                    )
                }
            }
            // The value text is the tap target, and only in edit mode. The tap just calls
            // onBirthdayClick, and any picker and the new birthdayString come from the caller.
            Text(
                modifier = Modifier
                    .padding(start = Theme.dimensions.paddingRegular)
                    .clickable(
                        enabled = isInEditMode,
                        onClick = onBirthdayClick
                    ),
                text = if (!isComplete && !isInEditMode) stringResource(R.string.tap_create_to_complete_profile) else birthdayString,
                color = Theme.colors.text,
                style = Theme.typography.heading4
            )
        }

        // Same rule as the birthday section. For example, isPublic=false with
        // isGenderPrivate=false still shows gender, because the field itself is public.
        if (isPublic || !isGenderPrivate) { // show all if public mode or field is public
            // Gender section (clickable to edit)
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Here the tap target is the gender label, not the value text below it. In edit
                // mode, tapping "gender" calls onGenderClick.
                Text(
                    modifier = Modifier
                        .padding(start = Theme.dimensions.paddingRegular)
                        .clickable(
                            enabled = isInEditMode,
                            onClick = onGenderClick
                        ),
                    text = stringResource(R.string.gender),
                    color = Theme.colors.body,
                    style = Theme.typography.labelMedium
                )

                // As with birthday, the icon only appears in public mode, since a private gender
                // is otherwise not rendered.
                if (isGenderPrivate) {
                    Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                    Image(
                        painter = painterResource(R.drawable.private_icon),
                        contentDescription = stringResource(R.string.image_desc_private_icon),
                        modifier = Modifier.height(14.dp),
                        colorFilter = ColorFilter.tint(Theme.colors.body)
                    )
                }
            }
            // The value text is not clickable. It shows the prompt instead of gender when the
            // profile is incomplete and not being edited.
            Text(
                modifier = Modifier.padding(start = Theme.dimensions.paddingRegular),
                text = if (!isComplete && !isInEditMode) stringResource(R.string.tap_create_to_complete_profile) else gender,
                color = Theme.colors.text,
                style = Theme.typography.heading4
            )
        }
    }
}

/**
 * Preview of a complete profile in view mode with both fields public, so all three values render
 * without icons.
 */
@Preview
@Composable
private fun ProfileInfoBlockPreview() {
    AudiobooksAppTheme {
        ProfileInfoBlock(
            isInEditMode = false,
            isComplete = true,
            displayName = "John Doe",
            birthdayString = "April 12, 1990",
            isBirthdayPrivate = false,
            gender = "Male",
            isGenderPrivate = false,
        )
    }
}

/**
 * Preview of public mode with both fields private. Both rows still render, each label followed by
 * the private icon.
 */
@Preview
@Composable
private fun ProfileInfoBlockPublicPreview() {
    AudiobooksAppTheme {
        ProfileInfoBlock(
            isInEditMode = false,
            isComplete = true,
            displayName = "John Doe",
            birthdayString = "April 12, 1990",
            isBirthdayPrivate = true,
            gender = "Male",
            isGenderPrivate = true,
            isPublic = true
        )
    }
}
