/*
 * Turns the path segments of a deep link into a list of navigation actions for the caller to carry
 * out. processDeepLink walks the segments recursively and matches each one through DeepLinkUtil,
 * giving the last matched path plus any unmatched rest as its value. createActionsFromPaths maps
 * that pair to actions, using login state, bottom bar mode, enterprise account, feature flags and
 * flavor. A null pair gives UnableToProcess, and many gated or unsupported cases fall back to the
 * Featured tab built by createFeaturedTabAction. The dark mode and play book paths act directly
 * and return no actions.
 */
package com.lanvedex.androidapp.utils

import android.os.Bundle
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.BottomBarMode
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.features.deeplink.DeepLinkPath
import com.lanvedex.androidapp.features.deeplink.DeepLinkUtil
import com.lanvedex.androidapp.features.profile.ProfileRootFragment
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.model.GenresUIModel
import com.lanvedex.androidapp.repository.PromoOfferRepository
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.DarkModeHelper
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.iap.SubscriptionTierUtil
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Processor deep link URL berbasis path.
 * Menghasilkan daftar aksi navigasi konkret.
 */
class DeepLinkProcessor @Inject constructor(
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val featureCheck: FeatureCheck,
    private val accountHelper: AccountHelper,
    private val flavorConfig: FlavorConfigInterface,
    private val promoOfferRepository: PromoOfferRepository,
    private val darkModeHelper: DarkModeHelper,
    private val yourBookHelper: YourBookHelper
) {

    /**
     * Recurses one segment at a time, carrying the last matched path in currentPath. Example: for
     * ["x", "y", "z"], where "x" matches a path P that expects more and "y" matches nothing, the
     * result is P paired with "y/z".
     */
    fun processDeepLink(pathSegments: List<String>, currentPath: DeepLinkPath? = null): Pair<DeepLinkPath?, String?>? {
        // Recursion only happens with two or more segments, so an empty list can only come from
        // the first call; the null it returns becomes UnableToProcess.
        if (pathSegments.isEmpty()) return null

        val currentSegment = pathSegments.first()

        // At the first unmatched segment, it and all later segments are joined with "/" and become
        // the value. At the top level currentPath is null, and createActionsFromPaths then matches
        // no branch and returns an empty list.
        val deepLinkPath = DeepLinkUtil.matchDeepLinkPath(currentSegment)
            ?: return currentPath to pathSegments.joinToString(separator = "/")

        return when (deepLinkPath.expectsNextSegment) {
            // A path that requires a further segment but has none gives null, so the whole link
            // becomes UnableToProcess.
            DeepLinkPath.DeepLinkPathFurtherSegment.YES -> {
                if (pathSegments.size > 1) {
                    processDeepLink(pathSegments.drop(1), deepLinkPath)
                } else null
            }
            // Any segments after a path that takes none are dropped, and the value is null.
            DeepLinkPath.DeepLinkPathFurtherSegment.NO -> deepLinkPath to null
            // Goes deeper when more segments exist; otherwise this path stands alone with a null
            // value.
            DeepLinkPath.DeepLinkPathFurtherSegment.TENTATIVE -> {
                if (pathSegments.size > 1) {
                    processDeepLink(pathSegments.drop(1), deepLinkPath)
                } else {
                    deepLinkPath to null
                }
            }
        }
    }

    /**
     * Gives an ordered list; where a tab and a route are both present, the tab comes first so the
     * route opens inside it. An empty list means nothing to navigate to, which differs from
     * UnableToProcess.
     */
    fun createActionsFromPaths(
        deepLinkResult: Pair<DeepLinkPath?, String?>?,
        bottomBarMode: BottomBarMode
    ): List<DeepLinkAction> {
        if (deepLinkResult == null) {
            return listOf(DeepLinkAction.UnableToProcess)
        }

        val (deepLinkPath, value) = deepLinkResult
        // runBlocking holds the calling thread until the suspending use case returns.
        val isLoggedIn = runBlocking { isLoggedInUseCase() }

        // This check runs before every path branch, so a logged-out user on a login-required path
        // gets only the Login route. A null path skips it because the safe call does not equal
        // true.
        if (!isLoggedIn && deepLinkPath?.isLoginRequired() == true) {
            return listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.Login))
        }

        // Bottom bar modes that show a sign-up tab send VIP, deals and sign-up links to that tab,
        // and IAP links to the SignUp route.
        val showSignUpTab = bottomBarMode == BottomBarMode.LOGGED_OUT ||
                bottomBarMode == BottomBarMode.LOGGED_IN_UPGRADE

        return when (deepLinkPath) {
            DeepLinkPath.AUTHOR, DeepLinkPath.NARRATOR, DeepLinkPath.BROWSE_LIST -> {
                // A missing or non-numeric value gives no actions.
                val id = value?.toIntOrNull()
                if (id == null) {
                    emptyList()
                } else {
                    // Penulis dan narator memakai rentang ID kategori tersendiri
                    val offset = when (deepLinkPath) {
                        DeepLinkPath.AUTHOR -> 6000000
                        DeepLinkPath.NARRATOR -> 7000000
                        else -> 0
                    }
                    // Example: author 42 becomes category id 6000042, narrator 42 becomes 7000042,
                    // and browse list 42 stays 42.
                    listOf(
                        DeepLinkAction.NavigateToRoute(
                            NavigationRoute.BrowseBooksWithCategoryId("", offset + id, "", "", "", BrowseType.STANDARD)
                        )
                    )
                }
            }
            // A missing or non-numeric value becomes 0, which opens Featured without arguments.
            DeepLinkPath.FEATURED -> listOf(createFeaturedTabAction(value?.toIntOrNull() ?: 0))
            DeepLinkPath.BROWSE -> {
                val contentDiscoveryEnabled = featureCheck.isContentDiscoveryEnabled()
                // The enterprise check comes first, so enterprise accounts get CompanyLibrary even
                // when content discovery is enabled.
                val browseTab = when {
                    accountHelper.isEnterpriseAccount -> NavigationTab.CompanyLibrary
                    contentDiscoveryEnabled -> NavigationTab.ContentDiscovery
                    else -> NavigationTab.Genres
                }
                val actions = mutableListOf<DeepLinkAction>()
                // Both branches open the same tab; a value only adds a route that DeepLinkUtil
                // builds from it after the tab.
                if (value != null) {
                    actions += DeepLinkAction.OpenTab(NavigationBottomTab.Browse, browseTab)
                    actions += DeepLinkAction.NavigateToRoute(DeepLinkUtil.processBrowseRoute(value, contentDiscoveryEnabled))
                } else {
                    actions += DeepLinkAction.OpenTab(NavigationBottomTab.Browse, browseTab)
                }
                actions
            }
            DeepLinkPath.PODCASTS -> listOf(createFeaturedTabAction())
            // Enterprise accounts, or the recommendations flag turned off, fall back to Featured.
            DeepLinkPath.RECOMMENDATIONS -> if (accountHelper.isEnterpriseAccount || !featureCheck.shouldShowRecommendations()) {
                listOf(createFeaturedTabAction())
            } else {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Browse, NavigationTab.Recommendations))
            }
            // Uses the login state read above, so logged-out users land on Featured.
            DeepLinkPath.ADD_CREDITS -> if (isLoggedIn) {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.InstaCreditPurchase))
            } else {
                listOf(createFeaturedTabAction())
            }
            // Sign-up mode wins over enterprise; enterprise accounts get EnterpriseDeals and all
            // others VIPRewards.
            DeepLinkPath.VIP -> if (showSignUpTab) {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.SignUp, null))
            } else if (accountHelper.isEnterpriseAccount) {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Perks, NavigationTab.EnterpriseDeals))
            } else {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Perks, NavigationTab.VIPRewards))
            }
            DeepLinkPath.AUDIOBOOK_CLUBS -> listOf(createFeaturedTabAction())
            // Same order as VIP, except that enterprise accounts and a disabled deals flag both
            // fall back to Featured.
            DeepLinkPath.DEALS -> if (showSignUpTab) {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.SignUp, null))
            } else if (accountHelper.isEnterpriseAccount || !featureCheck.shouldShowDeals()) {
                listOf(createFeaturedTabAction())
            } else {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Perks, NavigationTab.MemberDeals))
            }
            // Order: sign-up tab mode first, then the legacy sign-up route for logged-out users,
            // then Featured for everyone else.
            DeepLinkPath.SIGNUP -> if (showSignUpTab) {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.SignUp, null))
            } else if (!isLoggedIn) {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.LegacySignUp))
            } else {
                listOf(createFeaturedTabAction())
            }
            // A value is taken as the id of a public profile; without one the user's own profile
            // opens.
            DeepLinkPath.PROFILE -> if (value != null) {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.PublicProfile(value)))
            } else {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.MyProfile))
            }
            // Logged-in users are sent to Featured rather than to Login.
            DeepLinkPath.LOGIN -> if (!isLoggedIn) {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.Login))
            } else {
                listOf(createFeaturedTabAction())
            }
            DeepLinkPath.PARTNER -> if (accountHelper.isEnterpriseAccount) {
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Browse, NavigationTab.CompanyLibrary))
            } else {
                listOf(createFeaturedTabAction())
            }
            DeepLinkPath.SEARCH -> {
                // A missing value still opens Search, with an empty query string.
                val bundle = Bundle().apply { putString("KEY_SEARCH_QUERY", value ?: "") }
                listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Search, null, bundle))
            }
            DeepLinkPath.BOOK -> {
                if (value == null) {
                    emptyList()
                } else {
                    // The value is put in a book/data/ path so that extractCategoryOrBookId pulls
                    // the book id out of it.
                    val bookId = "book/data/$value".extractCategoryOrBookId()
                    val model = BookDetailsUIModel.SingleBookWithId(bookId)
                    listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.BookDetails(model)))
                }
            }
            DeepLinkPath.BOOK_INSTACREDIT -> {
                if (value == null) {
                    emptyList()
                } else {
                    val bookId = "book/data/$value".extractCategoryOrBookId()
                    // Builds the same route as BOOK, with only the extra true argument added to
                    // the model.
                    val model = BookDetailsUIModel.SingleBookWithId(bookId, true)
                    listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.BookDetails(model)))
                }
            }
            DeepLinkPath.REFER -> {
                // A new ProfileRootFragment is made on each call, set to the ReferAFriend tab and
                // tagged with its class simple name.
                val profileFragment = ProfileRootFragment().apply { setTab(NavigationTab.ReferAFriend) }
                listOf(
                    DeepLinkAction.OpenFragmentInCurrentTab(
                        profileFragment,
                        profileFragment::class.java.simpleName
                    )
                )
            }
            DeepLinkPath.ACHIEVEMENTS -> {
                // Null, empty, "profile" and "stats" all open MyStats; any other value gives no
                // actions.
                if (value != null && value != "profile" && value != "stats" && value.isNotEmpty()) {
                    emptyList()
                } else {
                    val profileFragment = ProfileRootFragment().apply { setTab(NavigationTab.MyStats) }
                    listOf(
                        DeepLinkAction.OpenFragmentInCurrentTab(
                            profileFragment,
                            profileFragment::class.java.simpleName
                        )
                    )
                }
            }
            DeepLinkPath.BOOKLISTS -> {
                // With the booklists flag off, no actions are returned, not even the tab.
                if (!featureCheck.shouldShowBooklists()) {
                    emptyList()
                } else {
                    val actions = mutableListOf<DeepLinkAction>()
                    actions += DeepLinkAction.OpenTab(NavigationBottomTab.Home, NavigationTab.BookLists)
                    if (value != null) {
                        // A non-numeric value leaves only the BookLists tab action.
                        value.toIntOrNull()?.let { bookListId ->
                            actions += DeepLinkAction.NavigateToRoute(
                                NavigationRoute.BookListDetails(BookListDetailsUIModel(bookListId))
                            )
                        }
                    }
                    actions
                }
            }
            DeepLinkPath.CATEGORY -> {
                val contentDiscoveryEnabled = featureCheck.isContentDiscoveryEnabled()
                // The content discovery flag picks the tab and how the value is sent: as a
                // ContentDiscoveryById id, or as a STANDARD GenresUIModel.
                if (contentDiscoveryEnabled) {
                    val actions = mutableListOf<DeepLinkAction>()
                    actions += DeepLinkAction.OpenTab(NavigationBottomTab.Browse, NavigationTab.ContentDiscovery)
                    if (value != null) {
                        actions += DeepLinkAction.NavigateToRoute(NavigationRoute.ContentDiscoveryById(value))
                    }
                    actions
                } else {
                    val actions = mutableListOf<DeepLinkAction>()
                    actions += DeepLinkAction.OpenTab(NavigationBottomTab.Browse, NavigationTab.Genres)
                    if (value != null) {
                        val genresModel = GenresUIModel(BrowseType.STANDARD, value, null, null)
                        actions += DeepLinkAction.NavigateToRoute(NavigationRoute.Genres(genresModel))
                    }
                    actions
                }
            }
            DeepLinkPath.LOCATION -> {
                if (value == null) {
                    emptyList()
                } else {
                    val processed = DeepLinkUtil.processLocation(value)
                    // Recurses with the path DeepLinkUtil gives and a null value, so the login
                    // check and that path's branch apply as for a direct link.
                    if (processed != null) createActionsFromPaths(processed to null, bottomBarMode) else emptyList()
                }
            }
            DeepLinkPath.LIBRARY -> listOf(
                DeepLinkAction.OpenTab(NavigationBottomTab.MyLibrary, NavigationTab.CurrentListens)
            )
            // SETTINGS and SETTINGS_EXTERNAL both lead to the same Settings route.
            DeepLinkPath.SETTINGS -> listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.Settings))
            DeepLinkPath.SETTINGS_EXTERNAL -> listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.Settings))
            DeepLinkPath.CUSTOMER_SERVICE -> listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.CustomerService))
            DeepLinkPath.ACTIVITY -> {
                val profileFragment = ProfileRootFragment().apply { setTab(NavigationTab.MyActivity) }
                listOf(
                    DeepLinkAction.OpenFragmentInCurrentTab(
                        profileFragment,
                        profileFragment::class.java.simpleName
                    )
                )
            }
            // Unlike VIP, deals and sign-up, this opens the SignUp route rather than the sign-up
            // tab.
            DeepLinkPath.IAP -> if (showSignUpTab) {
                listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.SignUp()))
            } else {
                listOf(createFeaturedTabAction())
            }
            DeepLinkPath.IAP_PROMO -> {
                if (value == null) {
                    emptyList()
                } else {
                    // If no tier has the key "regular", no actions are returned. If the promo is
                    // not found for that tier, the link falls back to Featured.
                    val regularTier = SubscriptionTierUtil.getTierByKey("regular")
                    if (regularTier == null) {
                        emptyList()
                    } else if (promoOfferRepository.getPromoById(value, regularTier) != null) {
                        listOf(DeepLinkAction.NavigateToRoute(NavigationRoute.IapPromo(value)))
                    } else {
                        listOf(createFeaturedTabAction())
                    }
                }
            }
            DeepLinkPath.LIBROS_CLUB -> {
                // Only the AudioLibros flavor opens ClubBooks; every other flavor falls back to
                // Featured.
                if (flavorConfig.isAudioLibros) {
                    listOf(DeepLinkAction.OpenTab(NavigationBottomTab.Browse, NavigationTab.ClubBooks))
                } else {
                    listOf(createFeaturedTabAction())
                }
            }
            DeepLinkPath.DARK_MODE -> {
                // Any value other than "on" or "off", null included, selects the system setting.
                val mode = when (value) {
                    "on" -> DarkModeOption.On
                    "off" -> DarkModeOption.Off
                    else -> DarkModeOption.System
                }
                darkModeHelper.setDarkModeOption(mode)
                // The dark mode change is made at once, so no navigation follows.
                emptyList()
            }
            // The launcher's "Play Current Book" shortcut: the book with that id in "your books" plays, no navigation.
            DeepLinkPath.PLAY_BOOK -> {
                // The value is parsed again for each book in the list, and if no book matches,
                // nothing plays.
                yourBookHelper.getYourBookList().firstOrNull { it.id == value?.toIntOrNull() }?.let { MediaPlayerController.getInstance().playBook(it) }
                emptyList()
            }
            else -> emptyList()
        }
    }

    /**
     * A category id of 0 means no arguments. Example: 15 gives a bundle with categoryId 15 and
     * KEY_FORCE_RELOAD true, so Featured reloads for that category.
     */
    private fun createFeaturedTabAction(deepLinkCategoryId: Int = 0): DeepLinkAction.OpenTab {
        val bundle = if (deepLinkCategoryId != 0) {
            Bundle().apply {
                putInt("categoryId", deepLinkCategoryId)
                putBoolean("KEY_FORCE_RELOAD", true)
            }
        } else {
            null
        }
        return DeepLinkAction.OpenTab(
            bottomTab = NavigationBottomTab.Home,
            navigationTab = NavigationTab.Featured,
            arguments = bundle
        )
    }
}
