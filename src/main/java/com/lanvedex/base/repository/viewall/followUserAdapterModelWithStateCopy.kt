/*
 * Gives the same follow-state lookup as followUserAdapterModelWithState but is visible only inside
 * its module. It reads the preference and never changes it.
 */
package com.lanvedex.base.repository.viewall

import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserModel

internal suspend fun FollowsRepository.followUserAdapterModelWithStateCopy(
    model: FollowUserModel,
): FollowUserAdapterModel {
    val customerFollowsList =
        preferences.getStringPreference("CUSTOMER_FOLLOWS_LIST")
    // A null preference or null customerId yields false. Otherwise the flag is whether the stored
    // list holds the id as a whole entry, e.g. ["12"] with id 12 gives true.
    return if (customerFollowsList != null) model.toAdapterModel(
        model.customerId?.let { id ->
            customerFollowsList.split('[', ']', ',', '"').any { it.trim() == id.toString() }
        } ?: false
    ) else model.toAdapterModel(false)
}
