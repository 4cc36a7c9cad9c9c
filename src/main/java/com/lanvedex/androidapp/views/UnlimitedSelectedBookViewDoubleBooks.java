/*
 * Shows one book next to two club genres, each in its own colored half with a join button. The
 * constructor stores the book, both genres and the listener, then init inflates the layout and
 * fills in both halves. The genre colors are applied first and the titles are then split onto two
 * lines. Each join button reports its own genre, together with the shared book, to
 * UnlimitedJoinViaBookListener.onJoin. The caller must pass non-null genres and a non-null
 * listener, because init and the click handlers use them without checks.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.interfaces.UnlimitedJoinViaBookListener;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.views.FontTextView;

public class UnlimitedSelectedBookViewDoubleBooks extends LinearLayout {
    Button join_btn_1;
    Button join_btn_2;
    LinearLayout book_container_1;
    LinearLayout book_container_2;
    LinearLayout left_section;
    LinearLayout right_section;
    FontTextView genre_title_1;
    FontTextView genre_title_2;
    Context context;
    View mView;
    Book book;
    Genre genre1;
    Genre genre2;
    UnlimitedJoinViaBookListener listener;
    /**
     * Assigned to this at the start of init.
     */
    UnlimitedSelectedBookViewDoubleBooks instance = null;

    /**
     * Nothing in this class sets this to true, so isShowingBook returns false.
     */
    private boolean showingBook = false;

    boolean hideNoThanks = false;
    private LinearLayout main_container;

    public UnlimitedSelectedBookViewDoubleBooks(Context context, Book book, Genre g1, Genre g2, UnlimitedJoinViaBookListener listener) {
        super(context);

        this.context = context;
        this.book = book;
        this.genre1 = g1;
        this.genre2 = g2;
        this.listener = listener;

        init();
    }

    /**
     * Runs once from the constructor. It assumes that book, genre1, genre2 and listener have
     * already been assigned.
     */
    private void init() {
        instance = this;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.unlimited_selected_book_view_double_books, this, true);

        main_container = mView.findViewById(R.id.main_container);
        genre_title_1 = mView.findViewById(R.id.genre_title_1);
        book_container_1 = mView.findViewById(R.id.book_container_1);
        join_btn_1 = mView.findViewById(R.id.join_btn_1);
        genre_title_2 = mView.findViewById(R.id.genre_title_2);
        book_container_2 = mView.findViewById(R.id.book_container_2);
        join_btn_2 = mView.findViewById(R.id.join_btn_2);
        left_section = mView.findViewById(R.id.left_section);
        right_section = mView.findViewById(R.id.right_section);

        // Each half gets its own tile view of the same book, because a single view cannot be added
        // to two parents.
        BookTileView bookView1 = new BookTileView(ContextHolder.getActivity(), book);
        BookTileView bookView2 = new BookTileView(ContextHolder.getActivity(), book);

        // Any children the layout placed in each container are cleared, so each container holds
        // exactly one tile.
        book_container_1.removeAllViews();
        book_container_1.addView(bookView1);

        book_container_2.removeAllViews();
        book_container_2.addView(bookView2);

        // Color.parseColor throws IllegalArgumentException for a string it cannot read. Both calls
        // share one try, so if the first color fails, the right section is not colored either.
        try {
            left_section.setBackgroundColor(Color.parseColor(genre1.getIconBackgroundColor()));
            right_section.setBackgroundColor(Color.parseColor(genre2.getIconBackgroundColor()));
        } catch (IllegalArgumentException e) {
            // Unparseable color: keep the default background
        }

        String text1 = genre1.getName();
        String text2 = genre2.getName();

        // Inserts a line break before the first "Audiobook" in the name. For example, "Mystery
        // Audiobook Club" becomes "Mystery " and "Audiobook Club" on two lines.
        int word_breaker_index_1 = text1.indexOf("Audiobook");
        if (word_breaker_index_1 >= 0)
            text1 = text1.substring(0, word_breaker_index_1) + "\n" + text1.substring(word_breaker_index_1);

        int word_breaker_index_2 = text2.indexOf("Audiobook");
        if (word_breaker_index_2 >= 0)
            text2 = text2.substring(0, word_breaker_index_2) + "\n" + text2.substring(word_breaker_index_2);

        genre_title_1.setText(text1);
        genre_title_2.setText(text2);

        // The same width, GridSystemHelper's value for 0, is used for both join buttons.
        int button_width = GridSystemHelper.getAlignedWidth(0);

        // Both handlers pass the same book and differ only in the genre they report.
        join_btn_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJoin(genre1, book);
            }
        });

        join_btn_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJoin(genre2, book);
            }
        });

        // The width is set by writing into the layout params and then calling setLayoutParams,
        // which applies the new width.
        ViewGroup.LayoutParams params = join_btn_1.getLayoutParams();
        params.width = button_width;
        join_btn_1.setLayoutParams(params);
        // Params 2
        ViewGroup.LayoutParams params2 = join_btn_2.getLayoutParams();
        params2.width = button_width;
        join_btn_2.setLayoutParams(params2);
    }

    /**
     * Returns the book supplied to the constructor.
     */
    public Book getBook() {
        return book;
    }

    public boolean isShowingBook() {
        return showingBook;
    }
}
