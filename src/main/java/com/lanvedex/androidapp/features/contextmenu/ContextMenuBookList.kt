/*
 * Shows a bottom-sheet context menu for a user book list, with a confirmation dialog for deletion.
 * The outer composable owns the sheet and the dialog's visibility flag. The inner composable draws
 * the covers, the list name and the action rows, and calls back into the outer one only to open
 * that dialog. Which actions appear depends on whether the list belongs to the current profile.
 * Every action forwards to the optional listener and closes the sheet, except delete, which closes
 * the sheet only after the user confirms.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookListImageGrid
import com.lanvedex.androidapp.compose.components.BottomSheetABC
import com.lanvedex.androidapp.compose.components.ContextMenuItem
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.network.NetworkConstants

/**
 * When userBookList is null the sheet still opens, but it shows an error screen instead of the
 * menu.
 */
@Composable
fun ContextMenuBookList(
    userBookList: UserBookList?,
    sheetState: SheetState,
    isLiked: Boolean,
    clickListener: BookListContextMenuClickListener?,
    onDismiss: () -> Unit
) {
    // The flag lives here rather than in the inner UI, so the dialog is composed beside the sheet
    // and not inside its content. The inner UI can only set the flag to true, through a callback.
    var showDeleteConfirmationDialog by remember { mutableStateOf(false) }
    if (showDeleteConfirmationDialog) {
        DialogABC(
            onDismiss = { showDeleteConfirmationDialog = false },
            buttonTextList = listOf(stringResource(id = R.string.confirm), stringResource(id = R.string.cancel)),
            title = stringResource(id = R.string.dialog_delete_confirmation),
            onButtonClick = {
                if (it == 0) {
                    // Index 0 is the first entry of buttonTextList, which is confirm, so cancel or
                    // any other index only hides the dialog. The sheet closes before onDelete
                    // fires; with a null list or listener it closes and nothing is deleted.
                    onDismiss()
                    if (userBookList != null && clickListener != null) {
                        clickListener.onDelete(userBookList)
                    }
                }
                showDeleteConfirmationDialog = false
            }
        )
    }

    BottomSheetABC(
        sheetState,
        onDismiss,
        content = {
            if (userBookList == null) {
                ErrorScreen()
            } else {
                // The trailing lambda is the only route by which the inner UI can open the delete
                // dialog.
                ContextMenuBookListUI(
                    userBookList,
                    isLiked,
                    clickListener,
                    onDismiss,
                    { showDeleteConfirmationDialog = true }
                )
            }
        })
}

/**
 * Lays out the menu for a list that is known to be non-null; the caller handles the null case.
 */
@Composable
internal fun ContextMenuBookListUI(
    list: UserBookList,
    isLiked: Boolean,
    listener: BookListContextMenuClickListener?,
    onDismiss: () -> Unit,
    onShowDeleteDialog: () -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Passes at most four covers, or fewer when coverModelsArray is shorter.
            BookListImageGrid(list.coverModelsArray.take(4), Modifier.clip(RoundedCornerShape(6.dp)), 200.dp)
        }
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
        // A null name renders as empty text while keeping the heading's space.
        Text(
            text = list.booklistName ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
            style = Theme.typography.heading3
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))

        // Editing own list
        if (list.profileIsMine == true) {
            // Only profileIsMine == true shows edit, delete and my-profile; a false or null value
            // falls to the viewer branch.
            ContextMenuItem(
                painterResource(id = R.drawable.ic_edit),
                stringResource(id = R.string.edit)
            ) {
                // The listener runs before dismissal; with a null listener the tap only closes the
                // sheet.
                listener?.onEdit(list)
                onDismiss()
            }
            // Keyed on onShowDeleteDialog, this keeps the same lambda instance across
            // recompositions until that callback changes. Unlike the other rows, delete does not
            // dismiss here.
            val onDelete = (remember(onShowDeleteDialog) {
                { onShowDeleteDialog() }
            })
            ContextMenuItem(
                painterResource(id = R.drawable.ic_delete),
                stringResource(id = R.string.delete_list),
                onClick = onDelete
            )
            ContextMenuItem(
                painterResource(id = R.drawable.ic_profile),
                stringResource(id = R.string.my_profile)
            ) {
                listener?.showMyProfile()
                onDismiss()
            }
        }

        // Viewing other list
        else {
            // The creator row appears only for a non-blank profile id; the tap still guards
            // against a null profile.
            if (!list.profile?.customerProfileId.isNullOrBlank()) {
                ContextMenuItem(
                    painterResource(id = R.drawable.ic_view_profile),
                    stringResource(id = R.string.view_list_profile)
                ) {
                    list.profile?.let { listener?.showCreator(it) }
                    onDismiss()
                }
            }
            ContextMenuItem(
                painterResource(id = R.drawable.ic_favorite),
                stringResource(id = if (isLiked) R.string.un_favorite_bookList else R.string.like_list)
            ) {
                // setFavorite receives the current liked state, not the toggled one. The row's
                // label is chosen from the same flag.
                listener?.setFavorite(isLiked)
                onDismiss()
            }
        }
        ContextMenuItem(
            painterResource(id = R.drawable.ic_share),
            stringResource(id = R.string.share_link)
        ) {
            onDismiss()

            // Built by plain concatenation of the environment domain, the booklist path and the
            // list id, with no separator added between them.
            val msgText = NetworkConstants.CURRENT_ENVIRONMENT.baseDomain + LinkData.BOOKLIST.path + list.customBooklistId
            ShareHelper.Builder()
                .withContext(context)
                .withPayload(msgText)
                .build()
                .show()
        }
    }
}

@Composable
private fun ContextMenuBookListPreview() {
    AudiobooksAppTheme {
    }
}
