/*
 * Shows a bottom-sheet context menu for one book and connects a Hilt view model to the caller's
 * callbacks. ContextMenuBook initializes the model once and collects its UI state. It turns each
 * one-shot model event into toasts and callbacks, and shows the sheet only after loading ends.
 * ContextMenuBookUI reads the state to decide which option rows appear and which are enabled, and
 * it reports each tap as a ContextMenuOption. ContextMenuBook then sends that option either to a
 * model method or to a caller callback, so the model decides outcomes and the caller decides
 * navigation. BookCard and FollowButtonsBlock draw the book summary card and the per-person and
 * per-series follow rows.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BottomSheetABC
import com.lanvedex.androidapp.compose.components.ContextMenuItem
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.utils.getActivity
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Entry point for the book menu, and it owns all wiring. The model receives the book, menu type,
 * close listener and location. Navigation and dialogs go out through the lambda parameters. Toasts
 * are built here from string resources, so the model only emits event types and optional messages.
 * onDismiss is the single exit path, and every branch that should close the sheet calls it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContextMenuBook(
    book: Book?,
    contextMenuType: ContextMenuType,
    menuLocation: String,
    sheetState: SheetState,
    cmci: ContextMenuClosedInterface?,
    onDismiss: () -> Unit,
    onPlayBook: () -> Unit,
    onShowBookDetails: () -> Unit,
    onShowAddReview: () -> Unit,
    onShowToast: (String) -> Unit,
    onShowIAPCreditPopUp: () -> Unit,
    onShowLoginRequiredDialog: (Boolean) -> Unit,
    onAddToBookList: () -> Unit,
    onCreateNewBookList: () -> Unit,
    onViewPreOrders: () -> Unit,
    onSignUp: () -> Unit,
) {
    // Used only by onClose, which has to suspend on sheetState.hide() before it can dismiss.
    val scope = rememberCoroutineScope()

    // The model is scoped by hiltViewModel to the current navigation or owner, not to this call,
    // so it can outlive a single recomposition.
    val model = hiltViewModel<ContextMenuBookViewModel>()
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The Unit key runs this once when the composable enters composition. If book,
    // contextMenuType, cmci or menuLocation change later, the model is not initialized again.
    LaunchedEffect(Unit) {
        model.onInitialize(book, contextMenuType, cmci, menuLocation)
    }

    // Events come through a channel turned into a flow, so each event is handled once. Most
    // outcomes show a toast and then close the menu.
    EventEffect(model.event.receiveAsFlow()) {
        when (it) {
            ContextMenuBookEvent.AddedToWishlist -> {
                // The title falls back to an empty string, so a null book still gives a toast and
                // no crash.
                onShowToast(context.getString(R.string.successfully_added_x_book, book?.title ?: ""))
                onDismiss()
            }

            is ContextMenuBookEvent.Error -> {
                // The server or model message is shown when present. A null, empty or
                // whitespace-only message shows the generic error string instead.
                val message = it.message
                onShowToast(
                    if (message.isNullOrBlank()) context.getString(R.string.error_something_went_wrong)
                    else message
                )
                onDismiss()
            }

            ContextMenuBookEvent.Dismiss -> {
                onDismiss()
            }

            ContextMenuBookEvent.RemovedFromWishlist -> {
                onShowToast(context.getString(R.string.successfully_removed_x_book, book?.title ?: ""))
                onDismiss()
            }

            ContextMenuBookEvent.BookAddedToLibrary -> {
                onShowToast(context.getString(R.string.added_x_to_library, book?.title ?: ""))
                onDismiss()
            }

            // Unlike the success cases, this event and MaxTwoBooks only show a toast and leave the
            // sheet open, so the user can pick another option.
            ContextMenuBookEvent.BookAlreadyAdded -> {
                onShowToast(context.getString(R.string.this_book_is_already_added_to_library))
            }

            ContextMenuBookEvent.MaxTwoBooks -> {
                onShowToast(context.getString(R.string.unlimited_limit_message))
            }

            ContextMenuBookEvent.ShowIAPCreditPopUp -> {
                onShowIAPCreditPopUp()
            }

            is ContextMenuBookEvent.ShowLoginRequiredDialog -> {
                onShowLoginRequiredDialog(it.isBookClaim)
            }
        }
    }

    // While the model is loading, nothing is composed, not even the sheet. The menu appears only
    // once the state is ready.
    if (state.isLoading.not()) {
        BottomSheetABC(
            sheetState = sheetState,
            onDismiss = onDismiss
        ) {
            // A null book still opens the sheet, but it shows ErrorScreen instead of the option
            // list.
            if (book == null) {
                ErrorScreen()
            } else {
                ContextMenuBookUI(
                    book = book,
                    state = state,
                    onClose = {
                        scope.launch { sheetState.hide() }
                            .invokeOnCompletion {
                                // invokeOnCompletion also runs if the hide job is cancelled. In
                                // that case the sheet may still be visible, and this check then
                                // skips onDismiss.
                                if (sheetState.isVisible.not()) {
                                    onDismiss()
                                }
                            }
                    },
                    onClick = { option ->
                        when (option) {
                            // Options that need data or side effects go to the model with the
                            // non-null book. Pure navigation options go straight to caller
                            // callbacks.
                            ContextMenuOption.BookDetails -> onShowBookDetails()
                            is ContextMenuOption.Follow -> model.onFollow(option.followType, option.followMode, option.id)
                            ContextMenuOption.AddToBookList -> onAddToBookList()
                            ContextMenuOption.MakeNewBookList -> onCreateNewBookList()
                            ContextMenuOption.Play -> onPlayBook()
                            ContextMenuOption.Review -> onShowAddReview()
                            ContextMenuOption.RemoveFromCurrentListens -> model.onRemoveFromCurrentListens(book)
                            ContextMenuOption.VIP -> model.onVipClick(book)
                            // Download needs an Activity from the current context, for example to
                            // start a flow tied to it, plus menuLocation.
                            ContextMenuOption.Download -> model.onDownload(book, context.getActivity(), menuLocation)
                            ContextMenuOption.AddToWishlist -> model.onAddToWishlist(book)
                            ContextMenuOption.RemoveFromWishlist -> model.onRemoveFromWishlist(book)
                            // Pre-order closes the sheet right after calling the model, without
                            // waiting for a model event.
                            ContextMenuOption.PreOrder -> {
                                model.onPreOrder(book, context.getActivity())
                                onDismiss()
                            }
                            ContextMenuOption.ViewPreOrders -> {
                                onViewPreOrders()
                            }
                            ContextMenuOption.NavigateSignUp -> {
                                onSignUp()
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Stateless layout of the menu: every row's visibility and enabled flag come from state or book,
 * and taps become ContextMenuOption values passed to onClick. The outer Column scrolls vertically,
 * so a long follow list stays reachable in the sheet.
 */
