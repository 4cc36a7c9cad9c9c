/*
 * Draws one subcategory pill and routes its taps. An unselected erotica pill, when warnings are
 * on, opens a confirmation dialog through state the caller owns. Other unselected pills send their
 * id, and the selected pill sends null.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.SubCategoryPillsItem(
    subCategories: List<CategoryDetails>,
    index: Int,
    selectedIndex: Int,
    shouldShowEroticaWarning: Boolean,
    onSubCategoryClick: (String?) -> Unit,
    showEroticaDialog: MutableState<Pair<Boolean, Int?>>
) {
    SubCategoryPill(
        label = subCategories[index].title,
        isSelected = index == selectedIndex,
        onClick = {
            // Erotica subcategories need confirmation first; tapping the selected pill clears the selection.
            if (subCategories[index].isErotica && index != selectedIndex && shouldShowEroticaWarning) {
                // Pairs the flag with the tapped index, so tapping index 2 gives (true, 2).
                showEroticaDialog.value = true to index
            } else {
                onSubCategoryClick(if (index != selectedIndex) subCategories[index].id else null)
            }
        }
    )
}
