/*
 * Each discovery screen state is exactly one of three: loading, loaded content, or an error with
 * an optional message.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

sealed class ContentDiscoveryUIState {
    data object Loading : ContentDiscoveryUIState()

    data class Success(val content: ContentDiscoveryUIModel) : ContentDiscoveryUIState()

    data class Error(val message: String? = null) : ContentDiscoveryUIState()
}
