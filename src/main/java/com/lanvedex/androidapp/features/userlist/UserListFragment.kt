/*
 * Shows a Compose user list inside a fragment and hands user taps to the hosting activity's
 * navigator. `newInstance` stores the optional book in the fragment arguments under the key
 * "book". The view model reads that key back from its `SavedStateHandle`, which Hilt fills from
 * those arguments.
 */
package com.lanvedex.androidapp.features.userlist

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class UserListFragment : Hilt_UserListFragment() {

    companion object {
        fun newInstance(model: UserListUIModel): UserListFragment {
            return UserListFragment().apply {
                arguments = Bundle().apply {
                    // A null book stores no key at all, so the view model then reads null for
                    // "book".
                    model.book?.let { putParcelable("book", it) }
                }
            }
        }
    }

    override val screenName: String = "Follows"

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is not tied
            // to when the view is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // Tapping a user opens that user's public profile. If the activity is not a
                    // `FragmentNavigator`, the safe cast yields null and the tap does nothing.
                    UserListScreen(
                        onShowUserProfile = {
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.PublicProfile(it)
                            )
                        }
                    )
                }
            }
        }
    }
}
