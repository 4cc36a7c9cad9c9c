/*
 * Renders the book details action bar as one full-width row whose four buttons are each shown or
 * hidden by their own show flag. The caller owns all state: flags pick which buttons appear and
 * which icon and text variants they use, and every tap is passed straight to the matching
 * callback. Nothing is stored or changed here.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// Row of action buttons (play, download, VIP, wishlist) shown on the book details screen.
@Composable
private fun BookActionButtonsBlock(
    isWishlisted: Boolean,
    showPlay: Boolean,
    showDownload: Boolean,
    showWishlist: Boolean,
    showVip: Boolean,
    isSelectedForVip: Boolean,
    canPlayBook: Boolean,
    onPlay: () -> Unit,
    onDownload: () -> Unit,
    onWishlist: () -> Unit,
    onVip: () -> Unit
) {
    // SpaceAround spreads the buttons that are visible at the moment, so the row re-spaces as
    // buttons fade in or out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.bookDetailsActionsBackground),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the enter animation is set to fadeIn, so hiding a button uses the default exit
        // animation.
        AnimatedVisibility(visible = showPlay, enter = fadeIn()) {
            // Label and accessibility description both come from canPlayBook: true gives the play
            // text, false gives the play-sample text.
            ActionButton(
                painter = painterResource(id = R.drawable.icon_play),
                label = stringResource(if (canPlayBook) R.string.play else R.string.play_sample),
                description = stringResource(if (canPlayBook) R.string.play else R.string.play_sample),
                onClick = { onPlay() }
            )
        }
        AnimatedVisibility(visible = showDownload, enter = fadeIn()) {
            ActionButton(
                painter = painterResource(id = R.drawable.download_icon),
                label = stringResource(R.string.download),
                description = stringResource(R.string.download),
                onClick = { onDownload() }
            )
        }
        // On screen the VIP button sits third, before wishlist, whatever the order of the
        // parameters.
        AnimatedVisibility(visible = showVip, enter = fadeIn()) {
            // isSelectedForVip true picks vip_icon and the unselect label, while false picks
            // vip_icon_filled and the select label. The description is always the fixed VIP
            // string.
            ActionButton(
                painter = painterResource(
                    id = if (isSelectedForVip) R.drawable.vip_icon else R.drawable.vip_icon_filled
                ),
                label = stringResource(
                    if (isSelectedForVip) R.string.unselect_for_vip else R.string.select_for_vip
                ),
                description = stringResource(R.string.vip),
                onClick = { onVip() }
            )
        }
        AnimatedVisibility(visible = showWishlist, enter = fadeIn()) {
            // Only the icon follows isWishlisted; the label and description stay the same wishlist
            // string in both states.
            ActionButton(
                painter = painterResource(
                    id = if (isWishlisted) R.drawable.addedtowishlist else R.drawable.add_to_wishlist
                ),
                label = stringResource(R.string.wishlist),
                description = stringResource(R.string.wishlist),
                onClick = { onWishlist() }
            )
        }
    }
}
