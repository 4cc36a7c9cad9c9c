/*
 * Maps each navigation route to a newly built fragment that shows its screen. A caller hands a
 * Route to createFragment. A single when expression picks the branch that matches the route,
 * copies the route's fields into that fragment's factory method and returns the result. The
 * factory keeps no state of its own, so calls may come in any order and each call yields a fresh
 * fragment. A route that matches no branch ends in an exception rather than a null or a default
 * screen.
 */
package com.lanvedex.androidapp.core.navigation

import androidx.fragment.app.Fragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute.*
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordFragment
import com.lanvedex.androidapp.features.auth.login.LoginFragment
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpFragment
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpFragment
import com.lanvedex.androidapp.features.browse.books.BrowseBooksFragment
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryFragment
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsFragment
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresFragment
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsFragment
import com.lanvedex.androidapp.features.details.BookDetailsFragment
import com.lanvedex.androidapp.features.details.reviews.BookReviewsFragment
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewFragment
import com.lanvedex.androidapp.features.follows.FollowUserListFragment
import com.lanvedex.androidapp.features.home.booklists.BookListDetailsFragment
import com.lanvedex.androidapp.features.home.booklists.UserBookListsFragment
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookFragment
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllFragment
import com.lanvedex.androidapp.features.home.featured.FeaturedFragment
import com.lanvedex.androidapp.features.home.wishlists.WishlistsFragment
import com.lanvedex.androidapp.features.iap.SubscriptionStepOneFragment
import com.lanvedex.androidapp.features.iap.SubscriptionStepTwoFragment
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensFragment
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryFragment
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarkFragment
import com.lanvedex.androidapp.features.library.mynotes.BookmarksFragment
import com.lanvedex.androidapp.features.library.mynotes.MyNotesFragment
import com.lanvedex.androidapp.features.perks.EnterprisePerksFragment
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsFragment
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsFragment
import com.lanvedex.androidapp.features.profile.ProfileRootFragment
import com.lanvedex.androidapp.features.profile.PublicProfileFragment
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityFragment
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsFragment
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoFragment
import com.lanvedex.androidapp.features.profile.mystats.MyStatsFragment
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendFragment
import com.lanvedex.androidapp.features.promos.PromoOfferFragment
import com.lanvedex.androidapp.features.settings.SettingsFragment
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceFragment
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyFragment
import com.lanvedex.androidapp.fragments.InstaCreditPurchaseFragment
import com.lanvedex.navigation.FragmentFactory
import com.lanvedex.navigation.Route
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The class holds no fields, so sharing one instance across the injection graph changes nothing
 * but allocation. The empty injected constructor lets the graph build it without extra bindings.
 */
