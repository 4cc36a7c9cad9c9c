/*
 * Turns a stored JSON object of featured lists into a list of category items for the home screen,
 * and tracks a category id passed in by deep link. The lists object is read once, at construction,
 * from a preference string. If that string is empty or fails to parse, a login-dependent default
 * string is tried instead. loadingComplete walks the object's keys in sorted order and emits
 * Success, or emits Error when no object could be built. onCheckArgumentsData copies the saved
 * "categoryId" argument into deepLinkCategoryId, and deepLinkHandled clears it again.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.fragments.uistate.CategoryItem
import com.lanvedex.androidapp.fragments.uistate.HomeUIState
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.getSortedIterator
import com.lanvedex.log.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.json.JSONException
import org.json.JSONObject

class HomeViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _state = MutableStateFlow<HomeUIState>(HomeUIState.Loading)
    val state: StateFlow<HomeUIState> = _state.asStateFlow()

    /**
     * 0 means no pending deep link; onCheckArgumentsData sets it and deepLinkHandled clears it.
     */
    private var deepLinkCategoryId: Int = 0

    /**
     * Evaluated once in the constructor, so preference changes made later are not seen by this
     * instance.
     */
    private val featuredBooksLists: JSONObject? = getFeaturedBooksLists()

    fun getDeepLinkCategoryId(): Int {
        return deepLinkCategoryId
    }

    fun loadingComplete() {
        // A null lists object gives a null iterator, which populateLists turns into the Error
        // state.
        populateLists(featuredBooksLists?.keys()?.getSortedIterator())
    }

    /**
     * Builds one CategoryItem per key, in the iterator's order.
     */
    private fun populateLists(iterator: Iterator<*>?) {
        val categoryData: MutableList<CategoryItem> = ArrayList()

        if (iterator != null) {
            while (iterator.hasNext()) {
                val sortedKey: String? = iterator.next() as String?
                try {
                    // A key whose value is not an object, or lacks categoryId or categoryName,
                    // throws JSONException. That entry is then logged and skipped while the rest
                    // are kept.
                    val listData: JSONObject? = sortedKey?.let { key -> featuredBooksLists?.getJSONObject(key) }
                    val categoryId: Int? = listData?.getInt("categoryId")
                    val categoryName: String? = listData?.getString("categoryName")
                    categoryData.add(
                        CategoryItem(
                            id = categoryId ?: 0,
                            title = categoryName.orEmpty()
                        )
                    )
                } catch (e: JSONException) {
                    Logger.e(e)
                }
            }
            // Success is emitted even if every entry was skipped and the list is empty.
            _state.update {
                HomeUIState.Success(categoryData)
            }

        } else {
            // Error is reached only when there was no iterator, that is, when no lists object
            // could be built.
            _state.update {
                HomeUIState.Error
            }
        }
    }

    // SPLASH DATA
    private fun getFeaturedBooksLists(): JSONObject? {
        // Tries the stored preference first, then the default string, and returns null when
        // neither parses; every parse failure is logged.
        var featuredBooksListsReturn: JSONObject? = null

        val featuredBooksListsString = PreferencesManager.getInstance().getStringPreference(
            "STRING_splashCategories")
        if (featuredBooksListsString != null && featuredBooksListsString.isNotEmpty()) {

            try {
                featuredBooksListsReturn = JSONObject(featuredBooksListsString)
            } catch (ex: Exception) {
                Logger.e(ex)

                // A stored string that cannot be parsed falls back to the default instead of
                // leaving the screen without lists.
                featuredBooksListsReturn = try {
                    JSONObject(getDefaultFeaturedBooksLists())
                } catch (fallbackEx: Exception) {
                    Logger.e(fallbackEx)
                    null
                }
            }
        } else {
            // A missing or empty preference goes straight to the default.
            try {
                featuredBooksListsReturn = JSONObject(getDefaultFeaturedBooksLists())
            } catch (ex: Exception) {
                Logger.e(ex)
                return null
            }
        }

        return featuredBooksListsReturn
    }

    fun deepLinkHandled() {
        // Resets to 0 so the same deep link is not acted on twice.
        deepLinkCategoryId = 0
    }
    fun startedUI() {
        // Puts the screen back to Loading before loadingComplete emits a result.
        _state.update { HomeUIState.Loading }
    }

    /**
     * An absent argument gives 0. A non-zero id is removed from the SavedStateHandle, so a
     * recreated screen restoring that handle does not pick it up again.
     */
    fun onCheckArgumentsData() {
        val categoryId = savedStateHandle.get<Int>("categoryId")
        deepLinkCategoryId = categoryId ?: 0
        if (deepLinkCategoryId != 0) {
            savedStateHandle.remove<Int>("categoryId")
        }
    }


    private fun getDefaultFeaturedBooksLists(): String {
        // The choice between the two built-in strings depends on whether the application reports a
        // logged-in user at the time of the call.
        if ((ContextHolder.getApplication() as ApplicationInterface).isLoggedIn)
            return "[{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"},{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"5\"}]"
        else
            return "[{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"1\"},{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"}]"
    }

}