@Composable
internal fun ContextMenuBookUI(
    book: Book,
    state: ContextMenuBookUIState,
    onClose: () -> Unit,
    onClick: (ContextMenuOption) -> Unit,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // If state.canClickBookCard is false, tapping the card just closes the menu instead of
            // opening details.
            BookCard(book, state.durationString) {
                if (state.canClickBookCard) onClick(ContextMenuOption.BookDetails) else onClose()
            }

            // In a follow context, isFollowContext disables most action rows but keeps them
            // visible. Only the follow rows and a few others stay usable.
            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_play),
                text = stringResource(id = R.string.play),
                visible = state.showPlayButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.Play) }
            )

            // The icon and label describe the action, not the current state. A book already
            // selected for VIP shows vip_icon with the unselect text, and an unselected one shows
            // vip_icon_filled with the select text.
            ContextMenuItem(
                painter = painterResource(
                    id =
                        if (state.isSelectedForVip) R.drawable.vip_icon
                        else R.drawable.vip_icon_filled
                ),
                text = stringResource(
                    id = if (state.isSelectedForVip) R.string.unselect_for_vip
                    else R.string.select_for_vip
                ),
                visible = state.canShowSelectForVipButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.VIP) }
            )

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_download),
                text = stringResource(id = R.string.download),
                visible = state.showDownloadButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.Download) }
            )

            // This row and the new-list row share showBookListButtons, so they always appear or
            // disappear together.
            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_add_to_list),
                text = stringResource(id = R.string.add_to_list),
                visible = state.showBookListButtons,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.AddToBookList) }
            )

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_new_list),
                text = stringResource(id = R.string.make_new_list),
                visible = state.showBookListButtons,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.MakeNewBookList) }
            )

            // This row, and the book-details row below, do not pass isFollowContext as enabled.
            // They are the only plain action rows that follow context does not tie to that flag.
            ContextMenuItem(
                painter = painterResource(R.drawable.ic_remove),
                text = stringResource(R.string.remove),
                visible = state.showRemoveButton,
                onClick = { onClick(ContextMenuOption.RemoveFromCurrentListens) }
            )

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_add_new),
                text = stringResource(id = R.string.add_to_wishlist),
                visible = state.showAddToWishlistButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.AddToWishlist) }
            )

            // Reuses the same remove icon as the current-listens row, but sends a different
            // option.
            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_remove),
                text = stringResource(id = R.string.remove_from_wishlist),
                visible = state.showRemoveFromWishlistButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.RemoveFromWishlist) }
            )

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_info),
                text = stringResource(id = R.string.book_details),
                visible = state.showBookDetailButton,
                onClick = { onClick(ContextMenuOption.BookDetails) }
            )

            ContextMenuItem(
                painter = painterResource(R.drawable.ic_review),
                text = stringResource(id = R.string.review),
                visible = state.showReviewButton,
                enabled = state.isFollowContext.not(),
                onClick = { onClick(ContextMenuOption.Review) }
            )

            // Named arguments let the call order differ from the parameter order. Each follow tap
            // is wrapped in ContextMenuOption.Follow, so it goes through the same onClick path as
            // every other row.
            FollowButtonsBlock(
                book = book,
                followedNarratorIds = state.followedNarratorIds,
                followedAuthorIds = state.followedAuthorIds,
                followedSeriesIds = state.followedSeriesIds,
                onFollow = { followType, followMode, id -> onClick(ContextMenuOption.Follow(followType, followMode, id)) }
            )

            // Shown only for coming-soon books. The label switches to "view pre-orders" once the
            // book is pre-ordered.
            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_pre_order),
                text = stringResource(id = if (book.isPreOrdered) R.string.preorder_view_preorders else R.string.pre_order),
                visible = book.isComingSoon,
                onClick = {
                    onClick(
                        when {
                            // The login check comes first. For example, a logged-out user tapping
                            // a book that is already pre-ordered is sent to sign-up, not to the
                            // pre-order list. Only a logged-in user without a pre-order gets
                            // PreOrder.
                            state.isLoggedIn.not() -> ContextMenuOption.NavigateSignUp
                            book.isPreOrdered -> ContextMenuOption.ViewPreOrders
                            else -> ContextMenuOption.PreOrder
                        }
                    )
                }
            )
        }
    }
}

