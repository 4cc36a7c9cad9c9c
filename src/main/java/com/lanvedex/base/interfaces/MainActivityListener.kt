/*
 * Navigation contract for the main activity host. It gathers the screen-level listeners and adds
 * login and sign-up prompts, link-based list and follow views, and deep-link handling. It also
 * adds profile and book list screens, reactivation and message dialogs, and play-button handling.
 */
package com.lanvedex.base.interfaces

import android.net.Uri
import androidx.compose.ui.platform.ComposeView
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.model.FollowItem
import com.lanvedex.base.model.FollowType

interface MainActivityListener : BookDetailsListener, BookContextMenuListener, BookListContextMenuListener, AddBookReviewListener, SwipePopupListener,
    ReferAFriendSuccessContextMenuListener, CarouselListener,
    DisplaySeeMoreListener {
    fun onDisplayLoginFragment(treatAsNewUser : Boolean)
    fun onShowBooksListWithLink(title: String?, link: String?, sortMode: String?, usePagination: Boolean, showSortMode: Boolean, browseType: BrowseType?)
    fun onShowFollowingItemWithLink(type: FollowType?, followItem: FollowItem, link: String?, browseType: BrowseType?)
    fun processDeepLink(data: Uri?, fromSliderEffort: Boolean)
    /**
     * Overloads displayBookDetails(Book) from BookDetailsListener, so a caller holding only a link
     * can open details without a Book.
     */
    fun displayBookDetails(link: String?)
    fun displayPublicProfile(customerId: String?)
    /**
     * coverURL defaults to null, so Kotlin callers may omit it, but Java callers must pass it
     * because default arguments are not visible from Java here.
     */
    fun onShowSignUpPage(coverURL : String? = null)
    fun showBookListCreateFragment(bookItems: List<Book>?)
    fun showReactivationDialog()
    fun showAddBookToBookListsDialog(bookIdToAdd: Int)
    fun dismissMessageDialog(messages: ArrayList<CustomerAppMessage>)
    /**
     * Shows a prompt to log in or sign up.
     *
     * @param title - [String]
     * @param iPhoneMessage - [String]
     * @param book - [Book]
     * @param source - [String] Intent String
     */
    fun onDisplayLoginOrSignupPrompt(title: String?, iPhoneMessage: String?, book: Book?, source: String?)
    fun onPlayButtonClicked(book: Book?, source: String?)

    fun showLoginModal(sourceMsg: String?, messageTitle: String?, csBtnText: Array<String?>?)

    /**
     * The host's view that use cases (pre-order ...) draw their dialogs into; null where there is none.
     */
    val dialogView: ComposeView?

    /**
     * Shows the book on screen as bought, after a purchase or pre-order went through.
     */
    fun updatePurchasedState()
}
