/*
 * Shows three paged sections of book lists (the user's own lists, favourited lists and a discover
 * feed), plus a search box and a card for creating a new list. onCreateView inflates the layout
 * and hands it to init, which wires the buttons and sets up the RecyclerViews, then hides the
 * content behind a spinner until viewModel.didLoad first reports true. Each adapter collects
 * PagingData from a view-model flow and, through its load-state listener, tells the view model
 * when its section has finished loading and shows or hides that section's header and buttons. Like
 * clicks call suspend functions on the view model and change the adapter row only when the call
 * succeeds. Navigation goes through a FragmentNavigator held only while the fragment is attached.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.animation.AnimatorInflater
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.interfaces.OnBookListItemClickListener
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Hilt injects accountHelper before the fragment is used, and viewModels() scopes the view model
 * to this fragment, so state such as searchTerm outlives a recreated view.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class BookListsFragment : Hilt_BookListsFragment() {
    companion object {
        @JvmStatic
        val TAG: String = BookListsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): BookListsFragment {
            // An empty Bundle is attached so that arguments is never null for this fragment.
            val fragment = BookListsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val screenName: String = "Booklists"

    @Inject
    lateinit var accountHelper: AccountHelper

    private val viewModel: BookListsViewModel by viewModels()

    /**
     * The adapters are lazy, so each is built on first access in setupRecyclerViews. By then the
     * click-listener properties declared lower in the class have already been set at construction,
     * so the adapter never receives a null listener.
     */
    private val discoverAdapter: BookListVerticalPagingAdapter by lazy {
        BookListVerticalPagingAdapter(discoverAdapterClickListener)
    }

    private val myFavouritedAdapter: BookListHorizontalPagingAdapter by lazy {
        BookListHorizontalPagingAdapter(myFavoritesAdapterOnClickListener)
    }

    private val myListAdapter: BookListHorizontalPagingAdapter by lazy {
        BookListHorizontalPagingAdapter(myListAdapterOnClickListener)
    }

    /**
     * Non-null only between onAttach and onDetach. Clicks that arrive outside that window call
     * navigateTo on null and do nothing.
     */
    private var navigator: FragmentNavigator? = null
    private lateinit var myListViewAllButton: LinearLayout
    private lateinit var favouritedViewAllButton: LinearLayout
    private lateinit var createNewCardView: CardView
    private lateinit var myListRecyclerView: RecyclerView
    /**
     * These lateinit views are assigned in init and setupRecyclerViews. Reading any of them before
     * onCreateView has run throws.
     */
    private lateinit var spinnerRotationSet: AnimatorSet
    private lateinit var container: RelativeLayout
    private lateinit var spinner: ImageView
    private lateinit var myFavouriteRecyclerView: RecyclerView
    private lateinit var discoverRecyclerView: RecyclerView
    private var myListLoadStateListener: ((CombinedLoadStates) -> Unit)? = null
    private var favouritesLoadStateListener: ((CombinedLoadStates) -> Unit)? = null
    private var discoverLoadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast: if the host context does not implement FragmentNavigator, navigator stays
        // null and every navigator?.navigateTo call is skipped.
        navigator = context as? FragmentNavigator
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        myListLoadStateListener?.let { myListAdapter.removeLoadStateListener(it) }
        favouritesLoadStateListener?.let { myFavouritedAdapter.removeLoadStateListener(it) }
        discoverLoadStateListener?.let { discoverAdapter.removeLoadStateListener(it) }
        myListLoadStateListener = null
        favouritesLoadStateListener = null
        discoverLoadStateListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_book_lists, container, false)
        init(rootView)
        return rootView
    }

    /**
     * The view-all buttons must be found before setupRecyclerViews runs, because the load-state
     * listeners registered there read myListViewAllButton and favouritedViewAllButton.
     */
    private fun init(rootView: View) {
        container = rootView.findViewById(R.id.layout_container)
        spinner = rootView.findViewById(R.id.rotational_spinner)
        // The animator resource comes from the com.lanvedex.androidapp R class, not from the
        // imported app R used for layouts and ids.
        spinnerRotationSet = AnimatorInflater.loadAnimator(requireContext(), com.lanvedex.androidapp.R.animator.spinner_rotational) as AnimatorSet
        spinnerRotationSet.setTarget(spinner)
        // The spinner animates from the start and stays visible until didLoad becomes true.
        spinnerRotationSet.start()
        myListViewAllButton = rootView.findViewById(R.id.linear_view_all)
        favouritedViewAllButton = rootView.findViewById(R.id.linear_favourited_view_all)
        createNewCardView = rootView.findViewById(R.id.cardview_create_new)
        // Both view-all buttons look up the navigator from the activity at click time instead of
        // using the cached navigator field.
        myListViewAllButton.setOnClickListener {
            (activity as? FragmentNavigator)?.navigateTo(BookListViewAllFragment.newInstance(BookListsType.MY_LIST), BookListViewAllFragment.TAG)
        }
        favouritedViewAllButton.setOnClickListener {
            (activity as? FragmentNavigator)?.navigateTo(BookListViewAllFragment.newInstance(BookListsType.FAVOURITE), BookListViewAllFragment.TAG)
        }
        setupRecyclerViews(rootView)
        createNewClicked()
        searchBookList(rootView)
        // Content starts hidden so partially loaded sections are not shown before didLoad fires.
        container.visibility = View.GONE
        spinner.visibility = View.VISIBLE
        // An anonymous object is used instead of a lambda so that this refers to the observer
        // itself and it can remove itself.
        viewModel.didLoad.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                container.visibility = if (value) View.VISIBLE else View.GONE
                spinner.visibility = if (value) View.GONE else View.VISIBLE
                if (value) {
                    // After the first true value the observer detaches, so a later false cannot
                    // hide the content again.
                    viewModel.didLoad.removeObserver(this)
                }
            }
        })
    }

    /**
     * There are three outcomes. A logged-out user gets a Login/Cancel dialog, a logged-in stub
     * account gets a warning, and any other user opens the details screen with an empty
     * BookListDetailsUIModel to create a new list.
     */
    private fun createNewClicked() {
        createNewCardView.setOnClickListener {
            if (AudiobooksApp.instance.isLoggedIn()) {
                if (accountHelper.isStubAccount()) {
                    ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", getString(R.string.book_list_stub_account_warning))
                } else {
                    navigator?.navigateTo(BookListDetailsFragment.newInstance(BookListDetailsUIModel()), BookListDetailsFragment.TAG)
                }
            } else {
                // The choices are ordered Login then Cancel, so which == 0 means Login. The
                // callback always returns false.
                ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(), getString(R.string.login_required_title),
                    getString(R.string.unlogged_create_new_message), arrayOf(getString(R.string.login), getString(R.string.cancel)), 0,
                    false) { _, which, _ ->
                    if (which == 0) {
                        navigator?.navigateTo(NavigationRoute.Login)
                    }
                    false
                }.show()
            }
        }
    }

    private fun searchBookList(rootView: View) {
        val searchButton: RelativeLayout = rootView.findViewById(R.id.button_search)
        val searchEditText: EditText = rootView.findViewById(R.id.edit_text_search)
        // Restores the last search term held by the view model when the view is recreated. Nothing
        // is filled in when it is null.
        viewModel.searchTerm?.let {
            searchEditText.text = Editable.Factory.getInstance().newEditable(it)
        }
        // The listener returns true for every editor action, so all actions are consumed, but only
        // IME_ACTION_SEARCH starts a search.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard(rootView)
                performSearch(searchEditText)
            }
            return@setOnEditorActionListener true
        }
        searchButton.setOnClickListener {
            hideKeyBoard(rootView)
            performSearch(searchEditText)
        }
    }

    /**
     * The text is passed as entered, so an empty box still opens the view-all screen with
     * BookListsType.SEARCH("").
     */
    private fun performSearch(editText: EditText) {
        val searchText = editText.text.toString()
        val searchType = BookListsType.SEARCH(searchText)
        (activity as? FragmentNavigator)?.navigateTo(BookListViewAllFragment.newInstance(searchType), BookListViewAllFragment.TAG)
    }

    private fun hideKeyBoard(rootView: View) {
        // Uses the input method service from the application context and hides the keyboard for
        // the root view's window token.
        val manager = ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(rootView.windowToken, 0)
    }

    private fun setupRecyclerViews(rootView: View) {
        val myListText: TextView = rootView.findViewById(R.id.text_my_list)
        val favouriteContext: LinearLayout = rootView.findViewById(R.id.linear_favourite_context)
        myFavouriteRecyclerView = rootView.findViewById(R.id.recyclerview_my_favourite)
        myListRecyclerView = rootView.findViewById(R.id.recyclerview_my_list)
        discoverRecyclerView = rootView.findViewById(R.id.recycleview_discover)

        // Each listener reports its section as loaded once the source refresh is no longer
        // Loading; these reports drive didLoad.
        val myListListener: (CombinedLoadStates) -> Unit = { loadStates ->
            val isLoading = loadStates.source.refresh is LoadState.Loading
            if (isLoading.not()) {
                viewModel.setListLoaded(BookListsViewModel.LoadListType.MY_LIST)
            }
            // The section counts as failed when the refresh finished with nothing to page and no
            // items, or when the refresh errored. For example, NotLoading with
            // endOfPaginationReached and itemCount 0 gives true, which hides the header, the list
            // and the view-all button.
            val myListHasError = (loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && myListAdapter.itemCount < 1) || loadStates.source.refresh is LoadState.Error
            // The "my list" header is also hidden while the first load is running with no items
            // yet.
            myListText.visibility = if (myListHasError || (isLoading && myListAdapter.itemCount < 1)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            myListRecyclerView.visibility = if (myListHasError) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // View-all needs more than one item: with itemCount 1 the button stays hidden, with 2
            // it shows.
            myListViewAllButton.visibility = if (myListHasError.not() && myListAdapter.itemCount > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        myListLoadStateListener = myListListener
        myListAdapter.addLoadStateListener(myListListener)

        val favouritesListener: (CombinedLoadStates) -> Unit = { loadStates ->
            val isLoading = loadStates.source.refresh is LoadState.Loading
            if (isLoading.not()) {
                viewModel.setListLoaded(BookListsViewModel.LoadListType.FAVOURITES)
            }
            val favouritesHasError = (loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && myFavouritedAdapter.itemCount < 1) || loadStates.source.refresh is LoadState.Error
            myFavouriteRecyclerView.visibility = if (favouritesHasError) {
                View.GONE
            } else {
                View.VISIBLE
            }
            favouritedViewAllButton.visibility = if (favouritesHasError.not() && myFavouritedAdapter.itemCount > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The favourites explainer is hidden only when there is no error, the user is logged
            // in, and the list is either not loading or already has items. For example, logged in,
            // loading and 3 items gives GONE, while logged out always gives VISIBLE.
            favouriteContext.visibility = if (favouritesHasError.not() &&
                AudiobooksApp.instance.isLoggedIn() && (isLoading.not() || myFavouritedAdapter.itemCount >= 1)
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        favouritesLoadStateListener = favouritesListener
        myFavouritedAdapter.addLoadStateListener(favouritesListener)

        // For discover the listener only reports the load to the view model; the flag it computes
        // does not change any visibility.
        val discoverListener: (CombinedLoadStates) -> Unit = { loadStates ->
            val isLoading = loadStates.source.refresh is LoadState.Loading
            if (isLoading.not()) {
                viewModel.setListLoaded(BookListsViewModel.LoadListType.DISCOVER)
            }
            val discoverHasError = (loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && discoverAdapter.itemCount < 1) || loadStates.source.refresh is LoadState.Error
        }
        discoverLoadStateListener = discoverListener
        discoverAdapter.addLoadStateListener(discoverListener)

        // Both personal sections scroll horizontally. A changeDuration of 0 drops the change
        // animation, so toggling a like updates the row immediately.
        myListRecyclerView.layoutManager = LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.HORIZONTAL, false)
        myListRecyclerView.adapter = myListAdapter
        myListRecyclerView.itemAnimator?.changeDuration = 0L
        // The horizontal lists do not take part in nested scrolling; discover, set up below, does.
        myListRecyclerView.isNestedScrollingEnabled = false
        // distinctUntilChanged skips re-emissions of the same PagingData, and collectLatest
        // cancels a pending submitData when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.myLists.distinctUntilChanged().collectLatest { pagingData ->
                myListAdapter.submitData(pagingData)
            }
        }

        myFavouriteRecyclerView.layoutManager = LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.HORIZONTAL, false)
        myFavouriteRecyclerView.adapter = myFavouritedAdapter
        myFavouriteRecyclerView.itemAnimator?.changeDuration = 0L
        myFavouriteRecyclerView.isNestedScrollingEnabled = false
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.favoriteLists.distinctUntilChanged().collectLatest { pagingData ->
                myFavouritedAdapter.submitData(pagingData)
            }
        }

        // Discover uses the default vertical LinearLayoutManager.
        discoverRecyclerView.layoutManager = LinearLayoutManager(ContextHolder.getActivity())
        discoverRecyclerView.layoutParams = discoverRecyclerView.layoutParams
        discoverRecyclerView.adapter = discoverAdapter
        discoverRecyclerView.itemAnimator?.changeDuration = 0L
        discoverRecyclerView.isNestedScrollingEnabled = true
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.discoverList.distinctUntilChanged().collectLatest { pagingData ->
                discoverAdapter.submitData(pagingData)
            }
        }
    }

    /**
     * All three listeners open the details route for a tapped list. On a like toggle, only the
     * adapter that raised the click updates its row, so the same list shown in another section
     * keeps its old state.
     */
    private val myListAdapterOnClickListener = object : OnBookListItemClickListener {

        override fun onClick(bookList: BookList) {
            navigator?.navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)), BookListDetailsFragment.TAG)
        }

        // A list that is already liked gets unliked, otherwise it gets liked
        override fun onLikeClick(liked: Boolean, bookListId: Int, position: Int) {
            if (liked) {
                lifecycleScope.launch {
                    // The suspend call returns whether the server change succeeded. On false the
                    // row keeps its current liked state. position is the one captured at click
                    // time.
                    val result = viewModel.unlikeBookList(bookListId)
                    if (result) {
                        myListAdapter.updateLikedStateForItem(position, false)
                    }
                }
            } else {
                lifecycleScope.launch {
                    val result = viewModel.likeBookList(bookListId)
                    if (result) {
                        myListAdapter.updateLikedStateForItem(position, true)
                    }
                }
            }
        }
    }

    private val myFavoritesAdapterOnClickListener = object : OnBookListItemClickListener {
        override fun onClick(bookList: BookList) {
            navigator?.navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)), BookListDetailsFragment.TAG)
        }

        override fun onLikeClick(liked: Boolean, bookListId: Int, position: Int) {
            if (liked) {
                lifecycleScope.launch {
                    // Same unlike-then-update flow, applied to the favourites adapter.
                    val result = viewModel.unlikeBookList(bookListId)
                    if (result) {
                        myFavouritedAdapter.updateLikedStateForItem(position, false)
                    }
                }
            } else {
                lifecycleScope.launch {
                    // Liking from the favourites row marks only that row as liked, once the view
                    // model reports success.
                    val result = viewModel.likeBookList(bookListId)
                    if (result) {
                        myFavouritedAdapter.updateLikedStateForItem(position, true)
                    }
                }
            }
        }
    }

    private val discoverAdapterClickListener = object : OnBookListItemClickListener {
        override fun onClick(bookList: BookList) {
            navigator?.navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)), BookListDetailsFragment.TAG)
        }

        override fun onLikeClick(liked: Boolean, bookListId: Int, position: Int) {
            if (liked) {
                lifecycleScope.launch {
                    // Discover rows follow the same rule: the liked flag changes only after a
                    // successful call.
                    val result = viewModel.unlikeBookList(bookListId)
                    if (result) {
                        discoverAdapter.updateLikedStateForItem(position, false)
                    }
                }
            } else {
                lifecycleScope.launch {
                    // On failure nothing changes, so the user can tap again to retry the like.
                    val result = viewModel.likeBookList(bookListId)
                    if (result) {
                        discoverAdapter.updateLikedStateForItem(position, true)
                    }
                }
            }
        }
    }
}
