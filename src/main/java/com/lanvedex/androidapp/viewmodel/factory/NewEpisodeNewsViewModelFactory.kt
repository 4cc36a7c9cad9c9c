/*
 * Lets a ViewModelProvider build a NewEpisodesNewsViewModel that receives the nullable Bundle
 * given to this factory.
 */
package com.lanvedex.androidapp.viewmodel.factory

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/*
 * Factory class to allow NewEpisodes viewmodel to take an argument
 */
@Suppress("UNCHECKED_CAST")
class NewEpisodeNewsViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes when the requested class is the news model or one of its supertypes, and any
        // other class throws.
        if (modelClass.isAssignableFrom(NewEpisodesNewsViewModel::class.java)) {
            return NewEpisodesNewsViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
