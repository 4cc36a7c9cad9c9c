/*
 * Draws the notifications block as one lazy-list item, showing the success state's notifications
 * and handing dismissals to the caller's callback.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

internal class FeaturedScreenKtFeaturedScreenNotificationsItem(
    private val state: FeaturedUIState.Success,
    private val onDismissNotification: Function1<Int, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Clicks go to an empty lambda, so only dismissals reach the caller. The block takes the
        // theme's regular padding horizontally and no vertical padding.
        NotificationsBlock(
            notifications = state.notifications,
            onClick = { },
            onDismiss = onDismissNotification,
            modifier = Modifier.padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = 0.dp
            )
        )
    }
}
