/*
 * Holds the genres screen: the sub-genres it was opened with, or else the catalogue's top
 * categories (for an enterprise browse, those of the company's book group). A tapped genre is
 * logged and answered with the way to browse it: its sub-genres, its link, or its category id.
 */
package com.lanvedex.androidapp.features.browse.genres

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.helpers.CorporateAccountHelper
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.CategoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BrowseGenresViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: CategoryRepository,
    private val eventTracker: EventTracker,
    private val corporateAccountHelper: CorporateAccountHelper,
) : ViewModel() {

    private val browseType = savedStateHandle.get<BrowseType>(BrowseGenresFragment.KEY_BROWSE_TYPE) ?: BrowseType.STANDARD
    private val title = savedStateHandle.get<String>(BrowseGenresFragment.KEY_GENRE_TITLE).orEmpty()
    private val subGenres = savedStateHandle.get<List<Category>>(BrowseGenresFragment.KEY_CATEGORIES)

    private val _state = MutableStateFlow<BrowseGenresUIState>(BrowseGenresUIState.Loading)
    val state: StateFlow<BrowseGenresUIState> = _state.asStateFlow()

    val event = Channel<BrowseGenresUIEvent>()

    /**
     * Loads once; after an error a new call loads again. Sub-genres come with the screen and show
     * without the search bar.
     */
    fun onInitialize() {
        if (_state.value is BrowseGenresUIState.Success) return
        subGenres?.let {
            _state.value = BrowseGenresUIState.Success(title, it, showSearch = false)
            return
        }
        _state.value = BrowseGenresUIState.Loading
        viewModelScope.launch {
            val bookGroupId = if (browseType == BrowseType.ENTERPRISE) corporateAccountHelper.corporateBookGroupId.toIntOrNull() else null
            repository.getCategories(bookGroupId = bookGroupId)
                .onSuccess { response ->
                    val genres = response.categories?.toSortedMap()?.values?.toList().orEmpty()
                    _state.value = if (genres.isEmpty()) BrowseGenresUIState.Error() else BrowseGenresUIState.Success(title, genres, showSearch = true)
                }
                .onFailure { _state.value = BrowseGenresUIState.Error(it.message) }
        }
    }

    fun onClickCategory(category: Category) {
        eventTracker.sendGenreTapEvent(category.categoryId.toIntOrNull() ?: 0, category.categoryName, title)
        val navigationType = when {
            !category.subCategories.isNullOrEmpty() -> BrowseGenresUIEvent.NavigationType.BrowseSubGenres
            !category.actionUrl.isNullOrBlank() -> BrowseGenresUIEvent.NavigationType.BrowseWithLink
            else -> BrowseGenresUIEvent.NavigationType.BrowseWithCategoryId
        }
        viewModelScope.launch { event.send(BrowseGenresUIEvent.Navigate(browseType, category, navigationType)) }
    }
}
