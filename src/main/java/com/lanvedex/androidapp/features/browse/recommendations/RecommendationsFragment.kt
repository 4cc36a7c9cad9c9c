/*
 * Fragment that shows the recommendations screen with Compose. onCreateView returns a ComposeView
 * that draws RecommendationsFragmentContent inside the app theme. The fragment passes itself to
 * that content so the content can reach its activity and menu location.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_RecommendationsFragment as a subclass of AudiobooksFragment, and this class
 * extends it so dependencies are injected.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class RecommendationsFragment : Hilt_RecommendationsFragment() {

    override val screenName: String = "My Recommendations"

    companion object {
        fun newInstance() = RecommendationsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the lifecycle owner of the view tree is destroyed, so
        // it ends with the fragment's view and not only when the fragment itself goes away.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
             AudiobooksAppTheme {
                 RecommendationsFragmentContent(this@RecommendationsFragment)
             }
        }
    }
}
