/*
 * Shows one-time swipe interstitials through the current activity, but only if it implements
 * MainActivityListener. Each popup is marked as shown in preferences only from its popupClosed
 * callback. Until the user closes the popup the flag stays unset, so a later call shows it again.
 * If the activity is not a MainActivityListener, nothing is shown or stored.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.SwipePopupClosedInterface
import com.lanvedex.base.model.SwipePopupPagerModel
import com.lanvedex.base.preferences.PreferencesManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PopupManager @Inject constructor(
    private val preferencesManager: PreferencesManager
) {

    fun showMyInfoInterstitialForFirstTime() {
        val myInfoPopUpShown = preferencesManager.getBooleanPreference("myInfoPopUpShown") ?: false
        val swipePopupList = ArrayList<SwipePopupPagerModel>()
        swipePopupList.add(SwipePopupPagerModel(R.drawable.my_info_interstitial, R.raw.follow_button))
        swipePopupList.add(SwipePopupPagerModel(R.drawable.my_info_interstitial_2))
        // A missing preference counts as not shown, so the first call on a fresh install displays
        // both pages.
        if (!myInfoPopUpShown) {
            (ContextHolder.getActivity() as? MainActivityListener)?.showSwipePopup(object : SwipePopupClosedInterface {
                override fun popupClosed() {
                    preferencesManager.setBooleanPreference("myInfoPopUpShown", true)
                }
            }, swipePopupList, false)
        }
    }

    fun showBooklistInterstitialForFirstTime() {
        val booklistPopUpShown = preferencesManager.getBooleanPreference("booklistPopUpShown")
        // Null and false both fall through and show the popup; only a stored true skips it.
        if (booklistPopUpShown != null && booklistPopUpShown) { return }
        (ContextHolder.getActivity() as? MainActivityListener)?.showSwipePopup(
            object : SwipePopupClosedInterface {
                override fun popupClosed() {
                    preferencesManager.setBooleanPreference(
                        "booklistPopUpShown",
                        true
                    )
                }
            },
            arrayListOf(SwipePopupPagerModel(R.drawable.booklist_interstitial)),
            true
        )
    }
}
