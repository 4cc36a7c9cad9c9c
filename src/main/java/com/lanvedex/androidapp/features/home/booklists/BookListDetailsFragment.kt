/*
 * Shows one book list and switches the same screen between creating, viewing and editing it,
 * driven by the bookListState LiveData of BookListDetailsViewModel. onViewCreated wires the
 * buttons and asks the view model for the list metadata. Each emitted state then reconfigures the
 * views: View mode shows a paged, read-only list through viewAdapter, while Create and Edit swap
 * in a drag-reorderable BookListBookEditAdapter attached through an ItemTouchHelper. Like, follow,
 * create, update and delete requests go to the view model, which answers through likedState,
 * followUserStatus, toastMessaging and listExistsState. Any of those answers hides the progress
 * dialog shown before the request.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.animation.AnimatorInflater
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.runtime.Composable
import coil.load
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentBookListDetailsBinding
import com.lanvedex.androidapp.callbacks.ItemMoveCallback
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.dialog.showProgressDialog
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookFragment
import com.lanvedex.androidapp.helpers.PopupManager
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.interfaces.BookListContextMenuListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListBookItem
import com.lanvedex.base.model.BookListDetailsState
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.navigation.CustomBackPressedHandling
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Hilt injects popupManager. Implementing OnStartDragListener lets the edit adapter start drags
 * through onDrag. CustomBackPressedHandling lets the host ask onHandleBackPressed before leaving.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class BookListDetailsFragment : Hilt_BookListDetailsFragment(),
    ItemMoveCallback.OnStartDragListener,
    CustomBackPressedHandling {

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that may run after the view
     * is gone read this field with ?. instead of binding.
     */
    private var _binding: FragmentBookListDetailsBinding? = null
    /**
     * Scoped to the fragment rather than its view, so its state survives view recreation and the
     * observers replay the latest state to the new views.
     */
    val viewModel: BookListDetailsViewModel by viewModels()
    /**
     * Assigned only by setUpRecyclerViewForEditing or setUpRecyclerViewForCreation. onDrag
     * reaching it before either has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var touchHelper: ItemTouchHelper
    /**
     * Replaced on every Create or Edit state. setUpEditButton reads getOrder from it only in the
     * Edit state, after setUpRecyclerViewForEditing has assigned it.
     */
    private lateinit var editAdapter: BookListBookEditAdapter
    /**
     * At most one dialog is kept. showProgressDialog will not open a second one while this one is
     * showing.
     */
    private var progressDialog: AlertDialog? = null

    private var booksJob: Job? = null

    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override var screenName: String? = null

    /**
     * Used only to show the first-time interstitial after a list has just been created.
     */
    @Inject
    lateinit var popupManager: PopupManager

    /**
     * Created on the first View state and kept for the fragment's lifetime, so the same adapter is
     * reattached after the view is recreated.
     */
    private val viewAdapter by lazy {
        BookListBookPagingAdapter(viewClickListener)
    }

    /**
     * Kotlin runs the lazy block above only on first use, long after the constructor has set this
     * field, so the adapter never receives a null listener. Tapping a book opens its details page.
     */
    private val viewClickListener: BookListBookPagingAdapter.OnBookClickListener =
        object : BookListBookPagingAdapter.OnBookClickListener {
            override fun onClick(book: Book) {
                (activity as? FragmentNavigator)?.navigateTo(
                    NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)),
                    "TAG"
                )
            }
        }

    /**
     * Inflated when the fragment is constructed, using ContextHolder.activity, so that activity
     * must already be set at that point. The animation is only targeted and started in
     * setUpSpinner.
     */
    private val spinnerRotationSet = AnimatorInflater.loadAnimator(
        ContextHolder.activity,
        com.lanvedex.androidapp.R.animator.spinner_rotational
    ) as AnimatorSet

    /**
     * Throws a NullPointerException outside the view's lifetime. Use it only from code that runs
     * while the view exists.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * Argument keys read back by the view model. Each key is written only when newInstance has
         * a value for it.
         */
        const val KEY_BOOK_LIST = "KEY_BOOK_LIST"
        const val KEY_BOOK_LIST_ID = "KEY_BOOK_LIST_ID"
        const val KEY_INITIAL_BOOKS = "KEY_INITIAL_BOOKS"

        /**
         * Used as the fragment tag by callers that add this fragment.
         */
        @JvmStatic
        val TAG: String = BookListDetailsFragment::class.java.simpleName

        /**
         * A null bookListId or userBookList is simply left out. A null books list and an empty one
         * give the same arguments, because KEY_INITIAL_BOOKS is only written for a non-empty list.
         */
        @JvmStatic
        fun newInstance(model: BookListDetailsUIModel) = BookListDetailsFragment().apply {
            arguments = Bundle().apply {
                model.bookListId?.let {
                    putInt(KEY_BOOK_LIST_ID, it)
                }

                model.userBookList?.let {
                    putParcelable(KEY_BOOK_LIST, it)
                }

                model.books?.let {
                    if (it.isNotEmpty()) {
                        putParcelableArrayList(
                            KEY_INITIAL_BOOKS,
                            ArrayList<Book>(it)
                        )
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate, so it stays in place across view recreations. A result whose flag is
     * true forces a network refresh of the list metadata.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener(UserBookListAddBookFragment.KEY_REQUEST_BOOKS_UPDATED) { _, bundle ->
            if (bundle.getBoolean(UserBookListAddBookFragment.KEY_BUNDLE_BOOKS_UPDATED)) {
                viewModel.fetchBookListMetadata(forceUpdate = true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        // attachToParent is false because the fragment manager adds the root view itself.
        _binding = FragmentBookListDetailsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Following needs a signed-in user. Otherwise the login or sign-up prompt is shown
        // instead.
        binding.labelFollow.setOnClickListener {
            if (AudiobooksApp.instance.isLoggedIn) {
                viewModel.performFollowAction()
            } else {
                displayLoginSignUpDialog()
            }
        }

        // The click listeners are set before any state arrives. Each one reads the current state
        // when tapped, so the order of setup does not matter.
        setUpEditButton()
        setUpAddBookButton()
        setUpShareButton()
        setUpContextButton()
        setUpSpinner()

        // Runs on every view creation and always skips any cached copy, so coming back to the
        // screen shows fresh data.
        viewModel.fetchBookListMetadata(forceUpdate = true)

        // setLikeButton also rebinds the click listener, so each emission captures the latest
        // liked value.
        viewModel.likedState.observe(viewLifecycleOwner) {
            setLikeButton(it)
        }

        // A null count is ignored and the previous text is kept.
        viewModel.likeCount.observe(viewLifecycleOwner) {
            it?.let {
                binding.textLikeNumbers.text = it.toString()
            }
        }

        viewModel.followUserStatus.observe(viewLifecycleOwner) {
            binding.labelFollow.followMode = it
        }

        // Hidden until a state decides. Create, Edit and the owner's View state show it again.
        binding.buttonEditLayout.isVisible = false
        // Main state machine. The pending progress dialog is hidden first because any new state
        // means the last request has finished.
        viewModel.bookListState.observe(viewLifecycleOwner) { state ->
            hideProgressDialog()
            when (state) {
                is BookListDetailsState.Create -> {
                    binding.buttonEditLayout.isVisible = true
                    binding.layoutListControls.isVisible = false
                    setControlPanelEnabled(false)
                    setUpRecyclerViewForCreation(state.books)
                    showGreyFog(true)
                    binding.labelListTitle.isEnabled = true
                    binding.labelListDescription.isEnabled = true
                    binding.labelListDescription.isClickable = true
                    binding.editButtonText.text = resources.getString(R.string.done)
                    binding.editIcon.setImageDrawable(
                        ContextCompat.getDrawable(ContextHolder.activity, R.drawable.done_icon)
                    )
                    binding.layoutListDescription.setBackgroundResource(R.drawable.box_border_orange_white_background)
                    // Books without a cover are dropped, so with 3 books and 1 missing cover the
                    // card shows 2 covers.
                    binding.booklistCard.setBookList(state.books.mapNotNull { it.toBookListBookItem().cover })
                    binding.labelListDescription.hint = getString(R.string.book_list_empty_description)
                    binding.labelListDescription.setHint(R.string.book_list_empty_description)
                    binding.labelListTitle.hint = getString(R.string.add_title)
                    binding.labelListTitle.requestFocus()

                    // Each mode reports its own screen name for tracking.
                    trackScreenName("Booklists - Create List")
                    // Every content state ends by swapping the loading spinner for the content
                    // container, undoing the Loading branch.
                    binding.rotationalSpinner.isVisible = false
                    binding.layoutContainer.isVisible = true
                }
                is BookListDetailsState.View -> {
                    binding.layoutListControls.isVisible = true
                    setControlPanelEnabled(true)
                    setUpRecyclerViewForViewing()
                    showGreyFog(false)
                    binding.labelListTitle.isEnabled = false
                    binding.labelListDescription.isEnabled = false
                    binding.labelListDescription.isClickable = false
                    binding.editButtonText.text = resources.getString(R.string.edit)
                    binding.editIcon.setImageDrawable(
                        ContextCompat.getDrawable(ContextHolder.activity, R.drawable.edit_icon_white)
                    )
                    binding.layoutListDescription.setBackgroundResource(R.drawable.box_border_no_background)
                    binding.labelListTitle.setText(state.data.booklistName)
                    binding.labelListDescription.setText(state.data.description)
                    binding.textNumberOfBook.text = state.data.totalBooks.toString()
                    binding.textLikeNumbers.text = state.data.totalLikes.toString()
                    // A null profileIsMine counts as someone else's list.
                    if (state.data.profileIsMine == true) {
                        // Only the exact string "Public" counts as public. Any other value,
                        // including null, shows the privacy icon.
                        setOwnList(state.data.visibilityLevel == "Public")
                        if (state.data.description.isNullOrEmpty()) {
                            binding.labelListDescription.setHint(R.string.book_list_empty_description)
                        }

                        trackScreenName("Booklists - My List")
                    } else {
                        setUserList(state.data.profile)

                        trackScreenName("Booklists - Details Page")
                    }
                    // Leaving an edit mode may leave the keyboard open for the description field,
                    // so it is closed here.
                    hideKeyBoard(binding.labelListDescription)
                    binding.booklistCard.setBookList(state.data.coverModelsArray)
                    // A new collection starts each time a View state arrives.
                    fetchBookList()
                    // The interstitial is shown only on the View state that follows a successful
                    // creation.
                    if (state.didCreateList) {
                        popupManager.showBooklistInterstitialForFirstTime()
                    }
                    binding.rotationalSpinner.isVisible = false
                    binding.layoutContainer.isVisible = true
                }
                is BookListDetailsState.Edit -> {
                    binding.buttonEditLayout.isVisible = true
                    binding.layoutListControls.isVisible = true
                    setControlPanelEnabled(false)
                    // Books come from the map's values in the map's iteration order, which becomes
                    // the initial order on screen. A null map gives an empty list.
                    val books = state.data.books?.values?.toMutableList() ?: mutableListOf()
                    setUpRecyclerViewForEditing(books)
                    showGreyFog(true)
                    binding.labelListTitle.isEnabled = true
                    binding.labelListDescription.isEnabled = true
                    binding.labelListDescription.isClickable = true
                    binding.editButtonText.text = resources.getString(R.string.done)
                    binding.editIcon.setImageDrawable(
                        ContextCompat.getDrawable(ContextHolder.activity, R.drawable.done_icon)
                    )
                    binding.layoutListDescription.setBackgroundResource(R.drawable.box_border_orange_white_background)

                    trackScreenName("Booklists - Edit List")
                    binding.rotationalSpinner.isVisible = false
                    binding.layoutContainer.isVisible = true
                }
                is BookListDetailsState.Failure -> {
                    binding.rotationalSpinner.isVisible = false
                    ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.activity,
                        getString(R.string.error),
                        state.message.ifEmpty {
                            getString(R.string.error_something_went_wrong)
                        },
                        arrayOf(ContextHolder.application.resources.getString(R.string.dismiss)),
                        0,
                        { _, _, _ ->
                            activity?.onBackPressedDispatcher?.onBackPressed()
                            false
                        }
                    ).show()
                }
                is BookListDetailsState.Loading -> {
                    hideProgressDialog()
                    binding.rotationalSpinner.isVisible = true
                    binding.layoutContainer.isVisible = false
                }
                else -> {
                    viewModel.fetchBookListMetadata()
                }
            }
        }

        // A null message means nothing to show. After showing, toastMessageDisplayed is called so
        // the same message is not shown again when the observer is re-attached.
        viewModel.toastMessaging.observe(viewLifecycleOwner) { message ->
            hideProgressDialog()
            message?.let {
                Toast.makeText(
                    context,
                    message.ifEmpty {
                        getString(R.string.error_something_went_wrong)
                    },
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.toastMessageDisplayed()
            }
        }

        // false means the list no longer exists (for example after deleteBookList), so the screen
        // is closed.
        viewModel.listExistsState.observe(viewLifecycleOwner) {
            hideProgressDialog()
            if (!it) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.title = ""
        }
        // The mini player spacer is Compose content and is set again on every resume.
        binding.spacerMiniPlayer.setContent { MiniPlayerWithBottomSpacer() }
    }

    override fun onDestroyView() {
        // Cleared before super so that nothing touches the old views once they are destroyed.
        loadStateListener?.let { viewAdapter.removeLoadStateListener(it) }
        loadStateListener = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Streams paging data for the list into viewAdapter. collectLatest cancels the handling of an
     * older emission when a newer one arrives.
     */
    private fun fetchBookList() {
        booksJob?.cancel()
        booksJob = viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine belongs to the view's lifecycle, but the repeat follows the fragment's
            // own lifecycle, restarting collection whenever that lifecycle re-enters CREATED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                try {
                    // The views may already be destroyed when this runs, hence _binding?. here and
                    // in the catch.
                    _binding?.let { it.textRecyclerViewEmptyMessage.isVisible = false }
                    viewModel.fetchBooks()
                        .distinctUntilChanged()
                        .collectLatest { books ->
                            // Clear the old pages before showing the new ones
                            viewAdapter.submitData(PagingData.empty())
                            // submitData suspends until the next PagingData replaces this one,
                            // which collectLatest arranges on each new emission.
                            viewAdapter.submitData(books)
                        }
                } catch (e: CancellationException) {
                    // A collection replaced by a newer fetchBookList call leaves the message alone.
                    throw e
                } catch (e: Exception) {
                    // Any exception from fetching or collecting shows the empty-list message
                    // instead.
                    _binding?.let { it.textRecyclerViewEmptyMessage.isVisible = true }
                }
            }
        }
    }

    /**
     * The menu opens only in the View state. It receives the current list data plus the current
     * liked and follow values, so its labels match the screen.
     */
    private fun setUpContextButton() {
        binding.imageContextual.setOnClickListener {
            viewModel.bookListState.value?.let { state ->
                if (state is BookListDetailsState.View) {
                    (activity as? BookListContextMenuListener)?.showContextMenuForBookList(
                        object : BookListContextMenuClickListener {
                            // Switches to Edit by asking the view model for the full list. A
                            // thrown exception becomes a toast only if the fragment is still
                            // attached.
                            override fun onEdit(userBookList: UserBookList) {
                                try {
                                    viewModel.fetchBookListForEditing()
                                } catch (e: Exception) {
                                    if (isAdded) {
                                        Toast.makeText(
                                            context,
                                            R.string.error_something_went_wrong,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }

                            // The dialog is hidden again when listExistsState, toastMessaging or a
                            // new state arrives.
                            override fun onDelete(userBookList: UserBookList) {
                                showProgressDialog()
                                viewModel.deleteBookList()
                            }

                            fun onFollowOrUnfollow() {
                                viewModel.performFollowAction()
                            }

                            // A missing customerId navigates with an empty id.
                            override fun showCreator(profile: Profile) {
                                (activity as? FragmentNavigator)?.navigateTo(
                                    NavigationRoute.PublicProfile(
                                        profile.customerId ?: ""
                                    )
                                )
                            }

                            override fun showMyProfile() {
                                (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.MyProfile)
                            }

                            // isLiked is the current state, so true unlikes and false likes.
                            override fun setFavorite(isLiked: Boolean) {
                                try {
                                    if (isLiked) {
                                        viewModel.unlikeBookList()
                                    } else {
                                        viewModel.likeBookList()
                                    }
                                } catch (e: Exception) {
                                    if (isAdded)
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.toast_cannot_perform_action),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                }
                            }
                        },
                        state.data,
                        viewModel.likedState.value,
                        viewModel.followUserStatus.value
                    )
                }
            }
        }
    }

    private fun setUpSpinner() {
        // Re-targeted on each new view, because the AnimatorSet outlives the view.
        spinnerRotationSet.setTarget(binding.rotationalSpinner)
        spinnerRotationSet.start()
    }

    /**
     * Opens the add-book screen only from the View state and passes the ids already in the list so
     * they can be excluded.
     */
    private fun setUpAddBookButton() {
        binding.buttonAddBook.setOnClickListener {
            viewModel.bookListState.value?.let {
                if (it is BookListDetailsState.View) {
                    // For ids [3, 7] this gives "3,7". A null id list gives "". A null listId is
                    // sent as 0.
                    val existingIds = it.data.bookIds?.joinToString(",") ?: ""
                    (activity as? FragmentNavigator)?.navigateTo(
                        NavigationRoute.BookListsAddBook(
                            viewModel.getListId() ?: 0,
                            existingIds
                        )
                    )
                }
            }
        }
    }

    /**
     * View setup: the list is hidden when a refresh fails, or when it has finished with pagination
     * complete and no items. For example, an empty first page that ends pagination hides the list.
     */
    private fun setUpRecyclerViewForViewing() {
        loadStateListener?.let { viewAdapter.removeLoadStateListener(it) }
        val listener: (CombinedLoadStates) -> Unit = { loadStates ->
            val isLoading = loadStates.source.refresh is LoadState.Loading
            // Only the refresh state of the source drives the progress bar. Append loads at the
            // end of the list do not show it.
            binding.progressBarList.isVisible = isLoading
            // Hide the list when the load failed or ended without any items
            val isEmptyError = (loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && viewAdapter.itemCount < 1) || loadStates.source.refresh is LoadState.Error
            binding.rvBookList.isVisible = !isEmptyError
        }
        loadStateListener = listener
        viewAdapter.addLoadStateListener(listener)
        binding.rvBookList.layoutManager = LinearLayoutManager(context)
        binding.rvBookList.adapter = viewAdapter
        // Nested scrolling is turned off here, as in the other two setups, so the enclosing
        // container handles scrolling.
        binding.rvBookList.isNestedScrollingEnabled = false
    }

    /**
     * A fresh adapter and touch helper are built on every Edit state. Reordering or removing a
     * book updates the card covers at once.
     */
    private fun setUpRecyclerViewForEditing(bookList: List<Book>) {
        editAdapter = BookListBookEditAdapter(
            mutableList = bookList.map { it.toBookListBookItem() }.toMutableList(),
            isCreating = false,
            dragStartListener = this,
            listListener = object : BookListBookEditAdapter.OnListChangedListener {
                override fun listChanged(list: List<BookListBookItem>) {
                    binding.booklistCard.setBookList(list.mapNotNull { it.cover })
                }

                override fun onLastItemRemove(list: List<BookListBookItem>) {
                    // Removing the last book asks whether to delete the whole list.
                    promptRemoveList()
                }
            }
        )

        binding.rvBookList.layoutManager = LinearLayoutManager(context)
        binding.rvBookList.adapter = editAdapter
        binding.rvBookList.isNestedScrollingEnabled = false

        val callback = ItemMoveCallback(editAdapter)
        // A new ItemTouchHelper is attached to the same RecyclerView on every setup, and
        // touchHelper is replaced with it.
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.rvBookList)
    }

    /**
     * Same as the editing setup but with isCreating true. An emptied list also resets the view
     * model's initial books to an empty list.
     */
    private fun setUpRecyclerViewForCreation(bookList: List<Book>) {
        editAdapter = BookListBookEditAdapter(
            isCreating = true,
            mutableList = bookList.map { it.toBookListBookItem() }.toMutableList(),
            dragStartListener = this,
            listListener = object : BookListBookEditAdapter.OnListChangedListener {
                override fun listChanged(list: List<BookListBookItem>) {
                    binding.booklistCard.setBookList(list.mapNotNull { it.cover })
                    if (list.isEmpty()) {
                        viewModel.initialBookList = ArrayList()
                    }
                }

                override fun onLastItemRemove(list: List<BookListBookItem>) {
                    promptRemoveList()
                }
            }
        )

        binding.rvBookList.layoutManager = LinearLayoutManager(context)
        binding.rvBookList.adapter = editAdapter
        binding.rvBookList.isNestedScrollingEnabled = false

        val callback = ItemMoveCallback(editAdapter)
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.rvBookList)
    }

    /**
     * The button is re-enabled on each likedState emission. A tap disables it, so it stays
     * disabled until the next emission.
     */
    private fun setLikeButton(liked: Boolean) {
        binding.buttonLike.isEnabled = true
        binding.imageLike.setImageResource(
            if (liked) {
                com.lanvedex.androidapp.R.drawable.like_selected
            } else {
                com.lanvedex.androidapp.R.drawable.like_deselected
            }
        )

        // This listener captures liked from this emission, so a tap flips it. Metadata is then
        // refreshed from the network to update the counts.
        binding.buttonLike.setOnClickListener {
            if (AudiobooksApp.instance.isLoggedIn) {
                binding.buttonLike.isEnabled = false
                try {
                    if (liked) {
                        viewModel.unlikeBookList()
                    } else {
                        viewModel.likeBookList()
                    }
                    viewModel.fetchBookListMetadata(forceUpdate = true)
                } catch (e: Exception) {
                    // The toast is shown only while attached, because requireContext would throw
                    // otherwise.
                    if (isAdded)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_cannot_perform_action),
                            Toast.LENGTH_SHORT
                        ).show()
                }
            } else {
                displayLoginSignUpDialog()
            }
        }
    }

    /**
     * The share link is the current environment's base domain, then the book-list path, then the
     * id. Nothing happens while listId is null.
     */
    private fun setUpShareButton() {
        binding.imageShare.setOnClickListener {
            viewModel.getListId()?.let {
                val shareUrl =
                    "${NetworkConstants.CURRENT_ENVIRONMENT.baseDomain}${LinkData.BOOKLIST.path}$it"
                ShareHelper.Builder()
                    .withContext(requireActivity())
                    .withPayload(shareUrl)
                    .build()
                    .show()
            }
        }
    }

    /**
     * One button does three things depending on state: save edits, create the list, or enter Edit
     * mode from View.
     */
    private fun setUpEditButton() {
        binding.buttonEditLayout.setOnClickListener {
            viewModel.bookListState.value?.also {
                if (it is BookListDetailsState.Edit) {
                    // Edit needs a non-blank title and a non-empty description. Create below needs
                    // only the title. Failing either shows the validation dialog.
                    if (binding.labelListTitle.text.isNotBlank() && binding.labelListTitle.text.isNotEmpty() &&
                        binding.labelListDescription.text.isNotEmpty()
                    ) {
                        showProgressDialog()
                        // The new book order comes from editAdapter, which Edit mode set up in
                        // setUpRecyclerViewForEditing.
                        viewModel.updateBookList(
                            name = binding.labelListTitle.text.toString(),
                            description = binding.labelListDescription.text.toString(),
                            bookIds = editAdapter.getOrder()
                        )
                    } else {
                        showValidationErrorDialog()
                    }
                } else if (it is BookListDetailsState.Create) {
                    if (binding.labelListTitle.text.isNotBlank() && binding.labelListTitle.text.isNotEmpty()) {
                        showProgressDialog()
                        viewModel.createBookList(
                            name = binding.labelListTitle.text.toString(),
                            description = binding.labelListDescription.text.toString()
                        )
                    } else {
                        showValidationErrorDialog()
                    }
                } else if (it is BookListDetailsState.View) {
                    // Same path as onEdit from the context menu.
                    try {
                        viewModel.fetchBookListForEditing()
                    } catch (e: Exception) {
                        if (isAdded) {
                            Toast.makeText(
                                context,
                                R.string.error_something_went_wrong,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Owner view: the edit and add-book buttons are shown, and the privacy icon is shown only for
     * non-public lists.
     */
    private fun setOwnList(isPublic: Boolean) {
        binding.layoutListOwn.isVisible = true
        binding.layoutListUser.isVisible = false
        binding.buttonEditLayout.isVisible = true
        binding.buttonAddBook.isVisible = true
        if (isPublic) {
            binding.imageListPrivacy.isVisible = false
        } else {
            binding.imageListPrivacy.isVisible = true
        }
    }

    /**
     * Another user's list: editing is hidden and the creator's name, avatar and follow label are
     * shown.
     */
    private fun setUserList(profile: Profile?) {
        binding.layoutListOwn.isVisible = false
        binding.buttonEditLayout.isVisible = false
        binding.buttonAddBook.isVisible = false
        binding.layoutListUser.isVisible = true

        if (profile != null) {
            val url = profile.profileImageUrl

            // With no URL, the image view keeps whatever it showed before.
            if (url != null) {
                binding.imageUser.load(url)
            }

            binding.labelUserName.text = profile.displayName

            // Tapping the name opens the public profile only when customerId is present.
            binding.labelUserName.setOnClickListener {
                profile.customerId?.let { customerId ->
                    (activity as? FragmentNavigator)?.navigateTo(
                        NavigationRoute.PublicProfile(customerId)
                    )
                }
            }

            // With no profile there is no one to follow, so the label is hidden in the else
            // branch.
            binding.labelFollow.isVisible = true
        } else {
            binding.labelUserName.text = getString(R.string.anonymous)
            binding.imageUser.setImageResource(R.drawable.defaultuserimage)
            binding.labelFollow.isVisible = false
        }
    }

    /**
     * The dialog has one Dismiss choice. Its action does nothing further and returns false.
     */
    private fun showValidationErrorDialog() {
        ImprovedStyleDialog.createMultipleChoiceDialog(activity = ContextHolder.activity,
            title = getString(R.string.error),
            message = getString(R.string.book_list_title_missing),
            buttons = arrayOf(ContextHolder.application.resources.getString(R.string.dismiss)),
            tag = 0,
            dialogListener = { _, _, _ -> false }
        ).show()
    }

    /**
     * Uses the application's input method service with the description field's window token.
     * Nothing is hidden if that field has no focus in a window.
     */
    private fun hideKeyBoard(descriptionEditText: EditText) {
        val inputMethodManager = ContextHolder.application
            .getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(descriptionEditText.windowToken, 0)
    }

    /**
     * Called by the edit adapter's drag handle. A null holder is ignored.
     */
    override fun onDrag(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let {
            touchHelper.startDrag(viewHolder)
        }
    }

    /**
     * Public so other code can show the same dialog. The call inside is the imported dialog
     * helper, not this method, because its argument list differs.
     */
    fun showProgressDialog() {
        if (progressDialog?.isShowing == true) {
            return
        }

        progressDialog = requireContext().showProgressDialog(
            title = getString(R.string.please_wait_dotdotdot)
        )
        progressDialog?.show()
    }

    /**
     * Does nothing if no dialog is showing. If cancel throws, it falls back to dismiss and drops
     * the reference.
     */
    private fun hideProgressDialog() {
        if (progressDialog?.isShowing == true) {
            try {
                progressDialog?.cancel()
            } catch (e: Exception) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    /**
     * Dims the card, counts and controls to half alpha and greys their colours while in Create or
     * Edit. false restores full alpha and normal colours.
     */
    private fun showGreyFog(shouldFogShow: Boolean) {
        val backgroundResId = if (shouldFogShow) R.color.backgroundGrey else R.color.primaryNew
        val textResId = if (shouldFogShow) R.color.textGrey else R.color.text
        val alpha = if (shouldFogShow) 0.5f else 1f

        binding.booklistCard.setCardAlpha(alpha)
        binding.textLikeNumbers.alpha = alpha
        binding.imageNumberOfBook.alpha = alpha
        binding.imageShare.alpha = alpha
        binding.imageLike.alpha = alpha
        binding.imageContextual.alpha = alpha

        binding.imageAddBook.setBackgroundColor(
            ContextCompat.getColor(
                ContextHolder.activity,
                backgroundResId
            )
        )
        binding.addBookTitle.setTextColor(ContextCompat.getColor(ContextHolder.activity, textResId))
        binding.textNumberOfBook.setTextColor(
            ContextCompat.getColor(
                ContextHolder.activity,
                textResId
            )
        )
        binding.labelListBy.setTextColor(ContextCompat.getColor(ContextHolder.activity, textResId))
        binding.labelListByName.setTextColor(
            ContextCompat.getColor(
                ContextHolder.activity,
                textResId
            )
        )
    }

    /**
     * Enables or disables the like, share and context buttons together with their container.
     */
    private fun setControlPanelEnabled(isEnabled: Boolean) {
        binding.layoutListControls.isEnabled = isEnabled
        binding.buttonLike.isEnabled = isEnabled
        binding.imageContextual.isEnabled = isEnabled
        binding.imageShare.isEnabled = isEnabled
    }

    /**
     * Opened when the last book is removed. The destructive choice at index 0 deletes the list and
     * shows progress until listExistsState answers.
     */
    private fun promptRemoveList() {
        ImprovedStyleDialog.createMultipleChoiceDialog(
            activity = ContextHolder.activity,
            title = "",
            message = getString(R.string.book_list_last_book_warning),
            buttons = arrayOf(
                ContextHolder.application.resources.getString(R.string.delete),
                ContextHolder.application.resources.getString(R.string.dismiss)
            ),
            tag = 0,
            destructiveAction = true,
            dialogListener = { _, which, _ ->
                if (which == 0) {
                    showProgressDialog()
                    viewModel.deleteBookList()
                }
                false
            }
        ).show()
    }

    /**
     * Needs a host that implements MainActivityListener. With any other host nothing is shown.
     */
    private fun displayLoginSignUpDialog() {
        (activity as? MainActivityListener)?.onDisplayLoginOrSignupPrompt(
            getString(R.string.login_required_title),
            getString(R.string.login_required_general_message),
            null,
            null,
        )
    }

    /**
     * Returns true to consume the back press. Only in Edit, with the list known to exist, does it
     * reload metadata instead of leaving. Every other state, including Create, falls through to
     * normal back handling.
     */
    override fun onHandleBackPressed(): Boolean {
        if (viewModel.bookListState.value is BookListDetailsState.Edit &&
            viewModel.listExistsState.value == true) {
            viewModel.fetchBookListMetadata()
            return true
        }

        return false
    }
}

/**
 * Room under the list for the mini player, in the app theme that tells whether it is shown.
 */
@Composable
private fun MiniPlayerWithBottomSpacer() {
    AudiobooksAppTheme {
        SpacerMiniPlayer()
    }
}
