/*
 * Builds the wishlist screen from one of two layouts, chosen by the "isInFamilyPlan" preference
 * each time the UI is rebuilt. Family members get two WishlistView sections, their own saved books
 * and the family's. Both stay hidden until both have reported a load. Everyone else gets a single
 * LibraryListView with a shimmer placeholder, an offline error text and an optional promotional
 * modal. Book taps, see-more and context-menu requests are forwarded to the host activity, which
 * must implement LibraryFragmentListener. A wishlist change made from a context menu rebuilds the
 * whole UI, and an empty list swaps in an empty-state layout.
 */
package com.lanvedex.androidapp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentWishlistsBinding
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.views.LibraryEmptyStateLayout
import com.lanvedex.androidapp.views.LibraryListView
import com.lanvedex.androidapp.views.WishlistView
import com.lanvedex.base.AppConstants
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.AnimationHelper
import com.lanvedex.base.helpers.ContextViewConst
import com.lanvedex.base.helpers.GridSystemHelper
import com.lanvedex.base.helpers.UnlimitedProductsHelper
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.lanvedex.navigation.FragmentNavigator

import java.util.ArrayList

import org.json.JSONObject

class WishlistsFragment : AudiobooksFragment(), WishlistView.Listener, ListIsEmptyListener {

    private var _binding: FragmentWishlistsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why asynchronous
     * callbacks below check _binding first.
     */
    private val binding get() = _binding!!
    private var emptyStateLayout: LibraryEmptyStateLayout? = null

