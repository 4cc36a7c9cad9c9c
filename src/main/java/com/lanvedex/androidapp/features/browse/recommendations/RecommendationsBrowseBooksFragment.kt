/*
 * Shows a paged grid of recommended books and series from the recommendations endpoint, with a
 * header row, a category filter, and buttons to start over or rate more books. onViewCreated
 * builds the grid and its listeners, then either reattaches a surviving adapter or calls
 * makeFirstCall. Every response goes into executionCompleted, which appends items to itemsList,
 * rebuilds genreList, and creates or notifies the adapter. Scrolling near the end calls paginate,
 * which raises pageNum and requests the next offset. apiCallInProgress is the shared flag that
 * stops a second request from starting while one is pending, and the parent-scoped ViewModel
 * handles resets, badges and durations.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import android.animation.AnimatorInflater
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.animation.AnimatorSet
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentRecommendationsBrowseBooksBinding
import com.lanvedex.androidapp.model.HeaderItemForLists
import com.lanvedex.base.AppConstants
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Genre
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.Waiter
import com.lanvedex.base.utils.JsonUtils
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.base.views.RVBooklistItemDecoration
import com.lanvedex.base.views.RVBooklistItemDecorationTablet
import com.lanvedex.log.Logger
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Acts as its own Waiter, so API results end up in executionCompleted and executionError. The
 * adapter and itemsList are fields of the fragment, not of the view, so they outlive
 * onDestroyView.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class RecommendationsBrowseBooksFragment : Hilt_RecommendationsBrowseBooksFragment(), Waiter {

    private var _binding: FragmentRecommendationsBrowseBooksBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null, so callbacks that may arrive
     * late check _binding or view first.
     */
    private val binding get() = _binding!!
    private lateinit var spinnerRotationSet: AnimatorSet
    private var apiCallInProgress = false
    private var carouselEnabled = false
    private var spacingInPixels: Int = 0
    private var gridLayoutManager: GridLayoutManager? = null
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisibleItems = 0
    private var numberOfSlides = 0
    /**
     * Read from the "json" argument in onCreateView. The text "null" is the default here and for
     * the category strings, and the code compares against that text rather than Kotlin null.
     */
    private var jsonString = "null"
    /**
     * Sent as numberOfBooks. onViewCreated overwrites it with 21 on tablets or
     * AppConstants.RESULTS_PER_PAGE on phones.
     */
    private var resultsPerPage = 20
    private var apiCallReturned = false
    /**
     * Zero-based page index; each request's offset is pageNum * resultsPerPage.
     */
    private var pageNum = 0
    /**
     * Set to pageNum just before pageNum is incremented in paginate, so after any page request it
     * is one behind pageNum.
     */
    private var lastRequestedPage = 0
    private var adapter: RecommendationsBrowseBooksAdapter? = null
    private var paginationScrollListener: RecyclerView.OnScrollListener? = null
    private var categoryType = "null"
    private var categoryFilter = -1  // stands for "all"
    private var categoryName = "null"
    private var categoryText = "null"
    private var categoryTextTitle = "null"
    /**
     * Backing list shared with the adapter. The header, Book and Series entries are added here,
     * and both click listeners index into it by adapter position.
     */
    private val itemsList = ArrayList<MixedListItem>()
    private val genreList = ArrayList<Genre>()  // used for the filter so we know the category name
    /**
     * Fixed cap: paginate stops requesting once the adapter holds this many items or more, for
     * example 999 or 1000.
     */
    private val totalCount = 999
    private var errorMessageFromServer = ""
    private var topPadding = 0  // in dp

    /**
     * The ViewModel for this fragment.
     * The ViewModel is scoped to the parent fragment, when there is one.
     */
    var viewModel: RecommendationsViewModel? = null

    override val screenName: String
        get() = "My Recommendations"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecommendationsBrowseBooksBinding.inflate(layoutInflater, container, false)
        if (arguments != null) {
            // Bundle.getString with a default returns "null" both when the key is missing and when
            // newInstance stored a null json.
            jsonString = arguments!!.getString("json", "null")
        }

        // Get the ViewModel scoped to the parent fragment
        if (parentFragment != null) {
            // Only set when there is a parent fragment. Every later use goes through viewModel?.,
            // so without a parent the reset, rate-more, badge and duration calls do nothing.
            viewModel = ViewModelProvider(requireParentFragment()).get(RecommendationsViewModel::class.java)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the spinner animation
        spinnerRotationSet = AnimatorInflater.loadAnimator(context, R.animator.spinner_rotational) as AnimatorSet
        // The rotation keeps running from here on; stopLoadingImageAnimation only fades the
        // spinner's alpha to 0.
        spinnerRotationSet.setTarget(binding.rotationalSpinner)
        spinnerRotationSet.start()

        spacingInPixels = resources.getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin)

        // Determine the number of columns and the page size
        if (ContextHolder.isTablet()) {
            numberOfSlides = 3
            resultsPerPage = 21  // nice number so we get the same multiple of 3 on each loaded set
        } else {
            numberOfSlides = 2
            resultsPerPage = AppConstants.RESULTS_PER_PAGE
        }

        // Spacing between the grid items
        if (ContextHolder.isTablet()) {
            binding.recyclerViewBrowseRecommendations.addItemDecoration(RVBooklistItemDecorationTablet(spacingInPixels))
        } else {
            binding.recyclerViewBrowseRecommendations.addItemDecoration(RVBooklistItemDecoration(spacingInPixels))
        }

        // Set up the RecyclerView grid; headers take the full row
        gridLayoutManager = GridLayoutManager(activity, numberOfSlides)
        // A header spans numberOfSlides columns, so on a tablet it fills all 3 cells of its row
        // while each book or series takes 1. Before an adapter exists, adapter?. yields null and
        // every position gets span 1.
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = adapter?.getItemViewType(position)
                if (itemViewType == 0) {  // this is a header type
                    return numberOfSlides
                }
                return 1
            }
        }
        binding.recyclerViewBrowseRecommendations.layoutManager = gridLayoutManager as RecyclerView.LayoutManager?

        // Put in padding on the top
        binding.recyclerViewBrowseRecommendations.setPadding(spacingInPixels / 2, dpToPx(topPadding), spacingInPixels / 2, dpToPx(40))

        // Set up the listeners on the buttons in the top menu
        binding.startOverButton.setOnClickListener {
            // Option 0 is "yes", and only it asks the ViewModel for a hard reset; "no" does
            // nothing.
            ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(), getString(R.string.start_over), getString(
                R.string.start_over_continue_question
            ), arrayOf(getString(R.string.yes), getString(R.string.no)), 0
            ) { _, selected_position, _ ->
                if (selected_position == 0) {
                    viewModel?.hardReset()
                }
                false
            }
        }
        binding.filterButton.setOnClickListener {
            val context = context
            if (context != null) {
                val popupMenu = PopupMenu(context, binding.filterButton)
                // "All categories" uses item id -1, the categoryFilter value that leaves the
                // categoryFilter parameter out. Each genre uses its index in genreList as its item
                // id.
                popupMenu.menu.add(1, -1, 0, getString(R.string.all_categories))
                for (i in genreList.indices) {
                    popupMenu.menu.add(1, i, i, genreList[i].name)
                }
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    categoryFilter = if (menuItem.itemId != -1) genreList[menuItem.itemId].id else -1
                    // Clearing the list and both page counters before makeFirstCall makes the
                    // filtered load start again at offset 0. For example, picking the genre at
                    // index 2 sets categoryFilter to genreList[2].id, while "All categories" sets
                    // it back to -1.
                    itemsList.clear()
                    adapter?.notifyDataSetChanged()  // clear the display before we start waiting for the new data
                    pageNum = 0
                    lastRequestedPage = 0
                    makeFirstCall()
                    false
                }
                popupMenu.show()
            }
        }
        // Same yes/no dialog as start over; only option 0 calls rateMoreBooks on the ViewModel.
        binding.rateMoreBooksButton.setOnClickListener { ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(), getString(
            R.string.rate_more_books), getString(
            R.string.rate_more_may_alter_recommendations_continue_question
        ), arrayOf(getString(R.string.yes), getString(R.string.no)), 0
        ) { _, selected_position, _ ->
            if (selected_position == 0) {
                viewModel?.rateMoreBooks()
            }
            false
        } }

        // Set up the listener that will be used for pagination of the list.
        binding.recyclerViewBrowseRecommendations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //check for scroll down
                if (dy > 0) {
                    val layoutManager = gridLayoutManager
                    if (layoutManager != null) {
                        visibleItemCount = layoutManager.childCount
                        totalItemCount = layoutManager.itemCount
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                        //find how many records are in page
                        //find if the list is ending(last item)
                        val totalItems = binding.recyclerViewBrowseRecommendations.adapter?.itemCount
                            ?: 0
                        // Fires only on downward scrolls once the last visible position passes
                        // totalItems - 2, meaning the final item is on screen. With 20 items,
                        // position 19 > 18 triggers paginate; an empty list never does.
                        if (layoutManager.findLastVisibleItemPosition() > totalItems - 2 && totalItems > 0) {
                            if (!apiCallInProgress) {
                                paginate()
                            }
                        }
                    }
                }
            }
        })

        // When a new view is created for a fragment whose adapter still holds items, the adapter
        // is reattached with the spinner hidden and no request is made. Otherwise the first page
        // is loaded.
        if (adapter != null && adapter!!.itemCount > 0) {
            binding.rotationalSpinner.visibility = View.GONE
            binding.recyclerViewBrowseRecommendations.adapter = adapter
            showTopMenu(true)
        } else {
            makeFirstCall()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels both the first load and pagination requests, since they share the
        // "get_recommendations" tag.
        cancelRequests()
    }

    override fun onDestroyView() {
        // Any later binding access throws until onCreateView runs again.
        spinnerRotationSet.cancel()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Loads page pageNum, which is 0 after a filter change. On success it clears itemsList before
     * passing the response to executionCompleted, so new results replace old ones instead of being
     * appended. An error only clears apiCallInProgress.
     */
    private fun makeFirstCall() {
        animateLoadingImage()

        // Build the options for the call
        val options = ArrayList<Pair<String, String>>()
        options.add(Pair("numberOfBooks", "" + resultsPerPage))
        options.add(Pair("offset", "" + (pageNum * resultsPerPage)))
        if (categoryFilter != -1) options.add(Pair("categoryFilter", "" + categoryFilter))

        // Set before firing so the scroll listeners skip pagination until this call reports back.
        apiCallInProgress = true
        APIRequest.connect(APIRequests.V2_GET_RECOMMENDATIONS)
            .setTag("get_recommendations")
            .withPostParameters(convertToOldOptions(options))
            .fire(object : APIWaiter {
                override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String?) {
                    itemsList.clear()
                    apiCallInProgress = false
                    showTopMenu(true)
                    this@RecommendationsBrowseBooksFragment.executionCompleted(requestType, response)
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    apiCallInProgress = false
                }
            })
    }

    /**
     * Call this when the top menu is to be displayed.
     * @param animate Whether or not to animate the display
     */
    fun showTopMenu(animate: Boolean) {
        // Fades in from alpha 0 only when the menu isn't already visible, so calling this after
        // every first-page response doesn't restart the fade.
        if (animate) {
            if (binding.topMenuContainer.visibility != View.VISIBLE) {
                binding.topMenuContainer.visibility = View.VISIBLE
                binding.topMenuContainer.alpha = 0f
                binding.topMenuContainer.animate().alpha(1f)
            }
        } else {
            binding.topMenuContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the recommendations returned by the server.
     * @param requestType The type of request that was made
     * @param response The JSON returned from the server.
     */
    override fun executionCompleted(requestType: String, response: JSONObject) {
        // If the binding is null, then we've navigated away from this fragment and onViewCreated hasn't been called again.
        if (_binding == null) return

        // loadingComplete(true) runs before parsing, so the spinner fades and the grid shows even
        // if the JSON is malformed. The later loadingComplete(false) then shows error text only
        // when the list is still empty.
        apiCallReturned = true
        loadingComplete(true)

        // See if anything came back
        var categoryArray: JSONObject? = null
        var jsonObjBooks: JSONObject? = null
        try {

            // When totalBooks is 0 or missing, categoryTextTitle keeps the value it already held.
            val data = response.getJSONObject("data")
            // Kept for loadingComplete, which prefers this server message over the generic error
            // text unless it is the "null" default.
            errorMessageFromServer = data.optString("message", "null")

            // Only take the header title when there are books.
            if (data.optInt("totalBooks") > 0) categoryTextTitle = data.optString("categoryTextTitle", "null")
            categoryType = data.optString("categoryType", "null")
            categoryName = data.optString("categoryName", "null")
            categoryText = data.optString("categoryText", "null")
            val carouselEnabledInt = data.optInt("carouselEnabled", -1)
            // True only for an explicit 1; a missing field (-1), 0 or any other value gives false.
            carouselEnabled = carouselEnabledInt != -1 && carouselEnabledInt == 1
            // "books" is read before "categoryArray", so if only categoryArray is missing the
            // books are still processed. If "books" is missing, jsonObjBooks stays null and the
            // method returns below.
            jsonObjBooks = data.getJSONObject("books")
            categoryArray = data.getJSONObject("categoryArray")
        } catch (ex: JSONException) {
            Logger.e(ex)
            loadingComplete(false)
        }

        if (jsonObjBooks == null) return

        // If available, add the category text as a header to the list
        if (categoryText != "null") {
            val header = HeaderItemForLists(categoryTextTitle, categoryText)
            // The header is only added to an empty list, so it appears once, as the first row.
            // After makeFirstCall's clear it is added again, while pagination responses skip it.
            if (itemsList.size == 0) itemsList.add(header)
        }

        // Iterate the books one at a time from the data
        val sortedIt = JsonUtils.getNumericallySortedIterator(jsonObjBooks.keys())
        while (sortedIt.hasNext()) {
            try {
                val key = sortedIt.next() as String
                val jsonObjBook = jsonObjBooks.getJSONObject(key)
                val cellType = jsonObjBook.getString("cellType")
                if (cellType == "series") {
                    val series = Series(jsonObjBook)
                    itemsList.add(series)
                } else if (cellType == "book") {
                    val book = Book(jsonObjBook, false)
                    itemsList.add(book)
                }
            } catch (ex: JSONException) {
                Logger.e(ex)
            }
        }

        // Also build the category array for setting up the filter
        val sortedCategories = JsonUtils.getNumericallySortedIterator(categoryArray?.keys())
        // The filter list is rebuilt from each response, so menu indices refer to the most recent
        // categoryArray.
        genreList.clear()
        while (sortedCategories.hasNext()) {
            try {
                val key = sortedCategories.next() as String
                val jsonObjCategory = categoryArray?.getJSONObject(key)
                // A missing or non-numeric categoryId becomes -1. Choosing that genre then sets
                // categoryFilter to -1, the same value as "All categories".
                val categoryId = jsonObjCategory?.getString("categoryId")?.toIntOrNull() ?: -1
                val categoryName = jsonObjCategory?.getString("categoryName") ?: ""
                val category = Genre(categoryId, categoryName)
                genreList.add(category)
            } catch (ex: JSONException) {
                Logger.e(ex)
            }
        }

        // Add the scroll listener
        paginationScrollListener?.let { binding.recyclerViewBrowseRecommendations.removeOnScrollListener(it) }
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager?.childCount ?: 0
                    totalItemCount = gridLayoutManager?.itemCount ?: 0
                    pastVisibleItems = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0

                    //find how many records are in page
                    val totalItems = binding.recyclerViewBrowseRecommendations.adapter?.itemCount
                        ?: 0
                    val lastVisibleItem = gridLayoutManager?.findLastVisibleItemPosition()
                        ?: 0

                    //find if the list is ending(last item)
                    if (lastVisibleItem > totalItems - 2) {
                        if (!apiCallInProgress) {
                            paginate()
                        }
                    }
                }
            }
        }
        paginationScrollListener = scrollListener
        binding.recyclerViewBrowseRecommendations.addOnScrollListener(scrollListener)
        // Created once, with lambdas that read badges and duration text through the ViewModel;
        // duration falls back to "" without a ViewModel. Later responses only notify the existing
        // adapter.
        if (adapter == null) {
            adapter = RecommendationsBrowseBooksAdapter(
                itemsList,
                { id -> viewModel?.getBadgeById(id) },
                { book -> viewModel?.getBookDurationTextForAdapter(book) ?: "" },
                onBookAdapterClickListener,
                onSeriesAdapterClickListener,
            )
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Matches "Series" exactly; other category types leave the adapter's flag as it was.
        if (categoryType == "Series") adapter?.setIsBookListInASeries(true)

        // Attach the adapter if the list doesn't have one yet.
        if (binding.recyclerViewBrowseRecommendations.adapter == null) binding.recyclerViewBrowseRecommendations.adapter = adapter
    }

    /**
     * @param requestType The type of request that failed.
     * @param errorCode, Some integer return code
     */
    override fun executionError(requestType: String, errorCode: Int) {
        // Shares loadingComplete's error display with the parse-failure path.
        loadingComplete(false)
    }

    /**
     * Updates the views once loading has finished, or shows an error message when it failed.
     */
    private fun loadingComplete(wasSuccessful: Boolean) {
        // If we've navigated away from this fragment, just exit
        if (view == null || activity == null) return

        // If the loading was successful, we have the result
        if (wasSuccessful) {
            binding.mainLayout.visibility = View.VISIBLE
            binding.recyclerViewBrowseRecommendations.visibility = View.VISIBLE
            stopLoadingImageAnimation()
            binding.txtError.visibility = View.GONE
        } else {
            // Didn't work.  Show a message.  The server's message is used when there is one, and the
            // connection message takes precedence when there is no connection.
            var errorMessage = getString(R.string.error_retreiving_books)
            // Precedence: the generic text, replaced by the server message when one arrived,
            // replaced in turn by the no-connection text when connectionType is 0.
            if (errorMessageFromServer != "null") errorMessage = errorMessageFromServer
            if (AudiobooksApp.instance.connectionType == 0) errorMessage = getString(
                R.string.network_connection_needed_for_the_feature
            )

            // Error text is shown only over a missing or empty list, so a failed page load keeps
            // already loaded items on screen with no message.
            if (binding.recyclerViewBrowseRecommendations.adapter == null || (binding.recyclerViewBrowseRecommendations.adapter != null && binding.recyclerViewBrowseRecommendations.adapter!!.itemCount <= 0)) {
                binding.txtError.visibility = View.VISIBLE
                binding.txtError.text = errorMessage
            }
        }
    }

    /**
     * Performs the pagination logic
     */
    fun paginate() {
        if (lastRequestedPage <= pageNum) {
            if (!apiCallInProgress) {
                // With totalCount at 999, pagination ends once the adapter's itemCount, header
                // included, reaches 999. The bottom padding then shrinks from 40dp to 10dp and no
                // request is made.
                val listSize = binding.recyclerViewBrowseRecommendations.adapter?.itemCount ?: 0

                // If the list size is equal to the total count and greater than zero, we know we've loaded the last page
                if (totalCount in 1..listSize) {
                    // Shrink the bottom padding once the last page is loaded.
                    binding.recyclerViewBrowseRecommendations.setPadding(spacingInPixels / 2, dpToPx(topPadding), spacingInPixels / 2, dpToPx(10))
                    return
                }
                lastRequestedPage = pageNum
                // Tablet example with 21 per page: the first call used offset 0, the first
                // paginate moves pageNum to 1 and asks for offset 21, and the next asks for 42.
                pageNum++
                // Build the options for the call
                val options = ArrayList<Pair<String, String>>()
                options.add(Pair("numberOfBooks", "" + resultsPerPage))
                options.add(Pair("offset", "" + (pageNum * resultsPerPage)))
                if (categoryFilter != -1) options.add(Pair("categoryFilter", "" + categoryFilter))
                apiCallInProgress = true
                APIRequest.connect(APIRequests.V2_GET_RECOMMENDATIONS)
                    .setTag("get_recommendations")
                    .withPostParameters(convertToOldOptions(options))
                    .fire(object : APIWaiter {
                        override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String?) {
                            apiCallInProgress = false
                            // Unlike makeFirstCall, itemsList is not cleared here, so the new page
                            // is appended after existing items.
                            this@RecommendationsBrowseBooksFragment.executionCompleted(requestType, response)
                        }

                        override fun executionError(requestType: String, errorCode: Int) {
                            // Failure clears the flag and rolls pageNum back so the page is
                            // requested again; no error text is shown from this path.
                            apiCallInProgress = false
                            pageNum = lastRequestedPage
                        }
                    })
            }
        }
    }

    private fun animateLoadingImage() {
        binding.rotationalSpinner.visibility = View.VISIBLE
        // Pairs with stopLoadingImageAnimation, which fades alpha back to 0 without hiding the
        // view.
        binding.rotationalSpinner.animate().alpha(1f)
    }

    fun stopLoadingImageAnimation() {
        // Only fades the spinner. Its visibility and the rotation started in onViewCreated are
        // unchanged.
        binding.rotationalSpinner.animate().alpha(0f)
    }

    private fun cancelRequests() {
        APIRequest.cancelRequests("get_recommendations")
    }

    // Listener when a book item is clicked on
    private val onBookAdapterClickListener = object : RecommendationsBrowseBooksAdapter.OnClickListener {
        override fun onClick(caller: View?, position: Int) {
            // Per the branch comments, 2 is a series and 1 is a book; any other type, such as the
            // header, does nothing. The is-checks skip entries whose class doesn't match the code.
            when (itemsList[position].listTypeItem) {
                // series
                2 -> {
                    val series = itemsList[position]
                    if (series is Series) {
                        // Logged before navigating, with the series' categoryId and categoryName.
                        EventTracker.instance.sendSeriesTapEvent(series.categoryId, series.categoryName)
                        (activity as? MainActivityListener)?.onShowCarouselFragment(
                            series.categoryName,
                            series.actionUrl,
                            series.categoryId,
                            null,
                            "",
                            -1,
                            -1,
                            null,
                            -1,
                            "null",
                            "null",
                            "null"
                        )
                    }
                }
                // book
                1 -> {
                    val book = itemsList[position]
                    if (book is Book) {
                        // Records the tap with "recommended_books" as its source before opening
                        // the book details.
                        EventTracker.instance.sendBookTapEvent(menuLocation, book.isFree, book.title, book.isAbridged, book.durationInSeconds, book.id, book.author, EventTracker.SOURCE_RECOMMENDED_BOOKS, null)
                        (activity as? MainActivityListener)?.displayBookDetails(book)
                    }
                }
            }
        }
    }

    // Listener when a series item is clicked on
    private val onSeriesAdapterClickListener = object : RecommendationsBrowseBooksAdapter.OnClickListener {
        override fun onClick(caller: View?, position: Int) {
            // Opens the series carousel with the same arguments as the series branch of the book
            // listener, but sends no tap event.
            val series = itemsList[position]
            if (series is Series) {
                (activity as? MainActivityListener)?.onShowCarouselFragment(
                    series.categoryName,
                    series.actionUrl,
                    series.categoryId,
                    null,
                    "",
                    -1,
                    -1,
                    null,
                    -1,
                    "null",
                    "null",
                    "null"
                )
            }
        }
    }

    companion object {
        /**
         * The json, which may be null, is stored under "json" and read back in onCreateView.
         */
        fun newInstance(json: String?): RecommendationsBrowseBooksFragment {
            val myFragment = RecommendationsBrowseBooksFragment()
            val args = Bundle()
            args.putString("json", json)
            myFragment.arguments = args
            return myFragment
        }

        /**
         * Convert the given dp to pixels
         * @param dp A number in dp
         * @return A number in pixels
         */
        fun dpToPx(dp: Int): Int {
            try {
                val displayMetrics = AudiobooksApp.instance.resources.displayMetrics
                // Scales by densityDpi over DENSITY_DEFAULT (160). With densityDpi 320, dpToPx(40)
                // gives 40 * 2 = 80 pixels. Any exception is logged and 0 is returned.
                return (dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
            } catch (ex: Exception) {
                Logger.e(ex)
            }
            return 0
        }
    }
}
