/*
 * Composes the book context menu as a fully expanded bottom sheet while the activity's
 * showBottomSheet flag is set, and routes each menu action back to the activity. Almost every
 * action clears that flag first, which closes the sheet; copying a link only shows a toast and
 * leaves the sheet open. Actions that need a book do nothing when book is null, except download,
 * which shows an error toast.
 */
package com.lanvedex.androidapp.core

import android.widget.Toast
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBook
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.ui.BookDetailsUIModel

class ContextMenuBookContent(
    private val activity: MainActivity,
    private val book: Book?,
    private val menuContext: ContextMenuType,
    private val closeInterface: ContextMenuClosedInterface?,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Bottom sheet state
        val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        if (activity.showBottomSheet) {
            ContextMenuBook(
                book,
                menuContext,
                activity.menuLocation ?: "",
                state,
                closeInterface,
                onDismiss = {
                    // Dismiss the bottom sheet
                    activity.showBottomSheet = false
                },
                onPlayBook = {
                    // Dismiss the bottom sheet
                    activity.showBottomSheet = false

                    activity.onPlayButtonClicked(book, activity.menuLocation)
                },
                onShowBookDetails = {
                    // Dismiss the bottom sheet
                    activity.showBottomSheet = false

                    book?.let {
                        // Book details receive the book wrapped as a single-book model.
                        activity.navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(it)))
                    }
                },
                onShowAddReview = {
                    // Dismiss the bottom sheet
                    activity.showBottomSheet = false
                    book?.let {
                        activity.navigateTo(NavigationRoute.WriteAReview(it))
                    }
                },
                onShowToast = { toastMessage ->
                    Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show()
                },
                onShowIAPCreditPopUp = {
                    activity.showBottomSheet = false

                    book?.let { nonNullBook ->
                        activity.handleIAPBookPurchase(nonNullBook) { success ->
                            if (success) {
                                closeInterface?.onDownloadStateUpdated()
                            } else {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.error_something_went_wrong),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } ?: Toast.makeText(
                        activity,
                        activity.getString(R.string.error_something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                },
                onShowLoginRequiredDialog = {
                    activity.showBottomSheet = false

                    val message = if (it) R.string.login_required_message else R.string.library_must_login
                    activity.onDisplayLoginOrSignupPrompt(
                        activity.getString(R.string.login_required_title),
                        activity.getString(message),
                        book,
                        "download"
                    )
                },
                onAddToBookList = {
                    activity.showBottomSheet = false
                    book?.let {
                        // Adding to existing lists passes only the book id, whereas a new list is
                        // seeded with a one-item mutable list holding the book.
                        activity.showAddBookToBookListsDialog(it.id)
                    }
                },
                onCreateNewBookList = {
                    activity.showBottomSheet = false
                    book?.let {
                        activity.showBookListCreateFragment(mutableListOf(it))
                    }
                },
                onViewPreOrders = {
                    activity.showBottomSheet = false
                    // Pre-orders are listed in the profile's activity screen.
                    activity.navigateTo(NavigationRoute.MyProfileActivity)
                },
                onSignUp = {
                    activity.showBottomSheet = false
                    activity.openTab(NavigationBottomTab.SignUp)
                }
            )
        }
    }
}
