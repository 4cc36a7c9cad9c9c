/*
 * Shows a book's cover, author, narrator and abridgement choice on the reviews page. Construction
 * inflates panel_book_reviews, loads the cover and its background colour, fills in author and
 * narrator, then styles the abridged and unabridged labels. If an alternate edition exists, the
 * current edition's label is filled and the other is an outlined button that sends the alternate
 * book to the Listener. If not, only the current edition's label remains, plainly styled.
 */
package com.lanvedex.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;

/**
 * This panel displays the information for a book on the book reviews page
 */
public class BookReviewsPanel extends BookPanelBase {

    /**
     * The book is BookPanelBase's own mBook, so getBook, equals and hashCode see the book this
     * panel shows; context hides the base class's private field of the same name.
     */
    private Context context = null;
    FontTextView unbridged = null;
    FontTextView bridged = null;

    private Listener listener;

    static View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                return true;
            }
            return false;
        }
    };

    /**
     * Receives the other edition's Book when the outlined abridgement label is tapped.
     */
    public interface Listener {
        public void displayBookReviesForAlternativeAbridgment(Book bookInstance);
    };

    public BookReviewsPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BookReviewsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * book must be non-null, because init reads it at once. listener may be null, in which case
     * taps on the alternate label do nothing.
     */
    public BookReviewsPanel(Activity context, Book book, Listener listener) {
        super(context);
        this.context = context;
        this.mBook = book;
        this.listener = listener;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so inflate returns this panel itself as mView.
        mView = li.inflate(R.layout.panel_book_reviews, this, true);

        // Panels created from XML have no book yet, so only the layout is inflated.
        if (mBook == null) {
            return;
        }

        ImageView cover = (ImageView) mView.findViewById(R.id.cover);
        ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), cover);

        // A missing or malformed colour string makes parseColor throw. The exception is swallowed
        // and the cover keeps its default background.
        try {
            cover.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
        } catch (Exception e) {}

        setAuthor();
        setNarrator();

        unbridged = (FontTextView)mView.findViewById(R.id.unbridged);
        bridged = (FontTextView)mView.findViewById(R.id.bridged);
        // Example: an abridged book that has an unabridged alternative gets a filled ThemePrimary
        // abridged label and a tappable orange-bordered unabridged label.
        if (mBook.isAlternateAbridgementAvailable()) {

            if (mBook.isAbridged()) {

                bridged.setBackgroundResource(R.color.ThemePrimary);
                bridged.setTextColor(getResources().getColor(R.color.NEWWhite));
                unbridged.setTextColor(getResources().getColor(R.color.NEWGrey5));
                unbridged.setBackgroundResource(R.drawable.box_border_orange);

                unbridged.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at tap time, because setBook may have replaced mBook since
                        // the listener was attached.
                        if (mBook.isAlternateAbridgementAvailable() && listener != null) {
                            listener.displayBookReviesForAlternativeAbridgment(mBook.getAlternateAbridgement());
                        }
                    }
                });

            } else {

                bridged.setBackgroundResource(R.drawable.box_border_orange);
                unbridged.setBackgroundResource(R.color.ThemePrimary);
                bridged.setTextColor(getResources().getColor(R.color.NEWGrey5));
                unbridged.setTextColor(getResources().getColor(R.color.NEWWhite));

                bridged.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBook.isAlternateAbridgementAvailable() && listener != null) {
                            listener.displayBookReviesForAlternativeAbridgment(mBook.getAlternateAbridgement());
                        }
                    }
                });

            }

        } else {

            // With no alternate edition, the other label is removed from the layout. The remaining
            // label gets an empty background and grey text, so it does not look like a button.
            if (mBook.isAbridged()) {

                //need to hide the unabridged text view
                unbridged.setVisibility(GONE);

                bridged.setBackgroundResource(R.drawable.empty_drawable);
                bridged.setTextColor(getResources().getColor(R.color.NEWGrey5));

            } else {

                //need to hide the abridged text view
                bridged.setVisibility(GONE);

                unbridged.setBackgroundResource(R.drawable.empty_drawable);
                unbridged.setTextColor(getResources().getColor(R.color.NEWGrey5));

            }

        }

    }

    /**
     * init does not call this. It puts the narrator rating on the star panel and also as text
     * wrapped in parentheses.
     */
    public void setNarratorRatings() {
        StarRatingPanel rating = (StarRatingPanel) mView.findViewById(R.id.star_rating_narrator);
        rating.setRating(mBook.getNarratorRating());

        FontTextView rating_narrator_text = (FontTextView)mView.findViewById(R.id.rating_narrator_text);
        rating_narrator_text.setText("(" + mBook.getNarratorRating() + ")");
    }

    /**
     * setAuthor and setNarrator read mView and mBook, so they work only after init has inflated
     * the layout.
     */
    public void setAuthor() {
        FontTextView author = (FontTextView)mView.findViewById(R.id.author);
        author.setText(mBook.getAuthor());
    }

    public void setNarrator() {
        FontTextView narrator = (FontTextView)mView.findViewById(R.id.narrator);
        narrator.setText(mBook.getNarrator());
    }

    /**
     * Replaces only the panel's mBook. Nothing is redrawn and the PanelGroup is untouched; later
     * taps on the alternate label use the new book.
     */
    @Override
    public void setBook(Book book) {
        this.mBook = book;
    }

    @Override
    public void setBook(Activity currentDetailsActivity, Book book) {
        this.mBook = book;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (mView != this) {
            this.addView(mView, 0);
        }
    }

    @Override
    public int getImageHeight() {
        return mView.findViewById(R.id.cover).getHeight();
    }

    public void modifiedYourBooks(Book book, boolean wasAddedToYourBooks) {
    }

}
