/*
 * Immutable snapshot of the bookmark screen: time label, seek progress, note text, edit,
 * visibility and anonymity flags, alias, loading.
 */
package com.lanvedex.androidapp.features.library.mynotes

data class AddAndEditBookmarksUiState(
    val bookmarkTime: String,
    val seekBarCurrentProgress: Float,
    val bookmarkText: String,
    val isInEditMode: Boolean,
    val coverUrl: String,
    val isPublic: Boolean,
    val isAnonymous: Boolean,
    val reviewerAlias: String?,
    val bookTitle: String,
    val isLoading: Boolean
)
