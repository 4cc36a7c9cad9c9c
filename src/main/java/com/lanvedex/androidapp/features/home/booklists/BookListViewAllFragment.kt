/*
 * Shows a vertically scrolling, paged list of book lists for the BookListsType passed in the
 * arguments, with an optional search bar and a collapsible sort-by panel offering popularity or
 * newest. Search taps, the keyboard search action and sort taps pass the new term or order to the
 * view model. Only when it reports a change does collectData start a new collection of its paging
 * flow into the adapter. Adapter load states switch between the progress bar, the list and the
 * empty message. init runs from onCreateView and builds the adapter in setRecyclerView before the
 * first collectData.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.animation.ValueAnimator
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.OnBookListItemClickListener
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(AudiobooksFragment::class)
class BookListViewAllFragment : Hilt_BookListViewAllFragment() {

    /**
     * Set in onAttach only when the host context implements FragmentNavigator, and cleared in
     * onDetach; while it is null, item clicks do nothing.
     */
    private var navigator: FragmentNavigator? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewEmptyMessage: TextView
    private lateinit var listProgressBar: ProgressBar
    lateinit var bookLists: List<BookList>
    /**
     * Becomes true only when the arguments carry a SEARCH type.
     */
    private var isSearch = false
    private lateinit var searchButton: RelativeLayout
    private lateinit var headerTitle : TextView
    private lateinit var popularityButton : TextView
    private lateinit var newestButton : TextView
    private lateinit var searchEditText : EditText
    /**
     * Tracks whether the sub-sort panel is open. The header click listener passes it to
     * sortByClicked before flipping it, so sortByClicked sees the state from before the tap.
     */
    private var isSortByAlreadyExpanded = false

    lateinit var viewAllAdapter: BookListHorizontalPagingAdapter

    private val viewModel: BookListViewAllViewModel by viewModels()

    private var collectJob: Job? = null

    private var screenName: String? = null

    companion object {
        const val VIEW_TYPE = "VIEW_TYPE"
        const val LIST_SORT = "LIST_SORT"

        @JvmStatic
        val TAG: String = BookListViewAllFragment::class.java.simpleName

        /**
         * Every instance starts with POPULARITY as its sort, so init first highlights the
         * popularity option.
         */
        @JvmStatic
        fun newInstance(type: BookListsType) =
            BookListViewAllFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(VIEW_TYPE, type)
                    putParcelable(LIST_SORT, BookListsSort.POPULARITY)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_book_list_view_all, container, false)
        // init needs the inflated view for its lookups and also starts the first data collection.
        init(view)
        return view
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as? FragmentNavigator
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun getScreenName(): String? {
        return screenName
    }

    private fun init(view: View) {

        val searchBar = view.findViewById<RelativeLayout>(R.id.layout_search_bar)

        searchButton = view.findViewById(R.id.button_search)

        searchButton.setOnClickListener {
            val searchTerm = searchEditText.text.toString()
            hideKeyBoard(view)
            // When setSearchTerm returns false, no new collection starts and the current list
            // stays on screen.
            if (viewModel.setSearchTerm(searchTerm)) {
                collectData()
            }
        }

        headerTitle = view.findViewById<TextView>(R.id.text_title)
        popularityButton = view.findViewById<TextView>(R.id.text_option_popularity)
        newestButton = view.findViewById<TextView>(R.id.text_option_newest)
        searchEditText = view.findViewById<EditText>(R.id.edit_text_search)

        searchEditText.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val searchTerm = searchEditText.text.toString()
                hideKeyBoard(view)
                if (viewModel.setSearchTerm(searchTerm)) {
                    collectData()
                }
            }
            // Returns true for every editor action, not only search, so all actions are consumed
            // here.
            true
        }

        arguments?.let {
            val viewType = it.getParcelable<BookListsType>(VIEW_TYPE)
            // Shows an empty title when the type argument is missing.
            headerTitle.text = viewType?.let { getString(viewType.title) } ?: ""
            // A missing type fails the SEARCH check and takes this branch, hiding the search bar.
            if (viewType !is BookListsType.SEARCH) {
                searchBar.visibility = View.GONE
                isSearch = false
            } else {
                searchBar.visibility = View.VISIBLE
                isSearch = true
                // Fills the search field with the term carried by the SEARCH type.
                searchEditText.text = Editable.Factory.getInstance().newEditable(viewType.term)
            }

            if (viewType is BookListsType.MY_LIST) {
                trackScreenName("Booklists - My Lists")
            } else if (viewType is BookListsType.FAVOURITE) {
                trackScreenName("Booklists - Favourited Lists")
            } else if (viewType is BookListsType.LISTS_WITH_BOOK) {
                trackScreenName("Booklists - Related Lists")
            } else if (viewType is BookListsType.CUSTOMER_LIST) {
                trackScreenName("Booklists - Customer Lists")
            } else {
                trackScreenName("Booklists")
            }

            // Only POPULARITY highlights the popularity option; any other value, including a
            // missing one, highlights newest.
            val type = it.getParcelable<BookListsSort>(LIST_SORT)
            popularityButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    if (type == BookListsSort.POPULARITY) com.lanvedex.androidapp.R.color.button_blue else com.lanvedex.androidapp.R.color.primary_text_color_5
                )
            )
            newestButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    if (type == BookListsSort.POPULARITY) com.lanvedex.androidapp.R.color.primary_text_color_5 else com.lanvedex.androidapp.R.color.button_blue
                )
            )
        }

        val linearSortBy = view.findViewById<LinearLayout>(R.id.linear_sort_by)
        val sortByArrow = view.findViewById<ImageView>(R.id.sort_by_arrow)
        val linearSubSortBy = view.findViewById<LinearLayout>(R.id.linear_sub_sort_by)
        // Measuring with UNSPECIFIED specs gives the panel's natural content height, free of
        // parent constraints.
        linearSubSortBy.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        val height = linearSubSortBy.measuredHeight
        // Animates the height from the measured value down to 0 at the default duration, so the
        // panel starts collapsed; its visibility is left unchanged here.
        val animation = slideAnimator(height, 0, linearSubSortBy)
        animation.start()

        linearSortBy.setOnClickListener {
            if (!isSortByAlreadyExpanded) {
                linearSubSortBy.visibility = View.VISIBLE
                // Visibility is set before the animation so the growing height can be seen.
                sortByClicked(0, 90, sortByArrow, linearSubSortBy, isSortByAlreadyExpanded)
                isSortByAlreadyExpanded = true
            } else {
                sortByClicked(90, 0, sortByArrow, linearSubSortBy, isSortByAlreadyExpanded)
                isSortByAlreadyExpanded = false
            }
        }

        // The highlight colours change on every tap, even when the view model reports that the
        // order did not change.
        popularityButton.setOnClickListener{
            popularityButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    com.lanvedex.androidapp.R.color.button_blue
                )
            )
            newestButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    com.lanvedex.androidapp.R.color.primary_text_color_5
                )
            )
            if (viewModel.setSortOrder(BookListsSort.POPULARITY)) {
                collectData()
            }
        }

        newestButton.setOnClickListener{
            popularityButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    com.lanvedex.androidapp.R.color.primary_text_color_5
                )
            )
            newestButton.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getActivity(),
                    com.lanvedex.androidapp.R.color.button_blue
                )
            )
            if (viewModel.setSortOrder(BookListsSort.NEWEST)) {
                collectData()
            }
        }

        setRecyclerView(view)
        collectData()
    }

    private fun setRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView_view_all)
        recyclerViewEmptyMessage = view.findViewById(R.id.text_recyclerView_empty_message)
        listProgressBar = view.findViewById(R.id.progress_bar_list)

        viewAllAdapter = BookListHorizontalPagingAdapter(object : OnBookListItemClickListener {
            override fun onClick(bookList: BookList) {
                navigator?.navigateTo(
                    NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)),
                    BookListDetailsFragment.TAG
                )
            }

            // liked is the row's current state: true triggers an unlike and false triggers a like.
            // The adapter row is flipped to the opposite value only when the view model call
            // returns true. The call runs in lifecycleScope, so it is cancelled with the fragment.
            override fun onLikeClick(liked: Boolean, bookListId: Int, position: Int){
                if(liked) {
                    lifecycleScope.launch {
                        if (viewModel.unlikeBookList(bookListId)) {
                            viewAllAdapter.updateLikedStateForItem(position, false)
                        }
                    }

                } else {
                    lifecycleScope.launch {
                        if (viewModel.likeBookList(bookListId)) {
                            viewAllAdapter.updateLikedStateForItem(position, true)
                        }
                    }
                }
            }
        })

        viewAllAdapter.addLoadStateListener { loadState ->
            // show empty list
            val isListEmpty = loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached && viewAllAdapter.itemCount < 1 ||
                    loadState.source.refresh is LoadState.Error

            // Only the source refresh shows the spinner; append loads at the bottom of the list do
            // not.
            listProgressBar.visibility =
                if (loadState.source.refresh is LoadState.Loading) View.VISIBLE else View.GONE
            recyclerView.visibility = if (isListEmpty) View.GONE else View.VISIBLE
            recyclerViewEmptyMessage.visibility = if (isListEmpty) View.VISIBLE else View.GONE

        }
        recyclerView?.layoutManager = LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = viewAllAdapter
        recyclerView?.isNestedScrollingEnabled = false
        // A zero change duration makes rows that changed, such as a like toggle, rebind without a
        // crossfade.
        recyclerView.itemAnimator?.changeDuration = 0
    }

    private fun collectData() {
        collectJob?.cancel()
        collectJob = viewLifecycleOwner.lifecycleScope.launch {
            // Each call launches a separate coroutine collecting the flow from loadList.
            // distinctUntilChanged drops an emission equal to the one before it. collectLatest
            // cancels an unfinished submitData when a newer PagingData arrives.
            viewModel.loadList().distinctUntilChanged().collectLatest(viewAllAdapter::submitData)
        }
    }

    private fun hideKeyBoard(view: View) {
        // Uses the application context for the service and the given view's window token as the
        // window to hide the keyboard from.
        val imm = ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The isSortByAlreadyExpanded parameter shadows the field and holds the state from before the
     * tap: true collapses the panel and false expands it.
     */
    private fun sortByClicked(
        fromDegrees: Int,
        toDegrees: Int,
        sortByArrow: ImageView,
        linearSubSortBy: LinearLayout,
        isSortByAlreadyExpanded: Boolean
    ){

        // Pivots at the arrow's centre, turning it 0 to 90 degrees on open and 90 to 0 on close.
        val rotate = RotateAnimation(
            fromDegrees.toFloat(), toDegrees.toFloat(),
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 200
        // fillAfter keeps the arrow at its final angle after the 200 ms rotation ends.
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        sortByArrow.startAnimation(rotate)

        // Re-measures so that measuredHeight reflects the panel's current content before it is
        // used as an animation bound.
        linearSubSortBy.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        // When collapsing, visibility is set to GONE straight after start, not when the 100 ms
        // animation ends.
        if (isSortByAlreadyExpanded) {
            val animation = slideAnimator(linearSubSortBy.measuredHeight, 0, linearSubSortBy)
            animation.duration = 100
            animation.start()
            linearSubSortBy.visibility = View.GONE
        } else {
            // Expands from 0 to the measured height, for example 0 to 120 px over 100 ms.
            val animation = slideAnimator(0, linearSubSortBy.measuredHeight, linearSubSortBy)
            animation.duration = 100
            animation.start()
        }
    }

    /**
     * Returns an animator that has not been started; callers set its duration and start it. It
     * works on whatever LinearLayout is passed in.
     */
    private fun slideAnimator(start: Int, end: Int, linearSubSortBy: LinearLayout): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener() { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = linearSubSortBy.layoutParams
            layoutParams.height = value
            // Reassigning layoutParams requests a new layout pass; changing the height field alone
            // would not resize the view.
            linearSubSortBy.layoutParams = layoutParams
        }
        return animator
    }

}
