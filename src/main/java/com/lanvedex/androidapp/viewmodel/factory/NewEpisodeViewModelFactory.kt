/*
 * Lets a ViewModelProvider build a NewEpisodesViewModel with the nullable Bundle given to this
 * factory.
 */
package com.lanvedex.androidapp.viewmodel.factory

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel

/*
 * Factory class to allow NewEpisodes viewmodel to take an argument
 */
@Suppress("UNCHECKED_CAST")
class NewEpisodeViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewEpisodesViewModel::class.java)) {
            // The same Bundle reference, possibly null, goes to every model this factory creates,
            // and each create call builds a new instance.
            return NewEpisodesViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
