/*
 * Tells whether the notes list is still loading or finished.
 */
package com.lanvedex.androidapp.features.library.mynotes

sealed class MyNotesLoadState {
    data object Loading: MyNotesLoadState()
    data object Loaded: MyNotesLoadState()
}
