/*
 * Binds wishlist books from the list passed in to square grid tiles in a RecyclerView. Each holder
 * sizes its cover, see-all, percentage and details areas to one grid column width. It then fills
 * in text, rating and free-tag visibility and starts an asynchronous Coil cover load. A book whose
 * id is zero or below becomes a "see all" tile instead of a cover. Badge drawing, duration text
 * and clicks are handed to lambdas supplied by the caller.
 */
package com.lanvedex.androidapp.features.home.wishlists

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.WishlistContentItemBinding
import com.lanvedex.base.helpers.GridSystemHelper
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger

class WishlistsContentAdapter(
        private val list: java.util.ArrayList<Book>,
        private val isShared: Boolean,
        private val onAttachBadge: (Int?, ImageView) -> Unit,
        private val getBookDurationTextForAdapter: (Book) -> String,
        private val onSeeAllClick: () -> Unit,
        private val onItemClick: (Int) -> Unit)
    : RecyclerView.Adapter<WishlistsContentAdapter.WishlistsContentViewHolder>() {

    /**
     * Reads the stored list reference directly, so any see-all entry in it is counted as a tile.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistsContentViewHolder {
        return WishlistsContentViewHolder(WishlistContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: WishlistsContentViewHolder, position: Int) {
        holder.bind(position)
    }

    fun getItem(position: Int): Book {
        return list[position]
    }

    /**
     * Declared inner so that bind can read the adapter's list and callbacks.
     */
    inner class WishlistsContentViewHolder constructor(private val itemBinding: WishlistContentItemBinding)
        : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Holders are recycled, so every visibility and listener is set again on each bind rather
         * than relying on the state of an earlier item.
         */
        fun bind(position: Int) {
            val book = list[position]

            val imageWidth: Int

            onAttachBadge(book.badgeId, itemBinding.badgeImageView)

            // One aligned column width gives the edge of each square tile, and the details width
            // matches the image.
            imageWidth = GridSystemHelper.getAlignedWidth(1)

            itemBinding.image.layoutParams.width = imageWidth
            itemBinding.image.layoutParams.height = imageWidth
            itemBinding.seeAllLayout.layoutParams.width = imageWidth
            itemBinding.seeAllLayout.layoutParams.height = imageWidth
            itemBinding.percentageLayout.layoutParams.width = imageWidth
            itemBinding.percentageLayout.layoutParams.height = imageWidth
            itemBinding.detailsLayout.layoutParams.width = imageWidth

            // Clears the old bitmap so a recycled tile does not show the previous cover while the
            // new one loads.
            itemBinding.image.setImageBitmap(null)

            itemBinding.bubbleText.text = book.numSaved.toString()
            itemBinding.title.text = book.listTitle
            itemBinding.author.text = book.author

            // Series entries show their series position in place of a duration.
            if (book.isSeries)
                itemBinding.duration.text = itemBinding.root.resources.getString(R.string.book_x_series, book.seriesPosition)
            else
                itemBinding.duration.text = getBookDurationTextForAdapter(book)

            itemBinding.rating.setRating(book.rating)
            itemBinding.rating.setIsTile(true)

            // A free book shows the free tag instead of its duration, and a rating of exactly 0f
            // shows the not-yet-rated label instead of stars.
            itemBinding.freeTagLayout.visibility = if (book.isFree) View.VISIBLE else View.GONE
            itemBinding.duration.visibility = if (book.isFree) View.GONE else View.VISIBLE
            itemBinding.rating.visibility = if (book.rating != 0f) View.VISIBLE else View.GONE
            itemBinding.notYetRated.visibility = if (book.rating == 0f) View.VISIBLE else View.GONE

            // Items without a positive id are shown as the "see all" tile
            if (book.id > 0) {
                // The saved-count bubble appears only when the adapter was built with isShared
                // set.
                itemBinding.bubble.visibility = if (isShared) View.VISIBLE else View.GONE
                itemBinding.seeAllLayout.visibility = View.GONE
                itemBinding.image.visibility = View.VISIBLE

                if (book.rating > 0f)
                    itemBinding.rating.visibility = View.VISIBLE

                // A colour string that fails to parse is logged, and the tile's background is
                // cleared.
                try {
                    itemBinding.image.setBackgroundColor(Color.parseColor(book.iconBackgroundColor))
                } catch (e: Exception) {
                    Logger.e(e)
                    itemBinding.image.setBackgroundColor(Color.TRANSPARENT)
                }

                // The cover loads asynchronously into the ImageView, with a transparent
                // placeholder showing until it arrives.
                val loader = Coil.imageLoader(itemBinding.image.context)
                val builder = ImageRequest.Builder(itemBinding.image.context)
                        .data(book.coverUrl)
                        .target(itemBinding.image)
                builder.placeholder(android.R.color.transparent)
                val request = builder.build()
                loader.enqueue(request)

                itemBinding.mainLayout.setBackgroundColor(ContextCompat.getColor(itemBinding.root.context, R.color.background))
            } else {
                // A see-all tile has a grey background and shows only the see-all layout; the
                // cover, bubble, rating, duration and not-yet-rated views are hidden.
                itemBinding.mainLayout.setBackgroundColor(ContextCompat.getColor(itemBinding.root.context, R.color.textGrey))
                itemBinding.seeAllLayout.visibility = View.VISIBLE
                itemBinding.bubble.visibility = View.GONE
                itemBinding.notYetRated.visibility = View.GONE
                itemBinding.image.visibility = View.GONE
                itemBinding.rating.visibility = View.GONE
                itemBinding.duration.visibility = View.GONE
            }

            // The listener is set on every tile, but the see-all layout is visible only on see-all
            // tiles.
            itemBinding.seeAllLayout.setOnClickListener { onSeeAllClick() }

            // Reports the position captured when this tile was bound, which indexes into list.
            itemBinding.container.setOnClickListener { onItemClick(position) }
        }


    }
}
