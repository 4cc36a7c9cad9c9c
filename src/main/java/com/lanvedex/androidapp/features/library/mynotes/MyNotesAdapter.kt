/*
 * Shows one grid cell for each book that has notes. The cell has the book's cover, its background
 * tint, and a count of its notes. Each cell finds its book by id in DatabaseHandler every time it
 * is bound. A tap passes the cell's position back to the onClick callback that the caller
 * supplied.
 */
package com.lanvedex.androidapp.features.library.mynotes

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.MyNotesItemBinding
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.model.MyNotesItem
import com.lanvedex.log.Logger
import java.util.Locale

/**
 * onClick receives an index into myNotesList, so the caller must read from the same list it passed
 * in.
 */
class MyNotesAdapter(
        var myNotesList: ArrayList<MyNotesItem>,
        var onClick: (Int) -> Unit)
    : RecyclerView.Adapter<MyNotesAdapter.CustomViewHolder>() {


    inner class CustomViewHolder(private val itemBinding: MyNotesItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(position: Int) {
            val itemNotes = myNotesList[position]
            val numberNote = itemNotes.bookmarksCount
            // If no book is found, the cell skips the tint, the accessibility description and the
            // cover load, and sets only the count and the click handler.
            val book = DatabaseHandler.getInstance().getBook(itemNotes.bookId)
            if (book != null) {
                try {
                    // parseColor throws on a malformed or missing colour string. The error is
                    // caught and logged and the background cleared, so the description and the
                    // cover still load.
                    itemBinding.image.setBackgroundColor(Color.parseColor(book.iconBackgroundColor))
                } catch (e: Exception) {
                    Logger.e(e)
                    itemBinding.image.setBackgroundColor(Color.TRANSPARENT)
                }
                // The description reuses the same plural string as the visible count, picked by
                // numberNote and lower-cased with the default locale, and prefixes it with the
                // title.
                itemBinding.mainLayout.contentDescription = book.title + ": " + itemBinding.root.resources.getQuantityString(R.plurals.note_s, numberNote, numberNote).lowercase(Locale.getDefault())
                val image = itemBinding.image
                Coil.imageLoader(image.context)
                        .enqueue(ImageRequest.Builder(image.context).data(book.coverUrl).target(image).build())
            }
            itemBinding.number.text = itemBinding.root.resources.getQuantityString(R.plurals.note_s, numberNote, numberNote)
            itemBinding.root.setOnClickListener {
                // The position is captured when the cell is bound.
                onClick(position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val binding = MyNotesItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return CustomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return myNotesList.size
    }

}
