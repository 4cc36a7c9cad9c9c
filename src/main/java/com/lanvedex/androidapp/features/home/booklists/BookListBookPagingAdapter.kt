/*
 * Shows paged Book items as cards with a cover, title, author, rating, duration and a one-based
 * position, and passes card taps to an optional listener. The PagingDataAdapter diffs pages with
 * COMPARATOR. onCreateViewHolder inflates each row into a ListBookItemViewHolder, and
 * onBindViewHolder fills that holder's cached views. The margin, layoutParams and dpToPx
 * extensions turn dp margins into pixels on the card. Items can be null placeholders, so each
 * field access allows for null.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.Book
import com.lanvedex.base.views.StarRatingPanel
import kotlin.math.roundToInt

/**
 * Presents a book list's books in a vertical list.
 */
class BookListBookPagingAdapter(
    private val onBookClickListener: OnBookClickListener? = null
) : PagingDataAdapter<Book, RecyclerView.ViewHolder>(COMPARATOR) {

    interface OnBookClickListener {
        fun onClick(book: Book)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListBookItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_book_list_book,
            parent, false
        )
        return ListBookItemViewHolder(
            view
        )
    }

    /**
     * When the item is null, the cover and duration blocks are skipped, and only the title,
     * author, position, margins, click listener and visibilities are written.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ListBookItemViewHolder
        val item = getItem(position)

        item?.thumbnailUrl?.let { thumbnailUrl ->
            // Assign book cover
            viewHolder.coverImageView.apply {
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(thumbnailUrl)
                        .target(this)
                        .build()
                )
            }
        }
        viewHolder.titleTextView.text = item?.title
        viewHolder.authorTextView.text = item?.author
        item?.let { viewHolder.ratingPanel.setRating(it.rating) }
        item?.durationInSeconds?.let { duration ->
            val hours = (duration.toFloat() / 60 / 60).roundToInt()
            if (hours > 0) {
                viewHolder.durationTextView.text = holder.itemView.resources.getQuantityString(
                    R.plurals.hour_s,
                    hours,
                    hours
                )
            } else {
                // Durations that round to zero hours use the formatted string from the converted
                // list item rather than the hour plural.
                viewHolder.durationTextView.text = item.toBookListBookItem().durationString
            }
        }
        // Adapter positions start at zero, so the label adds one.
        viewHolder.positionTextView.text = (position + 1).toString()
        // Margins are set on every bind, in dp, and converted for the current display. At a
        // density of 2.0, 16 dp becomes 32 px.
        viewHolder.cardView.margin(
            left = 16f,
            top = 4f,
            right = 16f,
            bottom = 4f
        )
        // The lambda keeps the item from this bind, so tapping a null placeholder does nothing.
        viewHolder.cardView.setOnClickListener {
            if (item != null) {
                onBookClickListener?.onClick(item)
            }
        }

        // Every bind sets all three visibilities: the remove and grab views are hidden and the
        // position block is shown.
        viewHolder.removeItemButton.visibility = View.GONE
        viewHolder.itemPositionButton.visibility = View.VISIBLE
        viewHolder.grabImageView.visibility = View.GONE
    }

    /**
     * Child views are looked up once, when the holder is created, so later binds reuse these
     * references.
     */
    class ListBookItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val coverImageView: ImageView = itemView.findViewById(R.id.image_book_cover)
        val titleTextView: TextView = itemView.findViewById(R.id.label_title)
        val authorTextView: TextView = itemView.findViewById(R.id.label_author)
        val ratingPanel: StarRatingPanel = itemView.findViewById(R.id.rating_book)
        val durationTextView: TextView = itemView.findViewById(R.id.label_duration)
        val positionTextView: TextView = itemView.findViewById(R.id.label_item_position)
        val cardView: CardView = itemView.findViewById(R.id.view_book_card)
        val grabImageView: ImageView = itemView.findViewById(R.id.image_grab)
        val removeItemButton: ImageView = itemView.findViewById(R.id.image_list_remove_book)
        val itemPositionButton: LinearLayout = itemView.findViewById(R.id.layout_item_position)
    }

    /**
     * Only non-null arguments change a margin, and the others keep their current values. Nothing
     * happens unless the view's layout params are MarginLayoutParams.
     */
    private fun View.margin(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
        layoutParams<ViewGroup.MarginLayoutParams> {
            left?.run { leftMargin = dpToPx(this) }
            top?.run { topMargin = dpToPx(this) }
            right?.run { rightMargin = dpToPx(this) }
            bottom?.run { bottomMargin = dpToPx(this) }
        }
    }

    /**
     * The reified type parameter lets the is-check test the real runtime class. If the params are
     * of another type, the block is skipped.
     */
    inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
        if (layoutParams is T) block(layoutParams as T)
    }

    private fun View.dpToPx(dp: Float): Int = context.dpToPx(dp)
    /**
     * applyDimension multiplies dp by the display density, and toInt truncates the result. At a
     * density of 1.33, 4 dp gives 5.32, which becomes 5 px.
     */
    private fun Context.dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<Book>() {
            // Two items count as the same book when their ids are equal.
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean =
                oldItem.id == newItem.id

            // This always returns false, so DiffUtil treats every matched item as changed and
            // rebinds it whenever new paging data arrives.
            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean =
                false
        }
    }
}
