/*
 * Binds a mixed list of header, book and series entries into a RecyclerView, choosing a holder
 * from each item's listTypeItem and casting the item at the bound position to the matching model.
 * Book rows get their badge from the getBadgeById callback and their subtitle from
 * getBookDurationTextForAdapter, or show a series position once setIsBookListInASeries(true) has
 * been called. Book and series rows both feed one slide-up entry animation whose state fields
 * belong to the whole adapter. Detached rows have that animation cleared. Clicks are reported with
 * the bound position through the two OnClickListener instances.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.databinding.ItemBookBinding
import com.lanvedex.androidapp.app.databinding.ItemCategoriesHeaderBinding
import com.lanvedex.androidapp.model.HeaderItemForLists
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Badge
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.log.Logger

/**
 * listData is read directly by every holder at bind time, so its size and order must match what
 * the RecyclerView was last notified of.
 */
class RecommendationsBrowseBooksAdapter(
    private val listData: ArrayList<MixedListItem>,
    private val getBadgeById: (badgeId: Int) -> Badge?,
    private val getBookDurationTextForAdapter: (book: Book) -> String,
    private val onClickListener: OnClickListener,
    private val onClickListenerSeries: OnClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type 0 builds a header row and type 2 a series row. Every other value, including an
     * unexpected one, falls back to a book row, and both non-header rows share ItemBookBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val binding: ItemCategoriesHeaderBinding = ItemCategoriesHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            RecommendationsBrowseBooksHeaderViewHolder(binding)
        }
        2 -> {
            val binding: ItemBookBinding = ItemBookBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            SeriesViewHolder(binding)
        }
        else -> {
            val binding: ItemBookBinding = ItemBookBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            RecommendationsBrowseBooksViewHolder(binding)
        }
    }

    /**
     * Dispatch goes by holder class, and each bind casts listData[position] itself, so an item's
     * listTypeItem has to agree with its model class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is RecommendationsBrowseBooksHeaderViewHolder -> holder.bind(position)
        is RecommendationsBrowseBooksViewHolder -> holder.bind(position)
        is SeriesViewHolder -> holder.bind(position)
        else -> Unit
    }

    override fun getItemCount(): Int = listData.size

    override fun getItemViewType(position: Int): Int = listData[position].listTypeItem

    inner class RecommendationsBrowseBooksHeaderViewHolder(
        private val itemBinding: ItemCategoriesHeaderBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(position: Int) {
            val headerItemForLists: HeaderItemForLists = listData[position] as HeaderItemForLists
            // A header field equal to the four-character text "null" hides its view instead of
            // showing it.
            if (headerItemForLists.categoryText != "null") {
                itemBinding.expandTextView.text = headerItemForLists.categoryText
                itemBinding.expandTextView.isVisible = true
            } else {
                itemBinding.expandTextView.isVisible = false
            }
            if (headerItemForLists.categoryTextTitle != "null") {
                itemBinding.titleText.text = headerItemForLists.categoryTextTitle
                itemBinding.titleText.isVisible = true
            } else {
                itemBinding.titleText.isVisible = false
            }
        }
    }

    inner class RecommendationsBrowseBooksViewHolder(private val itemBinding: ItemBookBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        var series: Series? = null
        private val defaultBadgeScaleType: ImageView.ScaleType = itemBinding.badgeImageView.scaleType

        fun clearAnimation() {
            itemBinding.root.clearAnimation()
        }

        fun bind(position: Int) {
            // The lambda captures the position passed to bind, so a click reports the index the
            // row had when it was last bound.
            itemBinding.root.setOnClickListener { view -> onClickListener.onClick(view, position) }

            val book = listData[position] as Book

            // The badge image is shown only when the callback returns a badge for the book's
            // badgeId; otherwise the run block hides it.
            getBadgeById(book.badgeId)?.let { badge ->
                itemBinding.badgeImageView.isVisible = true
                itemBinding.badgeImageView.load(badge.formattedImageURL)

                (itemBinding.badgeImageView.layoutParams as PercentRelativeLayout.LayoutParams).apply {
                    // Reset any alignment left over from a previously bound item
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                    itemBinding.badgeImageView.scaleType = defaultBadgeScaleType
                    // topLeft, bottomRight and bottomLeft pin the badge to those corners, and null
                    // leaves it with no alignment. Any other string falls to the last branch, so
                    // an unknown value such as "center" places it top-right. bottomLeft also sets
                    // FIT_START so the image hugs its start edge.
                    when (badge.position) {
                        "topLeft"             -> {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                        "bottomRight"         -> {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                        "bottomLeft"          -> {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            itemBinding.badgeImageView.scaleType = ImageView.ScaleType.FIT_START
                        }
                        null                  -> {}
                        else                  -> {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }
                }

                // Needed so the changed alignment rules take effect on a view that may already be
                // laid out.
                itemBinding.badgeImageView.requestLayout()
            } ?: run {
                itemBinding.badgeImageView.isVisible = false
            }

            // Clearing the old bitmap keeps a recycled row from showing the previous cover while
            // the new one loads over the empty placeholder.
            itemBinding.image.setImageBitmap(null)
            itemBinding.title.text = book.listTitle
            itemBinding.author.text = book.author

            val context: Context = AudiobooksApp.instance

            // The series label is used only when the book is in a series and the adapter flag is
            // set. For example, seriesPosition 3 gives the "book" string followed by " 3";
            // otherwise the duration callback supplies the text.
            if (book.isSeries && isBookListInASeries) {
                itemBinding.date.text =
                    context.resources.getString(com.lanvedex.androidapp.app.R.string.book) + " " + book.seriesPosition
            } else {
                itemBinding.date.text = getBookDurationTextForAdapter(book)
            }

            // parseColor throws on a missing or malformed colour string. The error is logged, and
            // the image background is cleared.
            try {
                itemBinding.image.setBackgroundColor(Color.parseColor(book.iconBackgroundColor))
            } catch (e: Exception) {
                Logger.e(e)
                itemBinding.image.setBackgroundColor(Color.TRANSPARENT)
            }

            itemBinding.image.load(book.coverUrl) {
                placeholder(com.lanvedex.androidapp.app.R.drawable.empty_drawable)
            }

            itemBinding.ratingBook.rating = book.rating

            // A rating of exactly 0 counts as unrated, so the stars are swapped for the
            // not-yet-rated label.
            if (book.rating == 0f) {
                itemBinding.ratingBook.visibility = View.GONE
                itemBinding.notYetRated.visibility = View.VISIBLE
            } else {
                itemBinding.ratingBook.visibility = View.VISIBLE
                itemBinding.notYetRated.visibility = View.GONE
            }

            // Free books show the free tag in place of the date text. INVISIBLE rather than GONE
            // keeps the hidden view's space, so the row measures the same either way.
            if (book.getIsFree()) {
                itemBinding.freeTagLayout.visibility = View.VISIBLE
                itemBinding.date.visibility = View.INVISIBLE
            } else {
                itemBinding.freeTagLayout.visibility = View.INVISIBLE
                itemBinding.date.visibility = View.VISIBLE
            }
            setAnimation(itemView, position)
        }
    }

    inner class SeriesViewHolder(private val itemBinding: ItemBookBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun clearAnimation() {
            itemView.clearAnimation()
        }

        /**
         * Series rows reuse the book layout, turning the free tag into a "series" label and hiding
         * the date and not-yet-rated text.
         */
        fun bind(position: Int) {
            val series: Series = listData[position] as Series
            itemBinding.title.text = series.categoryName
            itemBinding.author.text = series.categoryAuthor

            itemBinding.image.setImageBitmap(null)

            val context: Context = AudiobooksApp.instance

            itemBinding.freeTagLayout.visibility = View.VISIBLE
            itemBinding.date.visibility = View.GONE
            itemBinding.notYetRated.visibility = View.GONE
            itemBinding.freeTag.text = context.resources.getString(com.lanvedex.androidapp.app.R.string.series)

            try {
                itemBinding.image.setBackgroundColor(Color.parseColor(series.iconBackgroundColor))
            } catch (e: Exception) {
                Logger.e(e)
                itemBinding.image.setBackgroundColor(Color.TRANSPARENT)
            }

            itemBinding.image.load(series.iconUrl) {
                placeholder(com.lanvedex.androidapp.app.R.drawable.empty_drawable)
            }

            itemBinding.ratingBook.rating = series.rating
            setAnimation(itemView, position)
            itemView.setOnClickListener { view -> onClickListenerSeries.onClick(view, position) }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda for either listener.
     */
    fun interface OnClickListener {
        fun onClick(caller: View, position: Int)
    }

    /**
     * Read during book binding, so changing it affects only rows bound afterwards.
     */
    private var isBookListInASeries = false

    fun setIsBookListInASeries(bookListInASeries: Boolean) {
        isBookListInASeries = bookListInASeries
    }

    private var animationEnabled = false
    private var animationComplete = false
    private var lastPosition = -1
    /**
     * Holds the first position ever animated or checked, while lastPosition holds the highest
     * position animated so far; both start at -1 meaning none yet.
     */
    private var firstAnimationPosition = -1

    /**
     * Rows animate only if the first call in the adapter's life is for position 0. If the first
     * bound row is, say, 5, animation stays off for good. A row animates only when its position is
     * above the last animated one, so scrolling back up never replays. Once any animation
     * finishes, all later binds skip it.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (firstAnimationPosition == -1) {
            firstAnimationPosition = position
        }
        if (firstAnimationPosition > 0) {
            return
        }
        if (position == 0) {
            animationEnabled = true
        }
        if (!animationEnabled) {
            return
        }
        if (animationComplete) {
            return
        }

        if (position > lastPosition) {
            val context: Context? = ContextHolder.getActivity()
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_half)
            // Staggers the rows: row 0 starts at once and row 4 starts after 80 ms.
            animation.startOffset = (position * 20).toLong()
            animation.interpolator = DecelerateInterpolator(2f)
            viewToAnimate.startAnimation(animation)

            // The end of any single row's animation sets the adapter-wide flag that stops all
            // further entry animations.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    animationComplete = true
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            lastPosition = position
        }
    }

    /**
     * Cancels any running animation on a book or series row as it leaves the screen; header rows
     * never animate, so they are skipped.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is RecommendationsBrowseBooksViewHolder) {
            holder.clearAnimation()
        } else if (holder is SeriesViewHolder) {
            holder.clearAnimation()
        }
    }

}
