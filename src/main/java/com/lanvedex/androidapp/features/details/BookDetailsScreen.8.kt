/*
 * Renders the top block of an audiobook's detail screen as one centered column. The block holds
 * the title, social action buttons, an optional cover and abridgement selector, clickable author
 * and narrator lists, the release date, the duration and an optional series link. The function
 * keeps no state: every value comes in as a parameter, and every tap goes back to the caller
 * through a callback. The isDisabled flag turns off clicks on the author, narrator and series text
 * but leaves their styling unchanged.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.androidapp.compose.components.AbridgementTypeSelector
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.FollowMode

/**
 * FlowRow is an experimental Compose layout API, so this opt-in is needed for the author and
 * narrator rows to compile.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BookBasicInformationBlock(
    title: String,
    authors: List<String>,
    narrators: List<String>,
    useReleaseDateLabel: Boolean,
    releaseDate: String,
    duration: String,
    showSocialActions: Boolean,
    followMode: FollowMode,
    isFollowing: Boolean,
    seriesName: String,
    bookNumber: String,
    coverImageUrl: String,
    showAbridgementSelector: Boolean,
    isDisabled: Boolean,
    abridgementType: AbridgementType,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onTertiaryClick: () -> Unit,
    onAuthorClick: (Int) -> Unit,
    onNarratorClick: (Int) -> Unit,
    onSeriesClick: () -> Unit,
    onAlternateAbridgementClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The column fills the full width and centers each child, so short rows such as the date and
    // duration sit in the middle of the screen.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXLarge),
            text = title,
            style = Theme.typography.heading3,
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
        // The arguments are positional, so their order must match SocialButtonsBlock's parameters
        // exactly; swapping two Boolean arguments would compile but change behaviour. The first
        // two flags are the inverse of isFollowing and the third is equal to it.
        SocialButtonsBlock(
            !isFollowing,
            !isFollowing,
            isFollowing,
            followMode,
            onPrimaryClick,
            onSecondaryClick,
            onTertiaryClick,
            showSocialActions,
        )

        // Cover image, with space between social buttons and cover
        if (coverImageUrl.isNotBlank()) {
            // The spacer sits inside the check so that no gap is left when there is no cover URL.
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
            // A null contentDescription makes accessibility services treat the cover as decorative
            // and skip it.
            AsyncImage(
                model = coverImageUrl,
                contentDescription = null,
            )
        }

        if (showAbridgementSelector) {
            // The selector and its spacing appear only when the caller asks for them.
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
            AbridgementTypeSelector(
                currentAbridgementType = abridgementType,
                onAlternateVersionClick = { onAlternateAbridgementClick() },
                spacing = Theme.dimensions.paddingXSmall,
            )
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
        FlowRow(
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The label is resolved inside the FlowRow so that it wraps together with the names.
            val authorString = stringResource(id = R.string.author_colon_space)
            Text(
                text = authorString,
                style = Theme.typography.heading4,
                color = Theme.colors.text,
            )
            Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXXSmall))
            // Each author is a separate Text, so FlowRow can wrap between names and each name gets
            // its own tap target. The index is passed back, so the caller must map it to the same
            // list order. For example, ["A","B","C"] renders as "A, ", "B, ", "C". An empty list
            // shows only the label.
            authors.forEachIndexed { index, author ->
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onAuthorClick(index)
                    },
                    text = "$author${if (index != authors.lastIndex) ", " else ""}",
                    style = Theme.typography.heading4,
                    color = Theme.colors.primary,
                )
            }
        }
        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
        FlowRow(
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            val narratorString = stringResource(id = R.string.read_by_colon_space)
            Text(
                text = narratorString,
                style = Theme.typography.heading4,
                color = Theme.colors.text,
            )
            Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXSmall))
            // This works the same way as the author loop: the separator is added to every name
            // except the last, and the index is passed to onNarratorClick.
            narrators.forEachIndexed { i, narrator ->
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onNarratorClick(i)
                    },
                    text = "$narrator${if (i != narrators.lastIndex) ", " else ""}",
                    style = Theme.typography.heading4,
                    color = Theme.colors.primary,
                )
            }
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The flag chooses only which label resource is used; the date text itself is shown
            // the same way in both cases.
            val labelResource = if (useReleaseDateLabel) {
                AppR.string.release_date
            } else {
                AppR.string.released
            }
            // The label is resolved first and then passed, together with releaseDate, as the two
            // arguments to the combining format string.
            val releaseDateString =
                stringResource(id = AppR.string.string_colon_string, stringResource(id = labelResource), releaseDate)
            Text(
                text = releaseDateString,
                style = Theme.typography.bold,
                color = Theme.colors.text,
            )
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The duration string is shown exactly as it is given, with no formatting done here.
            Text(
                text = duration,
                style = Theme.typography.bold,
                color = Theme.colors.text,
            )
        }

        // When the series name is blank, the whole row and its spacer are left out.
        if (seriesName.isNotBlank()) {
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(id = AppR.string.series_colon),
                    style = Theme.typography.bold,
                    color = Theme.colors.text,
                )
                Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXSmall))
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onSeriesClick()
                    },
                    text = stringResource(id = AppR.string.series_book_in, bookNumber, seriesName),
                    style = Theme.typography.bold,
                    color = Theme.colors.primary,
                )
            }
        }
    }
}
