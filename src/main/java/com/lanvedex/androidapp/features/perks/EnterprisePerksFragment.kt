/*
 * Shows the perks screen inside a fragment by returning a ComposeView from onCreateView that
 * renders EnterprisePerksScreen within the app theme. The annotation's argument makes
 * AudiobooksFragment the superclass, reached through the Hilt-generated base class. newInstance is
 * the companion factory.
 */
package com.lanvedex.androidapp.features.perks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class EnterprisePerksFragment : Hilt_EnterprisePerksFragment() {

    override val screenName: String = "Enterprise Perks"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the ComposeView detaches, so it is released along with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    EnterprisePerksScreen()
                }
            }
        }
    }

    companion object {
        fun newInstance(): EnterprisePerksFragment {
            return EnterprisePerksFragment()
        }
    }
}
