/*
 * Holds fixed composable item bodies for the activity grid: a mini-player spacer, an
 * empty-notifications message, the follows and reviews headings, an error message, loading
 * placeholder user rows and a small spacer. Each one is stored once as a lambda whose receiver is
 * LazyGridItemScope, so the grid can pass it as item content instead of building a new lambda on
 * each recomposition. None of them holds state or takes data from the caller.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.UserItem
import com.lanvedex.androidapp.compose.theme.Theme

object ComposableSingletonsMyActivityScreen {
    internal val lambda1: @Composable LazyGridItemScope.() -> Unit = @Composable {
        SpacerMiniPlayer()
    }
    internal val lambda2: @Composable LazyGridItemScope.() -> Unit = @Composable {
        Text(text = stringResource(id = R.string.no_notification), color = Theme.colors.text, style = Theme.typography.bold)
    }
    internal val lambda3: @Composable LazyGridItemScope.() -> Unit = @Composable {
        // The fixed 24 dp top-only padding separates the follows heading from whatever comes
        // before it.
        Text(
            text = stringResource(id = R.string.follows_heading),
            modifier = Modifier.padding(top = 24.dp),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
    }
    internal val lambda4: @Composable LazyGridItemScope.() -> Unit = @Composable {
        // ErrorText is called with no arguments, so the message shown does not depend on which
        // load failed.
        ErrorText()
    }

    // Placeholder user rows shown while follows are loading
    internal val lambda5: @Composable LazyGridItemScope.(Int) -> Unit = @Composable {
        // The Int argument is never read, so every placeholder row renders the same.
        UserItem(isLoading = true)
    }
    internal val lambda6: @Composable LazyGridItemScope.() -> Unit = @Composable {
        Spacer(Modifier.size(Theme.dimensions.paddingXSmall))
    }
    internal val lambda7: @Composable LazyGridItemScope.() -> Unit = @Composable {
        // Unlike the follows heading, this one takes theme padding on both top and bottom.
        Text(
            text = stringResource(id = R.string.my_reviews_heading),
            modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
    }
}
