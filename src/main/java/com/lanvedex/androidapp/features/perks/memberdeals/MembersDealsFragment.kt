/*
 * Perks tab page that lists the member deals in Compose and opens a BOGO or Bundle deal. A deal
 * screen that was claimed posts "refreshListener" when it closes; the list then reloads, and opens
 * the current listens when asked to.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * The refresh flag is shared by two parties. The result listener sets it, and MemberDealsScreen
 * reads it and clears it through onRefreshHandled.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class MembersDealsFragment : Hilt_MembersDealsFragment() {

    override val screenName: String = "Member Deals"

    /**
     * This is Compose state, so writing it recomposes the content below. It belongs to this
     * fragment instance and is not saved with the instance state.
     */
    private val refresh = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered on the activity's fragment manager, where the deal screens
        // post. With this fragment as owner, a result is delivered only while it is at least
        // started. A later registration for the same key replaces this one.
        requireActivity().supportFragmentManager.setFragmentResultListener("refreshListener", this) { _, result ->
            refresh.value = result.getBoolean("shouldRefresh")
            // A missing key reads as false, so neither a refresh nor a tab switch happens.
            if (result.getBoolean("navigateCurrentListens")) {
                (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.MyLibrary, NavigationTab.CurrentListens)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view is destroyed, not when the
            // fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    MemberDealsScreen(
                        refresh = refresh.value,
                        onRefreshHandled = { refresh.value = false },
                        onNavigateToBOGO = { (activity as? FragmentNavigator)?.navigateTo(BOGOFragment.newInstance(it)) },
                        onNavigateToBundle = { (activity as? FragmentNavigator)?.navigateTo(BundleFragment.newInstance(it)) },
                    )
                }
            }
        }

    companion object {
        fun newInstance(): MembersDealsFragment = MembersDealsFragment()
    }
}
