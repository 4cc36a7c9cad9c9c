/*
 * Shows a dialog where the user ticks which of their paged book lists should receive a book, then
 * applies the choice. The stateful entry point gets a Hilt view model, starts it with the book id,
 * mirrors its state into a stateless UI, and closes the dialog when the view model sends a dismiss
 * event. The stateless UI swaps the list for a spinner while submitting and adds loading and empty
 * rows to the paged list.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun AddBookToUserBookList(
    bookId: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel = hiltViewModel<AddBookToUserBookListViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // receiveAsFlow means each event from the view model's channel is received once, so a dismiss
    // is not replayed after recomposition.
    val event = viewModel.event.receiveAsFlow()

    // The Unit key runs this only when the dialog first enters composition, so a later bookId for
    // the same dialog is not passed to the view model.
    LaunchedEffect(Unit) { viewModel.onInitialize(bookId) }

    EventEffect(
        eventFlow = event,
        onEvent = { uiEvent ->
            when (uiEvent) {
                // The when has no else branch, so adding an event type to the view model forces
                // handling here.
                AddBookToUserBookListUIEvent.DismissDialog -> onDismiss()
            }
        }
    )

    // Selection and submission only notify the view model; the checkboxes change only when the new
    // state flows back through state.
    AddBookToUserBookListUI(
        userBookLists = state.userBookLists,
        selectedItems = state.selectedItems,
        isSubmitting = state.isSubmitting,
        onDismiss = onDismiss,
        onSelectionChange = { item, isSelected ->
            viewModel.onItemSelectedChange(item, isSelected)
        },
        onSubmit = viewModel::onSubmitChanges,
        modifier = modifier
    )
}

@Composable
private fun AddBookToUserBookListUI(
    userBookLists: Flow<PagingData<UserBookList>>,
    selectedItems: Set<UserBookList>,
    isSubmitting: Boolean,
    onDismiss: () -> Unit,
    onSelectionChange: (UserBookList, Boolean) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier
    ) {
    // Reading an item by index below lets Paging load further pages as the user scrolls.
    val userBookListItems = userBookLists.collectAsLazyPagingItems()

    DialogABC(
        onDismiss = onDismiss,
        modifier = modifier,
        title = stringResource(id = R.string.dialog_add_to_book_list),
        message = stringResource(R.string.dialog_add_to_book_list_desc),
        buttonTextList = if(isSubmitting) listOf(stringResource(R.string.cancel)) else listOf(stringResource(com.lanvedex.androidapp.R.string.apply), stringResource(R.string.cancel)),
        onButtonClick = { index ->
            when {
                // Example: not submitting with index 0 calls onSubmit, and index 1 dismisses;
                // submitting with index 0 is the lone Cancel and dismisses.
                index == 0 && !isSubmitting -> onSubmit()
                else -> onDismiss()
            }
        }) {

        // The spinner replaces the whole list, so selection cannot change while changes are being
        // sent.
        if (isSubmitting) {
            Row(
                modifier = Modifier
                    .padding(vertical = Theme.dimensions.paddingRegular)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CircularProgressIndicator()
            }
        } else {
            // The lazy list sits inside a dialog, so its height is capped at 300dp to keep it
            // bounded and scrollable.
            LazyColumn(modifier = Modifier.heightIn(max = 300.dp)) {
                // A null item is a page not yet loaded, and it renders no row.
                items(userBookListItems.itemCount) { index ->
                    userBookListItems[index]?.let { item ->
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // Membership uses UserBookList equality, so an item counts as selected
                            // only if it equals an entry in selectedItems.
                            val isSelected = item in selectedItems
                            Checkbox(
                                checked = isSelected,
                                onCheckedChange = { isNowSelected ->
                                    onSelectionChange(item, isNowSelected)
                                },
                                modifier = Modifier.size(30.dp),
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Theme.colors.primary,
                                    uncheckedColor = Theme.colors.primary,
                                    checkmarkColor = Theme.colors.textWhite
                                )
                            )
                            // A list without a name shows as an empty label next to its checkbox.
                            Text(text = item.booklistName ?: "")
                        }
                    }
                }
                item {
                    // The spinner row shows during the first load or a refresh, and while a
                    // further page is appending.
                    AnimatedVisibility(
                        visible = userBookListItems.loadState.refresh is LoadState.Loading || userBookListItems.loadState.append is LoadState.Loading,
                        enter = expandVertically(),
                        exit = shrinkVertically()
                    ) {
                        LoadingItem()
                    }
                }
                item {
                    // The empty message shows only once no load is running and no items arrived,
                    // so it does not flash during the first load.
                    AnimatedVisibility(
                        visible = userBookListItems.itemCount == 0 && userBookListItems.loadState.refresh !is LoadState.Loading && userBookListItems.loadState.append !is LoadState.Loading,
                        enter = expandVertically(),
                        exit = shrinkVertically()
                    ) {
                        EmptyItem(Modifier)
                    }
                }
            }
        }
    }

}

/**
 * A spinner row, centred.
 */
@Composable
private fun LoadingItem() {
    Row(
        modifier = Modifier
            .padding(vertical = Theme.dimensions.paddingRegular)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Tells the user there is no list to add the book to.
 */
@Composable
private fun EmptyItem(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.dialog_add_to_book_list_empty),
        modifier = modifier.padding(vertical = Theme.dimensions.paddingRegular),
        color = Theme.colors.text,
    )
}

@Preview
@Composable
private fun AddBookToUserBookListPreview() {
    // A preview list with only a name set; the copies below differ only by customBooklistId.
    val testUserList = UserBookList(
        customBooklistId = null,
        customerId = null,
        booklistName = "List Name",
        description = null,
        visibilityLevel = null,
        active = null,
        bookIds = listOf(),
        covers = mapOf(),
        totalBooks = null,
        totalLikes = null,
        loaded = null,
        profile = null,
        profileIsMine = null
    )

    AudiobooksAppTheme {
        // Three lists are shown, and only the first equals the selected item, so only its box is
        // ticked.
        AddBookToUserBookListUI(
            userBookLists = MutableStateFlow(PagingData.from(listOf(testUserList, testUserList.copy(customBooklistId = "1"), testUserList.copy(customBooklistId = "2")))),
            selectedItems = setOf(testUserList),
            isSubmitting = false,
            onDismiss = {},
            onSelectionChange = { _, _ -> },
            onSubmit = {},
        )
    }
}
