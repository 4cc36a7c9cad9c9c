/*
 * Bundles six privacy flags, their six change callbacks and the two ints changed and changed1 into
 * one object that can be called with a Composer and an int. Calling it hands everything on to
 * myInfoScreenLambda.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.runtime.Composer

// Holds the arguments of the share settings block so it can be run again on recomposition.
class ShareProfileSettingsRecomposeLambda(
    val isProfilePrivate: Boolean,
    val onProfilePrivateChange: (Boolean) -> Unit,
    val isBooklistPrivate: Boolean,
    val onBooklistPrivateChange: (Boolean) -> Unit,
    val isBooksPrivate: Boolean,
    val onBooksPrivateChange: (Boolean) -> Unit,
    val isWishlistPrivate: Boolean,
    val onWishlistPrivateChange: (Boolean) -> Unit,
    val isBirthdayPrivate: Boolean,
    val onBirthdayPrivateChange: (Boolean) -> Unit,
    val isGenderPrivate: Boolean,
    val onGenderPrivateChange: (Boolean) -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, force: Int): Any? {
        // Arguments go out in constructor order, each flag just before its callback, then changed
        // and changed1, then the caller's composer and force. Whatever comes back is returned
        // unchanged as the Any? result.
        return myInfoScreenLambda(this.isProfilePrivate, this.onProfilePrivateChange, this.isBooklistPrivate, this.onBooklistPrivateChange, this.isBooksPrivate, this.onBooksPrivateChange, this.isWishlistPrivate, this.onWishlistPrivateChange, this.isBirthdayPrivate, this.onBirthdayPrivateChange, this.isGenderPrivate, this.onGenderPrivateChange, this.changed, this.changed1, composer, force)
    }
}
