/*
 * Body of VipRewardsFragment's scaffold: the VIP rewards screen for the current state, the book
 * grid for the content state, and the loading, claim-confirmation, claimed and pick-more dialogs
 * whose flags the fragment holds.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogClaim
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.network.response.PromotionClaimResponse
import com.lanvedex.navigation.FragmentNavigator

/**
 * The dialogs are driven by MutableState flags that the fragment owns; writing one here recomposes
 * this function. Dialogs are drawn only in the Success state. A claim runs through these steps:
 * the loading dialog and a redeem check, then the confirmation, then loading again with the
 * redeem, then the claimed dialog, and finally a page reload. This function only sets the loading
 * flag to true; it is cleared elsewhere.
 */
@Composable
internal fun VipRewardsScreenContent(
    padding: PaddingValues,
    state: VipRewardsUiState,
    showLoadingDialog: MutableState<Boolean>,
    showConfirmationDialog: MutableState<Boolean>,
    claimData: PromotionClaimResponse,
    viewModel: VipRewardsViewModel,
    showPromotionClaimedDialog: MutableState<Boolean>,
    fragment: VipRewardsFragment,
    showPickMoreBooksDialog: MutableState<Boolean>,
    selectedCategoryId: String?,
    contentState: VipPageContentUiState,
) {
    // The scaffold's inner padding keeps the content clear of its bars.
    Column(modifier = Modifier.padding(padding)) {
        when (state) {
            VipRewardsUiState.Loading -> LoadingScreen()
            is VipRewardsUiState.Error -> ErrorScreen(message = state.message)
            is VipRewardsUiState.Success -> {
                if (showLoadingDialog.value) {
                    // Closed only by the next result or error event.
                    DialogLoadingABC(onDismiss = {})
                }
                // Confirming closes this dialog, shows the loading dialog and starts the redeem.
                if (showConfirmationDialog.value) {
                    DialogClaim(
                        data = claimData,
                        onDismiss = { showConfirmationDialog.value = false },
                        onConfirm = {
                            showConfirmationDialog.value = false
                            showLoadingDialog.value = true
                            viewModel.onRedeemPromotion()
                        },
                    )
                }
                if (showPromotionClaimedDialog.value) {
                    // A claim changes the cart and the credits, so both buttons reload the page.
                    DialogClaim(
                        data = claimData,
                        onDismiss = {
                            showPromotionClaimedDialog.value = false
                            viewModel.onRefresh()
                        },
                        onConfirm = {
                            showPromotionClaimedDialog.value = false
                            viewModel.onRefresh()
                            (fragment.activity as? FragmentNavigator)
                                ?.openTab(NavigationBottomTab.MyLibrary, NavigationTab.CurrentListens)
                        },
                    )
                }
                if (showPickMoreBooksDialog.value) {
                    // Only filled cart tiles count as picked books.
                    val picked = state.uiModel.cartContent.count { it is CartTileState.Filled }
                    // With 3 credits and 2 filled tiles, 1 pick remains. If 5 tiles are filled,
                    // the result is held at 0 rather than going negative.
                    val remaining = maxOf(state.uiModel.totalCreditsAvailable - picked, 0)
                    // The plural form is chosen by remaining, and the same number is formatted
                    // into the message.
                    DialogABC(
                        onDismiss = { showPickMoreBooksDialog.value = false },
                        message = pluralStringResource(R.plurals.vip_pick_s, remaining, remaining),
                        buttonTextList = listOf(stringResource(R.string.ok)),
                        onButtonClick = { showPickMoreBooksDialog.value = false },
                    )
                }
                // The trailing lambda is the book-grid slot inside the rewards screen.
                VipRewardsScreen(
                    uiModel = state.uiModel,
                    selectedCategory = selectedCategoryId,
                    onCategoryClick = viewModel::onCategoryChanged,
                    // VIP rewards are for signed-in members, who never get the erotica warning.
                    onEroticaDialogSeen = {},
                    onClaimClick = {
                        showLoadingDialog.value = true
                        viewModel.onCheckRedeemPromotionState()
                    },
                    onBookRemoved = { viewModel.onBookSelectionChange(it, false) },
                ) {
                    // The grid has its own state, so it can load or fail while the header and cart
                    // are already shown.
                    when (contentState) {
                        VipPageContentUiState.Loading -> LoadingScreen()
                        // This grid error shows no message and no retry.
                        VipPageContentUiState.Error -> ErrorScreen()
                        is VipPageContentUiState.Success -> VipContent(
                            uiModel = contentState.content,
                            flowStateHandler = viewModel::handleLoadState,
                            onSortChanged = viewModel::onSortChanged,
                            onBookClick = { viewModel.onBookClick(it, fragment.getMenuLocation()) },
                            onSelectionChange = viewModel::onBookSelectionChange,
                        )
                    }
                }
            }
        }
    }
}
