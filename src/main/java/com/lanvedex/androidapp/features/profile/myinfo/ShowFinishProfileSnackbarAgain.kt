/*
 * Shows the same please_finish_creating_your_profile_first string as showFinishProfileSnackbar,
 * suspending the calling coroutine while the snackbar is on screen.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal suspend fun showFinishProfileSnackbarAgain(
    snackBarHostState: SnackbarHostState,
    context: Context,
) {
    snackBarHostState.showSnackbar(context.getString(R.string.please_finish_creating_your_profile_first))
}
