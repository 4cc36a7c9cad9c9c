/*
 * Builds one square book tile for a horizontal list from a Book, inflating its layout and filling
 * it once in init. Only the (Context, Book) constructor calls init. Sizes come from the grid
 * helper's value for one column, and text, the free tag and rating visibility follow the book's
 * fields. The book id chooses between a real tile, whose cover is fetched through Volley's
 * ImageLoader, and a "see all" tile with no cover or title. Nothing is refreshed after
 * construction, so showing a different book needs a new view.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public class BookTileView
        extends LinearLayout {

    BookTileView instance = null;

    Context context;
    public Book book;

    FontTextView author, date, not_yet_rated;
    NetworkImageView imgCover;
    ImageView badgeImageView;

    LinearLayout details, free_tag_layout;

    public FontTextView title;

    private CardView container;

    RelativeLayout main_layout;
    PercentRelativeLayout percentageLayout;
    LinearLayout see_all_layout;
    StarRatingPanel rating;

    ImageLoader.ImageListener imageListener;
    View mView;

    /**
     * Inflates nothing and leaves every child field null, because init runs only from the Book
     * constructor; getBook returns null for views made this way.
     */
    public BookTileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public BookTileView(Context context, Book book) {
        super(context);
        this.context = context;
        this.book = book;

        init();
    }

    private void init() {
        instance = this;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the lookups below search them through mView.
        mView = inflater.inflate(R.layout.horizontal_book_list_item, this, true);

        // Applies the same general margin on all four sides; with clipping to padding off,
        // children may draw into that padded area.
        setClipToPadding(false);
        setPadding(
                LayoutHelper.getPixels(com.lanvedex.androidapp.R.dimen.general_margin),
                LayoutHelper.getPixels(com.lanvedex.androidapp.R.dimen.general_margin),
                LayoutHelper.getPixels(com.lanvedex.androidapp.R.dimen.general_margin),
                LayoutHelper.getPixels(com.lanvedex.androidapp.R.dimen.general_margin));

        details = (LinearLayout) mView.findViewById(R.id.details);
        title = (FontTextView) mView.findViewById(R.id.title);
        author = (FontTextView) mView.findViewById(R.id.author);
        not_yet_rated = (FontTextView) mView.findViewById(R.id.not_yet_rated);
        date = (FontTextView) mView.findViewById(R.id.date);
        rating = (StarRatingPanel) mView.findViewById(R.id.rating);
        free_tag_layout = (LinearLayout) mView.findViewById(R.id.free_tag_layout);
        main_layout = (RelativeLayout) mView.findViewById(R.id.main_layout);
        percentageLayout = (PercentRelativeLayout) mView.findViewById(R.id.percentage_layout);
        imgCover = (NetworkImageView) mView.findViewById(R.id.image);
        container = (CardView) mView.findViewById(R.id.container);
        see_all_layout = (LinearLayout) mView.findViewById(R.id.see_all_layout);
        badgeImageView = (ImageView) mView.findViewById(R.id.badgeImageView);

        // Clears any bitmap the layout came with before the cover is requested further down.
        imgCover.setImageBitmap(null);

        // Uses one grid column's width for both sides of the cover, see-all and percentage areas,
        // so the tile is square. Details only takes the width and keeps its own height.
        int dimen = GridSystemHelper.getAlignedWidth(1);

        ViewGroup.LayoutParams layoutParams = imgCover.getLayoutParams();
        layoutParams.width = dimen;
        layoutParams.height = dimen;
        imgCover.setLayoutParams(layoutParams);

        layoutParams = see_all_layout.getLayoutParams();
        layoutParams.width = dimen;
        layoutParams.height = dimen;
        see_all_layout.setLayoutParams(layoutParams);

        layoutParams = percentageLayout.getLayoutParams();
        layoutParams.width = dimen;
        layoutParams.height = dimen;
        percentageLayout.setLayoutParams(layoutParams);

        layoutParams = details.getLayoutParams();
        layoutParams.width = dimen;
        details.setLayoutParams(layoutParams);

        title.setText(book.getListTitle());
        author.setText(book.getAuthor());

        // Series books show their position in the series, formatted into book_x_series. Other
        // books show a duration string from the app's book helper.
        if (book.isSeries()) {
            date.setText(context.getString(R.string.book_x_series, book.getSeriesPosition()));
        } else {
            String buff = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);

            date.setText(buff);

        }

        // Free books show the free tag where the date would be. INVISIBLE rather than GONE keeps
        // the hidden view's space in the layout.
        if (book.getIsFree()) {
            free_tag_layout.setVisibility(VISIBLE);
            date.setVisibility(View.INVISIBLE);

        } else {
            free_tag_layout.setVisibility(View.INVISIBLE);
            date.setVisibility(View.VISIBLE);
        }

        rating.setRating(book.getRating());
        rating.setIsTile(true);

        // A rating of exactly 0 counts as unrated: the stars are removed and the "not yet rated"
        // label is shown instead.
        if (book.getRating() == 0) {
            rating.setVisibility(View.GONE);
            not_yet_rated.setVisibility(VISIBLE);

        } else {
            rating.setVisibility(VISIBLE);
            not_yet_rated.setVisibility(View.GONE);
        }

        // A positive id marks a real book. Zero or a negative id turns this into the "see all"
        // tile in the else branch.
        if (book.getId() > 0) {
            // Keeps the cover transparent until the download answers, so the icon background
            // colour set below shows through.
            imgCover.setImageResource(android.R.color.transparent);

            ImageLoader imageLoader = ImageHelper.getClassicImageLoader();
            // Volley may call onResponse first with a null bitmap when the image is not cached,
            // which keeps the cover empty until the real bitmap arrives. Errors are ignored,
            // leaving the transparent cover over its background colour.
            imageLoader.get(book.getCoverUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    imgCover.setImageBitmap(response.getBitmap());

                }
            });

            // parseColor throws for a missing or malformed colour string; in that case the catch
            // leaves the cover's background unchanged.
            try {
                imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception ignored) {
            }

            see_all_layout.setVisibility(View.GONE);

            imgCover.setVisibility(VISIBLE);
            main_layout.setBackgroundColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.primary_fill_color));

            if (book.getRating() > 0)
                rating.setVisibility(VISIBLE);

            if (!book.getIsFree())
                date.setVisibility(VISIBLE);

        } else {
            // The see-all tile has its own background colour, no cover, an empty title and no
            // date. The rating ends up GONE whatever its value: 0 was already hidden above, and a
            // positive rating is hidden here.
            main_layout.setBackgroundColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.primary_text_color_2));

            see_all_layout.setVisibility(VISIBLE);
            not_yet_rated.setVisibility(View.GONE);

            imgCover.setVisibility(View.GONE);

            title.setText("");

            if (book.getRating() > 0)
                rating.setVisibility(View.GONE);

            date.setVisibility(View.GONE);
        }

        details.setVisibility(VISIBLE);
    }

    public Book getBook() {
        return book;
    }

}
