/*
 * Exercises BottomNavigator with two test tabs in a Robolectric FragmentActivity. Each tab's root
 * fragment comes from rootFactory, which records every route it builds, and screens pushed with
 * openFragmentInCurrentTab are LabelFragments. Tests read the single view in the container to see
 * what is shown. They compare builtRoots to check that switching tabs and restoring state reuse
 * fragments instead of building them again.
 */
package com.lanvedex.navigation

import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * Drives BottomNavigator in a real FragmentActivity and checks what its container shows.
 */
@RunWith(RobolectricTestRunner::class)
class BottomNavigatorTest {

    enum class TestRoute : Route { Home, Library }

    /**
     * Each tab has its own fragment tag, root route and menu id. Home is the start tab handed to
     * the navigator.
     */
    enum class TestTab(override val tag: String, override val route: Route, override val menuId: Int) : BottomTab {
        Home("HomeRoot", TestRoute.Home, 1),
        Library("LibraryRoot", TestRoute.Library, 2)
    }

    /**
     * Shows its label as a TextView.
     */
    class LabelFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext()).apply { text = requireArguments().getString(KEY_LABEL) }

        companion object {
            private const val KEY_LABEL = "label"

            fun newInstance(label: String) = LabelFragment().apply {
                arguments = Bundle().apply { putString(KEY_LABEL, label) }
            }
        }
    }

    /**
     * Routes the root factory was asked for, in order.
     */
    private val builtRoots = mutableListOf<Route>()

    private val rootFactory = object : FragmentFactory {
        override fun createFragment(route: Route): Fragment {
            builtRoots.add(route)
            // The cast holds because TestRoute values are the only tab routes used here.
            return LabelFragment.newInstance((route as TestRoute).name)
        }
    }

    /**
     * Kept for the whole test, so the container made for the recreated activity has the id the
     * restored fragments were saved under.
     */
    private val containerId = View.generateViewId()
    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    private lateinit var container: FrameLayout
    private lateinit var navigator: BottomNavigator

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        navigator = startNavigator(null)
    }

    private fun startNavigator(savedInstanceState: Bundle?): BottomNavigator {
        // A new container each time, so after recreation the navigator draws into the new
        // activity's view.
        container = FrameLayout(activity).apply { id = containerId }
        activity.setContentView(container)
        // onCreate with null builds the start tab's root. With a saved Bundle it is expected to
        // restore the tabs instead.
        return BottomNavigator(containerId, activity.supportFragmentManager, rootFactory, TestTab.entries, TestTab.Home)
            .also { it.onCreate(savedInstanceState) }
    }

    /**
     * The label of the one view in the container.
     */
    private fun shown(): String {
        // Exactly one child, so no other tab's fragment view may remain in the container.
        assertEquals(1, container.childCount)
        return (container.getChildAt(0) as TextView).text.toString()
    }

    private fun open(label: String) = navigator.openFragmentInCurrentTab(LabelFragment.newInstance(label), label)

    @Test
    fun switchingTabsShowsEachTabsRoot() {
        assertEquals("Home", shown())
        navigator.onNavigationItemSelected(TestTab.Library)
        assertEquals("Library", shown())
        assertEquals(TestTab.Library, navigator.currentTab.value)
        navigator.onNavigationItemSelected(TestTab.Home)
        assertEquals("Home", shown())
        // The Home root is reattached, not built again.
        assertEquals(listOf(TestRoute.Home, TestRoute.Library), builtRoots)
    }

    @Test
    fun openFragmentInCurrentTabPushes() {
        open("Details")
        assertEquals("Details", shown())
        assertFalse(navigator.isAtRootOfStack())
    }

    @Test
    fun popReturnsToPreviousFragmentAndFalseAtRoot() {
        open("Details")
        assertTrue(navigator.pop())
        assertEquals("Home", shown())
        // At a root, pop reports false and changes nothing.
        assertFalse(navigator.pop())
        assertEquals("Home", shown())
        assertTrue(navigator.isAtRootOfStack())
        // At another tab's root, back does not cross into the Home tab.
        navigator.onNavigationItemSelected(TestTab.Library)
        assertFalse(navigator.pop())
        assertEquals("Library", shown())
        assertTrue(navigator.isAtRootOfStack())
    }

    @Test
    fun reselectingTabClearsItsStackToRoot() {
        open("Details")
        open("Reviews")
        // Both pushed screens are expected to be cleared, not just the top one.
        navigator.onNavigationItemReselected(TestTab.Home)
        assertEquals("Home", shown())
        assertTrue(navigator.isAtRootOfStack())
        assertFalse(navigator.pop())
    }

    @Test
    fun stateSurvivesSaveAndRestore() {
        navigator.onNavigationItemSelected(TestTab.Library)
        open("Details")
        // As in MainActivity, the navigator's state goes into the activity's saved state, which is
        // parcelled as the system does before it recreates the activity.
        val outState = Bundle()
        // The navigator writes into the same Bundle the activity saves next, so both states travel
        // together.
        navigator.onSaveInstanceState(outState)
        controller.pause().stop().saveInstanceState(outState).destroy()
        val parcel = Parcel.obtain()
        parcel.writeBundle(outState)
        parcel.setDataPosition(0)
        // Reading the Bundle back through a Parcel keeps only what was actually parcelled, as a
        // real restore would.
        val restored = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()

        // create(restored) lets the FragmentManager bring back the saved fragments before the
        // navigator is made over them.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).create(restored)
        activity = controller.get()
        navigator = startNavigator(restored)
        // The activity moves on only after startNavigator has set the content view, so restored
        // fragments find their container when their views are made.
        controller.start().postCreate(restored).resume().visible()

        assertEquals(TestTab.Library, navigator.currentTab.value)
        assertEquals("Details", shown())
        assertTrue(navigator.pop())
        assertEquals("Library", shown())
        navigator.onNavigationItemSelected(TestTab.Home)
        assertEquals("Home", shown())
        // Every fragment was restored and found again by its tag, none built twice.
        assertEquals(listOf(TestRoute.Home, TestRoute.Library), builtRoots)
    }
}
