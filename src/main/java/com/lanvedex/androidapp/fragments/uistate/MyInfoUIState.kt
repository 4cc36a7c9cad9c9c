package com.lanvedex.androidapp.fragments.uistate

import org.json.JSONObject

// UI State for MyInfo Fragment
sealed class MyInfoUIState {
    /**
     * Loading state
     */
    object Loading : MyInfoUIState()

    /**
     * Profile data loaded and ready to display
     */
    data class Success(
        val profileData: JSONObject,
    ) : MyInfoUIState()

    /**
     * Error state
     */
    object Error : MyInfoUIState()

    /**
     * User is in edit mode
     */
    object Editing : MyInfoUIState()

    /**
     * No profile exists
     */
    object NoProfile : MyInfoUIState()
}
