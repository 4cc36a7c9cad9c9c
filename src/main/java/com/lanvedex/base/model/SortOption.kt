/*
 * Pairs a sort id and label with an optional Int flag, isDefault.
 */
package com.lanvedex.base.model

data class SortOption(val sortId: String?, val label: String?, val isDefault: Int?)
