/*
 * On every change of the primary navigation fragment, this logs the navigator's current primary
 * fragment and then re-evaluates the activity's back stack.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger

class PrimaryNavFragmentJob(private val activity: MainActivity) {
    suspend operator fun invoke() {
        activity.navigator.primaryNavFragmentChanged.collect {
            val currentFragment = activity.navigator.getPrimaryFragment()
            Logger.log(LogTag.NAVIGATION, "primaryNavFragmentChanged, currentFragment: $currentFragment")
            activity.evaluateBackStack()
        }
    }
}
