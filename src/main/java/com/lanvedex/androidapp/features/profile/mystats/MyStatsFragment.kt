/*
 * The "My Stats" tab of the user's profile (route MyProfileStats): listening statistics and
 * achievements, drawn by MyStatsScreen.
 */
package com.lanvedex.androidapp.features.profile.mystats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * MyStatsScreen is hosted in a ComposeView and receives no arguments from this fragment.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class MyStatsFragment : Hilt_MyStatsFragment() {

    override val screenName = "My Profile - My Stats"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view, so a view recreated from the back
        // stack builds a fresh one.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AudiobooksAppTheme {
                MyStatsScreen()
            }
        }
    }

    companion object {
        /**
         * The fragment takes no arguments, so it needs no Bundle.
         */
        fun newInstance() = MyStatsFragment()
    }
}
