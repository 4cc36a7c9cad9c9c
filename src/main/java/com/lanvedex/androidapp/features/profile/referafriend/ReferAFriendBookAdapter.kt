package com.lanvedex.androidapp.features.profile.referafriend

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book
import com.lanvedex.base.views.FontTextView
import com.lanvedex.base.views.StarRatingPanel
import kotlin.math.roundToInt

/**
 * Adapter class to render the search result list for refer a friend where only single book can be selected
 */
class ReferAFriendBookAdapter(private val listener: OnBookSelectedListener? = null) :
    PagingDataAdapter<Book, RecyclerView.ViewHolder>(COMPARATOR) {

    private val appInstance: Application = ContextHolder.getApplication()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_book_add_book_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val book = getItem(position)

        // If the book is null or has no coverUrl, a null load clears the previous cover.
        book?.coverUrl.let { imageUrl ->
            itemHolder.coverImageView.load(imageUrl) {
                target(itemHolder.coverImageView)
            }
        }

        // Title
        itemHolder.titleTextView.text = book?.title
        // Author
        itemHolder.authorTextView.text = book?.author

        book?.let { source ->
            // Duration
            val hours = (source.duration.toFloat() / 60 / 60).roundToInt()
            // Anything under half an hour rounds to 0, so it falls back to the book list item's
            // own duration string instead of showing "0 hours".
            if (hours > 0) {
                itemHolder.durationTextView.text = appInstance.resources.getQuantityString(
                    R.plurals.hour_s,
                    hours,
                    hours
                )
            } else {
                itemHolder.durationTextView.text = source.toBookListBookItem().durationString
            }
        }

        // Rating
        book?.let { source ->
            itemHolder.ratingPanel.setRating(source.rating)
        }

        //Hide the add button always and align the book card to keep the card in same layout and remove left and right margins
        itemHolder.addButton.visibility = View.GONE
        // The card is expected to sit in a ConstraintLayout, otherwise this cast throws. Its
        // margins are zeroed on every bind because the add button is hidden.
        val layoutParams = itemHolder.cardView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        itemHolder.cardView.layoutParams = layoutParams

        // The listener gets the holder's current adapter position at click time.
        itemHolder.itemView.setOnClickListener {
            val currentPosition = itemHolder.bindingAdapterPosition
            if (book != null && currentPosition != RecyclerView.NO_POSITION) {
                listener?.onBookSelected(book, currentPosition)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.view_book_card)
        val addButton: CheckBox = itemView.findViewById(R.id.toggle_add_book)
        val coverImageView: ImageView = itemView.findViewById(R.id.image_book_cover)
        val titleTextView: FontTextView = itemView.findViewById(R.id.label_title)
        val authorTextView: FontTextView = itemView.findViewById(R.id.label_author)
        val durationTextView: FontTextView = itemView.findViewById(R.id.label_duration)
        val ratingPanel: StarRatingPanel = itemView.findViewById(R.id.rating_book)
    }

    interface OnBookSelectedListener {
        fun onBookSelected(book: Book, position: Int)
    }

    companion object {
        /**
         * ItemCallback comparing books by id, and their contents by title, thumbnail, author, rating,
         * duration and cover
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Book>() {
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.id == newItem.id
            }

            // Title, thumbnailUrl, author, rating, duration and coverUrl are compared, so a change
            // to any of them rebinds the row.
            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean =
                oldItem.title == newItem.title
                        && oldItem.thumbnailUrl == newItem.thumbnailUrl
                        && oldItem.author == newItem.author
                        && oldItem.rating == newItem.rating
                        && oldItem.duration == newItem.duration
                        && oldItem.coverUrl == newItem.coverUrl
        }
    }
}
