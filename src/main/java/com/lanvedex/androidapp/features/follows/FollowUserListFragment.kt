/*
 * Shows the follow-user list inside a fragment by building a Compose screen and routing its
 * callbacks through the host activity. Callers create the fragment with newInstance, which packs
 * the optional book and the mode into the arguments bundle. onCreateView returns a ComposeView
 * whose content runs inside the app theme. It hands the screen two actions: opening a public
 * profile for a customer id, and showing the login-or-signup prompt. Both actions reach the
 * activity through a safe cast, so they take effect only when the activity implements the matching
 * interface.
 */
package com.lanvedex.androidapp.features.follows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class FollowUserListFragment : Hilt_FollowUserListFragment() {

    companion object {
        fun newInstance(model: FollowUserListUIModel): FollowUserListFragment {
            return FollowUserListFragment().apply {
                arguments = Bundle().apply {
                    // The "book" key is written only when the model has a book, so code reading
                    // these arguments must allow for it being absent.
                    model.book?.let { putParcelable("book", it) }
                    putSerializable("mode", model.mode)
                }
            }
        }
    }

    override val screenName = "Follows"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it is
            // released together with the fragment's view rather than when the window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // Keyed on this fragment, so recompositions reuse the same lambda. If the
                    // activity is not a FragmentNavigator, a tap on a profile does nothing.
                    val onPublicProfileNavigationAction = remember<(String) -> Unit>(this@FollowUserListFragment) {
                        { customerId: String ->
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.PublicProfile(customerId),
                            )
                        }
                    }
                    val onLoginAction = remember<() -> Unit>(this@FollowUserListFragment) {
                        {
                            (activity as? MainActivityListener)?.onDisplayLoginOrSignupPrompt(
                                getString(R.string.login_required_title),
                                getString(R.string.login_required_general_message),
                                null,
                                null,
                            )
                        }
                    }
                    FollowUserListScreen(
                        menuLocation = getMenuLocation(),
                        onShowUserProfile = onPublicProfileNavigationAction,
                        onShowLoginRequiredDialog = onLoginAction,
                    )
                }
            }
        }
    }
}
