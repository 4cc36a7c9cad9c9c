/*
 * Stats screen state: loading, success carrying MyStatsSuccessModel, or an error message.
 */
package com.lanvedex.androidapp.fragments.uistate

sealed class MyStatsUIState {
    object Loading : MyStatsUIState()

    data class Success(
        val data: MyStatsSuccessModel,
    ) : MyStatsUIState()

    /**
     * Message defaults to empty when none is given.
     */
    data class Error(
        val message: String = "",
    ) : MyStatsUIState()
}
