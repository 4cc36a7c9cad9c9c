/*
 * Renders one entry of the paged VIP book grid as a selectable tile. It derives the tile's owned,
 * selected and selectable flags from the book's badge, the page model's cart slots and whether the
 * reward was already claimed. Clicks and selection changes are reported by book id.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.SelectableBookTile
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.ui.BookTileUIModel

@Composable
internal fun BookItem(
    items: LazyPagingItems<BookTileUIModel>,
    index: Int,
    uiModel: VipPageContentUiModel,
    onBookClick: (Int) -> Unit,
    onSelectionChange: (Int, Boolean) -> Unit,
) {
    // If the paged item at this index is null, the function returns and nothing is drawn for it.
    val item = items[index] ?: return
    val isDisabled = item.badgeOption == BadgeOption.Owned || item.badgeOption == BadgeOption.VIP
    val isAddedToCart = uiModel.cartContent
        .filterIsInstance<CartTileState.Filled>()
        .any { it.tile.id == item.id }
    // A book can be picked only while at least one cart slot is still Empty, or when it is already
    // in the cart so it can be unselected; with all three slots Filled by other books this is
    // false.
    val isAvailableToSelect = uiModel.cartContent.any { it is CartTileState.Empty } || isAddedToCart
    // After the reward is claimed selection is turned off, yet the click guard below still lets
    // the book open.
    val isSelectable = !uiModel.alreadyClaimed

    // Owned or VIP books are shown as owned; the plain select wording (isChecked) is used.
    SelectableBookTile(
        item,
        isChecked = true,
        isSelectable = isSelectable && isAvailableToSelect,
        isSelected = isAddedToCart,
        isOwned = isDisabled,
        onClick = { if (isAvailableToSelect || uiModel.alreadyClaimed) onBookClick(item.id) },
        onSelectionChange = { isSelected -> onSelectionChange(item.id, isSelected) },
    )
}
