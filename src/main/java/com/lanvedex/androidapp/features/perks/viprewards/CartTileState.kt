/*
 * A cart tile is either absent or holds exactly one CartTileModel.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.base.CartTileModel

sealed class CartTileState {
    data object Empty : CartTileState()
    data class Filled(val tile: CartTileModel) : CartTileState()
}
