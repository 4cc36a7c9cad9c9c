/*
 * The three-tab bottom bar of the summaries section: the magazines bar (same tabs, icons and
 * animations) with its own selection and the summaries screens behind its tabs.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import com.lanvedex.androidapp.activities.ParentActivity

class SummariesBottomNavigationView(context: Context) : MagazinesBottomNavigationView(context) {

    override val viewModelKey: String get() = "summaries"
    override fun showPlaylist() = ParentActivity.getInstance().showSummariesPlaylistFragment(null)
    override fun showNewEpisodes(podcastId: Int) = ParentActivity.getInstance().showSummariesNewEpisodesFragment(podcastId)
    override fun showDiscoverHome() = ParentActivity.getInstance().showSummariesDiscoverHomeFragment()
    override fun showDiscoverCategory(categoryId: Int) = ParentActivity.getInstance().showDiscoverSummariesFragment(categoryId)
}