/**
 * Summary tile for the book with a fixed height of 100dp. The cover fills that height with aspect
 * ratio 1, so it is a 100dp square on the left. The text column takes the remaining width. The
 * whole card is clickable and calls onClick.
 */
@Composable
private fun BookCard(
    book: Book,
    durationString: String,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(horizontal = Theme.dimensions.paddingRegular)
            .padding(bottom = Theme.dimensions.paddingRegular)
            .height(100.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.bookTileHanger),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // LocalInspectionMode is true in Android Studio previews. There a bundled drawable is
            // drawn instead of loading coverUrl with Coil.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(R.drawable.preview_book_tile),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f),
                )
            } else {
                val context = LocalContext.current

                // The cover loads asynchronously with a crossfade. ContentScale.Fit keeps the
                // whole cover visible inside the square.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(book.coverUrl)
                        .crossfade(enable = true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f),
                    contentScale = ContentScale.Fit
                )
            }

            // SpaceBetween over the column's full height pins title and author to the top and
            // rating and duration to the bottom of the 100dp card.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = Theme.dimensions.paddingRegular),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(verticalArrangement = Arrangement.Top) {
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    // Title and author are each limited to one line with an ellipsis, so long text
                    // cannot push the bottom row out of the fixed-height card.
                    Text(
                        text = book.title,
                        color = Theme.colors.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.listBold
                    )
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Text(
                        text = book.author,
                        color = Theme.colors.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.listRegular
                    )
                }
                Column(verticalArrangement = Arrangement.Top) {
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The rating is converted to Double for StarRatingBar. The bar has a fixed
                        // 60dp width, and the row puts the duration text at the opposite end.
                        StarRatingBar(
                            modifier = Modifier.width(60.dp),
                            rating = book.rating.toDouble(),
                        )
                        Text(
                            text = durationString,
                            color = Theme.colors.body,
                            style = Theme.typography.extraSmallRegular
                        )
                    }
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                }
            }
        }
    }
}

