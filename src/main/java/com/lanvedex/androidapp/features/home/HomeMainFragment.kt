/*
 * Home screen host fragment that builds its tab list from login status and a feature check, and
 * accepts a deep-linked category id. passData stores the id, and loadTitles puts it into the
 * Featured route, so Featured shows 0 when no id was given.
 */
package com.lanvedex.androidapp.features.home

import android.os.Bundle
import com.lanvedex.androidapp.core.tabs.TabbedFragment

import androidx.appcompat.app.AppCompatActivity

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.navigation.DataReceiving

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(TabbedFragment::class)
class HomeMainFragment: Hilt_HomeMainFragment(R.layout.fragment_home_main), DataReceiving {

    @Inject
    lateinit var featureCheck: FeatureCheck

    /**
     * Stays 0 until passData supplies a category, and Bundle.getInt also returns 0 when the key is
     * absent.
     */
    private var deepLinkCategoryId: Int = 0

    /**
     * Sets the action bar title on every resume.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.home)
    }

    /**
     * Featured is always first. Wishlists is added only for logged-in users and BookLists only
     * when the feature check allows it, so the list holds one to three tabs.
     */
    override fun loadTitles(): ArrayList<Pair<NavigationTab, NavigationRoute>> {
        val titlesList = ArrayList<Pair<NavigationTab, NavigationRoute>>()

        titlesList.add(Pair(NavigationTab.Featured, NavigationRoute.Featured(deepLinkCategoryId)))

        if (AudiobooksApp.instance.isLoggedIn) {
            titlesList.add(Pair(NavigationTab.Wishlists, NavigationRoute.Wishlists))
        }

        if (featureCheck.shouldShowBooklists()) {
            titlesList.add(Pair(NavigationTab.BookLists, NavigationRoute.BookLists))
        }

        return titlesList
    }

    override fun passData(data: Bundle) {
        // The id is stored before super.passData runs, so any Featured route built after this call
        // carries it.
        deepLinkCategoryId = data.getInt("categoryId")

        super.passData(data)
    }
}
