/*
 * The user's own profile (route MyProfile, and the deep links to refer-a-friend, achievements and
 * activity): info, stats, activity and refer-a-friend as top tabs.
 */
package com.lanvedex.androidapp.features.profile

import androidx.appcompat.app.AppCompatActivity
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.core.tabs.TabbedFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(TabbedFragment::class)
class ProfileRootFragment : Hilt_ProfileRootFragment(R.layout.fragment_my_profile_root) {

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.my_profile)
    }

    override fun loadTitles(): ArrayList<Pair<NavigationTab, NavigationRoute>> = arrayListOf(
        NavigationTab.MyProfileInfo to NavigationRoute.MyProfileInfo,
        NavigationTab.MyStats to NavigationRoute.MyProfileStats,
        NavigationTab.MyActivity to NavigationRoute.MyProfileActivity,
        NavigationTab.ReferAFriend to NavigationRoute.ReferAFriend
    )
}
