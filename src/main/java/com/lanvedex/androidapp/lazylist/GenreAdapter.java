/*
 * Binds a list of Genre objects to list rows that show each genre's name and image. getView
 * inflates the brand's genre layout only when no view is recycled, looks up the text and image
 * views on every call, and loads the image URL through NetworkImageView. Ids come from each
 * genre's getId.
 */
package com.lanvedex.androidapp.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class GenreAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Raw list whose elements getItem, getItemId and getView cast to Genre, so any other element
     * type throws ClassCastException.
     */
    private ArrayList listData;
    private LayoutInflater inflater = null;
    private Fragment fragment;

    public GenreAdapter(Fragment theFragment, ArrayList<Genre> list) {
        listData = list;
        inflater = (LayoutInflater) theFragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment = theFragment;
    }

    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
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
        NetworkImageView imgCover;
        ImageView imgSeeAll;

        TextView txtAuthor;
        TextView txtDescription;
        StarRatingPanel starRatingPanel;
        int position;
        Book book;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout parameters are not resolved
            // against the list.
            vi = inflater.inflate(AudiobooksApp.CURRENT_BRAND.genreItemLayout, null);
        }

        TextView genreNameTextView = (TextView) vi.findViewById(R.id.text);
        NetworkImageView image = (NetworkImageView) vi
                .findViewById(R.id.image);

        Genre genre = (Genre) listData.get(position);
        genreNameTextView.setText(genre.getName());
        // Setting a new URL on a recycled NetworkImageView replaces the request made for the genre
        // it showed before.
        image.setImageUrl(genre.getImageUrl(), ImageHelper.getClassicImageLoader());

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
