/*
 * Lets a ViewModelProvider build a NewEpisodesSleepViewModel that receives the nullable Bundle
 * given to this factory.
 */
package com.lanvedex.androidapp.viewmodel.factory

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.NewEpisodesSleepViewModel

/*
 * Factory class to allow NewEpisodes viewmodel to take an argument
 */
@Suppress("UNCHECKED_CAST")
class NewEpisodeSleepViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, so those requests get
        // the sleep model too, and unrelated classes reach the throw.
        if (modelClass.isAssignableFrom(NewEpisodesSleepViewModel::class.java)) {
            return NewEpisodesSleepViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
