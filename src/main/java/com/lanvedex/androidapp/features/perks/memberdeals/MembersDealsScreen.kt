/*
 * Shows the member deals list driven by a Hilt view model: its state flow is collected with
 * lifecycle awareness and drawn as loading, error or a list of promotion tiles. One-shot view
 * model events become calls to the BOGO or bundle navigation callbacks. A refresh request from the
 * caller is passed to the model and then acknowledged, and the tablet boolean resource picks both
 * the tile layout and the image variant.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DealCategoryTile
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun MemberDealsScreen(
    refresh: Boolean,
    onRefreshHandled: () -> Unit,
    onNavigateToBOGO: (String) -> Unit,
    onNavigateToBundle: (String) -> Unit,
) {
    val model: MembersDealsViewModel = hiltViewModel()
    val state: State<MembersDealsUIState> = model.state.collectAsStateWithLifecycle()

    val useLargeImage = booleanResource(R.bool.isTablet)

    // This runs during composition, so the caller must clear the flag in onRefreshHandled, or
    // onRefresh fires again on every recomposition while refresh stays true.
    if (refresh) {
        model.onRefresh()
        onRefreshHandled()
    }

    // Each event received from the channel is handled once, and its promotionId goes to the
    // callback matching its type.
    EventEffect(model.event.receiveAsFlow()) { event ->
        when (event) {
            is MembersDealsUIEvent.BOGOPromotionSelected -> onNavigateToBOGO.invoke(event.promotionId)
            is MembersDealsUIEvent.BundlePromotionSelected -> onNavigateToBundle.invoke(event.promotionId)
        }
    }

    // Keyed on Unit, so initialization runs once when the screen enters composition, not on
    // recompositions.
    LaunchedEffect(key1 = Unit) {
        model.onInitialize()
    }

    // Reading state.value here recomposes the screen whenever the model emits a new UI state.
    when (val uiState = state.value) {
        is MembersDealsUIState.Loading -> LoadingScreen()
        is MembersDealsUIState.Success -> MemberDealsUI(uiState.promotionsUIData, useLargeImage, model::onClickPromotion)
        is MembersDealsUIState.Error -> ErrorScreen(message = uiState.message)
    }
}

@Composable
private fun MemberDealsUI(
    list: List<MembersDealsUIState.Success.PromotionUIData>,
    useLargeImage: Boolean,
    onClickPromotion: (promotionId: String, promotionType: String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = Theme.dimensions.paddingSmall),
        contentPadding = PaddingValues(vertical = Theme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingSmall),
    ) {
        items(list) { item ->
            // Replace the trailing 4-character extension with the sized image variant
            val baseUrl = item.imageUrl.substring(0, (item.imageUrl.length) - 4)
            // For example, "cover.png" becomes "cover_low.jpg" on a tablet and "cover_low_604.jpg"
            // on a phone; an imageUrl shorter than four characters makes substring throw.
            val imageUrl = baseUrl + (if (useLargeImage) "_low" else "_low_604") + ".jpg"

            DealCategoryTile(
                title = item.promotionName,
                bookCount = item.bookLimit,
                url = imageUrl,
                useLargeImage = useLargeImage,
                onClickTile = { onClickPromotion.invoke(item.promotionId, item.promotionType) }
            )
        }
        // Adds extra space below the last tile, beyond the list's vertical content padding.
        item {
            Spacer(Modifier.padding(bottom = Theme.dimensions.paddingBase))
        }
    }
}

@Preview(name = "Phone", device = "spec:width=360dp,height=640dp,dpi=480")
@Preview(name = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=480")
@Composable
private fun MemberDealsScreenPreview() {
    // With imageUrl "abcd" the base becomes empty, so every preview tile requests "_low_604.jpg",
    // since both devices pass false.
    AudiobooksAppTheme {
        val item1 = MembersDealsUIState.Success.PromotionUIData(
            promotionId = "",
            bookLimit = 2,
            imageUrl = "abcd",
            promotionName = "Promotion Name",
            promotionType = "",
        )
        MemberDealsUI(listOf(item1, item1, item1), false, { _, _ -> })
    }
}
