/*
 * Shows the refer-a-friend screen: it collects the view model's state and shows one of five
 * things, a loading screen, the invite form, a paged book search, a one-off success hand-off or an
 * error screen. The typed email lives here, above the form, so it survives leaving the form for
 * search and coming back. The form and search only report user actions upward as callbacks.
 * Changes to what is selected or searched flow back down through the state. One-off invite events
 * reach the form as a flow and drive its loading and error dialogs.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.features.auth.components.EmailTextField
import com.lanvedex.androidapp.utils.isValidEmail
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun ReferAFriendScreen(onShowRefererSuccess: (email: String) -> Unit) {
    // Obtained through Hilt from the current ViewModelStoreOwner, so the same instance outlives
    // recompositions of this function.
    val viewModel: ReferAFriendViewModel = hiltViewModel()

    // Collection pauses while the lifecycle is below STARTED, so state emitted in the background
    // is only seen on return.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Saved state, kept across configuration changes, and also across the switch to Searching and
    // back, because it is held here and not inside ReferAFriendUI.
    var email by rememberSaveable {
        mutableStateOf("")
    }

    // The state is bound to a local val so smart casts can reach fields such as books,
    // selectedBook, searchedBooks and email.
    when (val state = uiState) {
        is ReferAFriendUIState.Loading -> {
            LoadingScreen()
        }

        is ReferAFriendUIState.Success -> {
            // Events are read with receiveAsFlow, so each event sent on the channel is delivered
            // to a single collector and is not replayed to a later one.
            ReferAFriendUI(
                email = email,
                onEmailChange = { email = it },
                eventFlow = viewModel.event.receiveAsFlow(),
                suggestedBooks = state.books,
                selectedBook = state.selectedBook,
                onBookSelected = { book ->
                    viewModel.onBookSelected(book)
                },
                onFriendInvite = { viewModel.onFriendInvite(email) },
                onShowSearchBlock = { viewModel.onShowSearch() }
            )
        }

        is ReferAFriendUIState.Searching -> {
            // Search is shown in place of the form, not over it, so the form's remembered dialog
            // state is dropped while searching.
            SearchUI(
                searchedBooksFlow = state.searchedBooks,
                onDismiss = {
                    viewModel.onDismissSearch()
                },
                onBookSelected = {
                    viewModel.onBookSelected(it)
                },
                onSearchQueryChanged = {
                    viewModel.onQueryChange(it)
                }
            )
        }

        is ReferAFriendUIState.ReferSuccess -> {
            // Runs directly during composition and draws nothing. The host callback gets the email
            // first, then the field is cleared so a later form starts empty, and only then is the
            // view model told the success was shown.
            onShowRefererSuccess(state.email)
            email = ""
            viewModel.onRefererSuccessShown()
        }

        is ReferAFriendUIState.Error -> {
            // The retry action is passed straight through as a method reference on the view model.
            ErrorScreen(onRetry = viewModel::onErrorRetry)
        }
    }
}

/**
 * Stateless form. The email and selection come from the caller, and every edit or action goes back
 * through the lambdas. Only view-local state (icon tint, error text, loading flag) is remembered
 * here.
 */
