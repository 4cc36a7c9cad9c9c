/*
 * Collects the main state from the view model. Splash hides the action bar, moves the bottom bar
 * 1000 pixels down and shows only the splash view. Main initializes analytics, syncs the badges
 * and loads the UI with the saved instance state.
 */
package com.lanvedex.androidapp.core

import android.os.Bundle

class MainStateCollectJob(private val activity: MainActivity, private val savedInstanceState: Bundle?) {
    suspend operator fun invoke() {
        activity.mainViewModel.mainState.collect {
            if (it == MainActivityMainState.Splash) {
                activity.setupStatusBar()
                activity.setupNavigationBar(false)
                activity.supportActionBar?.hide()
                activity.bottomBar.translationY = 1000f
                activity.splashView.alpha = 1f
                activity.fragmentContainer.alpha = 0f
            } else if (it is MainActivityMainState.Main) {
                // Load the main UI
                activity.initializeAnalytics()
                activity.badgeHelper.sync()
                activity.loadUI(savedInstanceState)
            }
        }
    }
}
