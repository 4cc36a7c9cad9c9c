/*
 * Shows one book list in Jetpack Compose: a header with cover grid, title, author, description and
 * counters, then the list's books, then an add-book card for the owner. UserBookListDetailsScreen
 * gets its state and one-shot events from a Hilt view model, turns the events into navigation,
 * back presses and snackbars, and passes state values and view model callbacks down to
 * UserBookListDetails. UserBookListDetails lays everything out in a single LazyColumn, where the
 * header rows come before the books, so drag-and-drop positions must be shifted by that header
 * count before they reach the view model. Edit mode and list creation make the title and
 * description fields editable. In edit mode, each book shows a delete button and can be reordered
 * by dragging.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookCover
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.network.NetworkConstants
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.awaitFrame

/**
 * Entry point for the screen. Navigation to the add-book and book-details screens, and the "more"
 * action, are handed in by the caller, while all list data and edits stay in
 * UserBookListDetailsViewModel.
 */
@Composable
fun UserBookListDetailsScreen(
    navigateToAddBook: (listId: Int, bookIds: String) -> Unit,
    navigateToBookDetails: (book: BookDetailsUIModel) -> Unit,
    onMoreClick: () -> Unit
) {
    // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, so the state
    // survives recomposition and configuration changes for as long as that owner lives.
    val viewModel = hiltViewModel<UserBookListDetailsViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made in the background show up when the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val events = viewModel.events.receiveAsFlow()

    val context = LocalContext.current

    // The owner can be absent. In that case the Back event below does nothing, because of the safe
    // calls.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the coroutine that shows the snackbar.
    val errorGenerated = stringResource(R.string.error_something_went_wrong)

    // Keyed on Unit, so the fetch runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        //Retrieves booklist
        viewModel.fetchBooks()
    }

    // Handles the view model's one-shot events. Every branch either navigates, goes back, or shows
    // a message, and none of them changes state here.
    EventEffect(events) {
        when (it) {
            is UserBookListDetailsEvent.Back -> onBackPressedDispatcher?.onBackPressed()
            is UserBookListDetailsEvent.Error -> scope.launch {
                // An error without its own message falls back to the generic text resolved above.
                snackbarHostState.showSnackbar(it.message ?: errorGenerated)
            }

            is UserBookListDetailsEvent.NavigateToBookDetails -> {
                navigateToBookDetails(it.uiModel)
            }

            is UserBookListDetailsEvent.NavigateToAddBook -> {
                navigateToAddBook(it.listId, it.bookIds)
            }
        }
    }

    // Only the snackbar host is used from the Scaffold, and only its top inset is applied to the
    // content below.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
    ) { paddingValues: PaddingValues ->
        val books = state.books
        val listLabel = state.listLabel
        // When the state has no author name, a public list owned by the current user shows "me".
        // Every other case shows "anonymous", including the user's own list when it is private.
        val listByLabel = state.listByLabel.ifBlank {
            if (state.isListPublic && state.isOwnList)
                stringResource(R.string.label_me)
            else
                stringResource(R.string.anonymous)
        }
        // Share builds a link from the current environment's domain, the booklist path and the
        // list id, using an empty id when the view model has none. Done creates the list when it
        // is new, otherwise it saves the changes.
        UserBookListDetails(
            books = books,
            listLabel = listLabel,
            listByLabel = listByLabel,
            listDescription = state.listDescription,
            bookCoverUrls = state.bookCovers,
            numberOfBooks = state.numberOfBooks,
            likeCount = state.likeCount,
            isListLiked = state.isListLiked,
            isListByLabelBlank = state.listByLabel.isBlank(),
            isUpdatingList = state.isUpdatingList,
            isCreatingList = state.isCreatingList,
            isOwnList = state.isOwnList,
            isListPublic = state.isListPublic,
            profileImageUrl = state.profileImageUrl,
            isInEditMode = state.isInEditMode,
            onEditModeChanged = viewModel::onEditModeChanged,
            onLikeClick = viewModel::updateLikeStatus,
            onShareClick = {
                val url = NetworkConstants.CURRENT_ENVIRONMENT.baseDomain + LinkData.BOOKLIST.path + (viewModel.getListId() ?: "")
                ShareHelper.Builder()
                    .withContext(context)
                    .withPayload(url)
                    .build()
                    .show()
            },
            onMoreClick = {
                onMoreClick()
            },
            onDoneClick = {
                if (state.isCreatingList)
                    viewModel.createBooklist()
                else
                    viewModel.updateBookList()
            },
            onAddBookClick = viewModel::onAddBookClick,
            onDeleteBook = viewModel::onDeleteBookClick,
            onBookClick = viewModel::onBookClick,
            onListLabelChanged = viewModel::onListLabelChanged,
            onListDescriptionChanged = viewModel::onListDescriptionChanged,
            onBooksChanged = viewModel::onBookOrderChanged,
            modifier = Modifier.padding(top = paddingValues.calculateTopPadding()),
        )
    }
}

