/*
 * Turns a paged stream of followed-user models into adapter models, and records each item's
 * customer id in the CUSTOMER_FOLLOWS_LIST preference as the item passes through. Nothing runs
 * until collect is called. Then each PagingData from source is mapped and emitted to the
 * collector, so the preference and the emitted items move forward together.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingData
import androidx.paging.map
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowUserPagingFlow(
    private val source: Flow<PagingData<FollowUserModel>>,
    private val repository: FollowsRepository,
) : Flow<PagingData<FollowUserAdapterModel>> {
    /**
     * Every item of every page reads the preference again, so an id written for one item is seen
     * when the next item is checked.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<FollowUserAdapterModel>>) =
        source.collect { models ->
            val list = models.map { model ->
                // The followed customers are stored as a JSON array string of ids.
                val customerFollowsList =
                    repository.preferences.getStringPreference("CUSTOMER_FOLLOWS_LIST")
                if (customerFollowsList != null) {
                    model.customerId?.let {
                        // A blank or empty-array value is replaced outright by a one-element
                        // array, e.g. id 42 gives ["42"].
                        if (customerFollowsList.isBlank() || customerFollowsList == "[]") {
                            repository.preferences.setStringPreference(
                                "CUSTOMER_FOLLOWS_LIST",
                                """["$it"]"""
                            )
                        } else {
                            // The contains check stops an id already found in the text from being
                            // added again. Otherwise the new id is spliced in just before the
                            // first ']', so ["7"] with id 9 becomes ["7","9"].
                            if (!customerFollowsList.contains("\"$it\"")) {
                                val strBuilder = StringBuilder(customerFollowsList)
                                val newCustomIds = strBuilder.insert(
                                    customerFollowsList.indexOf("]"),
                                    ",\"${it}\""
                                )
                                repository.preferences.setStringPreference(
                                    "CUSTOMER_FOLLOWS_LIST",
                                    newCustomIds.toString()
                                )
                            }
                        }
                    }
                } else {
                    // With no stored value yet, the list starts as a one-element array. A null
                    // customerId leaves the preference untouched.
                    model.customerId?.let {
                        repository.preferences.setStringPreference(
                            "CUSTOMER_FOLLOWS_LIST",
                            """["$it"]"""
                        )
                    }
                }
                // Every item from this flow is marked as followed, whether or not it had a
                // customer id.
                model.toAdapterModel(true)
            }
            collector.emit(list)
        }
}
