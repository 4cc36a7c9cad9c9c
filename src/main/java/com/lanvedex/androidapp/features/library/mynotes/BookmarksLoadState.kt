/*
 * The three phases of loading bookmarks; none of them carries any data.
 */
package com.lanvedex.androidapp.features.library.mynotes

sealed class BookmarksLoadState {
    data object Loading : BookmarksLoadState()
    data object Loaded : BookmarksLoadState()
    data object Error : BookmarksLoadState()
}
