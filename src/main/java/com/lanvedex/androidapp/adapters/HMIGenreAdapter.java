/*
 * Shows Genre names as text rows in the hmi_genre_item layout for a ListView in a Fragment. Before
 * keeping the caller's list, the constructor removes the entry at index 1 in place, so every later
 * position refers to the shortened list. When showFreeBooks is on, getView colours the first row
 * orange and the rest in dark text. Row ids come from each Genre's id.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Genre;

import java.util.ArrayList;

/**
 * The type Hmi genre adapter.
 */
public class HMIGenreAdapter extends BaseAdapter {
    /**
     * Raw type; getItemId and getView cast each element to Genre.
     */
    private ArrayList listData;
    private LayoutInflater inflater = null;
    private Fragment fragment;
    private Activity activity;
    private boolean showFreeBooks = false;

    /**
     * Instantiates a new Hmi genre adapter.
     *
     * @param fragment the fragment
     * @param listData the list data
     */
    public HMIGenreAdapter(Fragment fragment, ArrayList<Genre> listData) {
        // Removes from the caller's own list, so the caller sees the shorter list too.
        // ArrayList.remove throws IndexOutOfBoundsException when fewer than two genres are passed.
        // Example: [A, B, C, D] becomes [A, C, D].
        listData.remove(1);
        this.listData = listData;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    /**
     * Show free books.
     *
     * @param show the show
     */
    public void showFreeBooks(boolean show) {
        // Stored for getView; rows already drawn keep their colours until the list redraws them.
        showFreeBooks = show;
        if (show) {
            AudiobooksApp.getInstance().isLoggedIn();
        }
    }

    /**
     * Get count int.
     *
     * @return the int
     */
    @Override
    public int getCount() {
        if (listData == null) {
            return 0;
        }
        return listData.size();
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
        // Genre ids back the row ids that hasStableIds promises will stay stable.
        return ((Genre) listData.get(position)).getId();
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
        View vi = convertView;
        if (vi == null) {
            // Inflated without a parent; reused rows are rebound by looking up the text view each
            // time.
            vi = inflater.inflate(R.layout.hmi_genre_item, null);
        }
        TextView textView = (TextView) vi.findViewById(R.id.text);
        L.iT("TJJLR", "position = " + position);
        Genre genre = (Genre) listData.get(position);

        // With the flag off, colour and typeface are not set, so a recycled row keeps what an
        // earlier bind gave it. Example with the flag on: position 0 is orange and positions 1 and
        // up use the dark text colour, both in a normal typeface.
        if (showFreeBooks) {
            if (position == 0) {
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(AudiobooksApp.getInstance().getResources().getColor(R.color.HMIMainOrange));
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(AudiobooksApp.getInstance().getResources().getColor(R.color.HMIDarkText));
            }
        }
        L.iT("TJJLR", "genre.getName() = " + genre.getName());
        textView.setText(genre.getName());

        return vi;
    }


    static class ViewHolder {
        TextView txtTitle;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
