/*
 * Hosts the recommendations flow as a fragment that shows one child fragment per stage inside a
 * single container. The view model's UI state drives it: loading shows the progress bar, error
 * hides it, and success hides it and swaps in the child fragment for the reported stage. The child
 * is tagged with its stage name, so repeated states for the same stage do not recreate it. The
 * child is detached on pause and reattached on resume.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.model.RecommendationStage
import com.lanvedex.androidapp.model.RecommendationUIState
import com.lanvedex.base.network.EventTracker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class RecommendationMainFragment : Hilt_RecommendationMainFragment(R.layout.fragment_recommendation_main) {
    lateinit var progressBar: ProgressBar

    val viewModel: RecommendationsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned before collection starts because every state branch below touches the progress
        // bar.
        progressBar = view.findViewById(R.id.progressBar)

        // The block runs only while the fragment is at least resumed and pauses otherwise, so
        // stage swaps never happen while paused.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect { state ->
                when (state) {
                    RecommendationUIState.Error -> progressBar.visibility = View.GONE
                    RecommendationUIState.Loading -> progressBar.visibility = View.VISIBLE
                    is RecommendationUIState.Success -> {
                        progressBar.visibility = View.GONE
                        setRecommendationFragment(state.stage)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val fragment = childFragmentManager.findFragmentById(R.id.recommendationContainer)

        fragment?.let {
            // Reattaches the child that onPause detached, so its view is rebuilt when the fragment
            // returns.
            childFragmentManager.beginTransaction().attach(it).commit()
        }

    }

    override fun onPause() {
        super.onPause()
        val fragment = childFragmentManager.findFragmentById(R.id.recommendationContainer)

        fragment?.let {
            childFragmentManager.beginTransaction().detach(it).commit()
        }
    }

    fun setRecommendationFragment(stage: RecommendationStage) {
        val fragment = childFragmentManager.findFragmentById(R.id.recommendationContainer)

        // Skip when the fragment for this stage is already shown
        if (fragment == null || fragment.tag != stage.toString()) {
            // Each stage sends its own tracking event, but only when a new fragment is created, so
            // staying on one stage logs it once.
            val newFragment = when (stage) {
                RecommendationStage.SELECT_CATEGORY -> {
                    EventTracker.instance.sendRecommendationsCategoryEvent()
                    RecommendationsGenreSelectorFragment.newInstance()
                }
                RecommendationStage.STAGE_ONE -> {
                    EventTracker.instance.sendRecommendationsStageOneEvent()
                    RecommendationsBookSelectorFragment.newInstance(1)
                }
                RecommendationStage.STAGE_TWO -> {
                    EventTracker.instance.sendRecommendationsStageTwoEvent()
                    RecommendationsBookSelectorFragment.newInstance(2)
                }
                RecommendationStage.COMPLETED -> {
                    EventTracker.instance.sendRecommendationsExistingEvent()
                    RecommendationsBrowseBooksFragment.newInstance(null)
                }
                else -> null
            }


            // Stages not matched above yield null and leave the container as it is; the stage name
            // becomes the tag that the check above compares against.
            newFragment?.let {
                childFragmentManager.beginTransaction()
                    .replace(R.id.recommendationContainer, it, stage.toString())
                    .commit()
            }

        }
    }

    companion object {
        fun newInstance(): RecommendationMainFragment {
            return RecommendationMainFragment()
        }
    }
}
