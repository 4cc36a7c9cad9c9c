/*
 * Adapts CategoryDetailsViewModel.handleLoadState into a plain function over paging LoadStates and
 * returns the Job that the view model hands back.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.paging.LoadStates
import kotlinx.coroutines.Job

internal class CategoryDetailsLoadStateHandler(
    private val viewModel: CategoryDetailsViewModel,
) : (LoadStates) -> Job {

    override fun invoke(loadStates: LoadStates): Job = viewModel.handleLoadState(loadStates)

}
