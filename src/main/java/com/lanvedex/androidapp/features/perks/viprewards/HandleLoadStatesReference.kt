/*
 * Exposes VipRewardsViewModel.handleLoadState as a (LoadStates) -> Job function, returning the
 * view model's Job unchanged.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.paging.LoadStates
import kotlinx.coroutines.Job

internal class HandleLoadStatesReference(
    private val receiver: VipRewardsViewModel
) : (LoadStates) -> Job {
    override fun invoke(p1: LoadStates): Job {
        return receiver.handleLoadState(p1)
    }
}
