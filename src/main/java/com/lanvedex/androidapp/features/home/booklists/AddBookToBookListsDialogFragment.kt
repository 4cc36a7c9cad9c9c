/*
 * Shows a dialog listing the user's book lists as a paged RecyclerView, where ticking or unticking
 * a row tells the view model to add the book to that list or remove it. Paged data from the view
 * model's myLists flow goes into the adapter. Adapter load states switch between the list, a
 * progress bar and an empty message. The apply button is enabled only while selectedBookLists is
 * non-empty; tapping it runs the view model's submitData and then dismisses the dialog. Create
 * instances through newInstance so the book id is in the arguments.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.BookList
import com.lanvedex.base.views.FontTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(DialogFragment::class)
class AddBookToBookListsDialogFragment : Hilt_AddBookToBookListsDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewProgressBar: ProgressBar
    private lateinit var recyclerViewEmptyTextView: FontTextView
    private lateinit var closeButton: ImageView
    private lateinit var applyButton: FontTextView

    /**
     * Hilt hands the fragment arguments to the view model as its saved state, so it can read the
     * book id stored under KEY_BOOK_ID.
     */
    private val viewModel by viewModels<AddToBookListsViewModel>()

    /**
     * Built in onCreateView; reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogAdapter: AddBookToBookListsAdapter

    companion object {
        const val KEY_BOOK_ID = "KEY_BOOK_ID"

        @JvmStatic
        fun newInstance(bookId: Int): AddBookToBookListsDialogFragment {
            return AddBookToBookListsDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_BOOK_ID, bookId)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replaces the default dialog window background with the NEWBlackTrans colour.
        dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.NEWBlackTrans)))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Back presses and taps outside do not dismiss the dialog, so only the close button or the
        // apply flow can close it.
        isCancelable = false
        val view = inflater.inflate(R.layout.layout_add_book_to_booklists_dialog, container, false)

        view?.run {
            recyclerView = findViewById(R.id.recyclerview_book_lists)
            closeButton = findViewById(R.id.button_dialog_close)
            closeButton.setOnClickListener {
                dismiss()
            }
            applyButton = findViewById(R.id.button_dialog_apply)

            recyclerViewProgressBar = findViewById(R.id.progress_bar_dialog)
            recyclerViewEmptyTextView = findViewById(R.id.text_recyclerview_empty_message)
        }

        // Each checkbox change goes straight to the view model: checked calls addBookToBookList,
        // unchecked calls removeBookFromBookList.
        dialogAdapter = AddBookToBookListsAdapter(object : AddBookToBookListsAdapter.OnBookListCheckedListener {
            override fun onBookListChecked(bookList: BookList, isChecked: Boolean) {
                if (isChecked) viewModel.addBookToBookList(bookList) else viewModel.removeBookFromBookList(
                    bookList
                )
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(ContextHolder.getActivity())
        recyclerView.adapter = dialogAdapter
        recyclerView.isNestedScrollingEnabled = false
        // A zero change duration stops changed rows from cross-fading when they rebind, for
        // example after a tick.
        recyclerView.itemAnimator?.changeDuration = 0

        // Runs on every load state change. Example: refresh NotLoading, append at the end and
        // itemCount 0 hide the list and show the empty text. A refresh error also shows the empty
        // text, while Loading only shows the progress bar.
        dialogAdapter.addLoadStateListener { state ->
            val isLoading = state.source.refresh is LoadState.Loading
            recyclerViewProgressBar.isVisible = isLoading

            // Nothing left to load and no items: show the empty message instead of the list
            val isEmpty = (state.source.refresh is LoadState.NotLoading)
                    && state.append.endOfPaginationReached
                    && dialogAdapter.itemCount < 1


            val hasErrors = state.source.refresh is LoadState.Error
            val shouldSetVisibiliyToGone = isEmpty || hasErrors

            recyclerView.isGone = shouldSetVisibiliyToGone
            recyclerViewEmptyTextView.isVisible = shouldSetVisibiliyToGone
        }

        applyButton.setOnClickListener {
            // The load state listener may hide this again if a new load state arrives during the
            // submit.
            recyclerViewProgressBar.isVisible = true
            // The coroutine is tied to the fragment's lifecycle. dismiss runs after submitData
            // returns, but only if the fragment is still attached to an activity.
            lifecycleScope.launch {
                viewModel.submitData()
                activity?.runOnUiThread {
                    dismiss()
                }
            }
        }

        // distinctUntilChanged skips repeated PagingData, and collectLatest cancels a pending
        // submit when newer data arrives.
        lifecycleScope.launch {
            viewModel.myLists
                .distinctUntilChanged()
                .collectLatest {
                    dialogAdapter.submitData(it)
                }
        }

        // A null or empty selection makes the button half transparent and disabled; one or more
        // lists gives full opacity and enables it.
        viewModel.selectedBookLists.observe(viewLifecycleOwner) {
            applyButton.alpha = if (it?.isNotEmpty() == true) 1f else 0.5f
            applyButton.isEnabled = it?.isNotEmpty() ?: false
        }

        return view
    }

    override fun getTheme(): Int {
        return R.style.AchievementsMessagingDialogTheme
    }
}
