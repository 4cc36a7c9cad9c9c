/*
 * Lists the books that have user notes. The list is built from preference entries and shown in a
 * grid with two or three columns. init sets up the layout once the view exists, then refresh
 * builds the list. refresh runs again on every resume and replaces the adapter each time. Tapping
 * a cell looks the book up again and opens its bookmarks screen through the hosting activity's
 * navigator.
 */
package com.lanvedex.androidapp.features.library.mynotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentMyNotesBinding
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.model.MyNotesItem
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.views.RVBooklistItemDecoration
import com.lanvedex.base.views.RVBooklistItemDecorationTablet
import com.lanvedex.log.Logger
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class MyNotesFragment : Hilt_MyNotesFragment() {

    private var _binding: FragmentMyNotesBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private var gridLayoutManager: GridLayoutManager? = null
    override val screenName = "My Notes"

    @Inject
    lateinit var preferencesManager: PreferencesManager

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
        // On first display refresh runs twice, once from init and once here. Later resumes pick up
        // notes that were changed elsewhere.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun init() {
        var isTablet = false
        try {
            // If the resource lookup throws, isTablet stays false.
            isTablet = resources.getBoolean(R.bool.isTablet)
        } catch (e: Exception) {
            // Treated as a phone layout when the resource is unavailable
        }
        with(binding.recyclerviewMyNotes) {
            setHasFixedSize(true)
            val generalMargin = resources.getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin)
            val spanCount: Int
            if (isTablet) {
                addItemDecoration(RVBooklistItemDecorationTablet(generalMargin))
                spanCount = 3
            } else {
                addItemDecoration(RVBooklistItemDecoration(generalMargin))
                spanCount = 2
            }
            // For example, a general margin of 16px gives 8px of side padding.
            val halfParentMargin = generalMargin / 2
            setPadding(halfParentMargin, 0, halfParentMargin, 0)
            gridLayoutManager = GridLayoutManager(activity, spanCount)
            layoutManager = gridLayoutManager
        }
        refresh()
    }

    private fun refresh() {
        val bookmarks = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS)
        if (bookmarks != null && bookmarks.isNotEmpty()) {
            // Empty pieces are dropped, so "12,,34," becomes the two ids 12 and 34.
            val bookmarkList = bookmarks.split(",").filter { it.isNotEmpty() }
            val list = ArrayList<MyNotesItem>()
            for (entry in bookmarkList) {
                try {
                    // A non-numeric id makes toInt throw. The exception is caught below, and the
                    // loop moves on to the next entry.
                    if (DatabaseHandler.getInstance().isBookInDB(entry.toInt())) {
                        val bms = preferencesManager.getStringPreference("${PreferenceConstants.PREFERENCE_JSON_OF_BOOKMARKS_FOR_A_BOOK}$entry")
                        if (bms != null) {
                            // A book's entry needs a "bookmarks" object, and the number of keys in
                            // it becomes the note count. isFreeBook is optional and counts only
                            // when it equals 1.
                            val jobject = JSONObject(bms)
                            val isFreeBook = jobject.optInt("isFreeBook", 0) == 1
                            // Logged-out users only see notes for free books
                            if (AudiobooksApp.instance.isLoggedIn || isFreeBook) {
                                val bookmarksJson = jobject.getJSONObject("bookmarks")
                                list.add(MyNotesItem(entry.toInt(), bookmarksJson.length()))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failed entry shows the empty text for now. The check after the loop then
                    // sets the text again, based on whether any entry was added.
                    Logger.e(e)
                    binding.noNotesText.visibility = View.VISIBLE
                }
            }
            if (list.isEmpty()) binding.noNotesText.visibility = View.VISIBLE else binding.noNotesText.visibility = View.GONE
            val adapter = MyNotesAdapter(list) {
                val bookId = list[it].bookId
                val book = DatabaseHandler.getInstance().getBook(bookId)
                // The book is looked up again at tap time and must still be in the database, or
                // the non-null assertion throws.
                val fragment = BookmarksFragment.newInstance(book!!)
                (activity as FragmentNavigator?)?.navigateTo(fragment, "TAG")
            }
            binding.recyclerviewMyNotes.adapter = adapter
        } else {
            binding.recyclerviewMyNotes.adapter = null
            binding.noNotesText.visibility = View.VISIBLE
        }
    }

    companion object {
        fun newInstance(): MyNotesFragment =
            MyNotesFragment()
    }

}
