/*
 * Binds paged book-list models to vertical card rows that show the name, description, book count,
 * like state and count, author avatar and cover collage. A tap on the card passes the book list to
 * listener.onClick. A tap on the like area passes the bound liked flag, the numeric list id and
 * the row's current position to listener.onLikeClick. updateLikedStateForItem, when called with
 * that position, changes the model in place and re-binds the row, which makes the like area
 * clickable again. COMPARATOR lets paging match rows by customBooklistId and redraw them only when
 * their shown fields or liked flag change.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.util.CoilUtils
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.BookListPagingAdapter
import com.lanvedex.base.interfaces.OnBookListItemClickListener
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.Profile
import com.lanvedex.base.views.BookListStaticCoverView
import com.lanvedex.base.views.FontTextView

/**
 * With a null listener, card and like taps still run but reach nothing.
 */
class BookListVerticalPagingAdapter(
    private var listener: OnBookListItemClickListener? = null
) : PagingDataAdapter<BookListAdapterModel, RecyclerView.ViewHolder>(COMPARATOR), BookListPagingAdapter {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_book_list_vertical, parent, false)
        return ViewHolder(view)
    }

    /**
     * Used only to look up strings, because the adapter has no Context of its own; it is read once
     * per adapter instance.
     */
    private val appInstance = ContextHolder.getApplication()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for a placeholder, so every read below is null-tolerant: a null
        // item shows a like count of 0, the anonymous label, the default avatar and an empty
        // cover.
        val item = getItem(position)
        val bookListItem = item?.bookList

        val holder = (holder as ViewHolder)
        // Holders are recycled, so each per-row view setting is reset on every bind.
        holder.coverImage.setCornerRadius(0F)
        // Lists whose id is missing or not numeric get no like handler, so tapping like does nothing.
        holder.likeLinear.setOnClickListener(null)
        // For example, "42" gives a handler for id 42, while "abc" or null gives no handler.
        var customBookListId = bookListItem?.customBooklistId?.toIntOrNull()
        customBookListId?.let { customBookListId ->
            holder.likeLinear.setOnClickListener {
                // The position is read at tap time rather than bind time because rows can shift
                // after binding; NO_POSITION means the holder is no longer attached to an item.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Blocks repeated taps until the item is bound again
                it.isClickable = false
                // item cannot be null here, since a non-null id was only possible with a non-null
                // item; the liked value sent is the one shown when the row was bound.
                listener?.onLikeClick(item!!.liked, customBookListId, currentPosition)
            }
        }

        // Re-enables a like area that a previous tap disabled, so a re-bound or recycled row
        // accepts taps again.
        holder.likeLinear.isClickable = true

        holder.likeImage.setImageResource(
            if (item?.liked == true) {
                R.drawable.like_selected
            } else R.drawable.like_deselected
        )
        holder.title.text = bookListItem?.booklistName
        holder.description.text = bookListItem?.description
        holder.numBooks.text = bookListItem?.totalBooks.toString()
        // Uses the adapter model's count, not bookList.totalLikes, so changes made by
        // updateLikedStateForItem show up.
        holder.numLikes.text = (item?.likeCount ?: 0).toString()

        holder.rootView.setOnClickListener {
            bookListItem?.let { it1 -> listener?.onClick(it1) }
        }

        holder.title.text = bookListItem?.booklistName
        if (bookListItem?.profileIsMine == true) {
            // Cancels any pending image load for this holder, so a slow request for an earlier row
            // cannot overwrite the avatar set below.
            CoilUtils.dispose(holder.userImageView)
            holder.author.text = appInstance.getString(AppR.string.label_me)
            holder.userImageView.setImageResource(R.drawable.defaultuserimage)
        } else {
            CoilUtils.dispose(holder.userImageView)
            val author: Profile? = bookListItem?.profile
            if (author != null) {
                holder.author.text = author.displayName
                val profileImageUrl = author.profileImageUrl
                if (profileImageUrl == null) {
                    holder.userImageView.setImageResource(R.drawable.defaultuserimage)
                } else {
                    holder.userImageView.load(profileImageUrl)
                }
            } else {
                holder.author.text = appInstance.getString(R.string.anonymous)
                holder.userImageView.setImageResource(R.drawable.defaultuserimage)
            }
        }

        // Cleared first so a recycled row keeps no covers from another list when coverModelsArray
        // is null.
        holder.coverImage.setBookList(emptyList())
        bookListItem?.coverModelsArray?.let { arr ->
            holder.coverImage.setBookList(arr)
        }

        holder.rootView.setOnClickListener {
            bookListItem?.let { it1 -> listener?.onClick(it1) }
        }
    }

    /**
     * Each call moves the count by one in the given direction, whatever the current flag is, so a
     * toggle is passed exactly once: liked=false and count 5, called with true, gives liked=true
     * and count 6. A null item at that position is ignored.
     */
    override fun updateLikedStateForItem(position: Int, liked: Boolean) {
        getItem(position)?.apply {
            this.liked = liked
            if (liked) {
                this.likeCount += 1
            } else {
                this.likeCount -= 1
            }
            notifyItemChanged(position)
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val coverImage: BookListStaticCoverView = item.findViewById(R.id.view_book_list)
        val title: FontTextView = item.findViewById(R.id.text_title)
        val description: FontTextView = item.findViewById(R.id.text_comment)
        val userImageView: ImageView = item.findViewById(R.id.image_user)
        val author: FontTextView = item.findViewById(R.id.text_user_name)
        val numBooks: FontTextView = item.findViewById(R.id.number_of_book_text)
        val likeImage: ImageView = item.findViewById(R.id.number_of_like_image)
        val numLikes: FontTextView = item.findViewById(R.id.text_like_numbers)
        val likeLinear: LinearLayout = item.findViewById(R.id.linear_like)
        val rootView: CardView = item.findViewById(R.id.root_view)
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<BookListAdapterModel>() {
            override fun areItemsTheSame(
                oldItem: BookListAdapterModel,
                newItem: BookListAdapterModel
            ): Boolean {
                // Two entries are the same row when their ids are equal, so an update keeps the
                // row in place.
                return oldItem.bookList.customBooklistId == newItem.bookList.customBooklistId
            }

            override fun areContentsTheSame(
                oldItem: BookListAdapterModel,
                newItem: BookListAdapterModel
            ): Boolean {
                // Compares only the fields that are drawn plus liked; the adapter-level likeCount
                // is not part of the check.
                return oldItem.bookList.booklistName == newItem.bookList.booklistName &&
                        oldItem.bookList.description == newItem.bookList.description &&
                        oldItem.bookList.totalBooks == newItem.bookList.totalBooks &&
                        oldItem.bookList.totalLikes == newItem.bookList.totalLikes &&
                        oldItem.liked == newItem.liked
            }
        }
    }
}
