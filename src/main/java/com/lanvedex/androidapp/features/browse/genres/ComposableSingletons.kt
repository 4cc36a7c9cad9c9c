/*
 * Holds three composable lambdas as vals of nested singleton objects, so each lambda is built
 * once, when its object is first loaded, and the same instance can then be passed as slot content.
 * The first lambda runs in a lazy item scope, and the other two take no receiver.
 */
package com.lanvedex.androidapp.features.browse.genres

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

@Suppress("ktlint:standard:function-naming")
object ComposableSingletons {
    object BrowseGenresScreenKt {
        // Trailing spacer item that keeps list content clear of the mini player
        internal val lambda_1: @Composable ((LazyItemScope.() -> Unit)) = {
            SpacerMiniPlayer()
        }

        /**
         * Label text drawn from a string resource in the theme's labelMedium style.
         */
        internal val lambda_2: @Composable (() -> Unit) = {
            Text(
                text =
                    stringResource(R.string.bi_corporate_browse_library),
                style = Theme.typography.labelMedium,
            )
        }

        /**
         * Search icon whose content description comes from a string resource, so screen readers
         * can announce it.
         */
        internal val lambda_3: @Composable (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription =
                    stringResource(
                        R.string.image_desc_search_field_icon,
                    ),
            )
        }
    }
}
