/*
 * Shows a list of book covers as a two-column, non-scrolling grid inside a card whose corner
 * radius and alpha callers can change. The constructors inflate the layout and install a
 * placeholder adapter. A one-time pre-draw listener then replaces it with an adapter whose cells
 * are half the grid's measured width and height. bookList is the state shared between setBookList
 * and that listener, so a list set before the first draw still reaches the sized adapter.
 */
package com.lanvedex.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.R
import com.lanvedex.base.adapters.BookListCoverViewAdapter
import com.lanvedex.base.model.BookCover

class BookListCoverView: ConstraintLayout {

    /**
     * Holds the latest list given to setBookList; starts empty.
     */
    private lateinit var bookList: List<BookCover>

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_book_list_cover, this, true)
        bookList = listOf()
        imagesRecyclerView = findViewById<RecyclerView>(R.id.layout_images)!!
        cardView = findViewById(R.id.book_list_view_cardview)!!
        // Placeholder with zero cell sizes, so setBookList can call the adapter before the first
        // draw.
        adapter = BookListCoverViewAdapter(0, 0)

        val layoutManagerNormal: GridLayoutManager = GridLayoutManager(context, 2)
        // The cover grid is display-only, so it swallows all touches
        imagesRecyclerView.setOnTouchListener { v, event -> true }
        imagesRecyclerView.isNestedScrollingEnabled = false
        imagesRecyclerView.setLayoutManager(layoutManagerNormal)
        // Cell sizes depend on the measured grid, so the adapter is built on the first draw
        imagesRecyclerView.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener makes the sizing run only once; the isAlive check
                    // avoids calling a dead observer, which throws.
                    if (imagesRecyclerView.getViewTreeObserver().isAlive) imagesRecyclerView
                        .getViewTreeObserver().removeOnPreDrawListener(this)
                    val width: Int = imagesRecyclerView.getWidth()
                    val height: Int = imagesRecyclerView.getHeight()
                    // A grid measured at 400 by 300 pixels gets 200 by 150 pixel cells, two per
                    // row.
                    adapter = BookListCoverViewAdapter(width / 2, height / 2)
                    adapter.setList(bookList)
                    imagesRecyclerView.setAdapter(adapter)
                    // Returning true lets the current draw go ahead.
                    return true
                }

            })
    }

    private lateinit var imagesRecyclerView: RecyclerView
    private lateinit var cardView: CardView
    private lateinit var adapter: BookListCoverViewAdapter

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Same setup as the four-argument constructor; changes to one body must be copied to the
     * other.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_book_list_cover, this, true)
        bookList = listOf()
        imagesRecyclerView = findViewById<RecyclerView>(R.id.layout_images)!!
        cardView = findViewById(R.id.book_list_view_cardview)!!
        adapter = BookListCoverViewAdapter(0, 0)

        val layoutManagerNormal: GridLayoutManager = GridLayoutManager(context, 2)
        // The cover grid is display-only, so it swallows all touches
        imagesRecyclerView.setOnTouchListener { v, event -> true }
        imagesRecyclerView.isNestedScrollingEnabled = false
        imagesRecyclerView.setLayoutManager(layoutManagerNormal)
        // Cell sizes depend on the measured grid, so the adapter is built on the first draw
        imagesRecyclerView.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (imagesRecyclerView.getViewTreeObserver().isAlive) imagesRecyclerView
                        .getViewTreeObserver().removeOnPreDrawListener(this)
                    val width: Int = imagesRecyclerView.getWidth()
                    val height: Int = imagesRecyclerView.getHeight()
                    adapter = BookListCoverViewAdapter(width / 2, height / 2)
                    adapter.setList(bookList)
                    imagesRecyclerView.setAdapter(adapter)
                    return true
                }

            })
    }

    fun setBookList(list: List<BookCover>) {
        bookList = list
        // Before the first draw this reaches only the placeholder adapter, and the list is handed
        // on again when the sized adapter replaces it.
        adapter.setList(bookList)
    }

    /**
     * Acts on the card rather than on this whole layout, as setCardAlpha below does for alpha.
     */
    fun setCornerRadius(fl: Float) {
        cardView.setRadius(fl);

    }

    fun setCardAlpha(alpha: Float) {
        cardView.setAlpha(alpha)
    }
}
