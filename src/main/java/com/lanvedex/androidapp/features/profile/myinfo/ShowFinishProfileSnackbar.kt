/*
 * Resolves the please_finish_creating_your_profile_first string through the given Context and
 * suspends while the given host shows it as a snackbar.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal suspend fun showFinishProfileSnackbar(
    snackBarHostState: SnackbarHostState,
    context: Context
) {
    snackBarHostState.showSnackbar(context.getString(R.string.please_finish_creating_your_profile_first))
}
