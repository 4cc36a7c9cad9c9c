/*
 * Ignores the given load states and returns a new, active Job on each call, so no two calls share
 * a Job.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.paging.LoadStates
import kotlinx.coroutines.Job

internal object CategoryPreviewEmptyJobProvider : (LoadStates) -> Job {
    override fun invoke(p1: LoadStates): Job = Job()
}
