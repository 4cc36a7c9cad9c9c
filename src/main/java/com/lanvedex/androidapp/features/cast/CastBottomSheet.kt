/*
 * Compose bottom sheet that lists the media routes the app can play on (Cast receivers and routes
 * offering live audio, live video or remote playback), with the selected route first. Tapping an
 * enabled route selects it through MediaRouter and closes the sheet.
 */
package com.lanvedex.androidapp.features.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent

/**
 * Keeps the route list as Compose state that a DisposableEffect fills from MediaRouter: it
 * registers a callback that rebuilds the list on every route addition, removal, change or
 * selection, fills it once at once, and unregisters the callback when the sheet leaves the
 * composition. The router and the selector are remembered, so the effect's keys stay equal across
 * recompositions and the callback is not registered again. The rows show RouteInfoUIModel
 * snapshots, and a tap maps back to the live route by id before selecting it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CastBottomSheet(sheetState: SheetState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the callback is added to and removed from the same router instance.
    val router = remember { MediaRouter.getInstance(context) }
    val selector = remember {
        MediaRouteSelector.Builder()
            .addControlCategory(
                CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            )
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()
    }
    var routes by remember { mutableStateOf(emptyList<RouteInfoUIModel>()) }

    DisposableEffect(router, selector) {
        // Enabled routes matching the selector; the selected one first, then the default route.
        fun refresh() {
            // sortedBy is stable, so e.g. [speaker (default), TV, Cast device (selected)] becomes
            // [Cast device, speaker, TV]; routes that are neither selected nor default keep the
            // router's order.
            routes = router.routes
                .filter { it.isEnabled && it.matchesSelector(selector) }
                .sortedBy { if (it.isSelected) 0 else if (it.isDefault) 1 else 2 }
                .map(RouteInfoUIModel::fromRoute)
        }
        val callback = object : MediaRouter.Callback() {
            override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
            override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
            override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) = refresh()
        }
        // The discovery flag asks the router to scan actively for matching routes while this
        // callback is registered.
        router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        // The callbacks fire only on later changes, so the routes already known are loaded here.
        refresh()
        onDispose { router.removeCallback(callback) }
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        LazyColumn {
            // Keyed by route id so rows keep their identity when a refresh reorders them.
            items(routes, key = { it.id }) { route ->
                ListItem(
                    headlineContent = { Text(route.name) },
                    supportingContent = { if (route.description.isNotEmpty()) Text(route.description) },
                    modifier = Modifier.clickable(enabled = route.isEnabled && !route.isSelected) {
                        // The UI model is a snapshot, so the current RouteInfo is looked up by id;
                        // if that route has gone meanwhile nothing is selected, but the sheet
                        // still closes.
                        router.routes.firstOrNull { it.id == route.id }?.select()
                        onDismiss()
                    },
                )
            }
        }
    }
}
