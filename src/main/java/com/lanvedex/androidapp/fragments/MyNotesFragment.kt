/*
 * Shows a grid of books that carry custom notes, built from a comma-separated book id list and one
 * JSON entry per book, both read from preferences. init sets up the RecyclerView for each new view
 * and then calls refresh, which rebuilds the adapter from preferences. onResume and update also
 * call refresh. The binding exists only from onCreateView until onDestroyView, and refresh reads
 * it without a null check, so it must run only in that window.
 */
package com.lanvedex.androidapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.features.library.mynotes.MyNotesAdapter
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentMyNotesBinding
import com.lanvedex.androidapp.activities.ParentActivity
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.model.MyNotesItem
import com.lanvedex.base.fragments.AudiobooksFragment
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.views.RVBooklistItemDecoration
import com.lanvedex.base.views.RVBooklistItemDecorationTablet
import com.lanvedex.log.Logger
import org.json.JSONObject

class MyNotesFragment : AudiobooksFragment() {
  /**
   * View Binding
   * */
  private var _binding: FragmentMyNotesBinding? = null
  /**
   * Throws if read after onDestroyView has cleared _binding.
   */
  private val binding get() = _binding!!

  private var gridLayoutManager: GridLayoutManager? = null

  companion object {
    @JvmStatic
    fun newInstance(): MyNotesFragment {
      return MyNotesFragment()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentMyNotesBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    init()
  }

  override fun onResume() {
    super.onResume()
    // Rebuilds the list each time the fragment returns to the foreground, so notes edited
    // elsewhere show up.
    refresh()
  }

  /**
   * Called by the host when notes change elsewhere; only acts while the view exists and the
   * fragment is attached and not being removed.
   */
  fun update() {
    if (isAdded && !isDetached && !isRemoving && _binding != null) refresh()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun init() {
    var isTablet = false
    try {
      // If the lookup fails, isTablet stays false and the phone layout of 2 columns is used.
      isTablet = resources.getBoolean(R.bool.isTablet)
    } catch (e: Exception) {
    }

    binding.recyclerviewMyNotes.setHasFixedSize(true)

    val spanCount: Int
    val margin = binding.recyclerviewMyNotes.resources.getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin)
    if (isTablet) {
      spanCount = 3
      binding.recyclerviewMyNotes.addItemDecoration(RVBooklistItemDecorationTablet(margin))
    } else {
      spanCount = 2
      binding.recyclerviewMyNotes.addItemDecoration(RVBooklistItemDecoration(margin))
    }
    // Half the margin goes on each side, so a margin of 16px gives 8px of left and right padding.
    binding.recyclerviewMyNotes.setPadding(margin / 2, 0, margin / 2, 0)
    gridLayoutManager = GridLayoutManager(activity, spanCount)
    binding.recyclerviewMyNotes.layoutManager = gridLayoutManager

    refresh()
  }

  private fun refresh() {
    var notesIdList = PreferencesManager.getInstance().getStringPreference("custombookmarks_booklist")
    // On an empty list the earlier adapter is detached, so notes shown before are cleared.
    if (notesIdList.isNullOrEmpty()) {
      binding.recyclerviewMyNotes.adapter = null
      binding.noNotesText.visibility = View.VISIBLE
      return
    }
    // Empty parts are dropped, so "12,,34," gives ["12", "34"].
    val notesList = notesIdList.split(",").filter { it.isNotEmpty() }
    val items = ArrayList<MyNotesItem>()
    for (item in notesList) {
      try {
        // A non-numeric id throws here; the catch below logs it and skips only that id.
        if (DatabaseHandler.getInstance().isBookInDB(item.toInt())) {
          val bookDataString = PreferencesManager.getInstance().getStringPreference("custombookmarks_$item")

          // A malformed entry throws and is caught below, so that book is left out.
          val bookData = JSONObject(bookDataString)
          var isFreeBook = false
          if (bookData.optInt("isFreeBook", 0) == 1) {
            isFreeBook = true
          }

          val isUserLoggedIn = AudiobooksApp.getInstance().isLoggedIn
          // Books that are not free are listed only while the user is logged in.
          if (isUserLoggedIn || isFreeBook) {
            // The note count is the number of keys in the book's "bookmarks" object.
            val notesCount: Int = bookData.getJSONObject("bookmarks").length()
            items.add(MyNotesItem(item.toInt(), notesCount))
          }
        }
      } catch (e: Exception) {
        Logger.e(e)
        // This visibility is overwritten after the loop, based on whether any item was added.
        binding.noNotesText.visibility = View.VISIBLE
      }
    }

    if (items.isEmpty()) {
      binding.noNotesText.visibility = View.VISIBLE
    } else {
      binding.noNotesText.visibility = View.GONE
    }
    // The click handler indexes the same items list the adapter was given, so a position maps
    // directly to its book id.
    binding.recyclerviewMyNotes.adapter = MyNotesAdapter(items) { position ->
      val bookId = items[position].bookId
      val book = DatabaseHandler.getInstance().getBook(bookId)
      val fragment = ViewCustomBookmarkFragment.newInstance(book)
      ParentActivity.getInstance().addFragment(fragment)
    }
    (binding.recyclerviewMyNotes.adapter as MyNotesAdapter).notifyDataSetChanged()
  }
}
