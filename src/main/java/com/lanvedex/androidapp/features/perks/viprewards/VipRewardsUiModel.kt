/*
 * Holds everything a loaded VIP rewards screen displays: the promotion id and whether it was
 * claimed, days left, categories, available credits and cart tiles.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetails

data class VipRewardsUiModel(
    val promotionId: String,
    val alreadyClaimed: Boolean,
    val daysLeft: Int?,
    val categories: List<CategoryDetails>,
    val shouldShowEroticaWarning: Boolean,
    val totalCreditsAvailable: Int,
    val cartContent: List<CartTileState>,
)
