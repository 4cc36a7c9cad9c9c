/*
 * Screen state: the notes rows and whether loading has finished.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.MyNotesItem

data class MyNotesUiState(
    val myNotes: List<MyNotesItem>,
    val loadState: MyNotesLoadState
)
