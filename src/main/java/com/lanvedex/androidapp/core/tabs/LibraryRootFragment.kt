/*
 * Root of the My Library bottom tab: current listens, the library and notes as top tabs.
 */
package com.lanvedex.androidapp.core.tabs

import androidx.appcompat.app.AppCompatActivity
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_LibraryRootFragment on top of TabbedFragment, which is how the route
 * fragment factory and event tracker fields of the base get injected.
 */
@AndroidEntryPoint(TabbedFragment::class)
class LibraryRootFragment : Hilt_LibraryRootFragment(R.layout.fragment_my_library_main) {

    /**
     * The title is set again on every resume because other tabs change the shared action bar. The
     * hard cast requires the host to be an AppCompatActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.my_library)
    }

    /**
     * The list order is the tab order. Three entries keep the tab strip visible, and
     * setTab(NavigationTab.MyLibrary) selects index 1.
     */
    override fun loadTitles(): ArrayList<Pair<NavigationTab, NavigationRoute>> = arrayListOf(
        NavigationTab.CurrentListens to NavigationRoute.LibraryCurrentListens,
        NavigationTab.MyLibrary to NavigationRoute.LibraryMyLibrary,
        NavigationTab.MyNotes to NavigationRoute.MyNotes
    )
}
