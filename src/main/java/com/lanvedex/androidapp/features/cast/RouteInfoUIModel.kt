/*
 * Snapshots a MediaRouter route into an immutable data model that UI code can read and compare
 * without holding the live route, with the companion factory copying each field one to one.
 */
package com.lanvedex.androidapp.features.cast

import android.net.Uri
import androidx.mediarouter.media.MediaRouter

/**
 * Wrapper class for the media route info
 */
data class RouteInfoUIModel(
    val id: String,
    val name: String,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val description: String,
    val isDeviceSpeaker: Boolean,
    val isBluetooth: Boolean,
    val deviceType: Int,
    val iconUri: Uri?
) {
    /**
     * A null route description becomes an empty string, so description is never null, while
     * iconUri keeps a null as given.
     */
    companion object {
        /**
         * Conversion method to create a model from a given media route info
         */
        fun fromRoute(route: MediaRouter.RouteInfo): RouteInfoUIModel = RouteInfoUIModel(
            id = route.id,
            name = route.name,
            isSelected = route.isSelected,
            isEnabled = route.isEnabled,
            description = route.description ?: "",
            isDeviceSpeaker = route.isDeviceSpeaker,
            isBluetooth = route.isBluetooth,
            deviceType = route.deviceType,
            iconUri = route.iconUri
        )
    }
}
