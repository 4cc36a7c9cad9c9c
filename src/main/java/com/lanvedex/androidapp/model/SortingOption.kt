/*
 * A sort choice; Gson parses isDefault with BooleanTypeAdapter instead of its default boolean
 * handling.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.adapters.BooleanTypeAdapter
import com.google.gson.annotations.JsonAdapter

data class SortingOption(
    val sortId: String,
    val label: String,
    @JsonAdapter(BooleanTypeAdapter::class)
    val isDefault: Boolean,
)
