/*
 * Supplies ListView rows for a book's tracks and highlights the current one. getView binds each
 * Track into a recycled row through ViewHolder, and it tags the row's text and icon views "name",
 * "time" and "image". When getView binds the selected row, it paints that row and records its
 * views in the lastClicked and currentOrangeBackGroundRlayout fields. setCurrentSelection uses
 * those records to restore the old highlight before painting the new row, which it finds through
 * getViewByPosition and the tags. findTrackNumberFromMPPosition maps a playback offset to a list
 * index, and setCurrentSelection needs the listView field to be set first.
 */
package com.lanvedex.mediaplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Track;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.R;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

public class TracksAdapter extends BaseAdapter {

    /**
     * Static, so every new adapter overwrites it for all instances. getView inflates through
     * LayoutInflater.from(activity) instead.
     */
    private LayoutInflater inflater = null;
    /**
     * Views of the row that is currently highlighted. They are kept so the next selection change
     * can set them back to the normal colours.
     */
    IconTextView lastClickedImage;
    FontTextView lastClickedName;
    FontTextView lastClickedTime;
    private ArrayList<Track> listData;
    /**
     * Index that getView paints as selected. It starts at 0, so the first track is highlighted
     * until another selection is made.
     */
    private int currentSelection = 0;
    private Context context;
    /**
     * First child of the row last highlighted by setCurrentSelection. Its background is reset on
     * the next change.
     */
    View lastClickedView = null;
    private int track_list_item = R.layout.track_item;
    private int truncateTitles = 0;
    private Activity activity;
    private ListView listView = null;
    private int scrollPosition = 0;

    /**
     * Index of the row whose background is stored in currentOrangeBackGroundRlayout. It stays -1
     * until getView binds the selected row.
     */
    int currentPosition = -1;

    /**
     * setCurrentSelection resets this layout only while currentPosition is on screen. Off screen,
     * ListView may have recycled the layout for a different row.
     */
    RelativeLayout currentOrangeBackGroundRlayout = null;

    /**
     * With a null activity the constructor returns early and leaves listData null, so getCount
     * reports 0 rows.
     */
    public TracksAdapter(Activity _activity, ArrayList<Track> _listData, Context _mContext) {
        if (_activity == null)
            return;
        activity = _activity;
        listData = _listData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(listView != null && scrollPosition > 0){
            listView.setSelection(scrollPosition);
        }
        scrollPosition = 0;
    }

    /**
     * Also stores the ListView that setCurrentSelection and getViewByPosition work against.
     */
    public TracksAdapter(Activity _activity, ArrayList<Track> _listData, ListView _listView, Context _mContext) {
        if (_activity == null)
            return;
        activity = _activity;
        listData = _listData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(listView != null && scrollPosition > 0){
            listView.setSelection(scrollPosition);
        }
        scrollPosition = 0;
        listView = _listView;
    }

