/*
 * Screen state: Loading until SettingsUIData is ready, then Success carrying it.
 */
package com.lanvedex.androidapp.features.settings

internal sealed class SettingsUIState {
    data object Loading : SettingsUIState()
    data class Success(val data: SettingsUIData) : SettingsUIState()
}
