/*
 * Shows a member-deal bundle where the user picks exactly selectionLimit books and spends a credit
 * on them. BundleScreen reads a state flow and an event channel from a Hilt view model, and keeps
 * its own dialog flags. Tapping the use-credit button with a full selection shows a loading dialog
 * and asks the model to check the redeem state. Later events close that loading dialog and open
 * the confirmation dialog, the claimed dialog, a snackbar or the reactivation callback.
 * BundleScreenUI holds no state; the caller passes in the selection and the callbacks.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookSelectionGrid
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogClaim
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Binds the view model to the UI. Navigation and reactivation go to the caller's callbacks, and
 * menuLocation is passed through on each book click.
 */
@Composable
fun BundleScreen(menuLocation: String, onBookClick: (Book) -> Unit, onShowCurrentListens: () -> Unit, onShowReactivationDialog: () -> Unit) {
    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val model: BundleViewModel = hiltViewModel()

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and
    // resumes with the latest value.
    val state by model.state.collectAsStateWithLifecycle()
    // receiveAsFlow gives each event to a single collector, so each event is handled once and not
    // replayed.
    val event = model.event.receiveAsFlow()

    // Empty placeholder that dialogs never display. Both claim dialogs open only from handlers
    // that first replace it with the event's claimData.
    var claimData by remember { mutableStateOf(PromotionClaimResponse("", "", "", "", null, "")) }
    // These flags use remember, not rememberSaveable, so an open dialog is lost on configuration
    // change.
    var showLoadingDialog by remember { mutableStateOf(false) }
    var showConfirmationDialog by remember { mutableStateOf(false) }
    var showPromotionClaimedDialog by remember { mutableStateOf(false) }
    var showPickMoreBooksDialog by remember { mutableStateOf(false) }

    val snackBarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // With the constant key, this runs once each time the screen enters composition. Recomposition
    // does not repeat it.
    LaunchedEffect(Unit) {
        model.onInitialize()
    }

    // Every branch except BookClick sets showLoadingDialog to false. This removes the spinner that
    // the use-credit or confirm action raised before the outcome arrived.
    EventEffect(event) {
        when (it) {
            is BundleUIEvent.BookClick -> {
                onBookClick(it.book)
            }
            is BundleUIEvent.ShowErrorMessage -> {
                showLoadingDialog = false
                // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
                // coroutine and does not block the event handler.
                coroutineScope.launch {
                    // Fall back to a generic message when the event carries none.
                    val message = it.message.ifEmpty { context.getString(R.string.error_something_went_wrong) }
                    snackBarHostState.showSnackbar(message)
                }
            }
            is BundleUIEvent.ShowConfirmationDialog -> {
                claimData = it.claimData
                showLoadingDialog = false
                showConfirmationDialog = true
            }
            is BundleUIEvent.ShowPromotionClaimedDialog -> {
                claimData = it.claimData
                showLoadingDialog = false
                showPromotionClaimedDialog = true
            }
            is BundleUIEvent.ShowReactivationDialog -> {
                showLoadingDialog = false
                // The screen does not show the reactivation dialog itself; it hands it to the
                // caller.
                onShowReactivationDialog()
            }
        }
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState) { SnackbarABC(it) }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding)
        ) {
            // Copying the delegated state into a local val is what lets the when branches
            // smart-cast to Success and Error.
            when (val data = state) {
                BundleUIState.Loading -> {
                    LoadingScreen()
                }
                is BundleUIState.Success -> {
                    // All dialogs render only inside Success. A flag set while the state is
                    // Loading or Error stays set but shows nothing until Success.
                    if (showLoadingDialog) {
                        // The dismiss callback is empty, so a dismiss request changes nothing.
                        // Only an event handler clears this flag.
                        DialogLoadingABC({

                        })
                    }
                    if (showConfirmationDialog) {
                        // Confirming swaps this dialog for the loading dialog and starts the
                        // redeem. The result comes back as an event, not a return value.
                        DialogClaim(
                            data = claimData,
                            onDismiss = {
                                showConfirmationDialog = false
                            },
                            onConfirm = {
                                showConfirmationDialog = false
                                showLoadingDialog = true
                                model.onRedeemPromotion()
                            }
                        )
                    }
                    // Both actions close the dialog and refresh the deals because a claim changes
                    // what is available; confirming also moves to current listens.
                    if (showPromotionClaimedDialog) {
                        DialogClaim(
                            data = claimData,
                            onDismiss = {
                                showPromotionClaimedDialog = false
                                model.onRefresh()
                            },
                            onConfirm = {
                                showPromotionClaimedDialog = false
                                model.onRefresh()
                                onShowCurrentListens()
                            }
                        )
                    }
                    // This dialog opens only when the use-credit tap finds a selection count
                    // different from the limit.
                    if (showPickMoreBooksDialog) {
                        val neededBookCount = data.selectedBookIds.size
                        // Despite its name, stringResId holds the number of books still to pick,
                        // not a resource id. For example, limit 3 and 1 selected gives 2, which is
                        // both the plural quantity and the format argument below.
                        val stringResId = remember(neededBookCount) { data.selectionLimit - neededBookCount }
                        val title = pluralStringResource(
                            R.plurals.pick_x_more_book,
                            stringResId,
                            stringResId
                        )
                        // With the same numbers, this formats 1 and 3, the selected count and the
                        // limit.
                        val message = stringResource(R.string.you_have_selected_x, data.selectedBookIds.size, data.selectionLimit)
                        val buttonList = listOf(stringResource(R.string.ok))
                        DialogABC(
                            onDismiss = { showPickMoreBooksDialog = false },
                            title = title,
                            message = message,
                            buttonTextList = buttonList,
                            onButtonClick = {
                                showPickMoreBooksDialog = false
                            }
                        )
                    }

                    // Selection changes go to the model, and the new selectedBookIds come back
                    // through state, which recomposes the grid and the button text.
                    BundleScreenUI(
                        books = data.books,
                        title = data.promotionName,
                        description = data.description,
                        selectedBookIds = data.selectedBookIds,
                        onBookClick = {
                            model.onBookClick(it, menuLocation)
                        },
                        onSelectionChange = { bookId, selected ->
                            model.onBookSelectionChange(bookId, selected)
                        },
                        onUseCredit = {
                            if (data.selectedBookIds.size == data.selectionLimit) {
                                showLoadingDialog = true
                                model.onCheckRedeemPromotionState()
                            } else {
                                showPickMoreBooksDialog = true
                            }
                        },
                        selectionLimit = data.selectionLimit
                    )
                }
                is BundleUIState.Error -> {
                    // Error replaces the whole content, so none of the dialogs above are shown.
                    ErrorScreen(message = data.message)
                }
            }
        }
    }
}

