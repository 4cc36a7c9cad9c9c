/*
 * Lets the user search books, tick the ones to add to a book list, and then submit or leave. Typed
 * text waits one second before performSearch asks the view model for a paged flow, which fills the
 * paging adapter shown above a retry footer. Checkbox toggles go to the view model, and its
 * selected-id LiveData then drives the button label and the adapter's checked state. The submit
 * state shows or hides a progress dialog, and both outcomes send a Boolean fragment result to the
 * parent manager. onCreateView must build the adapter and the button before setupObservers runs,
 * which is why that call comes last.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.app.ProgressDialog
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.BookListAddBookState
import com.lanvedex.base.ui.CustomProgressDialog
import com.lanvedex.base.views.BottomSpaceItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(AudiobooksFragment::class)
class BookListsAddBookFragment : Hilt_BookListsAddBookFragment() {
    companion object {
        @JvmStatic
        val TAG: String = BookListsAddBookFragment::class.java.simpleName
        /**
         * The two argument keys pair with newInstance, while the request key and the bundle key
         * together carry the Boolean result that setFragmentResult publishes on
         * parentFragmentManager.
         */
        const val KEY_BOOK_LIST_ID = "KEY_BOOK_LIST_ID"
        const val KEY_BOOK_IDS = "KEY_BOOK_IDS"
        const val KEY_BUNDLE_BOOKS_UPDATED = "KEY_BUNDLE_BOOKS_UPDATED"
        const val KEY_REQUEST_BOOKS_UPDATED = "KEY_REQUEST_BOOKS_UPDATED"

        /**
         * Packs the list id and the existing book ids, passed as one string, into the arguments
         * bundle under the two argument keys.
         */
        @JvmStatic
        fun newInstance(bookListId: Int, bookIds: String) =
            BookListsAddBookFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_BOOK_LIST_ID, bookListId)
                    putString(KEY_BOOK_IDS, bookIds)
                }
            }
    }

    override fun getScreenName(): String {
        return "Booklists - Add Book"
    }

    private val viewModel: BookListsAddBookViewModel by viewModels()

    private lateinit var searchResultsRecyclerView: RecyclerView
    private lateinit var searchResultsRecyclerViewEmptyMessage: TextView
    private lateinit var searchEditText: EditText
    private lateinit var actionButton: TextView

    private lateinit var adapter: BookListAddBookAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentContentView =
            inflater.inflate(R.layout.fragment_book_lists_add_book, container, false)
        searchResultsRecyclerView = fragmentContentView.findViewById(R.id.rv_search_results)
        searchResultsRecyclerViewEmptyMessage =
            fragmentContentView.findViewById(R.id.text_rv_search_results_empty)
        searchResultsRecyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter only reports toggles; the view model owns the selection, and the adapter
        // sees it again through updateBookIds in the selected-id observer.
        val checkClickListener =
            BookListAddBookAdapter.OnBookCheckedListener { bookId, selected ->
                if (selected) {
                    viewModel.addBook(bookId)
                } else {
                    viewModel.removeBook(bookId)
                }
            }
        adapter = BookListAddBookAdapter(checkClickListener)
        // The footer's retry button calls retry on the inner paging adapter, so a failed page load
        // can be requested again.
        val footerAdapter = PagingListLoadStateAdapter {
            adapter.retry()
        }
        val adapterWithFooter = adapter.withLoadStateFooter(footerAdapter = footerAdapter)

        // Example: the refresh settles to NotLoading, append reports the end of pagination, and
        // itemCount is 0, so the list is hidden and the empty message shown. A refresh Error also
        // counts as no results, whatever items are present. itemCount is read from the inner
        // adapter, so the footer row is never counted.
        adapter.addLoadStateListener { loadState ->
            val noResults = (loadState.source.refresh is LoadState.NotLoading &&
                    loadState.append.endOfPaginationReached &&
                    adapter.itemCount < 1) ||
                    loadState.source.refresh is LoadState.Error

            searchResultsRecyclerView.isGone = noResults
            searchResultsRecyclerViewEmptyMessage.isVisible = noResults
        }

        searchResultsRecyclerView.adapter = adapterWithFooter

        val gapSize = resources.getDimensionPixelSize(R.dimen.series_carousel_gap)
        val bottomSpaceDecoration = BottomSpaceItemDecoration(gapSize)
        searchResultsRecyclerView.addItemDecoration(bottomSpaceDecoration)

        searchResultsRecyclerView.isVisible = true

        searchEditText = fragmentContentView.findViewById(R.id.edit_text_search)
        // onChangeListener is a property set when the fragment is constructed, so it already
        // exists when it is attached here.
        searchEditText.addTextChangedListener(onChangeListener)

        setupActionButton(fragmentContentView)

        setupObservers()

        return fragmentContentView
    }

    private fun setupActionButton(view: View) {
        actionButton = view.findViewById(R.id.button_add_action)
        actionButton.setOnClickListener {
            // A null selection is treated as empty. With nothing selected, nothing is submitted:
            // the result is false and the screen pops right away.
            val selectedIds = viewModel.selectedBookIds.value ?: emptyList()
            if (selectedIds.isNotEmpty())
                viewModel.submitBooksToBooklist()
            else {
                setFragmentResult(false)
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    private fun setupObservers() {
        // initialBookIds is handed to the adapter once per created view, before the selected-id
        // observer delivers its first value.
        val initialIds = viewModel.initialBookIds
        adapter.initialBookIds = initialIds.toSet()
        viewModel.selectedBookIds.observe(viewLifecycleOwner) { selectedIds ->
            actionButton.text =
                getString(if (viewModel.isListChanged()) R.string.done else R.string.cancel)
            adapter.updateBookIds(selectedIds.toSet())
        }
        viewModel.bookListState.observe(viewLifecycleOwner) { bookListState ->
            when (bookListState) {
                is BookListAddBookState.Idle -> {
                    hideProgressDialog()
                }

                is BookListAddBookState.Loading -> {
                    showProgressDialog()
                }

                is BookListAddBookState.Success -> {
                    // After success the dialog is hidden, true is published and the screen pops.
                    hideProgressDialog()
                    setFragmentResult(true)
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }

                is BookListAddBookState.Failure -> {
                    // After a failure the screen stays open. An empty message falls back to the
                    // generic error string.
                    hideProgressDialog()
                    setFragmentResult(false)
                    val message = bookListState.message.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.error_something_went_wrong)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Every call uses the same request key, so a later result replaces an earlier one that the
     * parent has not yet received.
     */
    private fun setFragmentResult(isBooksUpdated: Boolean) {
        parentFragmentManager.setFragmentResult(
            KEY_REQUEST_BOOKS_UPDATED, bundleOf(
                KEY_BUNDLE_BOOKS_UPDATED to isBooksUpdated
            )
        )
    }

    // Debounces search input: only the last change within DELAY triggers a search
    private val onChangeListener = object : TextWatcher {
        private var debounceJob: Job? = null
        private val DELAY: Long = 1000

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Example: typing "abc" quickly cancels the jobs for "a" and "ab", and only "abc" is
            // searched, 1000 ms after the last keystroke. The job runs in the view's lifecycle
            // scope, so destroying the view cancels a pending search.
            debounceJob?.cancel()
            debounceJob = viewLifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(DELAY)
                performSearch(s?.toString() ?: "")
            }
        }
    }

    private var searchJob: Job? = null

    private fun performSearch(charSequence: String) {
        // An empty or whitespace-only query skips the view model and clears the list with empty
        // PagingData.
        searchJob?.cancel()
        val shouldSearch = charSequence.isNotBlank() && charSequence.isNotEmpty()
        if (shouldSearch) {
            // distinctUntilChanged drops repeated emissions, and collectLatest abandons submitData
            // for an older PagingData once a newer one arrives.
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.searchBooks(charSequence)
                    .distinctUntilChanged()
                    .collectLatest { adapter.submitData(it) }
            }
        } else {
            adapter.submitData(
                lifecycle, PagingData.empty()
            )
        }
    }

    private var progressDialog: ProgressDialog? = null
    private fun showProgressDialog() {
        // Repeated Loading states do not stack dialogs while one is already showing.
        if (progressDialog?.isShowing == true) return
        // The dialog is built on the activity from ContextHolder, and it is shown only when that
        // activity is non-null and not finishing. Divider and title colours are applied after that
        // check, whether or not the dialog was shown.
        progressDialog = ProgressDialog(ContextHolder.getActivity()).apply {
            setMessage(getString(R.string.please_wait_dotdotdot))
            setCanceledOnTouchOutside(false)

            val progressDrawable =
                resources.getDrawable(com.lanvedex.androidapp.R.drawable.indeterminate_drawable)
            setIndeterminateDrawable(progressDrawable)
            if (ContextHolder.getActivity() != null && !ContextHolder.getActivity().isFinishing)
                show()
            CustomProgressDialog.setDividerColor(
                this,
                resources.getColor(R.color.ThemePrimary)
            )
            CustomProgressDialog.setTitleColor(this, resources.getColor(R.color.ThemePrimary))
        }
    }

    private fun hideProgressDialog() {
        if (progressDialog?.isShowing == true) {
            // Only a showing dialog is closed. If cancel throws, the dialog is dismissed instead
            // and the reference is cleared.
            try {
                progressDialog?.cancel()
            } catch (e: Exception) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }
}
