/*
 * Builds a buy-one-get-one promotion screen in Jetpack Compose, driven by a Hilt view model whose
 * state picks a loading, error or content layout. The view model's one-off events hide the loading
 * dialog and then open a confirmation dialog, a claimed dialog, an error snackbar, the
 * reactivation callback or book navigation. Tapping use credit shows the loader and asks the view
 * model to check the claim; confirming the dialog shows the loader again and calls
 * onRedeemPromotion; the claimed dialog then leaves through onBack. BOGOScreenUI is stateless
 * layout fed by the screen or by the preview.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.rememberCoroutineScope
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogClaim
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.network.response.PromotionClaimResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun BOGOScreen(
    menuLocation: String,
    onBookClick: (Book) -> Unit,
    onShowReactivationDialog: () -> Unit,
    onBack: (Boolean) -> Unit,
) {
    val vm: BOGOViewModel = hiltViewModel()
    val state by vm.state.collectAsStateWithLifecycle()
    // receiveAsFlow hands each channel element to a single collector, so an event that has already
    // been handled is not delivered again when the screen recomposes.
    val events = vm.event.receiveAsFlow()
    // Holds placeholder values until an event arrives. Both dialog flags are only set in the same
    // branch that stores event.claimData, so a dialog never shows this placeholder.
    var claimData by remember {
        mutableStateOf(
            PromotionClaimResponse("", "", "", "", null, ""))
    }
    // These flags live only in the composable. The loading flag is set before each view model
    // request and cleared by every event except BookClick, which is the only thing that removes
    // the loader.
    var showLoadingDialog by remember { mutableStateOf(false) }
    var showConfirmationDialog by remember { mutableStateOf(false) }
    var showPromotionClaimedDialog by remember { mutableStateOf(false) }
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The Unit key runs onInitialize once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInitialize()
    }

    EventEffect(eventFlow = events) { event ->
        when (event) {
            is BOGOUIEvent.BookClick -> onBookClick(event.book)
            is BOGOUIEvent.ShowErrorMessage -> {
                showLoadingDialog = false
                // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                // remembered scope instead of blocking event handling.
                scope.launch {
                    // An empty server message falls back to the generic error string, so the
                    // snackbar is never blank.
                    snackBarHostState.showSnackbar(event.message.ifEmpty {
                        context.getString(R.string.error_something_went_wrong)
                    })
                }
            }
            is BOGOUIEvent.ShowReactivationDialog -> {
                showLoadingDialog = false
                onShowReactivationDialog()
            }
            is BOGOUIEvent.ShowConfirmationDialog -> {
                // claimData is assigned before the flag so the dialog's first frame already shows
                // the event's data.
                claimData = event.claimData
                showLoadingDialog = false
                showConfirmationDialog = true
            }
            is BOGOUIEvent.ShowPromotionClaimedDialog -> {
                claimData = event.claimData
                showLoadingDialog = false
                showPromotionClaimedDialog = true
            }
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) { SnackbarABC(it) } }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // State is copied into a local val so the when branches can smart-cast it; the
            // delegated property cannot be smart-cast.
            when (val currentState = state) {
                is BOGOUIState.Loading -> LoadingScreen()
                is BOGOUIState.Error -> ErrorScreen(message = currentState.message)
                is BOGOUIState.Success -> {
                    // Dialogs are drawn only in Success. If the state is Loading or Error, the
                    // flags keep their values but nothing appears until Success returns.
                    if (showLoadingDialog) {
                        // The empty onDismiss means the user cannot close the loader; only an
                        // incoming event clears it.
                        DialogLoadingABC(onDismiss = {})
                    }
                    if (showConfirmationDialog) {
                        // Confirm closes this dialog and shows the loader before the redeem call,
                        // so the user cannot confirm twice while the request runs.
                        DialogClaim(
                            data = claimData,
                            onDismiss = { showConfirmationDialog = false },
                            onConfirm = {
                                showConfirmationDialog = false
                                showLoadingDialog = true
                                vm.onRedeemPromotion()
                            }
                        )
                    }
                    if (showPromotionClaimedDialog) {
                        // Both exits leave the screen, and the Boolean tells the caller which
                        // button was used: true for confirm, false for dismiss.
                        DialogClaim(
                            data = claimData,
                            onDismiss = {
                                showPromotionClaimedDialog = false
                                onBack(false)
                            },
                            onConfirm = {
                                showPromotionClaimedDialog = false
                                onBack(true)
                            }
                        )
                    }
                    // Book taps go through the view model together with menuLocation. Navigation
                    // happens only when the BookClick event comes back, not directly from here.
                    BOGOScreenUI(
                        title = currentState.title,
                        description = currentState.description,
                        books = currentState.books,
                        onBookClick = { vm.onBookClick(it, menuLocation) },
                        onUseCredit = {
                            showLoadingDialog = true
                            vm.onCheckRedeemPromotionState()
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun BOGOScreenUI(
    title: String,
    description: String,
    books: List<Book>,
    onBookClick: (Book) -> Unit,
    onUseCredit: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
        Text(
            text = title,
            style = Theme.typography.heading3,
            color = Theme.colors.text,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
        Text(
            text = description,
            style = Theme.typography.bold,
            color = Theme.colors.text,
            textAlign = TextAlign.Center
        )

        // Adaptive fits as many columns of at least 140dp as the width allows. For example, 300dp
        // with no spacing gives two 150dp columns. weight(1f) gives the grid the leftover height,
        // which keeps the button row below it on screen.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 140.dp),
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            content = {
                items(
                    items = books,
                    key = { it.id },
                    itemContent = { book ->
                        BookTile(
                            tileModel = BookTileUIModel.fromBook(
                                book = book,
                                displayFormat = BookTileDisplayFormat.Standard
                            ),
                            onClick = { onBookClick(book) }
                        )
                    }
                )
            }
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The button only forwards onUseCredit, so the screen decides how the loader and the
            // claim check are handled.
            Button(
                onClick = onUseCredit,
                shape = RectangleShape,
            ) {
                Text(
                    text = stringResource(id = R.string.use_credit),
                    color = Theme.colors.textWhite,
                    style = Theme.typography.heading6,
                )
            }
        }
        SpacerMiniPlayer()
    }
}

@Composable
private fun BOGOScreenPreview() {
    // isFreeBook = 1 gives free preview books, matching the free half of the offer shown on this
    // screen.
    val book1 = ComposePreviewBook(bookId = 1, isFreeBook = 1).book
    val book2 = ComposePreviewBook(bookId = 2, isFreeBook = 1).book
    // The preview calls the stateless BOGOScreenUI directly, so it needs no view model or Hilt
    // setup.
    AudiobooksAppTheme {
        BOGOScreenUI(
            title = "BOGO Title",
            description = "BOGO Description",
            books = listOf(book1, book2),
            onBookClick = {},
            onUseCredit = {})
    }
}
