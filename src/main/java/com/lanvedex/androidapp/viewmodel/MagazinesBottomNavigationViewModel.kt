/*
 * Keeps the magazines bottom-navigation state in a ViewModel, so the current and previous
 * sub-fragment and the setup flag survive configuration changes.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.views.MagazinesBottomNavigationView

class MagazinesBottomNavigationViewModel: ViewModel() {
    var currentFragment = MagazinesBottomNavigationView.MagazinesSubFragment.PLAYLIST
    var lastFragment = MagazinesBottomNavigationView.MagazinesSubFragment.NONE
    var initialized = false

    companion object {
        val TAG = MagazinesBottomNavigationView::class.java.simpleName
    }
}
