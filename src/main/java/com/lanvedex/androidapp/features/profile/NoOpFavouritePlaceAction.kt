/*
 * Supplies a FavouritePlaces callback that ignores the chosen place and does nothing.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces

private object NoOpFavouritePlaceAction : (FavouritePlaces) -> Unit {
    override fun invoke(place: FavouritePlaces) {}
}
