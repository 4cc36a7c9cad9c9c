/*
 * Binds paged book-list models into horizontal cards that show the list name, description, book
 * count, like count and icon, contributor and a cover strip. onCreateViewHolder inflates one card
 * and ViewHolder caches its child views; onBindViewHolder then fills those views and wires taps to
 * the optional listener. A like tap disables the like row and sends the current liked state, the
 * parsed list id and the live position to the listener. updateLikedStateForItem changes the cached
 * model and notifies the row, so the next bind shows the new icon and count and makes the row
 * clickable again. COMPARATOR lets the paging diff match rows by list id and rebind them when a
 * compared field changes.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.BookListPagingAdapter
import com.lanvedex.base.interfaces.OnBookListItemClickListener
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.views.BookListStaticCoverView
import com.lanvedex.base.views.FontTextView

class BookListHorizontalPagingAdapter(
    private var listener: OnBookListItemClickListener? = null,
) : PagingDataAdapter<BookListAdapterModel, RecyclerView.ViewHolder>(COMPARATOR), BookListPagingAdapter {


    /**
     * Read once when the adapter is built; bind uses it only to look up strings.
     */
    private val appInstance: Application = ContextHolder.getApplication()

    /**
     * Each child view is found once per inflated card, so binding a recycled card does no
     * findViewById lookups.
     */
    class ViewHolder(
        item: View
    ) : RecyclerView.ViewHolder(item) {
        val coverImage: BookListStaticCoverView = item.findViewById(R.id.view_book_list)
        val title: FontTextView = item.findViewById(R.id.text_title)
        val userImageView: ImageView = item.findViewById(R.id.user_image)
        val author: FontTextView = item.findViewById(R.id.text_user_name)
        val description: FontTextView = item.findViewById(R.id.text_description)
        val numBooks: FontTextView = item.findViewById(R.id.text_number_of_book)
        val likeImage: ImageView = item.findViewById(R.id.number_of_like_image)
        val numLikes: FontTextView = item.findViewById(R.id.text_number_of_like)
        val numBooksParent: LinearLayout = item.findViewById(R.id.linear_book_size)
        val likeLinear: LinearLayout = item.findViewById(R.id.linear_like)
        val rootView: CardView = item.findViewById(R.id.root_view)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_book_list_horizontal,
                parent,
                false
            )
        )
    }

    /**
     * Only views whose layout params support margins are changed; others are left as they are.
     * requestLayout makes the new margins take effect.
     */
    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }

    /**
     * Views are recycled, so each bind resets listeners, icons and text. item is null when the
     * pager has a placeholder at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val book = item?.bookList
        (holder as ViewHolder).apply {
            coverImage.cornerRadius = 0f
            // Dimension values are pixel floats; toInt truncates them, so 18.75 becomes 18.
            val leftRightMargin = ContextHolder.getActivity().resources.getDimension(R.dimen.book_list_18)
            val startMargin = ContextHolder.getActivity().resources.getDimension(R.dimen.book_list_28)
            val bottomMargin = ContextHolder.getActivity().resources.getDimension(R.dimen.book_list_12)
            setMargins(numBooksParent, leftRightMargin.toInt(), 0, 0, bottomMargin.toInt())
            setMargins(likeLinear, 0, 0, startMargin.toInt(), bottomMargin.toInt())

            // The like listener is only attached when the id parses as an Int; otherwise tapping
            // like does nothing.
            holder.likeLinear.setOnClickListener(null)
            // For example, "12" gives 12, while a null id or "abc" leaves the listener cleared
            // above.
            book?.customBooklistId?.toIntOrNull()
                ?.let { bookListId ->
                    holder.likeLinear.setOnClickListener {
                        // The position is read when the tap happens, not at bind time, because the
                        // row may have moved. NO_POSITION means the row is being removed, so the
                        // tap is ignored.
                        val currentPosition = holder.bindingAdapterPosition
                        if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        // Blocks repeat taps until the row is bound again; the bind resets
                        // clickability after updateLikedStateForItem notifies the change.
                        it.isClickable = false
                        // Sends the liked state from before the tap.
                        listener?.onLikeClick(
                            item?.liked ?: false,
                            bookListId,
                            currentPosition
                        )
                    }
                }

            // Reset on every bind so a row disabled by an earlier tap becomes tappable again.
            holder.likeLinear.isClickable = true
            holder.likeImage.setImageResource(
                if (item?.liked == true) {
                    R.drawable.like_selected
                } else {
                    R.drawable.like_deselected
                }
            )

            title.text = book?.booklistName
            description.text = book?.description
            numBooks.text = book?.totalBooks.toString()
            // A missing model shows a count of 0.
            numLikes.text = (item?.likeCount ?: 0).toString()
            holder.rootView.setOnClickListener {
                book?.let {
                    listener?.onClick(
                        it
                    )
                }
            }


            title.text = book?.booklistName

            //contributer
            if (book?.profileIsMine == true) {
                // The label comes from the app module's resources, and this branch loads no image.
                author.text = appInstance.getString(com.lanvedex.androidapp.app.R.string.label_me)
            } else {
                // Falls back to anonymous when there is no profile
                book?.profile?.also { profile ->
                    author.text = profile.displayName
                    // Coil loads into the ImageView. When there is no URL, the image is not
                    // touched here.
                    profile.profileImageUrl?.let { url ->
                        userImageView.let {
                            Coil.imageLoader(it.context)
                                .enqueue(
                                    ImageRequest.Builder(it.context)
                                        .data(url)
                                        .target(it)
                                        .build()
                                )
                        }
                    }
                } ?: kotlin.run {
                    // Disposing cancels any pending Coil request for this recycled view, so a late
                    // result cannot replace the default image.
                    author.text = appInstance.getString(R.string.anonymous)
                    CoilUtils.dispose(userImageView)
                    userImageView.setImageResource(R.drawable.defaultuserimage)
                }
            }


            // Cleared first so that a null cover array does not leave the previous item's covers
            // showing.
            coverImage.setBookList(emptyList())
            book?.coverModelsArray?.let {
                coverImage.setBookList(it)
            }




            holder.rootView.setOnClickListener {
                book?.let {
                    listener?.onClick(
                        it
                    )
                }
            }

        }
    }

    /**
     * Changes the model returned by getItem in place; a null item (placeholder) is skipped. For
     * example, liked=false with likeCount=4 and a call with true gives liked=true and likeCount=5.
     */
    override fun updateLikedStateForItem(position: Int, liked: Boolean) {
        getItem(position)?.apply {
            this.liked = liked
            if (liked) {
                likeCount++
            } else {
                likeCount--
            }
            // Triggers onBindViewHolder for this position, which redraws the icon and count and
            // re-enables the like row.
            notifyItemChanged(position)
        }
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<BookListAdapterModel>() {
            override fun areItemsTheSame(
                oldItem: BookListAdapterModel,
                newItem: BookListAdapterModel
            ): Boolean {
                // Rows are the same list when their customBooklistId values match, so a list keeps
                // its row when it moves.
                return oldItem.bookList.customBooklistId == newItem.bookList.customBooklistId
            }

            override fun areContentsTheSame(
                oldItem: BookListAdapterModel,
                newItem: BookListAdapterModel
            ): Boolean {
                // Compares only these displayed fields; any difference makes the diff rebind the
                // row.
                return oldItem.bookList.booklistName == newItem.bookList.booklistName &&
                        oldItem.bookList.description == newItem.bookList.description &&
                        oldItem.bookList.totalBooks == newItem.bookList.totalBooks &&
                        oldItem.bookList.totalLikes == newItem.bookList.totalLikes &&
                        oldItem.liked == newItem.liked
            }
        }
    }


}
