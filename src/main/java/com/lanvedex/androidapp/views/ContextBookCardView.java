/*
 * Inflates the context book card layout into this LinearLayout and keeps the context and book it
 * was built with.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.Book;

public class ContextBookCardView extends LinearLayout {
    Context mContext;
    View mView;
    Book mBook;

    public ContextBookCardView(Context context, Book book) {
        super(context);
        mContext = context;
        mBook = book;

        init();

    }
    void init()
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout as a child, so mView is this view itself.
        mView = inflater.inflate(R.layout.context_book_cardview, this);
    }
}
