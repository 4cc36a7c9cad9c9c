/*
 * Click handler that passes a filter to its callback; tapping the already-selected filter does
 * nothing.
 */
package com.lanvedex.androidapp.features.search

import com.lanvedex.base.model.BookGroupFilter

// Selects the filter unless it is already the selected one.
internal class EnterpriseFilterSelectAction(
    private val selectedFilter: BookGroupFilter?,
    private val filter: BookGroupFilter,
    private val onFilterSelected: (BookGroupFilter) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Filters are matched by label, not identity, so two filters sharing a label count as the
        // same.
        if (selectedFilter?.label != filter.label) {
            onFilterSelected.invoke(filter)
        }
    }

}