/**
 * Stateless body of the screen: it only draws the values it gets and reports user actions through
 * the callbacks, so all changes go back through the view model.
 */
@Composable
private fun UserBookListDetails(
    books: List<Book>,
    listLabel: String,
    listByLabel: String,
    listDescription: String,
    bookCoverUrls: List<BookCover>,
    numberOfBooks: Int,
    likeCount: Int,
    isListLiked: Boolean,
    isListByLabelBlank: Boolean,
    isUpdatingList: Boolean,
    isCreatingList: Boolean,
    isOwnList: Boolean,
    isListPublic: Boolean,
    profileImageUrl: String?,
    isInEditMode: Boolean,
    onEditModeChanged: (Boolean) -> Unit,
    onLikeClick: () -> Unit,
    onShareClick: () -> Unit,
    onMoreClick: () -> Unit,
    onDoneClick: () -> Unit,
    onAddBookClick: () -> Unit,
    onDeleteBook: (Book) -> Unit,
    onBookClick: (Book) -> Unit,
    onListLabelChanged: (String) -> Unit,
    onListDescriptionChanged: (String) -> Unit,
    onBooksChanged: (Int, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Counts the LazyColumn items placed above the first book: the edit button (own lists only),
    // the cover grid and the description block. So an own list gives 3 and someone else's list
    // gives 2.
    val headerCount = if (isOwnList) 3 else 2
    val lazyListState = rememberLazyListState()
    // Converts LazyColumn indexes into book indexes before reporting a move. On an own list,
    // dragging from lazy index 3 to 5 calls onBooksChanged(0, 2). The keys make the lambda be
    // rebuilt when edit mode or the header count changes, and moves reported outside edit mode are
    // dropped.
    val onMove = remember(isInEditMode, onBooksChanged, headerCount) { {
            from: Int, to: Int ->  if (isInEditMode) onBooksChanged(from - headerCount, to - headerCount) }
    }
    // The drag state is built on the same LazyListState the column uses, so its indexes are
    // LazyColumn indexes, which is why onMove subtracts the header count.
    val state = rememberDragDropState(lazyListState, isInEditMode, onMove)

    // A loading dialog covers the screen while the view model reports that the list is being
    // saved.
    if (isUpdatingList) {
        DialogLoadingABC({})
    }

    // dragContainer on the column itself picks up the drag gestures for every DraggableItem inside
    // it.
    LazyColumn(
        modifier = modifier.fillMaxSize().dragContainer(dragDropState = state),
        state = lazyListState
    ) {
        // Only the owner gets the edit button. Leaving it out for other users is what makes the
        // header count 2 instead of 3.
        if (isOwnList) {
            item {
                EditButtonItem(
                    isInEditMode,
                    isCreatingList,
                    onDoneClick,
                    onEditModeChanged
                )
            }
        }

        item {
            BookCoverGridItem(bookCoverUrls, isInEditMode, isCreatingList)
        }

        item {
            BookListDescriptionBlock(
                listLabel = listLabel,
                isInEditMode = isInEditMode,
                listByLabel = listByLabel,
                listDescription = listDescription,
                numberOfLikes = likeCount,
                numberOfBooks = numberOfBooks,
                isLikedByCurrentUser = isListLiked,
                profileImageUrl = profileImageUrl,
                isCreatingList = isCreatingList,
                onListLabelChanged = onListLabelChanged,
                onListDescriptionChanged = onListDescriptionChanged,
                onLikeClick = onLikeClick,
                onShareClick = onShareClick,
                onMoreClick = onMoreClick
            )
        }

        // Each book is its own key. LazyColumn does not accept duplicate keys, so the books list
        // must never hold two equal Book values. Keys let the rows keep their identity while they
        // are reordered.
        itemsIndexed(books, key = { _, it -> it }) { index, item ->
            bookRow(books, state, headerCount, isInEditMode, onBookClick, onDeleteBook, index, item)
        }

        // The add-book card comes after the books, so it does not change the index shift used for
        // dragging.
        if (isOwnList) {
            item {
                addBookHeader(onAddBookClick, isCreatingList)
            }
        }

        // The padding keeps the last item from ending flush with the bottom of the screen.
        item {
            // Need extra space at the botom of the list
            Spacer(modifier = Modifier.height(85.dp))
        }
    }
}

/**
 * A book of the list: its card, with the grab bar in edit mode, and its number (or, in edit mode,
 * its delete button) over the card's corner. In edit mode a long press drags it.
 */
@Composable
private fun LazyItemScope.bookRow(
    books: List<Book>,
    dragDropState: DragDropState,
    numberOfItemsBeforeBooks: Int,
    isInEditMode: Boolean,
    onBookClick: (Book) -> Unit,
    onDeleteBook: (Book) -> Unit,
    index: Int,
    item: Book,
) {
    // The drag index also counts the list items shown above the books.
    DraggableItem(state = dragDropState, index = index + numberOfItemsBeforeBooks, isEnabled = isInEditMode) {
        // Stacks the number or delete badge on top of the card, in the card's top-start corner.
        Box(contentAlignment = Alignment.TopStart) {
            // The end slot shows the edit-mode icon beside each book, and taps go to the book
            // click action built for this item.
            BookItemCard(
                book = books[index],
                modifier = Modifier.padding(16.dp),
                endSlot = { BookItemEditIcon(isInEditMode) },
                onClick = bookClickAction(onBookClick, item),
            )
            // Shows the position starting at 1 when browsing, and the delete button when in edit
            // mode. Deleting passes this row's Book to the callback.
            BookCardIcon(isInEditMode, index, bookDeleteAction(onDeleteBook, item))
        }
    }
}

/**
 * The card under the books that opens the add-books screen; disabled until a new list is saved.
 */
@Composable
private fun LazyItemScope.addBookHeader(onAddBookClick: () -> Unit, isCreatingList: Boolean) {
    // Disabled while the list is still being created, which matches the KDoc above: books can only
    // be added to a list that already exists.
    Card(
        onClick = onAddBookClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        enabled = !isCreatingList,
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.bookTileHanger),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // An add icon and the "add book" label, both tinted with the theme's text color so they
        // match the card.
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.colors.text,
            )
            Text(
                text = stringResource(R.string.add_book),
                modifier = Modifier.padding(start = 16.dp),
                color = Theme.colors.text,
                style = Theme.typography.heading6,
            )
        }
    }
}

