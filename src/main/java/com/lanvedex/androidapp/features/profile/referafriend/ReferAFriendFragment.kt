/*
 * Hosts the refer-a-friend Compose screen inside a fragment and wraps it in the app theme. A
 * successful referral on that screen is passed to the hosting activity as an email address.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.base.interfaces.ReferAFriendSuccessContextMenuListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class ReferAFriendFragment : Hilt_ReferAFriendFragment() {
    override val screenName: String = "Refer A Friend"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it is
            // tied to the fragment's view rather than to the fragment instance.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // The as? cast gives null when the activity does not implement the success
                    // listener, and in that case the success event is silently dropped.
                    ReferAFriendScreen(
                        onShowRefererSuccess = { email ->
                            (activity as? ReferAFriendSuccessContextMenuListener)
                                ?.showReferAFriendSuccessView(email)
                        },
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance() = ReferAFriendFragment()
    }
}