@Composable
private fun ReferAFriendUI(
    email: String,
    onEmailChange: (String) -> Unit,
    eventFlow: Flow<ReferAFriendUIEvent>,
    suggestedBooks: List<Book>,
    selectedBook: Book?,
    onBookSelected: (Book?) -> Unit,
    onFriendInvite: () -> Unit,
    onShowSearchBlock: () -> Unit
) {
    val context = LocalContext.current
    val colors = Theme.colors

    // Starts grey and is switched by the email field's focus listener below, so the trailing icon
    // turns primary while the field is focused.
    var iconTintColor: Color by remember {
        mutableStateOf(colors.textGrey)
    }
    // A null value means no error dialog. Any non-null string both shows the dialog and supplies
    // its message.
    var displayedError: String? by remember { mutableStateOf(null) }
    // Set and cleared only by the events below, never by the user.
    var displayedInviteLoadingDialog by remember { mutableStateOf(false) }

    // InvitingFriend raises the loading dialog. InviteSuccess lowers it. Error lowers it and shows
    // a message, so a failed invite never leaves the spinner up.
    EventEffect(eventFlow) { event ->
        when (event) {
            ReferAFriendUIEvent.InvitingFriend -> {
                displayedInviteLoadingDialog = true
            }

            ReferAFriendUIEvent.InviteSuccess -> {
                displayedInviteLoadingDialog = false
            }

            is ReferAFriendUIEvent.Error -> {
                displayedInviteLoadingDialog = false

                // A blank message, for example "" or "  ", falls back to the generic string.
                // getString is used because this lambda is not composable, so stringResource
                // cannot be called here.
                displayedError = event.message.ifBlank {
                    context.getString(R.string.error_something_went_wrong)
                }
            }
        }
    }

    // Stays up until an InviteSuccess or Error event clears the flag.
    if (displayedInviteLoadingDialog) DialogLoadingABC({})

    // Both the dismiss request and the single OK button clear the message. The !! below relies on
    // this null check in the same composition.
    if (displayedError != null) DialogABC(
        onDismiss = { displayedError = null },
        title = stringResource(R.string.error),
        message = displayedError!!,
        buttonTextList = listOf(stringResource(R.string.ok)),
        onButtonClick = { displayedError = null }
    )

    // Vertical scroll keeps the button reachable when the keyboard or a small screen cuts the
    // height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXXLarge))

        // Every keystroke goes straight to the caller, which owns the text. The field is fixed at
        // 230dp wide.
        EmailTextField(
            value = email,
            onValueChange = onEmailChange,
            modifier = Modifier
                .width(230.dp)
                .onFocusChanged { focusState ->
                    iconTintColor = if (focusState.isFocused) {
                        colors.primary
                    } else {
                        colors.textGrey
                    }
                },
            customLabelText = stringResource(R.string.refer_a_friend_email),
            trailingIcon = {
                Icon(
                    imageVector = Icons.Default.Email,
                    contentDescription = stringResource(R.string.image_desc_email_field_icon),
                    modifier = Modifier.alpha(0.7f),
                    tint = iconTintColor
                )
            }
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))

        // With no selection, the suggestion picker is shown. Its index is mapped back to
        // suggestedBooks, and only 0 to 2 can arrive, which exist when three or more books are
        // given. With a selection, its dismiss reports null to clear it.
        if (selectedBook == null) SuggestionChoiceBlock(
            list = suggestedBooks,
            onSelectBook = { index: Int -> onBookSelected(suggestedBooks[index]) },
            onSearchFavorites = onShowSearchBlock
        )
        else BookSelectedBlock(selectedBook) { onBookSelected(null) }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

        // Checked on every recomposition, so the button enables as soon as the typed text passes
        // isValidEmail.
        val isEmailValid = email.isValidEmail()

        Button(
            onClick = { onFriendInvite() },
            modifier = Modifier
                .width(160.dp)
                .padding(vertical = Theme.dimensions.paddingXSmall),
            enabled = isEmailValid,
            shape = RoundedCornerShape(4.dp)
        ) {
            // The label repeats the same check so its colour follows the enabled state: white when
            // valid, grey otherwise.
            Text(
                text = stringResource(R.string.invite),
                color = if (email.isValidEmail()) Theme.colors.textWhite
                else Theme.colors.textGrey,
                style = Theme.typography.heading6
            )
        }

        // Trailing space so the last content is not covered by the mini player.
        SpacerMiniPlayer()
    }
}

/**
 * Full-screen search. Each edit updates the local query and is forwarded upward, and results
 * arrive as paged data. Both the system back gesture and the Done bar call onDismiss.
 */
@Composable
private fun SearchUI(
    searchedBooksFlow: Flow<PagingData<Book>>,
    onDismiss: () -> Unit,
    onBookSelected: (Book) -> Unit,
    onSearchQueryChanged: (String) -> Unit
) {
    // Plain remember, so the query text resets whenever search leaves composition and is opened
    // again.
    var searchString by remember {
        mutableStateOf("")
    }

    // Items are read by index below, which also lets the pager load further pages. Placeholder slots
    // come through as null and are skipped.
    val searchedBooks = searchedBooksFlow.collectAsLazyPagingItems()

    // While search is composed, back closes search instead of leaving the screen.
    BackHandler {
        onDismiss()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the field and list all height left after the Done bar, keeping the bar
        // pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // May be null when no software keyboard controller is available, hence the safe calls
            // below.
            val keyboardController = LocalSoftwareKeyboardController.current

            // The query is already sent on every change, so the search action only hides the
            // keyboard.
            SearchTextField(
                searchValue = searchString,
                label = stringResource(R.string.search_catalog),
                onValueChange = {
                    searchString = it
                    onSearchQueryChanged(it)
                },
                onSearch = { keyboardController?.hide() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Theme.dimensions.paddingRegular)
            )

            LazyColumn {
                items(searchedBooks.itemCount) { index ->
                    val book = searchedBooks[index]
                    book?.let {
                        BookItemCard(
                            book = book,
                            onClick = { onBookSelected(book) }
                        )
                    }
                }

                // One loading row is appended while either the first load or a next page is
                // loading. On a fresh query with zero items, this row is all that shows.
                if (searchedBooks.loadState.append is LoadState.Loading ||
                    searchedBooks.loadState.refresh is LoadState.Loading
                ) {
                    item { LoadingScreen() }
                }
            }
        }

        // The whole 60dp bar is the touch target for closing search.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(Theme.colors.backgroundDark)
                .clickable { onDismiss() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.done),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading6
            )
        }

        SpacerMiniPlayer()
    }
}

/**
 * Confirms the chosen book. The card gets no select action, only the dismiss action, which the
 * form maps to clearing the selection.
 */
