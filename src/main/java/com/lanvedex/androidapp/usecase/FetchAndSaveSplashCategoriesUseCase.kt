/*
 * Fetches the splash categories and saves them as a JSON string preference, logging and swallowing
 * any exception.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CategoryRepository
import com.lanvedex.log.Logger
import com.google.gson.Gson
import javax.inject.Inject

class FetchAndSaveSplashCategoriesUseCase @Inject constructor(
    private val categoriesRepository: CategoryRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke() {
        try {
            val response = categoriesRepository.getSplashCategories().getOrNull() ?: return
            val categories = response.categories
            // toSortedMap orders the entries by key, so the same categories always produce the
            // same JSON. A null categories map is serialized as Gson's null output.
            val json = Gson().toJson(categories?.toSortedMap())
            preferencesManager.setStringPreference("STRING_splashCategories", json)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
