/*
 * Registers the "HOME" route on a navigation graph. It builds a home view model, forwards resume
 * and pause events to it, and renders the home screen with paddings derived from the sticky bottom
 * sheet's state and height. User actions from the screen become navigations to other routes,
 * conversation openings through the root activity, or sheet animations launched in the shared
 * coroutine scope. The sheet state, its height holder and the scope come from the caller, so
 * closing and expanding act on the same sheet the activity shows.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetState
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue
import io.intercom.android.sdk.m5.getEquivalentTopPadding
import io.intercom.android.sdk.m5.getVisibleContentHeight
import io.intercom.android.sdk.m5.home.screens.HomeScreen
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewModel
import io.intercom.android.sdk.m5.openConversation
import io.intercom.android.sdk.m5.openNewConversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public fun NavGraphBuilder.homeScreen(
    sheetState: IntercomStickyBottomSheetState,
    navController: NavHostController,
    rootActivity: IntercomRootActivity,
    sheetHeightAsState: MutableState<Float>,
    scope: CoroutineScope,
) {
    composable(route = "HOME") {
        val model = HomeViewModel.create(
            rootActivity,
            Injector.get().messengerApi,
        )

        val lifecycleOwner = LocalLifecycleOwner.current
        // Forward resume/pause of the lifecycle to the view model
        DisposableEffect(lifecycleOwner) {
            // The effect is keyed on the lifecycle owner, so if the owner changes, the old
            // observer is disposed before a new one is registered.
            val observer =
                LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> model.onResume()
                        Lifecycle.Event.ON_PAUSE -> model.onPause()
                        else -> Unit
                    }
                }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer on dispose stops a destination that has left composition from
            // still driving the model's resume and pause.
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }

        val density = LocalDensity.current
        val contentTopPadding =
            with(density) {
                // The status-bar inset is read in pixels and the result converted with toDp, which
                // is why this runs inside the density scope.
                getEquivalentTopPadding(
                    sheetState,
                    WindowInsets.systemBars.getTop(this),
                    sheetHeightAsState,
                ).toDp()
            }

        // Unlike the top padding, this value is passed to the screen as returned, with no density
        // conversion here.
        val contentBottomPadding =
            getVisibleContentHeight(
                sheetState = sheetState,
                sheetHeightAsState = sheetHeightAsState,
            )

        HomeScreen(
            model = model,
            contentTopPadding = contentTopPadding,
            contentBottomPadding = contentBottomPadding,
            onSendMessageClicked = {
                Injector.get().metricTracker.clickedSpace("messages")
                navController.navigate("MESSAGES")
            },
            onOpenHelpCenter = {
                Injector.get().metricTracker.clickedSpace("help")
                navController.navigate("HELP_CENTER")
            },
            onBackClick = {
                navController.navigate("MESSAGES") {
                    // Popping HOME inclusively takes it off the back stack, so going back from
                    // MESSAGES does not land on this screen again.
                    popUpTo("HOME") {
                        inclusive = true
                    }
                }
            },
            onViewTicketDetailClick = {
                Injector.get().metricTracker.viewedNewConversation("home")
                rootActivity.openNewConversation(navController)
            },
            onShowConversation = {
                Injector.get().metricTracker.viewedConversation("home", it)
                rootActivity.openConversation(it, navController)
            },
            onCloseMessengerClicked =  {
                scope.launch {
                    // hide suspends until the sheet finishes hiding, so the activity is finished
                    // only after the sheet is out of view.
                    sheetState.hide()
                    rootActivity.finish()
                }
            },
            onToolbarClicked =  {
                if (sheetState.currentValue != IntercomStickyBottomSheetValue.Expanded) {
                    // Expansion is launched only when the sheet is not already expanded, so a tap
                    // on an expanded toolbar does nothing.
                    scope.launch { sheetState.expand() }
                }
            },
        )

        // The constant key means this runs once when the destination enters composition, not on
        // every recomposition, so the view of the home space is tracked once per entry.
        LaunchedEffect("") {
            Injector.get().metricTracker.viewedSpace("home")
        }
    }
}