    private var myWishlist: WishlistView? = null
    private var sharedWishlist: WishlistView? = null
    private var libraryFragmentListener: LibraryFragmentListener? = null
    private var libraryList: LibraryListView? = null
    /**
     * Counts load callbacks from the two family sections; checkIfBothListsAreLoaded treats a value
     * above 1 as both loaded.
     */
    private var listsLoaded = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWishlistsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize UI
        startWishlistUI()
    }

    /**
     * Runs on view creation and again from closeInterfaceWishList; clearing mainContainer first
     * keeps repeated calls from stacking duplicate lists.
     */
    private fun startWishlistUI() {

        val isFamilyPlanMember = PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")

        binding.mainContainer.removeAllViews()

        if (isFamilyPlanMember) {

            // Reset so that after a rebuild the new pair of sections must report again before
            // being revealed.
            listsLoaded = 0

            myWishlist = WishlistView(
                activity,
                APIRequests.V2_GET_SAVED_BOOKS,
                getString(R.string.my_wishlist),
                "",
                false
            ).apply {
                // Starts hidden; checkIfBothListsAreLoaded reveals both sections together rather
                // than one at a time.
                this.visibility = View.GONE
                this.setShowDetails(true)
                this.setListener(this@WishlistsFragment)
                this.setLocation(menuLocation)
                this.addDataLoadedListener {
                    listsLoaded++
                    checkIfBothListsAreLoaded()
                }
                // Gives each of the two sibling sections in mainContainer its own view id.
                this.id = com.lanvedex.androidapp.R.id.view_1
                this.makeAPICall()
            }

            sharedWishlist = WishlistView(
                activity,
                APIRequests.V2_GET_FAMILY_SAVED,
                getString(R.string.family_wishlists),
                "",
                true
            ).apply {
                this.visibility = View.GONE
                this.setShowDetails(true)
                this.setListener(this@WishlistsFragment)
                // Only the family section registers the empty-list callback, so in family mode
                // only it can trigger the empty-state layout.
                this.setEmptyListListener(this@WishlistsFragment)
                this.id = com.lanvedex.androidapp.R.id.view_2
                this.setLocation(menuLocation)
                this.addDataLoadedListener {
                    listsLoaded++
                    checkIfBothListsAreLoaded()
                }
                this.makeAPICall()
            }

            // Top padding of one grid margin is applied only in family mode.
            binding.mainContainer.setPadding(0, GridSystemHelper.getOneMargin(), 0, 0)
            myWishlist?.let { binding.mainContainer.addView(it) }
            sharedWishlist?.let { binding.mainContainer.addView(it) }

        } else {

            // Shimmer Implementation
            binding.txtError.visibility = View.GONE
            // The single-carousel shimmer stands in for the list until its load callback calls
            // hideShimmer.
            binding.shimmerItem.shimmerCarouselSingle.visibility = View.VISIBLE

            binding.shimmerItem.shimmerCarouselLayout1.visibility = View.GONE
            binding.shimmerItem.shimmerCarouselLayout2.visibility = View.GONE
            
            libraryList = LibraryListView(
                activity,
                APIRequests.V2_GET_SAVED_BOOKS,
                getString(R.string.my_wishlist),
                "",
                0,
                AppConstants.RESULTS_PER_LIST
            ).apply {
                this.visibility = View.GONE
                this.setShowDetails(true)
                this.setEmptyListListener(this@WishlistsFragment)
                this.setListener(libraryFragmentListener)
                this.setEmptyListListener(this@WishlistsFragment)
                this.noPadding()
                this.setLocation(menuLocation)
                this.addDataLoadedListener {
                    // The load may finish after onDestroyView; touching binding then would throw.
                    if (_binding == null) return@addDataLoadedListener
                    // When a refresh is pending but there is no network, the error text is shown
                    // instead of the list.
                    if (AudiobooksApp.getAppInstance()
                            .isWishlistsRefreshNeeded && !ConnectionHelper.isNetworkAvailable()
                    ) {
                        hideShimmer()
                        binding.txtError.visibility = View.VISIBLE
                        this.visibility = View.GONE
                    } else {
                        hideShimmer()
                        this.visibility = View.VISIBLE
                        // Same four-part promo condition as further down; here, after data
                        // arrives, it decides whether the modal is actually revealed.
                        if (FeatureCheck.unlimitedEnabledByServer()
                            && FeatureCheck.showUnlimitedModal()
                            && !UnlimitedProductsHelper.getInstance().hasExpiredClubs()
                            && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub
                        ) {
                            // Fades the modal back to full opacity; its button opens the Audiobook
                            // Clubs tab under Perks.
                            binding.wishlistUnlimitedModal.animate()?.alpha(1f)
                            binding.wishlistUnlimitedModal.visibility = View.VISIBLE
                            binding.wishlistUnlimitedModal.setLearnMoreMode()
                            binding.wishlistUnlimitedModal.setButtonClickListener {
                                (activity as? FragmentNavigator)?.openTab(
                                    NavigationBottomTab.Perks,
                                    NavigationTab.AudiobookClubs
                                )
                            }
                            binding.wishlistUnlimitedModal.setDismissButtonClickListener {
                                // Dismissing hides the whole modal container, not just the modal
                                // view.
                                AnimationHelper.setVisibility(binding.modalContainer, View.GONE)
                            }
                        }
                    }
                }
                this.getAndShowData()
            }

            binding.mainContainer.addView(libraryList)


            // Checked before data loads: if the promo applies, tiles are sized for the modal and
            // the modal stays hidden until the load callback above shows it; otherwise the list
            // snaps instead.
            if (FeatureCheck.unlimitedEnabledByServer()
                && FeatureCheck.showUnlimitedModal()
                    && !UnlimitedProductsHelper.getInstance().hasExpiredClubs()
                    && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub
            ) {
                libraryList?.resetToModalTileSize()
                libraryList?.adapter?.setTilesToModalTile()
                binding.wishlistUnlimitedModal.visibility = View.GONE
            }else{
                libraryList?.enableSnap()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the empty-state animation when returning to the screen, if an empty state was
        // built.
        emptyStateLayout?.startLottieAnimation()
    }

    override fun onDestroyView() {
        // Cleared before super so callbacks arriving later see null and skip UI work.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Acts only after both callbacks have fired. Example: own list loads (1) and nothing happens;
     * the family list loads (2) and both sections are shown if either has data. If neither has
     * data, only the shimmer is hidden.
     */
    private fun checkIfBothListsAreLoaded() {
        if (listsLoaded > 1) {
            if (myWishlist?.hasData() == true || sharedWishlist?.hasData() == true) {
                myWishlist?.visibility = View.VISIBLE
                sharedWishlist?.visibility = View.VISIBLE
            }
            // A section may finish loading after the view has been destroyed.
            if (_binding != null) {
                hideShimmer()
            }
        }
    }

    /**
     * Hides and stops the placeholder, then reveals the scroll view holding the real content.
     */
    private fun hideShimmer() {
        binding.shimmerItem.root.visibility = View.GONE
        binding.shimmerItem.root.stopShimmer()
        binding.wishlistScrollview.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // onAttach runs before onViewCreated, so the listener is set before startWishlistUI
            // passes it to LibraryListView.
            this.libraryFragmentListener = context as LibraryFragmentListener
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the host that failed the cast.
            throw ClassCastException("$context must implement LibraryFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, forwarded calls become no-ops through the null checks below.
        this.libraryFragmentListener = null
    }

    override fun onDisplaySeeMore(
        title: String?,
        bookCount: Int,
        sortMode: String?,
        sortMenuTitle: String?
    ) {
        // Forwards the request unchanged apart from adding BrowseType.STANDARD.
        libraryFragmentListener?.let {
            it.onDisplaySeeMore(
                title,
                bookCount,
                sortMode,
                sortMenuTitle,
                BrowseType.STANDARD
            )
        }
    }

    override fun onShowCarouselFragment(
        title: String?, link: String?,
        categoryId: Int, request: APIRequests?,
        sortMode: String?, positionToCenter: Int,
        bookIdToCenter: Int, bookList: ArrayList<Book>?, totalBooksInTheLink: Int,
        categoryName: String?, categoryText: String?,
        categoryType: String?
    ) {
        libraryFragmentListener?.onShowCarouselFragment(
            title, link, categoryId, request, sortMode, positionToCenter,
            bookIdToCenter, bookList, totalBooksInTheLink, categoryName, categoryText, categoryType
        )
    }

    override fun displayBookDetails(book: Book?) {
        if (libraryFragmentListener != null) {
            libraryFragmentListener!!.displayBookDetails(book)
        }
    }

    override fun showContextMenuForBook(
        book: Book?,
        menuContext: Int,
        closeInterface: ContextViewConst.ContextViewClosedInterface?
    ) {
        // The caller's closeInterface is ignored; closeInterfaceWishList is passed instead so a
        // wishlist change rebuilds this screen.
        libraryFragmentListener?.showContextMenuForBook(
            book,
            menuContext,
            closeInterfaceWishList
        )
    }

    /**
     * Only the wishlist-state callback does anything; it rebuilds the UI so removed or added books
     * show up.
     */
    private val closeInterfaceWishList: ContextViewConst.ContextViewClosedInterface = object : ContextViewConst.ContextViewClosedInterface {
        override fun onWishListStateUpdated() {
           startWishlistUI()
        }

        override fun onDownloadStateUpdated() {
        }

        override fun onRemoveBook() {
        }

        override fun contextViewClosed() {
        }
    }

    /**
     * The topText arguments are not used; both texts come from resources, chosen by account type.
     * A free account means logged in, a stub account, and the alternative-login feature enabled.
     */
    override fun listIsEmpty(topText1: String, topText2: String) {
        try {
            // Cleared first so repeated empty notifications replace rather than stack layouts.
            binding.emptyViewHolder.removeAllViews()

            val isFreeAccount = AudiobooksApp.getAppInstance()
                .isLoggedIn && AccountHelper.isStubAccount && FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS()

            val text1 = if (isFreeAccount) {
                resources.getString(R.string.you_have_a_free_account)
            } else {
                resources.getString(R.string.emptystate_wishlist_textview_1)
            }

            val text2 = if (isFreeAccount) {
                resources.getString(R.string.free_account_sample_text)
            } else {
                resources.getString(R.string.emptystate_wishlist_textview_2)
            }

            emptyStateLayout = LibraryEmptyStateLayout(
                ContextHolder.getActivity(),
                text1,
                text2,
                !isFreeAccount,
                LibraryEmptyStateLayout.Type.WISHLIST
            )

            emptyStateLayout?.setLayoutListener(object : LibraryEmptyStateLayout.Listener {
                // Browse sends the user to the Genres tab under Browse.
                override fun onBrowseClicked() {
                    (activity as? FragmentNavigator)?.openTab(
                        NavigationBottomTab.Browse,
                        NavigationTab.Genres
                    )
                }

                override fun onBrowseVIPClicked() {
                    // No-op
                }
            })

            binding.emptyViewHolder.addView(emptyStateLayout)
            binding.emptyViewHolder.visibility = View.VISIBLE

        } catch (e: Exception) {
            // Any failure, such as binding being null after the view is gone, is logged rather
            // than crashing.
            Logger.e(e)
        }
    }

    override fun getScreenName(): String {
        // Fixed name reported for this screen through AudiobooksFragment.
        return "My Library - Wishlists"
    }

    companion object {
        /**
         * Arguments are always set; "subInfo" holds the JSON as a string only when it is non-null,
         * otherwise the bundle is empty.
         */
        fun newInstance(subInfo: JSONObject?): WishlistsFragment {
            val fragment = WishlistsFragment()
            val args = Bundle()
            if (subInfo != null) {
                args.putString("subInfo", subInfo.toString())
            }
            fragment.arguments = args
            return fragment
        }
    }
}
