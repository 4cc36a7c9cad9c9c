/*
 * A shared no-op callback that discards the FavouritePlaces value it receives.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces

internal object IgnoreFavouritePlacesAction : Function1<FavouritePlaces, Unit> {
    override fun invoke(value: FavouritePlaces) = Unit
}
