/*
 * Pages a user's book lists into rows, each with a title and a toggle showing whether the current
 * book is in that list. Item identity and change detection run through the DiffUtil comparator. A
 * click on an unlocked row flips the toggle and writes the new state back into the row's model. It
 * then reports the list and its checked state to the optional listener.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.model.AddToBookListsAdapterModel
import com.lanvedex.androidapp.views.CustomToggleButton
import com.lanvedex.base.model.UserBookList

class AddBookToBookListsAdapter(private val listener: OnBookListCheckedListener? = null)
         : PagingDataAdapter<AddToBookListsAdapterModel, RecyclerView.ViewHolder>(COMPARATOR) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ItemViewHolder, so this cast always succeeds.
        val itemViewHolder = (holder as ItemViewHolder)

        // PagingDataAdapter returns null for placeholders; such rows get no title and an unchecked
        // toggle.
        val currentItem = getItem(position)

        itemViewHolder.bookListTitle.text = currentItem?.userBookList?.booklistName

        itemViewHolder.bookAddedButton.isChecked = currentItem?.bookAdded ?: false

        // The listener captures the item bound at this moment, and every rebind replaces it.
        itemViewHolder.bookAddedButton.setOnClickListener {
            // Null and locked rows ignore the click, so their toggle keeps its state and the
            // listener is not called.
            if (currentItem != null && !currentItem.isLocked) {
                itemViewHolder.bookAddedButton.toggle()

                // Writing the state back into the model keeps it correct when the row is recycled
                // and bound again.
                currentItem.bookAdded = itemViewHolder.bookAddedButton.isChecked

                listener?.onBookListChecked(
                    currentItem.userBookList,
                    itemViewHolder.bookAddedButton.isChecked
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_book_add_to_booklists, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bookAddedButton: CustomToggleButton = itemView.findViewById(R.id.checkbox_book_added)
        val bookListTitle: TextView = itemView.findViewById(R.id.text_book_list_title)
    }

    companion object {
        /**
         * Lets paging updates animate only the rows whose list, lock state or checked state
         * changed.
         */
        private val COMPARATOR = object: DiffUtil.ItemCallback<AddToBookListsAdapterModel>() {
            override fun areItemsTheSame(
                oldItem: AddToBookListsAdapterModel,
                newItem: AddToBookListsAdapterModel
            ): Boolean {
                // Rows count as the same list when their customBooklistId matches, even if the
                // name changed.
                return oldItem.userBookList.customBooklistId == newItem.userBookList.customBooklistId
            }

            // Only the name, lock state and checked state decide whether an existing row is
            // rebound.
            override fun areContentsTheSame(
                oldItem: AddToBookListsAdapterModel,
                newItem: AddToBookListsAdapterModel
            ): Boolean {
                return oldItem.userBookList.booklistName == newItem.userBookList.booklistName
                        && oldItem.isLocked == newItem.isLocked
                        && oldItem.bookAdded == newItem.bookAdded
            }
        }
    }

    /**
     * The adapter calls this after each toggle, passing the toggle's new checked state.
     */
    interface OnBookListCheckedListener {
        fun onBookListChecked(userBookList: UserBookList, isChecked: Boolean)
    }
}
