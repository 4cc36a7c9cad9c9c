/*
 * Remembers the sleep screen's current sub-fragment, initially MY_JOURNEY, the one shown before
 * it, initially NONE, and an initialized flag the view sets.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.views.SleepBottomNavigationView

class SleepBottomNavigationViewModel : ViewModel() {

    companion object {
        val TAG = SleepBottomNavigationViewModel::class.java.simpleName
    }

    var currentFragment = SleepBottomNavigationView.SleepSubFragment.MY_JOURNEY
    var lastFragment = SleepBottomNavigationView.SleepSubFragment.NONE

    var initialized = false

}
