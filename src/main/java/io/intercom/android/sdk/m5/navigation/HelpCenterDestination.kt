/*
 * Adds the help center route to the navigation graph, wiring a collection-list view model, a
 * collection choice taken from the launch scenario, back handling and a one-time view metric.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.IntercomScreenScenario
import io.intercom.android.sdk.m5.helpcenter.HelpCenterScreen

internal fun NavGraphBuilder.helpCenterDestination(
    rootActivity: IntercomRootActivity,
    navController: NavHostController,
    scenario: IntercomScreenScenario,
) {
    composable("HELP_CENTER") {
        val viewModel: HelpCenterViewModel = HelpCenterViewModel.create(
            rootActivity,
            helpCenterApi = Injector.get().helpCenterApi,
            style = "collection_list",
        )
        // Several collection ids pass through, a single id becomes a one-item list, and any other
        // scenario gives an empty list. Navigating up finishes the activity when nothing sits
        // below this entry on the back stack, otherwise it pops the stack.
        HelpCenterScreen(
            helpCenterViewModel = viewModel,
            collectionIds = when (scenario) {
                is IntercomScreenScenario.HelpCenterCollections -> scenario.collectionIds
                is IntercomScreenScenario.HelpCenterCollection -> listOf(scenario.collectionId)
                else -> emptyList()
            },
            onNavigateUp = {
                if (navController.previousBackStackEntry == null) rootActivity.finish()
                else navController.navigateUp()
            }
        )

        // The constant key makes the metric run once when the destination enters composition, not
        // on every recomposition.
        LaunchedEffect("") {
            Injector.get().metricTracker.viewedSpace("help")
        }
    }
}
