/*
 * Shows a captioned, wrapping row of five listening-place options, each an icon above a label, and
 * reports taps to the caller. The caller owns the selection. HowIListenBlock only compares
 * selectedPlace with each option to pick that option's selected or unselected drawable. On a tap
 * it calls onPlaceSelected with the tapped option, so the highlight moves only when the caller
 * passes the new value back in. HowIListenItem lays out one option, and the preview renders the
 * block with the first option selected.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.AT_HOME
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.COMMUTING
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.EXERCISING
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.RELAXING
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.WORKING

/**
 * Nothing is remembered here. If the caller does not update selectedPlace after a tap, the same
 * icon stays highlighted. Icons still follow selectedPlace when enabled is false.
 */
@Composable
fun HowIListenBlock(
    selectedPlace: FavouritePlaces,
    enabled: Boolean,
    onPlaceSelected: (FavouritePlaces) -> Unit,
) {
    Column {
        Text(
            modifier = Modifier.padding(start = Theme.dimensions.paddingRegular),
            text = stringResource(id = R.string.how_i_listen),
            style = Theme.typography.labelMedium,
            color = Theme.colors.body
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        // SpaceAround spreads the items in each line evenly across the full width. When the five
        // items don't fit, FlowRow wraps the rest onto a new line, with paddingRegular between
        // lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
        ) {
            // Each of the five options repeats one pattern: the click passes this option's
            // constant, and the drawable is picked by equality with selectedPlace. At most one
            // icon shows as selected, and none if selectedPlace holds a value not listed here.
            HowIListenItem(
                modifier = Modifier.clickable(enabled) { onPlaceSelected(AT_HOME) },
                painter = painterResource(
                    id = if (selectedPlace == AT_HOME) {
                        R.drawable.at_home_selected
                    } else {
                        R.drawable.at_home_unselected
                    }
                ),
                label = stringResource(id = R.string.at_home),
            )
            HowIListenItem(
                modifier = Modifier.clickable(enabled) { onPlaceSelected(COMMUTING) },
                painter = painterResource(
                    id = if (selectedPlace == COMMUTING) {
                        R.drawable.commuting_selected
                    } else {
                        R.drawable.commuting_unselected
                    }
                ),
                label = stringResource(id = R.string.commuting),
            )
            HowIListenItem(
                modifier = Modifier.clickable(enabled) { onPlaceSelected(WORKING) },
                painter = painterResource(
                    id = if (selectedPlace == WORKING) {
                        R.drawable.working_selected
                    } else {
                        R.drawable.working_unselected
                    }
                ),
                label = stringResource(id = R.string.working),
            )
            HowIListenItem(
                modifier = Modifier.clickable(enabled) { onPlaceSelected(EXERCISING) },
                painter = painterResource(
                    id = if (selectedPlace == EXERCISING) {
                        R.drawable.exercising_selected
                    } else {
                        R.drawable.exercising_unselected
                    }
                ),
                label = stringResource(id = R.string.exercising),
            )
            HowIListenItem(
                modifier = Modifier.clickable(enabled) { onPlaceSelected(RELAXING) },
                painter = painterResource(
                    id = if (selectedPlace == RELAXING) {
                        R.drawable.relaxing_selected
                    } else {
                        R.drawable.relaxing_unselected
                    }
                ),
                label = stringResource(id = R.string.relaxing),
            )
        }
    }
}

/**
 * The caller's modifier, which carries the click handler, is applied to the outer Column. The
 * tappable area therefore covers both the icon and its caption.
 */
@Composable
private fun HowIListenItem(
    modifier: Modifier = Modifier,
    painter: Painter,
    label: String
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is passed as a format argument to the x_button string, so each option gets its
        // own accessibility description. The image is drawn at a fixed 32 dp whatever the
        // drawable's own size.
        Image(
            painter = painter,
            contentDescription = stringResource(id = R.string.x_button, label),
            modifier = Modifier.size(32.dp)
        )
        // This uses the same small gap as the block's heading spacer, so icon-to-caption spacing
        // matches heading-to-row spacing.
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        Text(
            text = label,
            style = Theme.typography.labelMedium,
            color = Theme.colors.body
        )
    }
}

/**
 * The preview uses AT_HOME with a no-op callback, so tapping an item in the preview never changes
 * the highlighted icon.
 */
@Preview(showBackground = true)
@Composable
fun HowIListenBlockPreview() {
    AudiobooksAppTheme {
        HowIListenBlock(
            selectedPlace = AT_HOME,
            enabled = true,
            onPlaceSelected = {})
    }
}
