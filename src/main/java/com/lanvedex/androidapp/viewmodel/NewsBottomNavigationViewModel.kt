/*
 * Keeps the news screen's current and previous sub-fragment, starting at PLAYLIST with NONE before
 * it, plus an initialized flag for the view.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.views.NewsBottomNavigationView

class NewsBottomNavigationViewModel : ViewModel() {

    companion object {
        val TAG = NewsBottomNavigationView::class.java.simpleName
    }

    var currentFragment = NewsBottomNavigationView.NewsSubFragment.PLAYLIST
    var lastFragment = NewsBottomNavigationView.NewsSubFragment.NONE

    var initialized = false

}
