/*
 * Shows the perks tabs chosen by account type and a feature flag, and tracks the book the screen
 * was opened for. That book is restored from saved state, or else from the arguments. passData can
 * replace it and also copies it into the arguments, so a recreated fragment sees it.
 */
package com.lanvedex.androidapp.features.perks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.androidapp.core.tabs.TabbedFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(TabbedFragment::class)
class PerksFragment : Hilt_PerksFragment(R.layout.fragment_perks) {

    @Inject
    lateinit var accountHelper: AccountHelper

    @Inject
    lateinit var featureCheck: FeatureCheck

    private var selectedBook: Book? = null

    companion object {
        const val KEY_SELECTED_BOOK = "KEY_SELECTED_BOOK"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedBook = savedInstanceState?.getParcelable(KEY_SELECTED_BOOK)
        // Arguments are the fallback when no saved book exists, for example on first creation.
        if (null == selectedBook) selectedBook = arguments?.getParcelable(KEY_SELECTED_BOOK)
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.perks)
    }

    override fun loadTitles(): ArrayList<Pair<NavigationTab, NavigationRoute>> {
        val titles = ArrayList<Pair<NavigationTab, NavigationRoute>>()

        // Enterprise accounts get one enterprise tab. Other accounts get VIP rewards, plus member
        // deals when the flag allows, which makes one or two tabs.
        if (!accountHelper.isEnterpriseAccount) {
            titles.add(Pair(NavigationTab.VIPRewards, NavigationRoute.VIPDeals))
            if (featureCheck.shouldShowDeals())
                titles.add(Pair(NavigationTab.MemberDeals, NavigationRoute.MemberDeals))
        } else {
            titles.add(Pair(NavigationTab.EnterpriseDeals, NavigationRoute.EnterpriseVIPDeals))
        }

        return titles
    }

    override fun passData(data: Bundle) {
        super.passData(data)
        val book = data.getParcelable<Book>("KEY_BOOK")
        if (null != book) {
            selectedBook = book
            // Creates the arguments bundle if it is absent and otherwise updates it in place.
            if (null == arguments) arguments = Bundle().apply { putParcelable(KEY_SELECTED_BOOK, book) }
            else arguments?.putParcelable(KEY_SELECTED_BOOK, book)
        }
    }

}
