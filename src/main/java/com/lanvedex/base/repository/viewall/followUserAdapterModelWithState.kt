/*
 * Builds an adapter model whose followed flag comes from the CUSTOMER_FOLLOWS_LIST preference,
 * read fresh on each call, without writing to it.
 */
package com.lanvedex.base.repository.viewall

import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserModel

suspend fun FollowsRepository.followUserAdapterModelWithState(
    model: FollowUserModel,
): FollowUserAdapterModel {
    val customerFollowsList =
        preferences.getStringPreference("CUSTOMER_FOLLOWS_LIST")
    // The flag is true only when the stored list holds the customer id as a whole entry. A missing
    // preference or null id gives false.
    return if (customerFollowsList != null) {
        model.toAdapterModel(
            model.customerId?.let { id ->
                customerFollowsList.split('[', ']', ',', '"').any { it.trim() == id }
            } ?: false
        )
    } else model.toAdapterModel(false)
}
