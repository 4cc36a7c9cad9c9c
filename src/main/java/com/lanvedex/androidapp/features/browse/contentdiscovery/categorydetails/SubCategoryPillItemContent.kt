/*
 * Draws one subcategory pill for a lazy list slot, picking the pill by index and marking it
 * selected when the index equals selectedIndex. A click reports which subcategory to select, so
 * the pills act as toggles.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SubCategoryPillItemContent(
    private val subCategories: List<CategoryDetails>,
    private val selectedIndex: Int,
    private val onSubCategoryClick: (String?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        SubCategoryPill(
            label = subCategories[index].title,
            isSelected = index == selectedIndex,
            onClick = {
                onSubCategoryClick(
                    if (index == selectedIndex) {
                        null
                    } else {
                        subCategories[index].id
                    }
                )
            }
        )
    }
}