/**
 * Shared edit toggle button, aligned to the top end of a full-width box. It shows the edit icon
 * and label when not editing, and the done icon and label when editing. Its click is passed
 * straight to the caller.
 */
@Composable
internal fun EditButton(isInEditMode: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The fixed 100dp row keeps the button the same width whether it says edit or done.
        Button(onClick = onClick, modifier = Modifier.align(Alignment.TopEnd), shape = RoundedCornerShape(4.dp)) {
            Row(
                Modifier.width(100.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = if (!isInEditMode) painterResource(R.drawable.edit_icon_white)
                    else painterResource(R.drawable.done_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(14.dp)
                )
                Text(
                    text = if (!isInEditMode) stringResource(R.string.edit)
                    else stringResource(R.string.done),
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
    }
}

/**
 * Corner badge for a book card. Index is the book's zero-based position in the list, and
 * onDeleteBook is already bound to that book.
 */
@Composable
private fun BoxScope.BookCardIcon(
    isInEditMode: Boolean,
    index: Int,
    onDeleteBook: () -> Unit
) {
    // The 45dp box with 8dp padding on each side leaves a 29dp circle: 45 − 2 × 8 = 29.
    Box(
        modifier = Modifier
            .size(45.dp)
            .padding(8.dp)
            .align(Alignment.TopStart)
    ) {
        if (!isInEditMode) {
            // The circle is drawn as a separate filled box behind the number, and both are
            // centered in the same parent.
            Box(
                modifier = Modifier
                    .border(2.dp, Theme.colors.textWhite, CircleShape)
                    .clip(CircleShape)
                    .background(Theme.colors.blue)
                    .align(Alignment.Center)
                    .fillMaxSize()
            )
            Text(
                text = (index + 1).toString(),
                modifier = Modifier.align(Alignment.Center),
                style = Theme.typography.bold,
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center
            )
        } else {
            // Remembered so the ripple keeps its press state across recompositions of this badge.
            val interactionSource = remember { MutableInteractionSource() }
            Image(painter = painterResource(R.drawable.list_edit_delete),
                contentDescription = stringResource(id = R.string.delete),
                Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        onClick = { onDeleteBook() }
                    )
            )
        }
    }
}

/**
 * Title, author row, description and counters of the list. The two text fields are editable only
 * while creating or editing, and the share, like and more actions are hidden while creating.
 */
@Composable
private fun BookListDescriptionBlock(
    listLabel: String,
    isInEditMode: Boolean,
    listByLabel: String,
    listDescription: String,
    numberOfLikes: Int,
    numberOfBooks: Int,
    isLikedByCurrentUser: Boolean,
    profileImageUrl: String?,
    isCreatingList: Boolean,
    onListLabelChanged: (String) -> Unit,
    onListDescriptionChanged: (String) -> Unit,
    onLikeClick: () -> Unit,
    onShareClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Attached to the title field so the effect below can move focus to it when editing
        // starts.
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current
        val textColor = Theme.colors.text
        // One color set for both fields: theme text color, with transparent backgrounds and
        // indicator lines so the fields look like plain text when read-only.
        val colors = TextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            // Transparent indicator
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
        // The title is read-only unless a list is being created or edited.
        TextField(
            value = listLabel,
            onValueChange = onListLabelChanged,
            modifier = Modifier.focusRequester(focusRequester),
            readOnly = !(isCreatingList || isInEditMode),
            textStyle = Theme.typography.heading3,
            placeholder = {
                if (isCreatingList) Text(text = stringResource(R.string.add_title), style = Theme.typography.heading3)
            },
            colors = colors,
            maxLines = 3
        )

        // Keyed on the combined flag, so it restarts only when editing or creating turns on or off
        // as a whole. Effects run after composition, so the focus requester is already attached to
        // the title field. It waits one frame after the focus change before showing or hiding the
        // keyboard.
        LaunchedEffect(isInEditMode || isCreatingList) {
            if (isInEditMode || isCreatingList) {
                focusRequester.requestFocus()
                awaitFrame()
                keyboardController?.show()
            } else {
                focusRequester.freeFocus()
                awaitFrame()
                keyboardController?.hide()
            }
        }

        // Author row: a label, the profile picture, then the author name, which has already fallen
        // back to "me" or "anonymous" when blank.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.list_by_colon),
                modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                style = Theme.typography.heading6
            )
            // Coil shows the fallback drawable when the profile URL is null.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(profileImageUrl)
                    .fallback(com.lanvedex.androidapp.R.drawable.review_profile)
                    .build(),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = listByLabel,
                modifier = Modifier.padding(start = 4.dp, end = 16.dp),
                style = Theme.typography.heading6
            )
        }

        // Uses the same read-only rule as the title. Unlike the title, this field has no focus
        // requester, so editing never focuses it automatically.
        TextField(
            value = listDescription,
            onValueChange = onListDescriptionChanged,
            readOnly = !(isCreatingList || isInEditMode),
            textStyle = Theme.typography.bold,
            placeholder = {
                if (isCreatingList) Text(text = "Add description text", style = Theme.typography.bold)
            },
            colors = colors
        )

        // The book count sits on the left, and the action icons are pushed to the right by
        // SpaceBetween.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top

        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.book_count),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp)
                )
                // Shows the count given by the state, not books.size from the list below.
                Text(
                    text = numberOfBooks.toString(),
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            // Share, like and more are hidden while the list is being created and fade in once it
            // exists.
            AnimatedVisibility(!isCreatingList) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val interactionSource = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = com.lanvedex.androidapp.R.drawable.list_share_blue),
                        contentDescription = stringResource(id = R.string.image_desc_share_button),
                        modifier = Modifier
                            .size(14.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = ripple(),
                                onClick = onShareClick
                            )
                    )
                    val interactionSourceLike = remember { MutableInteractionSource() }
                    // Builds the accessibility text from the like count, so screen readers hear
                    // the count together with the tap hint.
                    val likes = stringResource(
                        com.lanvedex.androidapp.R.string.image_desc_likes_tap_to_like,
                        numberOfLikes.toString()
                    )
                    // The whole icon-plus-count row is one click target for liking.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSourceLike,
                                indication = ripple(),
                                onClick = onLikeClick
                            )
                            .semantics(mergeDescendants = false) {
                                // Sets the row's description explicitly, because the heart icon
                                // has no description of its own.
                                contentDescription = likes
                            }
                    ) {
                        // The filled or outline heart follows whether the current user already
                        // likes the list. The click itself only reports the tap, and the view
                        // model decides the new state.
                        if (!isLikedByCurrentUser) {
                            Icon(
                                painter = painterResource(id = com.lanvedex.androidapp.R.drawable.like_deselected),
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Theme.colors.red,
                            )
                        } else {
                            Icon(
                                painter = painterResource(id = com.lanvedex.androidapp.R.drawable.like_selected),
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Theme.colors.red,
                            )
                        }
                        Text(
                            text = numberOfLikes.toString(),
                            color = Theme.colors.red,
                            style = Theme.typography.extraSmallRegular
                        )
                    }
                    // Each clickable icon has its own remembered interaction source, so pressing
                    // one does not show a ripple on another.
                    val interactionSourceMore = remember { MutableInteractionSource() }
                    Icon(
                        painter = painterResource(id = com.lanvedex.androidapp.R.drawable.list_contextual_menu),
                        contentDescription = stringResource(R.string.more),
                        modifier = Modifier
                            .size(14.dp)
                            .clickable(
                                interactionSource = interactionSourceMore,
                                indication = ripple(),
                                onClick = onMoreClick
                            )
                    )
                }
            }
        }
    }
}

/**
 * Preview entry that wraps its content in the app theme.
 */
@Preview
@Composable
private fun UserBookListDetailsPreview() {
    AudiobooksAppTheme {

    }
}
