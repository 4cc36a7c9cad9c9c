/*
 * Shows up to four covers of a book list in a fixed two-by-two grid inside a card with adjustable
 * corners; unlike BookListCoverView it holds no RecyclerView, so it suits list rows and menus.
 */
package com.lanvedex.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.lanvedex.base.model.BookCover

class BookListStaticCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val grid = GridLayout(context).apply {
        columnCount = 2
        rowCount = 2
    }
    private val cells = List(4) {
        ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    }
    private val pendingLoads = arrayOfNulls<Disposable>(4)

    var cornerRadius: Float
        get() = radius
        set(value) {
            radius = value
        }

    init {
        cells.forEach { cell ->
            grid.addView(cell, GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f)
            ).apply {
                width = 0
                height = 0
            })
        }
        addView(grid, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The first four covers fill the grid in order; cells without a cover show the card's colour. */
    fun setBookList(list: List<BookCover>) {
        cells.forEachIndexed { index, cell ->
            val cover = list.getOrNull(index)
            pendingLoads[index]?.dispose()
            cell.setImageDrawable(null)
            pendingLoads[index] = cover?.coverUrl?.let { url ->
                Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).target(cell).build())
            }
        }
    }
}
