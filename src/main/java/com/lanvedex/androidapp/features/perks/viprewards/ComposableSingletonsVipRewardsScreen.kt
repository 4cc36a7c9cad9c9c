/*
 * Holds five reusable composable lambdas for the VIP rewards screen, each stored once as an object
 * field so the same instance can be handed out as slot content. Three are text labels, one is an
 * image and one is spacing only. Each reads its strings, drawables, colors, typography and
 * dimensions from resources and Theme at composition time, so the output follows the current
 * locale and theme.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

object `ComposableSingletons$VipRewardsScreenKt` {
    /**
     * Row-scoped label that shows the confirm-picks string in white list-bold text, usable
     * wherever a RowScope content slot is expected.
     */
    internal val `lambda-1` : @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.confirm_picks),
                color = Theme.colors.textWhite,
                style = Theme.typography.listBold,
            )
        }

    /**
     * Remove-book icon whose content description comes from the remove string, so accessibility
     * services have text to announce.
     */
    internal val `lambda-2` : @Composable () -> Unit = {
            Image(
                painter = painterResource(R.drawable.vip_remove_book_icon),
                contentDescription = stringResource(R.string.remove),
            )
        }

    /**
     * Grid item holding the no-books message, centered, with regular horizontal padding and the
     * largest vertical padding.
     */
    internal val `lambda-3` : @Composable LazyGridItemScope.() -> Unit = {
            Text(
                text = stringResource(R.string.no_books_in_list),
                modifier = Modifier.padding(
                    horizontal = Theme.dimensions.paddingRegular,
                    vertical = Theme.dimensions.paddingXXXLarge,
                ),
                color = Theme.colors.text,
                textAlign = TextAlign.Center,
                style = Theme.typography.bold,
            )
        }

    /**
     * Row-scoped sort label in heading6 style.
     */
    internal val `lambda-4` : @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.label_sort),
                style = Theme.typography.heading6,
            )
        }

    /**
     * Grid item that draws nothing visible: it stacks a regular-size spacer and then
     * SpacerMiniPlayer.
     */
    internal val `lambda-5` : @Composable LazyGridItemScope.() -> Unit = {
            Spacer(modifier = Modifier.size(Theme.dimensions.paddingRegular))
            SpacerMiniPlayer()
        }
}