    /**
     * First undoes the old highlight: the stored background layout (if it is visible),
     * lastClickedView, and the text colours of the recorded views. When scroll is false, it then
     * paints the row at _position right away. When scroll is true, it only updates
     * currentSelection, which getView checks whenever it binds a row.
     */
    public void setCurrentSelection(int _position, boolean scroll) {

        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();


        if (currentPosition >= firstVisible && currentPosition <= lastVisible) {
            if(currentOrangeBackGroundRlayout != null)
                currentOrangeBackGroundRlayout.setBackgroundResource(R.color.TrackItemBackground);
        }
        if(lastClickedView != null)
        lastClickedView.setBackgroundResource(R.color.TrackItemBackground);
        if (lastClickedName != null)
            lastClickedName.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCBlack));
        if (lastClickedTime != null)
            lastClickedTime.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCBlack));
        if (lastClickedImage != null)
            lastClickedImage.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ThemePrimary));

        if (!scroll) {
            RelativeLayout rl = getViewByPosition(_position, listView);

            View vv = rl.getChildAt(0);
            vv.setBackgroundResource(com.lanvedex.androidapp.R.color.ThemePrimary);
            lastClickedView = getViewByPosition(_position, listView).getChildAt(0);


            RelativeLayout rl2 = (RelativeLayout) lastClickedView;
            // Every child of the row's first child is read with getTag().equals, so each must
            // carry a tag. getView sets tags on the name, time and image views.
            for (int i = 0; i < rl2.getChildCount(); i++) {
                View v = rl2.getChildAt(i);

                if (v.getTag().equals("name")) {
                    FontTextView tv = (FontTextView) v;
                    tv.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
                    setLastClickedName(tv);
                }
                if (v.getTag().equals("time")) {
                    FontTextView tv = (FontTextView) v;
                    tv.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
                    setLastClickedTime(tv);
                }

                if (v.getTag().equals("image")) {
                    IconTextView tv = (IconTextView) v;
                    tv.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
                    setLastClickedImage(tv);
                }
            }
        }
        // Stored last so that rows bound later by getView use the new index.
        currentSelection = _position;

    }

    public int getCount() {
        if (listData == null)
            return 0;
        return listData.size();
    }

    public void setBookListItem(int rl_item) {
        track_list_item = rl_item;
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * The track number serves as the row id. Because hasStableIds returns true, that id is
     * promised to keep naming the same track across data changes.
     */
    public long getItemId(int position) {
        return listData.get(position).getTrackNumber();
    }

    /**
     * A new row gets a holder with position -1 and track null. Every binding reaches setTag at the
     * end, so a recycled convertView always carries a holder. Each call rebinds the row's text and
     * colours, so a row asked for the same position again after a data or selection change shows
     * the current track and highlight.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int layout = track_list_item;
        ViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(layout, parent, false);

            holder = new ViewHolder();
            holder.track_name = (FontTextView) view.findViewById(R.id.track_name);
            holder.image = (IconTextView) view.findViewById(R.id.image);
            holder.track_time = (FontTextView) view.findViewById(R.id.track_time);
            holder.background_layout = (RelativeLayout) view.findViewById(R.id.background_layout);
            holder.position = -1;
            holder.track = null;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Track t = listData.get(position);
        // These tags are what setCurrentSelection matches on to recolour a row's views.
        holder.track_name.setTag("name");
        holder.track_time.setTag("time");
        holder.image.setTag("image");
        holder.position = position;
        holder.track = t;
        // The selected row is painted, and its views are recorded so that setCurrentSelection can
        // restore them later.
        if (currentSelection == position) {

            holder.background_layout.setBackgroundResource(com.lanvedex.androidapp.R.color.ThemePrimary);
            currentOrangeBackGroundRlayout = holder.background_layout;
            currentPosition = position;
            holder.track_name.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
            holder.track_time.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
            holder.image.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCWhite));
            setLastClickedImage(holder.image);
            setLastClickedName(holder.track_name);
            setLastClickedTime(holder.track_time);
        } else {
            holder.track_name.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCBlack));
            holder.track_time.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ABCBlack));
            holder.image.setTextColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.androidapp.R.color.ThemePrimary));
            holder.background_layout.setBackgroundResource(R.color.TrackItemBackground);
        }
        String trackName = t.getName();
        // An unnamed track is labelled with the track string and its number, for example "<track>
        // 4".
        if (trackName.isEmpty())
            trackName = ContextHolder.getApplication().getResources().getString(R.string.track) + " " + t.getTrackNumber();

        holder.track_name.setText(trackName);

        // Shows the track's start offset, which findTrackNumberFromMPPosition treats as the start
        // of the track's range, formatted as hours, minutes and seconds.
        holder.track_time.setText(TimeConstants.millisecondsToHMS(t.getPosition(), true));
        view.setTag(holder);

        animateView(view);
        return view;
    }

    public boolean hasStableIds() {
        return true;
    }


    /**
     * A null list is replaced with an empty one; otherwise the existing list is emptied in place.
     * No notifyDataSetChanged is sent here, so the caller must send it.
     */
    public void clear() {
        if (listData == null) {
            listData = new ArrayList<>();
            return;
        }

        listData.clear();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then refreshes the rows.
     */
    public void setListItem(ArrayList<Track> ld, ListView _listView, int _scrollPosition) {
        listData = ld;
        listView = _listView;
        scrollPosition = _scrollPosition;

        notifyDataSetChanged();
    }

    public void setListItem(ArrayList<Track> ld) {
        listData = ld;
        notifyDataSetChanged();
    }

    /**
     * position and track record what the row was last bound to.
     */
    static class ViewHolder {
        FontTextView track_name, track_time;
        IconTextView image;
        RelativeLayout background_layout;
        int position;
        Track track;
    }

    void animateView(View view) {
    }

    /**
     *
     * @param positionInMillis - mediaPlayer location
     * @return index of the track containing that location, or -1
     */
    public int findTrackNumberFromMPPosition(int positionInMillis){
        // Scans every track and treats both ends of each range as inclusive, so the last match
        // wins. Example: tracks at 0 and 60000, each 60000 ms long, both contain 60000, and the
        // result is index 1. An empty list or an offset past every range gives -1, and the result
        // is a list index, not a track number.
        int trackNumber = -1;
        for(int i = 0; i < listData.size(); i++){
            Track t = listData.get(i);
            if(positionInMillis >= t.getPosition()){
                if(positionInMillis <= (t.getPosition() + t.getDuration())){
                    trackNumber= i;
                }
            }
        }
        return trackNumber;
    }

    public void setLastClickedView(View lastClickedView) {
        this.lastClickedView = lastClickedView;
    }

    public void setLastClickedName(FontTextView lastClickedName) {
        this.lastClickedName = lastClickedName;
    }

    public void setLastClickedTime(FontTextView lastClickedTime) {
        this.lastClickedTime = lastClickedTime;
    }

    public void setLastClickedImage(IconTextView lastClickedImage) {
        this.lastClickedImage = lastClickedImage;
    }
    /**
     * Example: if the first visible row is 10 and the list has 5 children, rows 10 to 14 are on
     * screen, and pos 12 gives child 2. Off-screen positions get a new row built by the adapter,
     * which is not attached to the list. Both casts require the row layout's root to be a
     * RelativeLayout.
     */
    public RelativeLayout getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return (RelativeLayout)listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return (RelativeLayout)listView.getChildAt(childIndex);
        }
    }
}
