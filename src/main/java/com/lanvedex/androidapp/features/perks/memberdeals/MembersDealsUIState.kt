/*
 * The screen state is exactly one of loading, an error, or a list of promotion rows.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

sealed class MembersDealsUIState {

    data object Loading: MembersDealsUIState()
    /**
     * The message defaults to empty, so an error can be raised without text.
     */
    data class Error(val message: String = ""): MembersDealsUIState()
    data class Success(val promotionsUIData: List<PromotionUIData>): MembersDealsUIState(){

        data class PromotionUIData(
            val promotionId: String,
            val promotionName: String,
            val promotionType: String,
            val bookLimit: Int,
            val imageUrl: String
        )
    }
}
