/*
 * Immutable value pairing a Category with a shouldDisplaySelect flag; equality compares both.
 */
package com.lanvedex.androidapp.features.perks.clubs

import com.lanvedex.base.model.Category

data class ClubsLandingAdapterModel(
    val category: Category,
    val shouldDisplaySelect: Boolean
)
