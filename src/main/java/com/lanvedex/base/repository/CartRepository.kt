package com.lanvedex.base.repository

import androidx.datastore.core.DataStore
import com.lanvedex.base.Cart
import com.lanvedex.base.CartTileModel
import com.lanvedex.base.network.EventTracker
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Keeps the cart in a DataStore, exposes read-only flows derived from it, and runs every cart
 * write through singleThreadedDispatcher so that writes from this class do not interleave.
 */
@Singleton
class CartRepository @Inject constructor(
    private val cartDataStore: DataStore<Cart>,
    private val eventTracker: EventTracker
) {

    companion object {
        /**
         * Caps the number of cart items even when availableCredits is higher.
         */
        private const val HARD_CREDIT_LIMIT: Int = 3
    }

    // Runs cart changes on a single thread; addItem still rechecks inside updateData
    private val singleThreadedDispatcher: CoroutineContext =
        Dispatchers.Main.limitedParallelism(1) + SupervisorJob()

    /**
     * All the public flows map this same stream, so each of them emits again after any stored
     * change.
     */
    private val cartProtoFlow = cartDataStore.data

    val cartFlow: Flow<List<CartTileModel>> = cartProtoFlow.map { it.itemsList }

    val availableCreditsFlow: Flow<Int> = cartProtoFlow.map { it.availableCredits }

    /**
     * Free slots equal the smaller of credits and the cap, minus the items, floored at 0. For
     * example, 5 credits and 1 item give min(5,3)-1 = 2, while 1 credit and 2 items give max(-1,0)
     * = 0.
     */
    val remainingCartEntriesFlow: Flow<Int> = cartProtoFlow.map { cart ->
        maxOf(
            minOf(cart.availableCredits, HARD_CREDIT_LIMIT)
            - cart.itemsList.size,
            0)
    }

    suspend fun addItem(id: Int, coverUrl: String, source: EventTracker.VipSource): Boolean =
        withContext(singleThreadedDispatcher) {
            // The snapshot is only an early check. updateData rechecks against its own current
            // cart, since other cart writes may run while this call is suspended.
            val cart: Cart = cartDataStore.data.first()
            // This is set only inside the updateData transform, so the event below fires only when
            // the new item was actually written.
            var added = false
            // An add is refused when items already reach availableCredits or HARD_CREDIT_LIMIT, or
            // the id is present. In these cases nothing is written and no event is sent.
            when {
                (cart.itemsList.size >= minOf(cart.availableCredits, HARD_CREDIT_LIMIT)) -> return@withContext false
                cart.itemsList.any { it.id == id } -> return@withContext false
                else -> cartDataStore.updateData { cart ->
                    added = cart.itemsList.size < minOf(cart.availableCredits, HARD_CREDIT_LIMIT) &&
                        cart.itemsList.none { it.id == id }
                    // Returning the unchanged cart leaves the stored data as it was.
                    if (!added) return@updateData cart
                    val list = cart.itemsList.toMutableList()
                    list.add(
                        CartTileModel.newBuilder()
                            .setId(id)
                            .setCoverUrl(coverUrl)
                            .build()
                    )
                    // The list is rebuilt in full because the builder's items are cleared first,
                    // so the new item ends up last.
                    cart.toBuilder().clearItems().addAllItems(list).build()
                }
            }
            if (!added) return@withContext false
            eventTracker.sendVipAddedToCartEvent(source)
            return@withContext true
        }

    /**
     * The count is stored as given. Lowering it below the current item count does not drop any
     * items. It only makes remainingCartEntriesFlow report 0 and makes addItem refuse.
     */
    suspend fun updateAvailableCredits(creditCount: Int) {
        withContext(singleThreadedDispatcher) {
            cartDataStore.updateData { cart ->
                cart.toBuilder()
                    .setAvailableCredits(creditCount)
                    .build()
            }
        }
    }

    /**
     * The filter drops every entry with that id. The removed event is sent after the write whether
     * or not the id was present.
     */
    suspend fun removeItem(itemId: Int) =
        withContext(singleThreadedDispatcher) {
            cartDataStore.updateData { cart ->
                cart.toBuilder()
                    .clearItems()
                    .addAllItems(cart.itemsList
                        .filter { it.id != itemId})
                    .build()
            }
            eventTracker.sendVipRemovedFromCartEvent()
        }

        /**
         * Only the items are cleared. availableCredits is kept and no event is sent.
         */
        suspend fun clearCart() {
            withContext(singleThreadedDispatcher) {
                cartDataStore.updateData { cart ->
                    cart.toBuilder()
                        .clearItems()
                        .build()
                }
            }
        }

    /**
     * Emits a fresh answer on each cart change, so observers see the item appear or disappear.
     */
    fun isBookInCart(bookId: Int): Flow<Boolean> =
        cartProtoFlow.map { cart -> cart.itemsList.any { it.id == bookId } }

}
