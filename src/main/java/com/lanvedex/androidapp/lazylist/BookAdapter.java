/*
 * Binds a list of Book objects to ListView rows that show title, author, cover image and, when the
 * row layout has one, a star rating and description. getView inflates the brand's row layout once
 * for each new row and keeps its child views in a ViewHolder stored as the view's tag. A recycled
 * row is rebound and faded in only when it now shows a different book. The list given to a
 * constructor or setListItem is held by reference, so clear changes the caller's list too.
 */
package com.lanvedex.androidapp.lazylist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class BookAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Book> listData;
    private LayoutInflater inflater = null;
    private Context context;

    private int book_list_item = R.layout.book_list_item;
    private int truncateTitles = 0;
    private ListView listView = null;
    /**
     * Row index recorded by setListItem; the constructors pass it to setSelection only when a
     * ListView is set and it is above zero, then reset it to 0.
     */
    private int scrollPosition = 0;

    /**
     * With a null activity nothing is stored, so listData stays null until setListItem supplies a
     * list.
     */
    public BookAdapter(Activity a, ArrayList<Book> listData, Context context) {
        if (a != null) {
            this.activity = a;
            this.listData = listData;
            // getView does not use this inflater and inflates from the activity instead.
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (listView != null && scrollPosition > 0) {
                listView.setSelection(scrollPosition);
            }
            scrollPosition = 0;
        }
    }

    public BookAdapter(Activity a, ArrayList<Book> listData, ListView lv, Context context) {
        if (a != null) {
            this.activity = a;
            this.listData = listData;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (listView != null && scrollPosition > 0) {
                listView.setSelection(scrollPosition);
            }
            scrollPosition = 0;
            listView = lv;
        }
    }

    public int getCount() {
        return listData.size();
    }

    public void setBookListItem(int item) {
        book_list_item = item;
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Uses the book's own id, which matches the promise made by hasStableIds that an id stays tied
     * to one book across data changes.
     */
    public long getItemId(int position) {
        Book book = listData.get(position);
        return book.getId();
    }

    /**
     * Keeps a row's child views so recycled rows skip findViewById; position and book record what
     * the row last showed, with -1 and null marking a row never bound.
     */
    static class ViewHolder {

        TextView txtTitle;
        NetworkImageView imgCover;
        ImageContainer imageContainer;
        ImageLoader.ImageListener imageListener;

        TextView txtAuthor;
        TextView txtDescription;
        StarRatingPanel starRatingPanel;
        int position;
        Book book;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        int viewSource;
        ViewHolder holder;

        // The row layout comes from the current brand setting, so every row of every BookAdapter
        // uses that same layout.
        viewSource = AudiobooksApp.CURRENT_BRAND.bookListItemLayout;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(viewSource, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imgCover = (NetworkImageView) convertView.findViewById(R.id.image);
            // The error and loading placeholders are set before any URL, so a row shows the
            // loading image until the cover arrives and the error image if the request fails.
            holder.imgCover.setErrorImageResId(R.drawable.placeholder_error);
            holder.txtAuthor = (TextView) convertView.findViewById(R.id.author);
            holder.txtDescription = (TextView) convertView.findViewById(R.id.description);
            holder.starRatingPanel = (StarRatingPanel) convertView.findViewById(R.id.rating_book);
            holder.imgCover.setDefaultImageResId(R.drawable.placeholder_loading);
            holder.imageListener = getImageListener(holder.imgCover, R.drawable.placeholder_loading,
                    R.drawable.placeholder_error);
            holder.position = -1;
            holder.book = null;
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Book book = listData.get(position);


        // A row is rebound whenever the book differs; for the same book the old contents and
        // image request stay as they are.
        if (!book.equals(holder.book)) {
            holder.position = position;
            holder.book = book;
            // Clearing the bitmap first keeps a recycled row from showing the previous book's
            // cover while the new URL loads.
            holder.imgCover.setImageBitmap(null);
            holder.txtTitle.setText(book.getListTitle());
            holder.txtAuthor.setText(book.getAuthor());
            holder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());

            // Only layouts with a rating panel also get the description; otherwise txtDescription
            // is not touched.
            if (holder.starRatingPanel != null)
            {
                if (holder.starRatingPanel != null) {
                    holder.starRatingPanel.setRating(book.getRating());
                }

                holder.txtDescription.setText(book.getDescription());
            }

            // A new row always reaches this line, because holder.book starts as null and
            // equals(null) is false for any object.
            convertView.setTag(holder);
            animateView(convertView);
        }

        return convertView;
    }

    /**
     * Fades the row from transparent to opaque over 60 ms; getView calls it only when the row's
     * book changed, so a row that still shows the same book does not flicker.
     */
    void animateView(final View v) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        fade.setDuration(60);
        fade.start();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Empties the held list in place and does not notify, so the ListView refreshes only after
     * notifyDataSetChanged or setListItem.
     */
    public void clear() {
        listData.clear();

    }

    public void setListItem(ArrayList<Book> adaptedItems, ListView lv, int pos) {
        this.listData = adaptedItems;
        listView = lv;
        scrollPosition = pos;
        this.notifyDataSetChanged();
    }

    public void setListItem(ArrayList<Book> adaptedItems) {
        this.listData = adaptedItems;
        this.notifyDataSetChanged();
    }

    /**
     * Builds a Volley listener for view. On failure it shows errorImageResId. On a response with a
     * bitmap it fades the bitmap in and makes the view visible. On a response without one, which
     * Volley sends before a load finishes, it shows defaultImageResId. A resource id of 0 leaves
     * the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                             final int errorImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein);
                    view.setAnimation(fadeInAnimation);
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

}
