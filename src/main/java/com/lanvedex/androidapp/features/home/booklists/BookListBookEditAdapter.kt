/*
 * The books of a list being created or edited: each row shows its book with a grab handle, which
 * starts a drag through the host, and a remove button. Every reorder or removal is reported to the
 * listener with the new list; getOrder gives the book ids in their current order.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.callbacks.ItemMoveCallback
import com.lanvedex.base.model.BookListBookItem

class BookListBookEditAdapter(
    private val mutableList: MutableList<BookListBookItem>,
    private val isCreating: Boolean,
    private val dragStartListener: ItemMoveCallback.OnStartDragListener,
    private val listListener: OnListChangedListener,
) : RecyclerView.Adapter<BookListBookPagingAdapter.ListBookItemViewHolder>(),
    ItemMoveCallback.ItemTouchHelperAdapter {

    interface OnListChangedListener {
        fun listChanged(list: List<BookListBookItem>)

        /**
         * The user tried to remove the only book of a saved list; the book stays.
         */
        fun onLastItemRemove(list: List<BookListBookItem>)
    }

    fun getOrder(): List<Int> = mutableList.map { it.bookId }

    override fun getItemCount(): Int = mutableList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookListBookPagingAdapter.ListBookItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_book_list_book, parent, false)
        )

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: BookListBookPagingAdapter.ListBookItemViewHolder, position: Int) {
        val item = mutableList[position]
        holder.coverImageView.load(item.cover?.coverUrl)
        holder.titleTextView.text = item.title
        holder.authorTextView.text = item.author
        holder.ratingPanel.setRating(item.rating)
        holder.durationTextView.text = item.durationString
        holder.itemPositionButton.visibility = View.GONE
        holder.grabImageView.visibility = View.VISIBLE
        holder.removeItemButton.visibility = View.VISIBLE
        holder.grabImageView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragStartListener.onDrag(holder)
            false
        }
        holder.removeItemButton.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // A saved list keeps at least one book; removing it means deleting the list.
            if (!isCreating && mutableList.size == 1) {
                listListener.onLastItemRemove(mutableList)
                return@setOnClickListener
            }
            mutableList.removeAt(index)
            notifyItemRemoved(index)
            listListener.listChanged(mutableList)
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) return
        mutableList.add(toPosition, mutableList.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        listListener.listChanged(mutableList)
    }
}