@Composable
private fun BookSelectedBlock(selectedBook: Book, onDismiss: () -> Unit) {
    Text(
        text = stringResource(R.string.refer_a_friend_great_choice),
        color = Theme.colors.text,
        textAlign = TextAlign.Center,
        style = Theme.typography.heading8
    )

    Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

    BookSuggestionItem(selectedBook, null, onDismiss)
}

/**
 * Lays a book card in a box, with an optional dismiss control at the top-start corner over the
 * card.
 */
@Composable
private fun BookSuggestionItem(
    selectedBook: Book,
    onSelect: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.padding(Theme.dimensions.paddingXSmall, 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        BookItemCard(
            selectedBook,
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            onClick = onSelect
        )

        // Drawn only when a dismiss action is given. The 32dp clickable box gives a larger touch
        // area than the 20dp dot inside it.
        if (dismiss != null) Box(
            modifier = Modifier
                .size(32.dp)
                .clickable { dismiss() },
            contentAlignment = Alignment.Center
        ) {
            // Empty content, so the dismiss control is a plain red circle.
            Surface(
                modifier = Modifier.size(20.dp),
                shape = CircleShape,
                color = Theme.colors.red,
                content = {}
            )
        }
    }
}

/**
 * The suggestion text, covers and "or" line appear only when the list has books. The search button
 * below is always shown.
 */
@Composable
private fun SuggestionChoiceBlock(
    list: List<Book>,
    onSelectBook: (index: Int) -> Unit,
    onSearchFavorites: () -> Unit
) {
    if (list.isNotEmpty()) {
        Text(
            text = stringResource(R.string.optional),
            color = Theme.colors.text,
            style = Theme.typography.heading8
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))

        Text(
            text = stringResource(R.string.refer_a_friend_suggestion),
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
            style = Theme.typography.bold
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Covers need at least three books. With one or two, the texts and "or" still show but
            // this row stays empty.
            if (list.size >= 3) {
                // Each cover shows grey until its image loads, and reports its fixed index 0, 1 or
                // 2 when tapped.
                AsyncImage(
                    model = list[0].coverUrl,
                    contentDescription = stringResource(R.string.image_desc_first_book_suggestion_option),
                    modifier = Modifier
                        .size(74.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onSelectBook(0) },
                    placeholder = ColorPainter(Color.Gray)
                )

                Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))

                AsyncImage(
                    model = list[1].coverUrl,
                    contentDescription = stringResource(R.string.image_desc_second_book_suggestion_option),
                    modifier = Modifier
                        .size(74.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onSelectBook(1) },
                    placeholder = ColorPainter(Color.Gray)
                )

                Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))

                AsyncImage(
                    model = list[2].coverUrl,
                    contentDescription = stringResource(R.string.image_desc_third_book_suggestion_option),
                    modifier = Modifier
                        .size(74.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onSelectBook(2) },
                    placeholder = ColorPainter(Color.Gray)
                )
            }
        }

        Text(
            text = stringResource(R.string.or),
            color = Theme.colors.text,
            style = Theme.typography.bold
        )
    }

    // Opens search. It is shown even with an empty suggestion list, so search is always reachable.
    Button(
        onClick = onSearchFavorites,
        modifier = Modifier
            .padding(vertical = Theme.dimensions.paddingXSmall),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Theme.colors.blue
        )
    ) {
        Text("")
    }
}

/**
 * Three books, enough to pass the size check that draws the three-cover row.
 */
private fun getPreviewBooks(): List<Book> {
    return listOf(
        ComposePreviewBook(bookId = 1).getBook(),
        ComposePreviewBook(bookId = 2).getBook(),
        ComposePreviewBook(bookId = 3).getBook(),
    )
}

/**
 * Renders the unfilled form with suggestions in both day and night mode. The empty event flow
 * means no dialog appears.
 */
@Composable
@Preview(name = "Day mode", showSystemUi = true, showBackground = true)
@Preview(
    name = "Night mode",
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES,
    showSystemUi = true,
    showBackground = true
)
private fun ReferAFriendUIPreview() {
    AudiobooksAppTheme {
        ReferAFriendUI(
            email = "",
            onEmailChange = {},
            eventFlow = emptyFlow(),
            suggestedBooks = getPreviewBooks(),
            selectedBook = null,
            onBookSelected = {},
            onFriendInvite = {},
            onShowSearchBlock = {}
        )
    }
}

/**
 * The empty flow emits no paging data, so only the search field and the Done bar are shown.
 */
@Composable
@Preview("Search", showSystemUi = true)
private fun SearchBlockPreview() {
    AudiobooksAppTheme {
        SearchUI(
            searchedBooksFlow = emptyFlow(),
            onDismiss = {},
            onBookSelected = {},
            onSearchQueryChanged = {}
        )
    }
}

/**
 * Shows the selected-book confirmation with a no-op dismiss.
 */
@Composable
@Preview("SelectedBook", showSystemUi = true)
private fun BookSelectedBlockPreview() {
    AudiobooksAppTheme {
        BookSelectedBlock(getPreviewBooks()[0]) {

        }
    }
}
