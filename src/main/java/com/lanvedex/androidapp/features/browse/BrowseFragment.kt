/*
 * Builds the list of tabs for the browse screen, pairing each tab with the route shown under it,
 * for the base tabs fragment. The injected account, feature, flavor and preference helpers decide
 * which tabs appear and in what order. onResume sets the toolbar title each time the fragment
 * resumes.
 */
package com.lanvedex.androidapp.features.browse

import androidx.appcompat.app.AppCompatActivity
import com.lanvedex.androidapp.core.tabs.TabbedFragment
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.model.GenresUIModel
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(TabbedFragment::class)
class BrowseFragment: Hilt_BrowseFragment(R.layout.fragment_browse) {
    /**
     * Inject the user account helper
     */
    @Inject
    lateinit var accountHelper: AccountHelper

    /**
     * Inject the feature config manager
     */
    @Inject
    lateinit var featureCheck: FeatureCheck

    /**
     * Picks the flavor-specific tabs and decides whether a free-books tab is added.
     */
    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    /**
     * Holds the stored club category id that controls whether the club tab appears.
     */
    @Inject
    lateinit var preferencesManager : PreferencesManager
    /**
     * Set the toolbar title to the browse screen title
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.browse)
    }

    /**
     * Tabs appear in the order they are added. Enterprise accounts get exactly two tabs. Other
     * accounts get the first matching when branch, then an optional recommendations tab.
     */
    override fun loadTitles(): java.util.ArrayList<Pair<NavigationTab, NavigationRoute>> {
        val titles = arrayListOf<Pair<NavigationTab, NavigationRoute>>()

        if (accountHelper.isEnterpriseAccount) {
            // The two enterprise genre routes differ only in their BrowseType.
            titles.add(NavigationTab.CompanyLibrary to NavigationRoute.Genres(model = GenresUIModel(BrowseType.ENTERPRISE, "-1", "", null)))
            titles.add(NavigationTab.FullCatalog to NavigationRoute.Genres(model = GenresUIModel(BrowseType.STANDARD, "-1", "", null)))
        } else {
            when {
                flavorConfig.isAudioLibros -> {
                    titles.add(Pair(NavigationTab.ContentDiscoveryLibros, NavigationRoute.ContentDiscovery))
                    // If the preference is null, or its value is zero or less, the club tab is
                    // left out.
                    preferencesManager.getGlobalIntPreference("PREFERENCE_CLUB_BOOKS_CATEGORY_ID")?.let {
                        if (it > 0)
                        titles.add(NavigationTab.ClubBooks to NavigationRoute.ContentDiscoveryClub)
                    }
                }
                // This is checked only when isAudioLibros is false.
                featureCheck.isContentDiscoveryEnabled() -> {
                    titles.add(Pair(NavigationTab.ContentDiscovery, NavigationRoute.ContentDiscovery))
                    if(flavorConfig.shouldShowFreeBooks)
                        titles.add(Pair(NavigationTab.FreeBooks, NavigationRoute.ContentDiscoveryFree))
                }
                else -> { titles.add(NavigationTab.Genres to NavigationRoute.Genres(model = GenresUIModel(BrowseType.STANDARD, "-1", "", null)) )}
            }

            // This covers every non-enterprise branch, so recommendations is always the last tab.
            if (featureCheck.shouldShowRecommendations()) {
                titles.add(NavigationTab.Recommendations to NavigationRoute.Recommendations)
            }
        }

        return titles
    }
}
