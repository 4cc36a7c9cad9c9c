/*
 * Shows book covers in a RecyclerView, with every cell sized to the width and height given at
 * construction. setList diffs the old and new lists before it replaces the contents, so only
 * changed positions are dispatched. Each bind cancels any earlier load on the reused image view,
 * starts a new cover load and paints the item's background colour behind the image.
 */
package com.lanvedex.base.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.lanvedex.androidapp.R
import com.lanvedex.base.model.BookCover
import com.lanvedex.base.utils.BookListCoverDiffUtilCallback

class BookListCoverViewAdapter constructor(private val width: Int, private val height: Int) :
    RecyclerView.Adapter<BookListCoverViewAdapter.ItemHolder>() {

    var list: ArrayList<BookCover> = ArrayList<BookCover>()

    fun setList(updatedList: List<BookCover>) {
        // calculateDiff runs synchronously here, so it compares against the old contents before
        // clear() and addAll() replace them.
        val diffResult = DiffUtil.calculateDiff(BookListCoverDiffUtilCallback(this.list, updatedList))
        this.list.clear()
        this.list.addAll(updatedList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // Inflate the custom layout
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_book_list_view_cover, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.imageView.layoutParams.width = width
        holder.imageView.layoutParams.height = height
        // Cancels a load still pending on the recycled view, so an older cover cannot land on this
        // row after the new one.
        CoilUtils.dispose(holder.imageView)
        val imageView = holder.imageView
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(list[position].coverUrl).target(imageView).build()
        )
        // parseColor throws IllegalArgumentException when iconBackgroundColor is not a colour
        // string it understands.
        holder.imageView.setBackgroundColor(Color.parseColor(list[position].iconBackgroundColor))

    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            imageView = itemView.findViewById<View>(R.id.image_cover) as ImageView

        }
    }
}
