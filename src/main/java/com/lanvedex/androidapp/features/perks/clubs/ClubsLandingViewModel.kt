/*
 * Loads unlimited categories from CategoryRepository on the IO dispatcher and publishes the
 * outcome as a BrowseGenresUIState through LiveData, ending with Loading, Empty or Success. It
 * also holds an optional book, taken once from the construction arguments and cleared by
 * onBookDismissed. loadGenres writes Loading directly, so it must be called on the main thread.
 */
package com.lanvedex.androidapp.features.perks.clubs

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresUIState
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.categoryService
import com.lanvedex.base.repository.CategoryRepository
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClubsLandingViewModel(
    args: Bundle? = null,
    private val repository: CategoryRepository = CategoryRepository(categoryService())
): ViewModel() {

    var selectedBook: Book? = null

    private val _state: MutableLiveData<BrowseGenresUIState> = MutableLiveData(null)
    val state: LiveData<BrowseGenresUIState>
        get() = _state

    init {
        // Null args, or a bundle without this key, leaves selectedBook null.
        selectedBook = args?.getParcelable("KEY_BOOK")
    }

    fun loadGenres() {
        _state.value = BrowseGenresUIState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            repository.getUnlimitedCategories()
                .onSuccess { categories ->
                    if ((categories?.numCategories ?: 0) <= 0) {
                        // The state is set on Main because LiveData's value setter rejects
                        // background threads.
                        withContext(Dispatchers.Main) {
                            _state.value = BrowseGenresUIState.Empty
                        }
                    } else {
                        categories?.categories?.let {
                            it.let {
                                withContext(Dispatchers.Main) {
                                    // Copying into a TreeMap puts the values in ascending key
                                    // order before they are listed.
                                    _state.value =
                                        BrowseGenresUIState.Success(
                                            TreeMap(it).values.toList()
                                        )
                                }
                            }
                        } ?: withContext(Dispatchers.Main) {
                            // Reached when the count is positive but the categories map is null.
                            _state.value = BrowseGenresUIState.Empty
                        }
                    }
                }.onFailure {
                    // Failures also map to Empty, so observers cannot tell an error from no data.
                    withContext(Dispatchers.Main) {
                        _state.value = BrowseGenresUIState.Empty
                    }
                }
        }
    }

    fun onBookDismissed() {
        selectedBook = null
    }
}
