/*
 * Binds Genre objects to HMI rows that show only the genre name. getView reuses a recycled view or
 * inflates hmi_genre_item, then sets the name text. getCount treats a null list as empty, and ids
 * come from each genre's getId.
 */
package com.lanvedex.androidapp.lazylist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvedex.androidapp.Genre;
import com.lanvedex.androidapp.R;

import java.util.ArrayList;

public class HMIGenreAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList listData;
    private LayoutInflater inflater = null;
    private Fragment fragment;

    /**
     * Unlike GenreAdapter, this takes a platform android.app.Fragment, which must already be
     * attached so that getActivity can supply the inflater.
     */
    public HMIGenreAdapter(Fragment theFragment, ArrayList<Genre> list) {
        listData = list;
        inflater = (LayoutInflater) theFragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment = theFragment;
    }

    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    public Object getItem(int position) {
        Genre itemToReturn = (Genre) listData.get(position);
        return itemToReturn;
    }

    public long getItemId(int position) {
        Genre itemToReturn = (Genre) listData.get(position);
        return itemToReturn.getId();
    }

    static class ViewHolder {

        TextView txtTitle;

    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        if (convertView == null) {
            // The layout is fixed here instead of coming from the brand, and the null parent means
            // the list's layout parameters are not applied.
            vi = inflater.inflate(R.layout.hmi_genre_item, null);
        }

        TextView genreNameTextView = (TextView) vi.findViewById(R.id.text);

        Genre genre = (Genre) listData.get(position);
        genreNameTextView.setText(genre.getName());

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
