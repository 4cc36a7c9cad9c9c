/*
 * Composable that shows the help-center navigation graph and picks its first route from how many
 * collection ids it holds.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel

internal class HelpCenterNavContent(private val collectionIds: List<String>,
                                    private val viewModel: HelpCenterViewModel,
                                    private val navController: NavHostController) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        it.calculateBottomPadding()
        // Exactly one id selects "COLLECTION"; an empty list or two or more ids select
        // "COLLECTIONS".
        val startDestination = if (collectionIds.size == 1) {
            "COLLECTION"
        } else {
            "COLLECTIONS"
        }
        // The graph gets the chosen route along with this instance's ids, view model and
        // controller.
        HelpCenterNavGraph(
            viewModel = viewModel,
            navController = navController,
            startDestination = startDestination,
            collectionIds = collectionIds,
        )
    }
}
