/*
 * Paged RecyclerView adapter that shows books, each with a checkbox for adding it to a book list.
 * Each bound row loads the cover with Coil and fills title, author, rounded duration and rating.
 * Two replaceable id sets drive the checkbox: bookIds sets its checked state, and initialBookIds
 * disables it. Checkbox clicks go to the optional listener as a book id and the new checked state.
 * The setters request no redraw, so rows show new id sets only when they are next bound.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book
import com.lanvedex.base.views.FontTextView
import com.lanvedex.base.views.StarRatingPanel
import kotlin.math.roundToInt

class BookListAddBookAdapter(
    private val listener: OnBookCheckedListener? = null
) : PagingDataAdapter<Book, RecyclerView.ViewHolder>(COMPARATOR) {

    /**
     * Books whose checkbox is disabled; empty by default, so every checkbox starts enabled.
     */
    private var initialBookIds: Set<Int> = emptySet()
    /**
     * Books whose checkbox is drawn as checked.
     */
    private var bookIds: Set<Int> = emptySet()
    private val appInstance = ContextHolder.getApplication()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_book_add_book_list, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder
        // A null item, such as a paging placeholder, leaves the texts empty, the checkbox
        // unchecked and enabled, and clicks unreported.
        val item = getItem(position)
        run {
            val coverImageView = itemViewHolder.coverImageView
            val coverImageLoader = Coil.imageLoader(coverImageView.context)
            val coverImageRequest = ImageRequest.Builder(coverImageView.context)
                .data(item?.coverUrl)
                .target(coverImageView)
                .build()
            coverImageLoader.enqueue(coverImageRequest)
        }
        itemViewHolder.titleTextView.text = item?.title
        itemViewHolder.authorTextView.text = item?.author
        item?.also { book ->
            val durationHoursF = book.duration / 60f / 60
            val durationHoursInt = durationHoursF.roundToInt()
            // Durations under half an hour round to 0 and fall back to the book list item's own
            // duration text; for example, 1799 seconds gives 0.4997, which rounds to 0.
            if (durationHoursInt > 0)
                itemViewHolder.durationTextView.text =
                    appInstance.resources.getQuantityString(
                        R.plurals.hour_s,
                        durationHoursInt,
                        durationHoursInt
                    )
            else
                itemViewHolder.durationTextView.text = book.toBookListBookItem().durationString
        }
        item?.also { book -> itemViewHolder.ratingPanel.rating = book.rating }
        itemViewHolder.addButton.isChecked = item !== null && item.id in bookIds
        // A book whose id is in initialBookIds cannot be toggled here, even when it is also in
        // bookIds.
        itemViewHolder.addButton.isEnabled = item === null || item.id !in initialBookIds
        // The listener is set again on each bind and captures this bind's item. It reads isChecked
        // after the click has toggled the box, so it reports the new state.
        itemViewHolder.addButton.setOnClickListener {
            item?.also { book ->
                listener?.onBookChecked(book.id, (it as CheckBox).isChecked)
            }
        }
    }

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val addButton: CheckBox = itemView.findViewById(R.id.toggle_add_book)
        val coverImageView: ImageView = itemView.findViewById(R.id.image_book_cover)
        val titleTextView: FontTextView = itemView.findViewById(R.id.label_title)
        val authorTextView: FontTextView = itemView.findViewById(R.id.label_author)
        val durationTextView: FontTextView = itemView.findViewById(R.id.label_duration)
        val ratingPanel: StarRatingPanel = itemView.findViewById(R.id.rating_book)
    }

    fun updateBookIds(ids: Set<Int>) {
        this.bookIds = ids
    }

    fun setInitialBookIds(ids: Set<Int>) {
        this.initialBookIds = ids
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<Book>() {
            // Rows count as the same item when their ids match, even if other fields changed.
            override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem.id == newItem.id
            // Duration, rating and coverUrl are compared too, so a change to only those fields is
            // redrawn.
            override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem.title == newItem.title && oldItem.thumbnailUrl == newItem.thumbnailUrl && oldItem.author == newItem.author && oldItem.rating == newItem.rating && oldItem.duration == newItem.duration && oldItem.coverUrl == newItem.coverUrl
        }
    }

    /**
     * Receives the book id and the checkbox's state after a click; the adapter itself does not
     * update bookIds.
     */
    interface OnBookCheckedListener {
        fun onBookChecked(bookId: Int, isChecked: Boolean)
    }
}
