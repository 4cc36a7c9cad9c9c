/*
 * Shows a list of strings as text rows in the hmi_genre_item layout, one per position, for a
 * ListView hosted by a Fragment whose activity supplies the inflater.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvedex.androidapp.app.R;

import java.util.ArrayList;

/**
 * The type Hmi featured adapter.
 */
public class HMIFeaturedAdapter extends BaseAdapter {
    private ArrayList<String> listData;
    private LayoutInflater inflater = null;
    private Activity activity;
    private Fragment fragment;

    /**
     * Instantiates a new Hmi featured adapter.
     *
     * @param fragment the fragment
     * @param listData the list data
     */
    public HMIFeaturedAdapter(Fragment fragment, ArrayList<String> listData) {
        // The caller's list is kept, not copied. fragment.getActivity() must be non-null here, or
        // the inflater lookup throws.
        this.listData = listData;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    /**
     * Get count int.
     *
     * @return the int
     */
    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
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
        // Ids are positions, so an id follows the slot and not the string in it.
        return position;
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
            // Rows are reused without a holder, so the text view is looked up again on every bind.
            // Inflating with a null parent means the root's layout params are not resolved against
            // the list.
            vi = inflater.inflate(R.layout.hmi_genre_item, null);
        }
        TextView textView = (TextView) vi.findViewById(R.id.text);
        textView.setText(listData.get(position));

        return vi;
    }


    static class ViewHolder {
        TextView txtTitle;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
