/*
 * Feeds a ListView with one row per Book, showing title, author, a cover loaded by URL through
 * Volley's NetworkImageView, and optionally a downloaded icon. The adapter keeps a reference to
 * the caller's list, not a copy. setListItem swaps that reference and calls notifyDataSetChanged,
 * while clear empties the caller's list in place. getView caches each row's widgets in a
 * ViewHolder stored as the row's tag, and skips rebinding a recycled row that already shows the
 * same book. Row ids come from book ids, which matches hasStableIds returning true.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;

import java.util.ArrayList;

/**
 * The type Hmi book list adapter.
 */
public class HMIBookListAdapter extends BaseAdapter {
    /**
     * Shared with whoever passed it in. getCount, getItem, getItemId and getView all index
     * straight into it, so it must be non-null before the list is drawn.
     */
    private ArrayList<Book> listData;
    private LayoutInflater inflater = null;
    private Activity activity;
    private int book_list_item = R.layout.hmi_book_list_item;
    private int truncateTitles = 0;
    private Context context;
    private ListView listView = null;
    private int scrollPosition = 0;
    private int currentPage = 1;
    /**
     * When false, getView leaves the downloaded icon's visibility untouched, so the icon keeps
     * whatever the layout or an earlier bind gave it.
     */
    private boolean canDisableItems = false;

    /**
     * Instantiates a new Hmi book list adapter.
     *
     * @param activity the activity
     * @param listData the list data
     * @param context  the context
     */
    public HMIBookListAdapter(Activity activity, ArrayList<Book> listData, Context context) {
        // With a null activity every field keeps its default, so listData stays null and getCount
        // throws once the list asks for rows.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.listData = listData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (listView != null && scrollPosition > 0) {
            listView.setSelection(scrollPosition);
        }
        scrollPosition = 0;
    }

    /**
     * Instantiates a new Hmi book list adapter.
     *
     * @param activity the activity
     * @param listData the list data
     * @param view_id  the view id
     * @param context  the context
     */
    public HMIBookListAdapter(Activity activity, ArrayList<Book> listData, ListView view_id, Context context) {

        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.listData = listData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (listView != null && scrollPosition > 0) {
            view_id.setSelection(scrollPosition);
        }
        scrollPosition = 0;
        listView = view_id;
    }

    /**
     * Get count int.
     *
     * @return the int
     */
    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Sets book list item.
     *
     * @param item the item
     */
    public void setBookListItem(int item) {
        this.book_list_item = item;
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Gets item id.
     *
     * @param position the position
     * @return the item id
     */
    @Override
    public long getItemId(int position) {
        // Uses the book id rather than the position, which is what lets hasStableIds report true;
        // two rows holding the same book share an id.
        return listData.get(position).getId();
    }

    /**
     * Get view view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            // Inflated with the parent so the row gets its layout params, but not attached; the
            // ListView attaches the returned row itself.
            convertView = LayoutInflater.from(activity).inflate(book_list_item,parent,false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imgCover = (NetworkImageView) convertView.findViewById(R.id.image);
            holder.txtAuthor = (TextView) convertView.findViewById(R.id.author);
            holder.imgCover.setDefaultImageResId(R.drawable.placeholder_loading);
            holder.imageListener = HMIBookListAdapter.getImageListener(holder.imgCover, R.drawable.placeholder_loading);
            // Position -1 and a null book never match a real row, so a freshly inflated view
            // always passes the check below and gets bound and tagged.
            holder.position = -1;
            holder.book = null;
            holder.iconDownloaded = (ImageView) convertView.findViewById(R.id.icon_downloaded);

        } else {
            // A recycled row carries the holder it was tagged with at its first bind, together
            // with the book and position it last showed.
            holder = (ViewHolder) convertView.getTag();
        }

        Book book = listData.get(position);

        if (canDisableItems) {
            // The icon is shown only when getBookStatus returns 2; any other status hides it.
            if (AudiobookDownloader.getBookStatus(book, AudiobooksApp.getInstance().getPreferencesManager(), AudiobooksApp.getInstance().getFilesManager()) != 2) {
                holder.iconDownloaded.setVisibility(View.GONE);
            } else {
                holder.iconDownloaded.setVisibility(View.VISIBLE);
            }
        }

        // Only rebind when the book changed
        if (!book.equals(holder.book)) {
            // Example: a holder last bound to position 4 and reused for position 9 with a
            // different book is rebound. A row asked again for the same book keeps its text and
            // cover and makes no new image request.
                holder.position = position;
                holder.book = book;
                // Clears the old cover first so the previous book's bitmap is not shown while the
                // new URL loads.
                holder.imgCover.setImageBitmap(null);

                holder.txtTitle.setText(book.getListTitle());
                holder.txtAuthor.setText(book.getAuthor());

                holder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());

                // Setting the tag only here is enough, because every new view passes this branch
                // on its first bind.
                convertView.setTag(holder);

        }

        return convertView;

    }

    /**
     * Sets current page.
     *
     * @param page the page
     */
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * Clear.
     */
    public void clear() {
        listData.clear();
    }

    /**
     * Sets list item.
     *
     * @param list       the list
     * @param view_id    the view id
     * @param pageNumber the scroll position
     */
    public void setListItem(ArrayList<Book> list, ListView view_id, int pageNumber) {
        // Keeps the caller's list itself and restores the scroll value. notifyDataSetChanged
        // then makes the ListView call getCount and getView again.
        this.listData = list;// SET DATA HERE
        this.listView = view_id;
        scrollPosition = pageNumber;
        notifyDataSetChanged();
        if (listView != null && scrollPosition > 0) {
            listView.setSelection(scrollPosition);
        }
    }

    /**
     * Sets list item.
     *
     * @param list the list
     */
    public void setListItem(ArrayList<Book> list) {
        // Replaces only the data reference; the stored ListView and scroll position stay as they
        // were.
        this.listData = list;// SET DATA HERE
        notifyDataSetChanged();
    }


    /**
     * Caches a row's widgets plus the position and book last bound to it, which getView compares
     * to decide whether to rebind.
     */
    static class ViewHolder {
        TextView txtTitle;
        NetworkImageView imgCover;
        TextView txtAuthor;
        ImageView iconDownloaded;
        ImageLoader.ImageContainer imageContainer;
        ImageLoader.ImageListener imageListener;
        int position;
        Book book;
    }

    /**
     * Builds a Volley listener that fades in a loaded bitmap and makes the view visible. A
     * response without a bitmap, as on an immediate cache miss, shows the default resource unless
     * it is 0. Errors are ignored, so the view keeps whatever image it already has.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                             final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    // Add fadeIn animation
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Set can disable items.
     *
     * @param canDisableItems the can disable items
     */
    public void setCanDisableItems(boolean canDisableItems) {
        // Takes effect on the next getView calls; rows already on screen change only when they are
        // redrawn.
        this.canDisableItems = canDisableItems;
    }
}
