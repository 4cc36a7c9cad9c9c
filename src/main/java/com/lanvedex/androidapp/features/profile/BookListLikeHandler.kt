/*
 * Gates a book-list like or unlike behind sign-in: signed-in users pass the list index and liked
 * flag to the callback, and everyone else gets a login-required snackbar.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BookListLikeHandler(
        private val isLoggedIn: Boolean,
        private val onBookListLike: (Int, Boolean) -> Unit,
        private val scope: CoroutineScope,
        private val context: Context,
        private val snackBarHostState: SnackbarHostState
): (Int, Boolean) -> Unit {

    /**
     * isLoggedIn is fixed at construction, so a change in login state needs a new handler.
     */
    override fun invoke(index: Int, liked: Boolean) {
        if (isLoggedIn) {
            onBookListLike(index, liked)
        } else {
            scope.launch {
                snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
            }
        }
    }
}
