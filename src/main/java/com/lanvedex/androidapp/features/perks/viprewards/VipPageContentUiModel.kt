package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.BookGridUIModel

/**
 * UI model for VIP page content
 */
data class VipPageContentUiModel(
    val booksGrid: BookGridUIModel?,
    val cartContent : List<CartTileState>,
    val alreadyClaimed : Boolean
)
