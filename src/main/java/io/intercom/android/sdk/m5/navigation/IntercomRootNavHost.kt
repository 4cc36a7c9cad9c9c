/*
 * Hosts the root activity's Compose navigation. It turns the launch intent into an args variant,
 * and that variant's route becomes the NavHost start destination. Every destination is registered
 * on one shared nav controller and the hosting activity, so all screens navigate within a single
 * back stack.
 */
package io.intercom.android.sdk.m5.navigation

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import io.intercom.android.sdk.m5.utils.isGestureNavigationModeEnabled
import kotlinx.coroutines.CoroutineScope

/**
 * Root NavHost of the root activity. The start destination is taken from the arguments
 * carried by the given intent; the activity is finished when the intent carries no content.
 */
@Composable
fun IntercomRootNavHost(
    intent: Intent,
    rootActivity: ComponentActivity
) {
    // The variant returned here decides both the start route and whether the activity is closed.
    val rootLevelArgs = getArgsForIntent(intent)
    if (rootLevelArgs is IntercomRootActivityArgs.NoContent) {
        // finish() does not stop this composition, so the NavHost below is still built with this
        // variant's route.
        rootActivity.finish()
    }
    // The same controller is kept across recompositions and handed to every destination.
    val navController = rememberNavController()
    // This scope lives as long as this composition, and only the home screen receives it.
    val context: CoroutineScope = rememberCoroutineScope()
    // Gesture navigation needs no extra bottom padding for the navigation bar
    val navigationBarModifier =
        if (isGestureNavigationModeEnabled()) {
            Modifier
        } else {
            Modifier.navigationBarsPadding()
        }

    Surface {
        Box(
            modifier = navigationBarModifier.fillMaxSize()
        ) {
            // The start route must match a route that one of the destination builders below
            // registers.
            NavHost(
                navController = navController,
                startDestination = rootLevelArgs.route
            ) {
                homeScreen(navController, rootActivity, context)

                messagesDestination(navController, rootActivity)

                // The help center is the only destination that also receives the root-level args.
                helpCenterDestination(rootActivity, navController, rootLevelArgs)

                ticketDetailDestination(navController, rootActivity)

                conversationDestination(navController, rootActivity)

                ticketsDestination(navController, rootActivity)

                createTicketDestination(navController, rootActivity)
            }
        }
    }
}
