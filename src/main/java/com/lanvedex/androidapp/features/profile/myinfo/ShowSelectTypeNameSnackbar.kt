/*
 * Resolves the select_type_a_name string from the given Context and suspends while the given host
 * shows it as a snackbar.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal suspend fun showSelectTypeNameSnackbar(
    snackBarHostState: SnackbarHostState,
    context: Context
) {
    snackBarHostState.showSnackbar(context.getString(R.string.select_type_a_name))
}
