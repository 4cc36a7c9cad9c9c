/*
 * Shows the details of one book and connects its view model to the screen's content and to the
 * screen that hosts it. The view model's state is collected in a lifecycle-aware way and picks the
 * loading, error or content view. Two event streams feed one-off reactions through EventEffect:
 * refresh events pushed by the host, and the view model's own event channel. These reactions
 * become snackbars, host callbacks, view model calls or the local VIP claim dialog state. Content
 * actions go to the view model when they change book state, or to the host when they navigate or
 * open host-level dialogs.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogClaim
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.utils.getActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * menuLocation is used only by the view model factory, uiRefreshFlow lets the host push purchase
 * or error results into the screen, and callbacks carry the navigation and dialogs the screen
 * cannot show itself.
 */
@Composable
fun BookDetailsScreen(
    menuLocation: String,
    uiRefreshFlow: Flow<BookDetailsRefreshEvent>,
    callbacks: BookDetailsScreenCallbacks
) {
    // Hilt runs the assisted factory only when no view model exists yet for this back stack entry,
    // so menuLocation is read once per entry.
    val viewModel = hiltViewModel<BookDetailsViewModel, BookDetailsViewModel.Factory>(creationCallback = { factory ->
        factory.create(menuLocation)
    })
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // receiveAsFlow hands each channel element to a single collector, so each event is handled
    // once and not replayed after recomposition.
    val uiEventsFlow = viewModel.event.receiveAsFlow()
    val context = LocalContext.current
    // The same host state is passed to BookDetailsUI, which displays it, so messages triggered
    // from either event stream appear there.
    val snackBarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // An empty state means the dialog is hidden; in this screen only the ShowConfirmationDialog
    // event makes it visible.
    var showClaimBookConfirmation by remember { mutableStateOf(VipBookClaimDialogState.empty()) }

    // These events come from the host, not the view model: PurchaseRefresh moves the view model to
    // the purchased state, and Error shows only the generic message.
    EventEffect(uiRefreshFlow) {
        when (it) {
            is BookDetailsRefreshEvent.PurchaseRefresh -> viewModel.onUpdateToPurchasedState()
            is BookDetailsRefreshEvent.Error -> {
                showSnackBarMessage(coroutineScope, snackBarHostState, context.getString(R.string.error_something_went_wrong))
            }
        }
    }

    EventEffect(uiEventsFlow) {
        // Every branch ends in a snackbar, a host callback, a view model call or a dialog state
        // change. For Error, a blank message such as "" or "  " falls back to the generic text.
        // CheckRedeemState hands the book, the current activity and the "play" label back to the
        // view model.
        when (it) {
            is BookDetailsEvent.ShareBook -> ShareHelper.Builder()
                .withContext(context)
                .withPayload(it.intentPayload)
                .build()
                .show()
            is BookDetailsEvent.ShowSimilarBook -> callbacks.onSimilarBookClick.invoke(it.book)
            is BookDetailsEvent.NavigateToTag -> callbacks.onBrowseWithCategoryId.invoke(it.name, it.categoryId)
            is BookDetailsEvent.ShowBookAlreadyAddedMessage -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.this_book_is_already_added_to_library)
            )
            is BookDetailsEvent.ShowMaxTwoBooksMessage -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.unlimited_limit_message)
            )
            is BookDetailsEvent.ShowLoginRequiredDialog -> callbacks.onShowLoginDialog.invoke()
            is BookDetailsEvent.ShowBookAddedToLibrary -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.added_x_to_library, it.bookTitle)
            )
            is BookDetailsEvent.ShowIAPCreditPopUp -> callbacks.onShowIAPCreditPopUp.invoke(it.book)
            is BookDetailsEvent.LoginRequired -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.library_must_login)
            )
            is BookDetailsEvent.ReviewReportSuccess -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                if (it.actionType == ActionType.Report) {
                    // Only ActionType.Report gets the reported text; every other action type is
                    // shown as blocked.
                    context.getString(R.string.toast_content_reported_successfully)
                } else {
                    context.getString(R.string.toast_content_blocked_successfully)
                }
            )
            is BookDetailsEvent.Error -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                it.message.takeUnless { message -> message.isBlank() } ?: context.getString(R.string.error_something_went_wrong)
            )
            is BookDetailsEvent.NotifyComingSoonSuccess -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.coming_soon_requested_text)
            )
            is BookDetailsEvent.InvalidEmail -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.error_invalid_email_format)
            )
            is BookDetailsEvent.CheckRedeemState -> viewModel.onCheckRedeemState(it.book, context.getActivity(), "play")
            is BookDetailsEvent.ShowConfirmationDialog -> showClaimBookConfirmation = VipBookClaimDialogState(true, it.book, it.claimData)
        }
    }

    // The non-null assertions depend on visibility being set together with the event's book and
    // claim data, which the ShowConfirmationDialog branch does in one constructor call.
    if (showClaimBookConfirmation.isVisible) {
        val claimData = showClaimBookConfirmation.claimData!!
        // Both buttons reset the state to empty, which hides the dialog. On yes, the book is read
        // before the reset, so onVipClick still receives it.
        DialogClaim(
            claimData = claimData,
            noClick = {
                showClaimBookConfirmation = VipBookClaimDialogState.empty()
            },
            yesClick = {
                val book = showClaimBookConfirmation.book!!
                viewModel.onVipClick(book)
                showClaimBookConfirmation = VipBookClaimDialogState.empty()
            }
        )
    }

    when {
        // Loading is checked first, so if both flags are set, the loading view wins over the error
        // view.
        uiState.isLoading -> LoadingScreen()
        uiState.hasError -> ErrorScreen()
        else -> {
            val state = uiState
            // Lambdas that read uiState call the delegate when they run, so categoryId,
            // categoryName and canShowSelectForVipButton are current at click time, not at
            // composition time. Download and pre-order resolve the activity from the context on
            // each call.
            BookDetailsUI(
                state = state,
                snackBarHostState = snackBarHostState,
                callbacks = BookDetailsUICallbacks(
                    onBookSelectedChange = viewModel::onBookSelectedChange,
                    onSignUp = callbacks.onSignUp,
                    onShare = viewModel::onShare,
                    onShowReviews = callbacks.onShowReviews,
                    onBrowseWithCategoryId = callbacks.onBrowseWithCategoryId,
                    onShowPurchasers = callbacks.onShowPurchasers,
                    onSimilarBookClicked = { b, b1 -> viewModel.onSimilarBookClicked(b, b1, uiState.categoryId, uiState.categoryName) },
                    onTagClick = viewModel::onTagClick,
                    onUserClick = callbacks.onUserClick,
                    onWriteAReview = callbacks.onWriteAReview,
                    onPlayBook = { book -> callbacks.onPlayBook.invoke(book, uiState.categoryId, uiState.canShowSelectForVipButton) },
                    onDownloadBook = { book -> viewModel.onDownloadBook(book, context.getActivity(), uiState.categoryId) },
                    onWishlistClick = viewModel::onWishlistClick,
                    onVipClick = viewModel::onVipClick,
                    onRateBook = viewModel::onRateBook,
                    onRateNarrator = viewModel::onRateNarrator,
                    // The menu result is handed back to the view model together with the book it was opened for
                    onShowContextMenu = { b1, ctxm -> callbacks.onShowContextMenu.invoke(b1, ctxm) { action -> viewModel.onContextMenuAction(b1, action) } },
                    onReportReview = viewModel::onReportReview,
                    onLikeReview = viewModel::onLikeReview,
                    onNotifyComingSoonBook = viewModel::onNotifyComingSoonBook,
                    onBookListClick = callbacks.onBookListClick,
                    onLikeBookList = viewModel::onLikeBookList,
                    onSeriesClick = callbacks.onSeriesClick,
                    onReviewBlockReached = viewModel::onReviewBlockReached,
                    onRefreshVolatileData = viewModel::onRefreshVolatileData,
                    onPreOrder = { book -> viewModel.onPreOrder(book, context.getActivity()) },
                    onViewPreOrders = callbacks.onViewPreOrders
                )
            )
        }
    }
}