/**
 * Draws a non-clickable "follow" header, then one row per author, one row per narrator, and one
 * row for the series if the book has one. Each row's mode is FOLLOWING when its id is in the
 * matching followed-id list, and otherwise CAN_FOLLOW. That mode is shown as selected and passed
 * back with the id, so the receiver can decide whether to follow or unfollow.
 */
@Composable
private fun FollowButtonsBlock(
    book: Book,
    followedAuthorIds: List<String>,
    followedNarratorIds: List<String>,
    followedSeriesIds: List<String>,
    onFollow: (FollowType, FollowMode, id: String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top) {
        // No onClick is given, so this row acts only as a label for the rows below it.
        ContextMenuItem(
            painter = painterResource(id = R.drawable.ic_follow),
            text = stringResource(id = R.string.follow)
        )

        // A null uniqueId never matches the followed list, so that author shows CAN_FOLLOW and the
        // tap sends an empty id. A null name gives an empty name in the label.
        book.authorFollowItemArrayList.forEach { followItem ->
            val followMode = if (followedAuthorIds.contains(followItem.uniqueId)) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_author),
                text = stringResource(R.string.author_x, followItem.name ?: ""),
                selected = followMode == FollowMode.FOLLOWING,
                level = 2, // two indent steps below the follow header
                onClick = { onFollow(FollowType.AUTHOR, followMode, followItem.uniqueId ?: "") }
            )
        }

        // Same rules as the author rows, but it checks followedNarratorIds and sends
        // FollowType.NARRATOR.
        book.narratorFollowItemArrayList.forEach { followItem ->
            val followMode = if (followedNarratorIds.contains(followItem.uniqueId)) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_narrator),
                text = stringResource(R.string.narrator_x, followItem.name ?: ""),
                selected = followMode == FollowMode.FOLLOWING,
                level = 2,
                onClick = { onFollow(FollowType.NARRATOR, followMode, followItem.uniqueId ?: "") }
            )
        }

        // At most one series row is shown, and only when book.isSeries is true. Its id reaches
        // onFollow through toString().
        if (book.isSeries) {
            val followMode = if (followedSeriesIds.contains(book.seriesUniqueId)) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW

            ContextMenuItem(
                painter = painterResource(id = R.drawable.ic_series),
                text = stringResource(R.string.series_x, book.seriesTitle),
                selected = followMode == FollowMode.FOLLOWING,
                level = 2,
                onClick = { onFollow(FollowType.SERIES, followMode, book.seriesUniqueId.toString()) }
            )
        }
    }
}

/**
 * Renders the menu UI with a sample book and default state. BookCard shows its bundled drawable
 * here because previews run in inspection mode.
 */
@Preview
@Composable
private fun ContextMenuPreview() {
    AudiobooksAppTheme {
        ContextMenuBookUI(
            book = ComposePreviewBook().book,
            state = ContextMenuBookUIState(),
            onClose = {},
            onClick = {}
        )
    }
}
