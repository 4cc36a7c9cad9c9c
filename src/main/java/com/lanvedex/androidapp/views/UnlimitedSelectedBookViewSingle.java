/*
 * Shows one book alongside a single club genre, with a join button and a "no thanks" button. The
 * constructor stores the book, genre and listener, then init inflates the layout, places a tile
 * for the book, colors the container, splits the genre title and wires both buttons to
 * UnlimitedJoinViaBookListener. The caller can call hideNoThanks after construction to remove the
 * second button. The genre and listener must be non-null, because init and the click handlers use
 * them without checks.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.interfaces.UnlimitedJoinViaBookListener;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.views.FontTextView;

public class UnlimitedSelectedBookViewSingle extends LinearLayout {
    LinearLayout book_container;
    Button join_btn;
    Button no_btn;
    FontTextView genre_title;
    FontTextView description;
    Context context;
    View mView;
    Book book;
    Genre genre;
    UnlimitedJoinViaBookListener listener;
    UnlimitedSelectedBookViewSingle instance = null;

    /**
     * Nothing in this class sets this to true, so isShowingBook returns false.
     */
    private boolean showingBook = false;

    boolean hideNoThanks = false;
    private RelativeLayout main_container;

    public UnlimitedSelectedBookViewSingle(Context context, Book book, Genre genre, UnlimitedJoinViaBookListener listener) {
        super(context);

        this.context = context;
        this.book = book;
        this.genre = genre;
        this.listener = listener;

        init();
    }

    /**
     * Runs once from the constructor, after book, genre and listener have been assigned.
     */
    private void init() {
        instance = this;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.unlimited_selected_book_view, this, true);

        main_container = mView.findViewById(R.id.main_container);
        genre_title = mView.findViewById(R.id.genre_title);
        description = mView.findViewById(R.id.description);
        book_container = mView.findViewById(R.id.book_container);
        join_btn = mView.findViewById(R.id.join_btn);
        no_btn = mView.findViewById(R.id.no_btn);

        BookTileView bookView = new BookTileView(ContextHolder.getActivity(), book);

        // Clears any children from the layout so the container holds just this book's tile.
        book_container.removeAllViews();
        book_container.addView(bookView);

        // If the genre's color string cannot be parsed, the container keeps the background defined
        // in the layout.
        try {
            main_container.setBackgroundColor(Color.parseColor(genre.getIconBackgroundColor()));
        } catch (IllegalArgumentException e) {
            // Unparseable color: keep the default background
        }

        String text = genre.getName();
        // Breaks the title before the first "Audiobook". For example, "Sci-Fi Audiobook Club"
        // becomes "Sci-Fi " and "Audiobook Club" on two lines.
        int word_breaker_index = text.indexOf("Audiobook");
        if (word_breaker_index >= 0) {
            text = text.substring(0, word_breaker_index) + "\n" + text.substring(word_breaker_index);
        }
        genre_title.setText(text);

        int button_width = GridSystemHelper.getAlignedWidth(0);

        // Join reports this view's genre and book, while the other button only signals onNoThanks.
        join_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJoin(genre, book);
            }
        });

        no_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoThanks();
            }
        });

        // The join button takes the full grid width.
        ViewGroup.LayoutParams params = join_btn.getLayoutParams();
        params.width = button_width;
        join_btn.setLayoutParams(params);
        // Params 2
        ViewGroup.LayoutParams params2 = no_btn.getLayoutParams();
        // The no-thanks button is 16 pixels narrower than the join button. For example, a width of
        // 300 gives 284.
        params2.width = button_width - 16;
        no_btn.setLayoutParams(params2);
    }

    public Book getBook() {
        return book;
    }

    public boolean isShowingBook() {
        return showingBook;
    }

    /**
     * Removes the no-thanks button from the layout entirely. It relies on no_btn, which init has
     * already found by the time the constructor returns.
     */
    public void hideNoThanks() {
        hideNoThanks = true;
        no_btn.setVisibility(GONE);
    }
}
