/*
 * Callback that hides the activity's bottom sheet by clearing showBottomSheet.
 */
package com.lanvedex.androidapp.core

class MainActivityBookListSheetDismiss(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showBottomSheet = false
    }
}
