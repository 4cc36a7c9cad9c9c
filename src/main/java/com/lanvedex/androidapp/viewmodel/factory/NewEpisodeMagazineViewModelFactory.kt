package com.lanvedex.androidapp.viewmodel.factory

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel

/*
 * Factory class to allow the common NewEpisodes viewmodel (magazines and the other podcast types)
 * to take an argument
 */
@Suppress("UNCHECKED_CAST")
class NewEpisodeMagazineViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewEpisodesCommonViewModel::class.java)) {
            return NewEpisodesCommonViewModel(args) as T
        }
        // This factory only builds NewEpisodesCommonViewModel; asking it for any other class throws.
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
