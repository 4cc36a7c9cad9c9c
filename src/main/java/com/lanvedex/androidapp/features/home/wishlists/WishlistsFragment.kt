/*
 * Shows the user's wishlists in a fragment, choosing one of three layouts when the view is
 * created: an offline error, two wishlist carousels for family-plan users, or a single library
 * list otherwise. The lists load their own data and call back into the fragment, which hides the
 * shimmer placeholder and reveals them. The family layout uses a shared counter so that both
 * carousels appear together only after both have reported. When a list reports it is empty, the
 * fragment hides every list and shows a Compose empty screen. Navigation events from the lists are
 * passed on to the hosting activity, which must implement LibraryFragmentListener.
 */
package com.lanvedex.androidapp.features.home.wishlists

import android.content.Context
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentWishlistsBinding
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener
import com.lanvedex.androidapp.compose.components.EmptyListScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.model.EmptyListType
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.androidapp.views.LibraryListView
import com.lanvedex.androidapp.views.WishlistView
import com.lanvedex.base.adapters.SpotlightItemAdapter
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.GridSystemHelper
import com.lanvedex.base.interfaces.DataLoadedListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class WishlistsFragment : Hilt_WishlistsFragment(), WishlistView.Listener,
    ListIsEmptyListener {
    /**
     * Set only in the single-list layout; stays null for family-plan users.
     */
    private var libraryList: LibraryListView? = null
    /**
     * This and sharedWishlist are set only in the family-plan layout.
     */
    private var myWishlist: WishlistView? = null
    private var sharedWishlist: WishlistView? = null
    /**
     * Counts load reports from the two family carousels; checkIfBothListsAreLoaded acts once it
     * passes 1.
     */
    private var listsLoaded = 0
        private set
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that may arrive late
     * check _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Holds the attached activity between onAttach and onDetach; null otherwise, so forwarded
     * calls are then dropped.
     */
    private var libraryFragmentListener: LibraryFragmentListener? = null

    private var _binding: FragmentWishlistsBinding? = null

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var connectionHelper: ConnectionHelper

    @Inject
    lateinit var bookHelper: BookHelper

    @Inject
    lateinit var featureCheck: FeatureCheck

    @Inject
    lateinit var isBillingAvailableUseCase: IsBillingAvailableUseCase

    @Inject
    lateinit var spotlightItemAdapter: SpotlightItemAdapter

    @Inject
    lateinit var accountHelper: AccountHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is kept in _binding so onDestroyView can release it.
        _binding = FragmentWishlistsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is built once per view creation, so a new view after returning from the back
        // stack reloads its lists.
        startWishlistUI()
    }

    override fun onResume() {
        super.onResume()
        // Content is set again on every resume, recomposing the spacer each time the fragment
        // comes back to the front.
        binding.spacerMiniPlayer.setContent {
            AudiobooksAppTheme {
                SpacerMiniPlayer()
            }
        }
    }

    private fun startWishlistUI() {
        // The preference must be exactly true (false or absent both count as not in a plan) and
        // the flavor must allow family plans.
        val isFamilyPlan =
            preferencesManager.getBooleanPreference("isInFamilyPlan") == true && flavorConfig.shouldShowFamilyPlan
        // Clears any views from an earlier build so lists are not added twice.
        binding.mainContainer.removeAllViews()
        // Offline takes priority: no lists are created and only the error text is shown.
        if (connectionHelper.getConnectionType() == ConnectionType.None) {
            hideShimmer()
            binding.txtError.visibility = View.VISIBLE
        } else if (isFamilyPlan) {
            // Both lists report back through the counter before any of them is shown
            listsLoaded = 0

            // Starts hidden; checkIfBothListsAreLoaded makes it visible.
            myWishlist = WishlistView(
                activity, APIRequests.V2_GET_SAVED_BOOKS, getString(
                    R.string.my_wishlist
                ), false
            ).apply {

                this.visibility = View.GONE
                setListener(this@WishlistsFragment)
                setLocation(getMenuLocation())
                addDataLoadedListener(object : DataLoadedListener {
                    override fun onDataLoaded() {
                        // The counter is shared with the family carousel, so the order in which
                        // the two loads finish does not matter.
                        listsLoaded++
                        checkIfBothListsAreLoaded()
                    }
                })
                id = com.lanvedex.androidapp.R.id.view_1
                makeAPICall()
            }

            // Only this carousel registers the empty-list listener, so only its empty report
            // triggers listIsEmpty in this layout.
            sharedWishlist = WishlistView(
                activity, APIRequests.V2_GET_FAMILY_SAVED, getString(
                    R.string.family_wishlists
                ), true
            ).apply {

                this.visibility = View.GONE
                setListener(this@WishlistsFragment)
                this.setEmptyListListener(this@WishlistsFragment)
                id = com.lanvedex.androidapp.R.id.view_2
                setLocation(getMenuLocation())
                addDataLoadedListener(object : DataLoadedListener {
                    override fun onDataLoaded() {
                        listsLoaded++
                        checkIfBothListsAreLoaded()
                    }
                })
                makeAPICall()
            }
            // Top padding of one grid margin is applied only in the two-carousel layout; the
            // single list calls noPadding instead.
            binding.mainContainer.setPadding(0, GridSystemHelper.oneMargin, 0, 0)

            // My wishlist is added first, so it sits above the family carousel.
            myWishlist?.let {
                binding.mainContainer.addView(it)
            }
            sharedWishlist?.let {
                binding.mainContainer.addView(it)
            }
        } else {
            binding.txtError.visibility = View.GONE
            // A single carousel placeholder is shown because this layout holds only one list.
            binding.shimmerItem.shimmerCarouselSingle.visibility = View.VISIBLE
            binding.shimmerItem.shimmerCarouselLayout1.visibility = View.GONE
            binding.shimmerItem.shimmerCarouselLayout2.visibility = View.GONE
            libraryList = LibraryListView(
                activity,
                APIRequests.V2_GET_SAVED_BOOKS,
                getString(R.string.my_wishlist)
            ).apply {

                // Hidden until its data-loaded callback decides between showing it and showing the
                // error text.
                visibility = View.GONE
                setEmptyListListener(this@WishlistsFragment)
                setListener(libraryFragmentListener)
                setEmptyListListener(this@WishlistsFragment)
                noPadding()
                setLocation(getMenuLocation())
                addDataLoadedListener(object : DataLoadedListener {
                    override fun onDataLoaded() {
                        // The load can finish after the view is destroyed; without this check the
                        // binding getter would throw.
                        if (_binding == null) return
                        // When a refresh is pending but the network has gone, the error text
                        // replaces the list; otherwise the list is shown.
                        if (AudiobooksApp.instance.isWishlistsRefreshNeeded) {
                            if (!connectionHelper.isNetworkAvailable()) {
                                hideShimmer()
                                binding.txtError.visibility = View.VISIBLE
                                visibility = View.GONE
                                return
                            }
                        }
                        hideShimmer()
                        visibility = View.VISIBLE
                    }
                })

                // Loading starts before the view is added to the container; the callback above
                // handles the result.
                getAndShowData()
            }
            binding.mainContainer.addView(libraryList)
            // Snapping is enabled after the list is in the container.
            libraryList?.enableSnap()
        }
    }

    override fun onDestroyView() {
        // Releasing the binding here is what the _binding checks in the callbacks rely on.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Example: the first report sets the counter to 1 and nothing happens; the second sets it to
     * 2, both carousels become visible if either one has data, and the shimmer is hidden. If
     * neither has data, the shimmer still goes but the carousels stay hidden.
     */
    private fun checkIfBothListsAreLoaded() {
        if (listsLoaded > 1) {
            if ((myWishlist != null && myWishlist?.hasData() == true) || (sharedWishlist != null && sharedWishlist?.hasData() == true)) {
                myWishlist?.visibility = View.VISIBLE
                sharedWishlist?.visibility = View.VISIBLE
            }

            // This callback can arrive after the view is destroyed, so hideShimmer, which uses the
            // binding, runs only while it exists.
            if (_binding != null) {
                hideShimmer()
            }
        }
    }

    /**
     * Swaps the placeholder for the scroll view; called from every path that ends loading,
     * including errors and empty lists.
     */
    private fun hideShimmer() {
        binding.shimmerItem.root.visibility = View.GONE
        binding.shimmerItem.root.stopShimmer()
        binding.wishlistScrollview.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement LibraryFragmentListener; otherwise attaching fails
        // with a ClassCastException naming the context.
        libraryFragmentListener = try {
            context as LibraryFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LibraryFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        libraryFragmentListener = null
    }

    /**
     * Passes the request straight to the activity; ignored while detached.
     */
    override fun onDisplaySeeMore(
        title: String?,
        position: Int,
        sortMode: String?,
        sortMenuTitle: String?,
        browseType: BrowseType?,
    ) {
        libraryFragmentListener?.onDisplaySeeMore(
            title,
            position,
            sortMode,
            sortMenuTitle,
            browseType
        )
    }

    /**
     * Forwards all carousel arguments unchanged to the activity listener.
     */
    override fun onShowCarouselFragment(
        title: String?,
        link: String?,
        categoryId: Int,
        request: APIRequests?,
        sortMode: String?,
        positionToCenter: Int,
        bookIdToCenter: Int,
        bookList: ArrayList<Book?>?,
        totalBooksInTheLink: Int,
        categoryName: String?,
        categoryText: String?,
        categoryType: String?,
    ) {
        libraryFragmentListener?.onShowCarouselFragment(
            title,
            link,
            categoryId,
            request,
            sortMode,
            positionToCenter,
            bookIdToCenter,
            bookList,
            totalBooksInTheLink,
            categoryName,
            categoryText,
            categoryType
        )
    }

    /**
     * Book taps from either list type reach the activity through here.
     */
    override fun displayBookDetails(book: Book) {
        libraryFragmentListener?.displayBookDetails(book)
    }

    /**
     * A fixed label for this screen, independent of which layout is shown.
     */
    override val screenName: String
        get() = "My Library - Wishlists"


    /**
     * Returns early if the fragment is detached or its view is gone, since the empty screen needs
     * both the context and the binding.
     */
    override fun listIsEmpty() {
        if (activity == null) return
        if (!isAdded) return
        if (_binding == null) return

        // The free-account variant needs a logged-in user, a stub account and the alternative
        // sign-up feature all at once.
        val isFreeAccount =
            AudiobooksApp.instance.isLoggedIn && accountHelper.isStubAccount &&
                    featureCheck.alternativeLoginSignUps()

        val messages =
            preferencesManager.getGlobalStringPreference(PreferenceConstants.FEATURED_SPOTLIGHTIMAGES)

        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the lifecycle of the view tree holding it is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // The count is read inside the composition, each time the content is composed.
                    val audiobooksCount = bookHelper.getAudiobooksCount()
                    EmptyListScreen(
                        type = EmptyListType.Wishlist,
                        isFree = isFreeAccount,
                        audiobooksCount = audiobooksCount,
                        isPremium = isBillingAvailableUseCase(),
                        spotlightContent = spotlightItemAdapter.map(messages),
                        onBrowseBooks = {
                            (activity as? FragmentNavigator)?.openTab(
                                NavigationBottomTab.Browse, NavigationTab.Genres
                            )
                        },
                        onContactUs = {
                            val showSignUp =
                                flavorConfig.isAudioLibros || isBillingAvailableUseCase()
                            if (showSignUp) {
                                (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.SignUp)
                            } else {
                                (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.CustomerService)
                            }
                        }
                    )
                }
            }
        }
        // All possible lists are hidden, whichever layout was built; the ones never created are
        // null and skipped.
        myWishlist?.visibility = View.GONE
        sharedWishlist?.visibility = View.GONE
        libraryList?.visibility = View.GONE
        hideShimmer()
        // Clearing first means a repeated empty report replaces the empty screen instead of
        // stacking another one.
        binding.emptyViewHolder.removeAllViews()
        binding.emptyViewHolder.addView(composeView)
        binding.emptyViewHolder.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Creates the fragment with no arguments; everything it needs comes from injection and the
         * hosting activity.
         */
        fun newInstance(): WishlistsFragment {
            return WishlistsFragment()
        }
    }
}
