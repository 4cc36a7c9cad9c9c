/*
 * Base of the tab roots that show top tabs: a TabLayout (id tabLayout) over a ViewPager2 (id
 * viewPager) whose pages are built from the routes that loadTitles gives, through the route
 * fragment factory. setTab picks the page to show, passData with "KEY_FORCE_RELOAD" rebuilds the
 * pages, and each page reports its tag on resume so getLastFragment can find it.
 */
package com.lanvedex.androidapp.core.tabs

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.navigation.DataReceiving
import com.lanvedex.navigation.Tab
import com.lanvedex.navigation.TabFragmentProviding
import com.lanvedex.navigation.TabbedView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

abstract class TabbedFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId),
    TabbedView, DataReceiving, TabFragmentProviding {

    @Inject
    lateinit var navigationRouteFragmentFactory: NavigationRouteFragmentFactory

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * The top tabs in the order shown, each with the route of its page.
     */
    abstract fun loadTitles(): ArrayList<Pair<NavigationTab, NavigationRoute>>

    private var titles = ArrayList<Pair<NavigationTab, NavigationRoute>>()
    private var viewPager: ViewPager2? = null
    private var pendingTab: Tab? = null
    private var lastTag: String? = null

    // Bumped on every reload so that the pager drops the old pages and builds new ones.
    private var generation = 0L

    private inner class PagesAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = titles.size
        override fun getItemId(position: Int): Long = generation * 100 + position
        override fun containsItem(itemId: Long): Boolean =
            itemId / 100 == generation && itemId % 100 < titles.size
        override fun createFragment(position: Int): Fragment =
            navigationRouteFragmentFactory.createFragment(titles[position].second)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titles = loadTitles()
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)!!
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)!!
        viewPager = pager
        pager.adapter = PagesAdapter()
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.setText(titles[position].first.resId)
        }.attach()
        // A single page needs no tab strip.
        tabLayout.visibility = if (titles.size > 1) View.VISIBLE else View.GONE
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                titles.getOrNull(position)?.let {
                    eventTracker.logCrashlytics(CrashlyticsLog.NavigatedTo(it.first.name))
                }
            }
        })
        pendingTab?.let { showTab(it) }
    }

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    /**
     * Shows the page of this tab; before the view exists the tab is kept and shown once it does.
     * A tab this screen does not list is ignored.
     */
    override fun setTab(tab: Tab) {
        pendingTab = tab
        if (viewPager != null) showTab(tab)
    }

    private fun showTab(tab: Tab) {
        val index = titles.indexOfFirst { it.first == tab }
        if (index >= 0) {
            viewPager?.setCurrentItem(index, false)
            pendingTab = null
        }
    }

    /**
     * With "KEY_FORCE_RELOAD" set, the tab list is read again and every page is built anew.
     */
    override fun passData(data: Bundle) {
        if (data.getBoolean("KEY_FORCE_RELOAD") && viewPager != null) {
            val current = viewPager?.currentItem ?: 0
            titles = loadTitles()
            generation++
            viewPager?.adapter?.notifyDataSetChanged()
            viewPager?.setCurrentItem(current.coerceAtMost(titles.size - 1), false)
            pendingTab?.let { showTab(it) }
        }
    }

    override fun setTag(tag: String?) {
        lastTag = tag
    }

    /**
     * The page that resumed last, or null before any has.
     */
    fun getLastFragment(): Fragment? = lastTag?.let { childFragmentManager.findFragmentByTag(it) }
}
