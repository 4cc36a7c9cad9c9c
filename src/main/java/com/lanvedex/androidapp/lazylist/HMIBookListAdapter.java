/*
 * Binds Book objects to rows of the HMI book layout that show title, authors, cover image and,
 * optionally, a downloaded marker. getView creates a ViewHolder for each new row and rebinds text
 * and image only when the row's book changes. The downloaded marker is refreshed on every call
 * once setCanDisableItems(true) has been called. setListItem swaps the list and notifies the
 * ListView; when it is given a ListView and a position above zero, it then scrolls to that row.
 */
package com.lanvedex.androidapp.lazylist;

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
import com.lanvedex.androidapp.AudiobookDownloader;
import com.lanvedex.androidapp.Book;
import com.lanvedex.androidapp.ImageHelper;
import com.lanvedex.androidapp.R;

import java.util.ArrayList;

public class HMIBookListAdapter extends BaseAdapter {

    /**
     * Child views of one row, kept for reuse; position and book hold what the row last showed,
     * with -1 and null before the first bind.
     */
    static class ViewHolder {
        TextView txtTitle;

        NetworkImageView imgCover;
        ImageContainer imageContainer;
        ImageLoader.ImageListener imageListener;

        TextView txtAuthor;
        ImageView iconDownloaded;

        int position;
        Book book;
    }

    private Activity activity;
    private ArrayList<Book> listData;
    private LayoutInflater inflater = null;
    private Context context;

    private int book_list_item = R.layout.hmi_book_list_item;
    private int truncateTitles = 0;
    private ListView listView = null;
    private int scrollPosition = 0;
    private int currentPage = 1;
    /**
     * When false, getView leaves the downloaded icon's visibility as the layout or an earlier bind
     * set it.
     */
    private boolean canDisableItems = false;

    /**
     * With a null activity nothing is stored, and listData remains null until setListItem is
     * called.
     */
    public HMIBookListAdapter(Activity a, ArrayList<Book> listData, Context context) {
        if (a != null) {
            this.activity = a;
            this.listData = listData;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (listView != null && scrollPosition > 0) {
                listView.setSelection(scrollPosition);
            }
            scrollPosition = 0;
        }
    }

    public HMIBookListAdapter(Activity a, ArrayList<Book> listData, ListView lv, Context context) {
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

    public long getItemId(int position) {
        Book book = listData.get(position);
        return book.getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates book_list_item, the HMI layout unless setBookListItem chose another.
        int viewSource = book_list_item;
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(viewSource, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imgCover = (NetworkImageView) convertView.findViewById(R.id.image);
            // The error and loading placeholders are set before any URL, so the cover shows the
            // loading image while it loads and the error image if the request fails.
            holder.imgCover.setErrorImageResId(R.drawable.placeholder_error);
            holder.txtAuthor = (TextView) convertView.findViewById(R.id.author);
            holder.imgCover.setDefaultImageResId(R.drawable.placeholder_loading);
            holder.imageListener = getImageListener(holder.imgCover, R.drawable.placeholder_loading,
                    R.drawable.placeholder_error);
            holder.position = -1;
            holder.book = null;
            // When canDisableItems is set, the layout must contain icon_downloaded, since getView
            // changes its visibility without a null check.
            holder.iconDownloaded = (ImageView) convertView.findViewById(R.id.icon_downloaded);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Book book = listData.get(position);

        // This check sits outside the rebind branch, so the marker is updated on each bind even
        // when the row shows the same book again.
        if (canDisableItems) {
            // status 2 means the book is fully downloaded
            if (AudiobookDownloader.getBookStatus(book) != 2) {
                holder.iconDownloaded.setVisibility(View.GONE);
            }
            else {
                holder.iconDownloaded.setVisibility(View.VISIBLE);
            }
        }


        // Rebinds whenever the book differs, the same rule as BookAdapter. The tag
        // is set only here, so a recycled view needs to have been bound at least once.
        if (!book.equals(holder.book)) {
            holder.position = position;
            holder.book = book;
            // Clearing the bitmap first keeps a recycled row from showing the previous book's
            // cover while the new URL loads.
            holder.imgCover.setImageBitmap(null);
            holder.txtTitle.setText(book.getListTitle());
            // Authors come from getAuthorsString here, where BookAdapter uses getAuthor.
            holder.txtAuthor.setText(book.getAuthorsString());
            holder.imgCover.setImageUrl(book.getImageUrl(), ImageHelper.getClassicImageLoader());

            convertView.setTag(holder);
        }

        return convertView;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void clear() {
        // Empties the held list in place, which is also the caller's list, and does not notify the
        // ListView.
        listData.clear();

    }

    public void setListItem(ArrayList<Book> adaptedItems, ListView lv, int pos) {
        this.listData = adaptedItems;
        listView = lv;
        scrollPosition = pos;
        this.notifyDataSetChanged();
        // The selection comes after notifyDataSetChanged, so it applies to the new data; a
        // position of 0 or less leaves the scroll where it is.
        if (listView != null && scrollPosition > 0) {
            listView.setSelection(scrollPosition);
        }
    }

    public void setListItem(ArrayList<Book> adaptedItems) {
        this.listData = adaptedItems;
        this.notifyDataSetChanged();
    }

    /**
     * Same listener as BookAdapter builds. An error shows errorImageResId, a bitmap is faded in
     * and the view made visible, a response with no bitmap shows defaultImageResId, and an id of 0
     * leaves the view unchanged.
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

    /**
     * Rows already on screen pick up the change only at their next getView.
     */
    public void setCanDisableItems(boolean canDisableItems) {
        this.canDisableItems = canDisableItems;
    }
}
