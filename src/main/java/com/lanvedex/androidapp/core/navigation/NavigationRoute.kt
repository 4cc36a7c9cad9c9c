/*
 * Lists every destination the app can navigate to as one closed set of Route values. Destinations
 * that take no input are data objects, so each is one shared instance. Destinations that need
 * input are data classes: their constructor parameters are the arguments handed to the target
 * screen, and their equality and hashCode compare those values. Because the class is sealed, a
 * Kotlin `when` over a NavigationRoute can be checked for exhaustiveness, so adding a subtype
 * forces every such exhaustive `when` to handle it.
 */
package com.lanvedex.androidapp.core.navigation

import com.lanvedex.androidapp.features.follows.FollowUserListUIModel
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.androidapp.model.GenresUIModel
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.Route

/**
 * Subtypes must be declared in the same package and module, which keeps the set closed for
 * exhaustive matching.
 */
sealed class NavigationRoute : Route {
    data object Login : NavigationRoute()
    data object NativeSignUp : NavigationRoute()
    data object LegacySignUp : NavigationRoute()
    data object LibraryCurrentListens : NavigationRoute()
    data object LibraryMyLibrary : NavigationRoute()
    data object Wishlists : NavigationRoute()
    data object InstaCreditPurchase : NavigationRoute()
    data object MyProfile : NavigationRoute()
    data object MyProfileActivity : NavigationRoute()
    data object MyProfileInfo : NavigationRoute()
    data object MyProfileStats : NavigationRoute()
    data object MyNotes : NavigationRoute()
    data object MyReviews : NavigationRoute()
    data object Settings : NavigationRoute()
    data object DataAndPrivacy : NavigationRoute()
    data object ReferAFriend : NavigationRoute()
    data object CustomerService : NavigationRoute()
    data object MemberDeals : NavigationRoute()
    data object VIPDeals : NavigationRoute()
    data object EnterpriseVIPDeals : NavigationRoute()
    data object Recommendations : NavigationRoute()

    /**
     * The three Browse routes each carry a BrowseType but identify their books differently: by an
     * Int id, by a link plus a parameter string, or by a genre id together with sort and algorithm
     * strings.
     */
    data class BrowseYourBooks(val title: String, val yourBooksId: Int, val sortMode: String, val browseType: BrowseType) : NavigationRoute()
    data class BrowseBooksWithLink(val title: String, val link: String, val parameter: String, val removePrevious: Boolean, val showSort: Boolean, val browseType: BrowseType) : NavigationRoute()
    data class BrowseBooksWithCategoryId(val title: String, val genreId: Int, val sortMode: String, val sortMenuTitle: String, val algorithm: String, val browseType: BrowseType) : NavigationRoute()

    data object ContentDiscovery : NavigationRoute()
    data object ContentDiscoveryFree : NavigationRoute()
    data object ContentDiscoveryClub : NavigationRoute()
    data class ContentDiscoveryById(val id: String) : NavigationRoute()
    data class IapPromo(val id: String) : NavigationRoute()
    data class BookDetails(val model: BookDetailsUIModel) : NavigationRoute()
    /**
     * Because email defaults to null, ForgotPassword() is a valid route with no address, and it
     * equals ForgotPassword(null).
     */
    data class ForgotPassword(val email: String? = null) : NavigationRoute()
    data class AddBookmark(val book: Book, val totalDuration: Int, val bookmarkSeconds: Int) : NavigationRoute()
    /**
     * Equality covers all four values, so two EditBookmark routes for the same bookmark item but
     * different positions are not equal.
     */
    data class EditBookmark(
        val book: Book,
        val totalDuration: Int,
        val bookmarkItem: CustomBookmarkItem,
        val position: Int
    ) : NavigationRoute()

    data class ViewBookmarks(val book: Book) : NavigationRoute()
    data class BookReviews(val book: Book) : NavigationRoute()
    data class WriteAReview(val book: Book) : NavigationRoute()

    /**
     * Both defaults let SignUp() be built with no arguments, whereas SignUpStartTrial below gives
     * formattedPrice and californiaTerms no default, so callers must always supply them.
     */
    data class SignUp(val isInFullscreen: Boolean = false, val plusBookCoverUrl: String? = null) : NavigationRoute()
    data class SignUpStartTrial(val isInFullscreen: Boolean = false, val formattedPrice: String, val californiaTerms: String) : NavigationRoute()

    data class Genres(val model: GenresUIModel) : NavigationRoute()
    data class CategoryDetails(val model: Category, val subCategoryId: String? = null, val clubGroupId: Int? = null) : NavigationRoute()
    /**
     * Featured() with no argument gets categoryId 0 and is equal to Featured(0).
     */
    data class Featured(val categoryId: Int = 0) : NavigationRoute()
    data class BookListsViewAll(val type: BookListsType) : NavigationRoute()
    data class PublicProfile(val customerId: String) : NavigationRoute()
    data class FollowUserList(val model: FollowUserListUIModel) : NavigationRoute()
    data object BookLists : NavigationRoute()
    /**
     * bookIds is one String rather than a list, so how several ids are combined is left to the
     * caller and the receiving screen.
     */
    data class BookListsAddBook(val bookListId: Int, val bookIds: String) : NavigationRoute()
    data class BookListDetails(val model: BookListDetailsUIModel) : NavigationRoute()
}