@Singleton
class NavigationRouteFragmentFactory @Inject constructor() : FragmentFactory {
    /**
     * The annotation declares the exception for Java callers only. Kotlin callers are not forced
     * to catch it, so an unmatched route becomes a crash unless the caller handles it.
     */
    @Throws(Exception::class)
    override fun createFragment(route: Route): Fragment {
        // Branches are tried from top to bottom and the first match wins. Branches with "is" test
        // the route's type and read its properties through smart casts. Bare names are compared
        // with equals, so they match only a route equal to that value.
        return when (route) {
            is NavigationRoute.SignUp -> SubscriptionStepOneFragment.newInstance(route.isInFullscreen)
            is NavigationRoute.SignUpStartTrial -> SubscriptionStepTwoFragment.newInstance(
                route.isInFullscreen,
                route.formattedPrice,
                route.californiaTerms
            )
            // Built with its constructor instead of a newInstance method, so this fragment
            // receives nothing from the route.
            Login -> LoginFragment()
            is NavigationRoute.ForgotPassword -> ForgotPasswordFragment.newInstance(route.email)
            // SignUp and SignUpStartTrial above open the subscription steps, while these two
            // routes open the sign-up fragments. Routes with similar names therefore lead to
            // different screens, and both of these pass no arguments.
            LegacySignUp -> SignUpFragment.newInstance()
            NativeSignUp -> NativeSignUpFragment.newInstance()
            LibraryCurrentListens -> CurrentListensFragment.newInstance()
            LibraryMyLibrary -> MyLibraryFragment.newInstance()
            MyNotes -> MyNotesFragment.newInstance()
            // Four routes share one fragment. This plain route passes no arguments, so every
            // parameter keeps the fragment's defaults. Each of the next three sets exactly one
            // named argument. For example, ContentDiscoveryFree passes freeBooksOnly = true and leaves id
            // and clubBooksOnly at their defaults.
            ContentDiscovery -> ContentDiscoveryFragment.newInstance()
            is ContentDiscoveryById -> ContentDiscoveryFragment.newInstance(id = route.id)
            ContentDiscoveryFree -> ContentDiscoveryFragment.newInstance(freeBooksOnly = true)
            ContentDiscoveryClub -> ContentDiscoveryFragment.newInstance(clubBooksOnly = true)
            is CategoryDetails -> CategoryDetailsFragment.newInstance(
                category = route.model,
                subCategoryId = route.subCategoryId,
                clubsGroupId = route.clubGroupId
            )
            // Routes with no data, like this one, map straight to a newInstance call with no
            // arguments. Only the route's identity decides the screen.
            Recommendations -> RecommendationsFragment.newInstance()
            is Featured -> FeaturedFragment.newInstance(deepLinkCategoryId = route.categoryId)
            Wishlists -> WishlistsFragment.newInstance()
            BookLists -> UserBookListsFragment.newInstance()
            // The three deals routes each open a different perks fragment. Which one a user sees
            // depends only on the route the caller built, since no membership check happens here.
            VIPDeals -> VipRewardsFragment.newInstance()
            MemberDeals -> MembersDealsFragment.newInstance()
            EnterpriseVIPDeals -> EnterprisePerksFragment.newInstance()
            // The profile sections each get their own fragment, created without any route data.
            MyProfileInfo -> MyInfoFragment.newInstance()
            MyProfileStats -> MyStatsFragment.newInstance()
            MyProfileActivity -> MyActivityFragment.newInstance()
            ReferAFriend -> ReferAFriendFragment.newInstance()
            is BookDetails -> BookDetailsFragment.newInstance(model = route.model)
            is BookReviews -> BookReviewsFragment.newInstance(book = route.book)
            is WriteAReview -> WriteAReviewFragment.newInstance(book = route.book)
            is MyReviews -> MyReviewsFragment.newInstance()
            is FollowUserList -> FollowUserListFragment.newInstance(model = route.model)
            is BookListDetails -> BookListDetailsFragment.newInstance(model = route.model)
            is BookListsAddBook -> UserBookListAddBookFragment.newInstance(route.bookListId, route.bookIds)
            is BookListsViewAll -> UserBookListViewAllFragment.newInstance(route.type)
            ReferAFriend -> ReferAFriendFragment.newInstance()
            // The own-profile route uses the root fragment's constructor. PublicProfile, just
            // below, forwards the route's customerId so the fragment knows whose profile to load.
            MyProfile -> ProfileRootFragment()
            is PublicProfile -> PublicProfileFragment.newInstance(route.customerId)
            is Genres -> BrowseGenresFragment.newInstance(uiModel = route.model)
            is BrowseBooksWithLink -> BrowseBooksFragment.newInstance(
                title = route.title,
                link = route.link,
                parameter = route.parameter,
                sortMode = "",
                showSortOptions = route.showSort,
                browseType = route.browseType
            )
            is BrowseBooksWithCategoryId -> BrowseBooksFragment.newInstance(
                title = route.title,
                genreId = route.genreId,
                sortMode = route.sortMode,
                sortMenuTitle = route.sortMenuTitle,
                algorithm = route.algorithm,
                browseType = route.browseType
            )
            is BrowseYourBooks -> BrowseBooksFragment.newInstance(
                title = route.title,
                categoryID = route.yourBooksId,
                sortMode = route.sortMode,
                browseType = route.browseType
            )
            is ViewBookmarks -> BookmarksFragment.newInstance(route.book)
            is AddBookmark -> AddAndEditBookmarkFragment.newInstanceAdd(
                book = route.book,
                totalDuration = route.totalDuration,
                bookmarkSeconds = route.bookmarkSeconds
            )
            is EditBookmark -> AddAndEditBookmarkFragment.newInstanceEdit(
                book = route.book,
                totalDuration = route.totalDuration,
                bookmarkItem = route.bookmarkItem
            )
            // The purchase, settings, privacy and support screens take no route data. Adding a new
            // screen means adding its route branch above the else, or createFragment throws for
            // it.
            InstaCreditPurchase -> InstaCreditPurchaseFragment.newInstance()
            Settings -> SettingsFragment.newInstance()
            DataAndPrivacy -> DataAndPrivacyFragment.newInstance()
            CustomerService -> CustomerServiceFragment.newInstance()
            is IapPromo -> PromoOfferFragment.newInstance(route.id)
            else -> throw Exception("No Route Provided.")
        }
    }
}
