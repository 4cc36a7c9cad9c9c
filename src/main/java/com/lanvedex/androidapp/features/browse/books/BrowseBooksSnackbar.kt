/*
 * Renders a browse-books snackbar by passing the host's SnackbarData straight to the shared
 * SnackbarABC component.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.compose.components.SnackbarABC

@Composable
fun BrowseBooksSnackbar(
    snackbarData: SnackbarData
) {
    SnackbarABC(snackbarData)
}