/**
 * Stateless layout of title, description, selectable grid and the credit button. The caller owns
 * every value and decides what a button tap does.
 */
@Composable
fun BundleScreenUI(
    books: List<Book>,
    title: String,
    description: String,
    selectedBookIds: Set<Int>,
    selectionLimit: Int,
    onBookClick: (Book) -> Unit,
    onSelectionChange: (bookId: Int, isSelected: Boolean) -> Unit,
    onUseCredit: () -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
        Text(
            text = title,
            color = Theme.colors.text,
            style = Theme.typography.heading3,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
        Text(
            text = description,
            color = Theme.colors.text,
            style = Theme.typography.bold,
            textAlign = TextAlign.Center
        )
        // weight(1f) gives the grid all the vertical space left in the Column, which keeps the
        // button row below it.
        BookSelectionGrid(
            books = books,
            modifier = Modifier.weight(1f),
            currentSelectedIds = selectedBookIds,
            selectionLimit = selectionLimit,
            onBookClick = onBookClick,
            onSelectionChange = onSelectionChange
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The button is always enabled. An incomplete selection is handled by onUseCredit in
            // the caller, not by disabling the button.
            Button(
                shape = RectangleShape,
                onClick = onUseCredit
            ) {
                // Chooses the label from the selection count. With limit 3: 0 selected gives the
                // pick-3 plural, 2 gives the pick-1-more plural, and 3 gives use credit. The last
                // branch also covers any count above the limit.
                val buttonText = if (selectedBookIds.isEmpty()) {
                    // text for nothing selected
                    pluralStringResource(R.plurals.pick_x_books, selectionLimit, selectionLimit)
                } else if (selectedBookIds.size < selectionLimit) {
                    // text for some selected: how many are still to pick
                    val remaining = selectionLimit - selectedBookIds.size
                    pluralStringResource(R.plurals.pick_x_more_book, remaining, remaining)
                } else {
                    // text for all selected
                    stringResource(R.string.use_credit)
                }
                Text(
                    text = buttonText,
                    color = Theme.colors.textWhite,
                    style = Theme.typography.heading6
                )
            }
        }
        SpacerMiniPlayer()
    }
}

/**
 * Previews three books with nothing selected and limit 2, so the button shows the pick-2 plural
 * label.
 */
@Preview
@Composable
private fun BundleScreenPreview() {
    val book1 = ComposePreviewBook().book
    val book2 = ComposePreviewBook(bookId = 2).book
    val book3 = ComposePreviewBook(bookId = 3).book

    AudiobooksAppTheme {
        BundleScreenUI(
            books = listOf(book1, book2, book3),
            title = "Promotion Title",
            description = "Promotion Description",
            selectedBookIds = emptySet(),
            onBookClick = {},
            onSelectionChange = { bookId, selected -> },
            onUseCredit = {},
            selectionLimit = 2
        )
    }
}
