/*
 * Keeps a separate stack of fragment entries for each bottom tab and drives a FragmentManager
 * container to match it. Opening a screen pushes an internal tag onto the current tab's stack and
 * replaces the container, detaching the previous primary fragment. Switching tabs moves that tab's
 * stack to the top and reattaches its top fragment, or builds the tab's root fragment on the first
 * visit. onCreate either builds the default tab or restores the current tab and stacks from a
 * Bundle. Each transaction that sets a new primary fragment commits synchronously and then signals
 * primaryNavFragmentChanged.
 */
package com.lanvedex.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanvedex.log.LogTag.NAVIGATION
import com.lanvedex.log.Logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize

class BottomNavigator(
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val rootFragmentFactory: FragmentFactory,
    rootBottomTabs: List<BottomTab>,
    private val defaultTab: BottomTab
) {

    /**
     * Root fragment builders keyed by tab, filled once in init; switchTab reads it only when a tab
     * has no stack yet, and a tab missing from it makes the !! there throw.
     */
    private val rootFragmentMap = HashMap<BottomTab, FragmentFactoryWithTagString>()

    /**
     * Starts at defaultTab before any stack exists, which is why the first switchTab(defaultTab)
     * is not skipped by its early return.
     */
    private val _currentTab = MutableStateFlow(defaultTab)
    val currentTab: StateFlow<BottomTab> = _currentTab.asStateFlow()

    /**
     * A var so onCreate can replace it with the restored instance; the string form of each entry
     * is the tag its fragment was added under.
     */
    private var tabStackMap =
        StackOfStacks()

    /**
     * A replay of one plus a buffer of one with DROP_OLDEST means tryEmit never fails and a late
     * collector still receives the latest change signal.
     */
    private val _primaryNavFragmentChanged = MutableSharedFlow<Unit>(1, 1, BufferOverflow.DROP_OLDEST)
    val primaryNavFragmentChanged = _primaryNavFragmentChanged.asSharedFlow()

    companion object {
        private const val KEY_CURRENT_TAB = "KEY_CURRENT_TAB"
        private const val KEY_STACKS = "KEY_STACKS"
    }

    init {
        Logger.log(NAVIGATION, "init tabs")
        rootBottomTabs.forEach { tab ->
            Logger.log(NAVIGATION, "tab ${tab.tag}")
            // Creation is deferred: the lambda calls the factory with the tab's route only when
            // switchTab first opens that tab.
            rootFragmentMap[tab] =
                FragmentFactoryWithTagString({ rootFragmentFactory.createFragment(tab.route) }, tab.tag)
        }
    }

    @Parcelize
    private data class ParcelablePair(
        val first: Parcelable,
        val second: ArrayList<Parcelable>
    ) : Parcelable

    //call when class instantiated in onCreate
    fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(NAVIGATION, "")
        if (savedInstanceState == null) {
            switchTab(defaultTab)
        } else {
            // A missing or wrongly typed value falls back to defaultTab.
            val savedBottomTab = savedInstanceState.getSerializable(KEY_CURRENT_TAB).let { it as? BottomTab } ?: defaultTab
            Logger.log(NAVIGATION, "savedBottomTab -  $savedBottomTab")
            _currentTab.value = savedBottomTab
            tabStackMap = savedInstanceState.getParcelable<StackOfStacks>(KEY_STACKS) ?: StackOfStacks()
            // isRestoring bypasses the early return in switchTab, which would otherwise fire
            // because the tab equals _currentTab and its stack exists; the fragments are then
            // found by tag among those the FragmentManager restored.
            switchTab(savedBottomTab, null, null, true)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        Logger.log(NAVIGATION, "onSaveInstanceState")
        outState.putSerializable(KEY_CURRENT_TAB, _currentTab.value)
        outState.putParcelable(KEY_STACKS, tabStackMap)
    }

    fun onNavigationItemSelected(tab: BottomTab) {
        Logger.log(NAVIGATION, "tab $tab")
        // Selecting the tab that is already current does nothing here; that case goes through
        // onNavigationItemReselected.
        if (_currentTab.value != tab) {
            switchTab(tab)
        }
    }

    fun onNavigationItemReselected(tab: BottomTab) {
        Logger.log(NAVIGATION, "tab $tab")
        clearStack(tab)
        // After clearing, the top entry is looked up by tag; if no fragment has that tag, nothing
        // is shown.
        val fragmentByTag = fragmentManager.findFragmentByTag(tabStackMap.peekValue().toString())
        fragmentByTag?.let {
            showExistedFragment(it)
        }
    }

    //todo what happens with actual fragment composition thread
    private fun clearStack(tab: BottomTab) {
        Logger.log(NAVIGATION, "tab $tab")

        val tabStack = tabStackMap[tab]
        // Everything above the root entry; a tab with no stack gives an empty list, so nothing
        // happens. Example: a stack of root, A, B yields A and B, so pop is called twice and both
        // fragments are removed.
        val internalTags = tabStack?.subList(1, tabStack.size) ?: emptyList()

        if (internalTags.isNotEmpty()) {
            repeat(internalTags.size) {
                tabStackMap.pop()
            }

            fragmentManager.beginTransaction().apply {
                internalTags.forEach { internalTag ->
                    fragmentManager.findFragmentByTag(internalTag.toString())?.let {
                        remove(it)
                    }
                }
                commitNow()
            }
        }
    }

    @JvmOverloads
    fun switchTab(tab: BottomTab, topTab: Tab? = null, data: Bundle? = null, isRestoring: Boolean = false, clearStack: Boolean = false) {
        Logger.log(NAVIGATION, "tab $tab")
        Logger.log(NAVIGATION, "topTab $topTab")
        Logger.log(NAVIGATION, "data $data")
        Logger.log(NAVIGATION, "isRestoring $isRestoring")
        Logger.log(NAVIGATION, "clearStack $clearStack")
        // Work is skipped only when the same tab is chosen again with an existing stack and
        // neither restoring nor clearing; for example, switchTab(current) does nothing, but
        // switchTab(current, clearStack = true) proceeds.
        if (tab == _currentTab.value && tabStackMap.stackExists(tab) && !isRestoring && !clearStack) {
            return
        }
        _currentTab.value = tab

        if (tabStackMap.stackExists(tab)) {
            // The existing stack is brought to the top so the following peekValue reads this tab's
            // top entry.
            tabStackMap.moveToTop(tab)
            if (clearStack) clearStack(tab)
            val internalTag = tabStackMap.peekValue()!!
            val fragment = fragmentManager.findFragmentByTag(internalTag.toString())
            if (fragment is TabbedView && topTab != null) {
                fragment.setTab(topTab)
            }
            if (fragment is DataReceiving && data != null) {
                fragment.passData(data)
            }
            // The !! relies on a fragment with that tag still being in the FragmentManager.
            showExistedFragment(fragment!!)
        } else {
            // First visit: build the root fragment; openFragmentInCurrentTab pushes it onto the
            // stack of the tab just stored in _currentTab.
            val fragmentWithTag = rootFragmentMap[tab]!!
            val fragment = fragmentWithTag.fragmentFactory()
            if (fragment is TabbedView && topTab != null) {
                fragment.setTab(topTab)
            }
            if (fragment is DataReceiving && data != null) {
                fragment.passData(data)
            }
            openFragmentInCurrentTab(fragment, fragmentWithTag.tag)
        }
    }

    @JvmOverloads
    fun openFragmentInCurrentTab(fragment: Fragment, tag: String, enterAnim: Int = 0, exitAnim: Int = 0, popEnterAnim: Int = 0, popExitAnim: Int = 0) {
        Logger.log(NAVIGATION, tag)
        // Once state is saved, the whole call is dropped, so no entry is pushed and the stack does
        // not list a fragment that was never added.
        if (fragmentManager.isStateSaved) {
            return
        }

        val internalTag = InternalTag.create(tag, enterAnim, exitAnim, popEnterAnim, popExitAnim)

        // The entry is recorded before the transaction; its string form becomes the fragment tag,
        // which is how pop and switchTab find the fragment again.
        tabStackMap.push(_currentTab.value, internalTag)

        val preFragment = fragmentManager.primaryNavigationFragment
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            // Detached rather than removed, so the previous screen stays in the FragmentManager
            // under its tag, ready for pop or showExistedFragment to reattach.
            preFragment?.let { detach(it) }
            replace(containerId, fragment, internalTag.toString())
            setPrimaryNavigationFragment(fragment)
            runOnCommit {
                _primaryNavFragmentChanged.tryEmit(Unit)
            }
            commitNow()
        }
    }

    fun openFragmentInCurrentTab(factory: FragmentFactory, navigationRoute: Route, tag: String? = null) {
        Logger.log(NAVIGATION, "navigationRoute $navigationRoute")
        val fragment = factory.createFragment(navigationRoute)
        // Without a tag, the fragment's simple class name is used as the base tag.
        openFragmentInCurrentTab(fragment, tag ?: fragment::class.java.simpleName)
    }

    fun pop(): Boolean {
        Logger.log(NAVIGATION, "")

        // Never changes; the method returns false whenever it does not navigate back within the
        // current tab.
        val wasTabSwitched = false
        // Nothing to pop, so the back press is not consumed.
        val popedInternalTag = tabStackMap.pop() ?: return wasTabSwitched
        val peekPair = tabStackMap.peek()

        if (peekPair != null) {
            val tab = peekPair.first
            val prevInternalTag = peekPair.second

            // The next entry belongs to another tab, so the popped entry is pushed back and the
            // screen stays as it is.
            if (_currentTab.value != tab) {
                tabStackMap.push(_currentTab.value, popedInternalTag)
                return wasTabSwitched
            }

            _currentTab.value = tab
            val curFragment = fragmentManager.primaryNavigationFragment
            val nextFragment = fragmentManager.findFragmentByTag(prevInternalTag.toString())

            fragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                // The popped entry's pop animations become this transaction's enter and exit
                // animations, since no back stack pop takes place.
                setCustomAnimations(popedInternalTag.transitionData.popEnterAnim, popedInternalTag.transitionData.popExitAnim)
                // The previous screen was detached when the popped one opened, so it is reattached
                // here while the popped fragment is removed for good.
                attach(nextFragment!!)
                if (curFragment != null) {
                    remove(curFragment)
                }
                setPrimaryNavigationFragment(nextFragment)
                runOnCommit {
                    _primaryNavFragmentChanged.tryEmit(Unit)
                }
                commitNow()
            }
            return true
        }
        // Reached when the pop left the stack empty.
        return wasTabSwitched
    }

    private fun showExistedFragment(fragment: Fragment) {
        Logger.log(NAVIGATION, fragment.toString())
        // Skipped after state is saved, because commitNow would throw then.
        if (fragmentManager.isStateSaved) {
            return
        }
        val currentFragment = fragmentManager.primaryNavigationFragment
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            if (currentFragment != null) {
                detach(currentFragment)
            }
            attach(fragment)
            setPrimaryNavigationFragment(fragment)
            runOnCommit {
                _primaryNavFragmentChanged.tryEmit(Unit)
            }
            commitNow()
        }
    }

    //hard reset. use when you want hard reset to root
    fun resetAllStacks(targetTab: BottomTab = defaultTab) {
        Logger.log(NAVIGATION, "targetTab $targetTab")
        // Stack data and every fragment in the manager are dropped, so the following switchTab
        // finds no stack and builds a fresh root.
        tabStackMap.clear()
        fragmentManager.beginTransaction().apply {
            fragmentManager.fragments.forEach {
                remove(it)
            }
            commitNow()
        }
        switchTab(targetTab)
    }

    fun getPrimaryFragment(): Fragment? {
        // Looks the fragment up by container id instead of reading primaryNavigationFragment.
        return fragmentManager.findFragmentById(containerId)
    }

    fun isAtRootOfStack(): Boolean {
        // True only for exactly one entry; a tab with no stack gives false.
        return tabStackMap[_currentTab.value]?.size == 1
    }
}
