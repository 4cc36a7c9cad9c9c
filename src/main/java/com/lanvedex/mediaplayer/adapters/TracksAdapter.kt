/*
 * Feeds a ListView of tracks and keeps one row highlighted as the current track. getView draws
 * every row, coloring the row whose position equals currentSelection and saving that row's views.
 * setCurrentSelection uses the saved views to reset the old highlight and, unless the change is
 * manual, recolors the new row in place, then records the new position.
 * findTrackNumberFromMPPosition maps a player position to a row index using track windows shifted
 * 500 earlier. The adapter holds the caller's own ArrayList, so changes to it on either side are
 * shared.
 */
package com.lanvedex.mediaplayer.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lanvedex.androidapp.R
import com.lanvedex.base.model.Track
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.mediaplayer.databinding.ItemTrackBinding

/**
 * This adapter is used to manage the show of the track list.
 */
class TracksAdapter(
  private val context: Context,
  private val trackList: ArrayList<Track>,
  private val listView: ListView
) : BaseAdapter() {
    /**
     * The scroll position.
     */
    private var scrollPosition: Int = 0

    /**
     * The position of the currently highlighted row.
     */
    private var currentPosition: Int

    /**
     * The highlighted row's views, kept so the next selection change can restore their normal
     * colors; lastClickedView is set only by setCurrentSelection, the other three also by getView.
     */
    var lastClickedView: View? = null
    var lastClickedName: TextView? = null
    var lastClickedTime: TextView? = null
    var lastClickedImage: AppCompatImageView? = null


    /**
     * Starts at 0, so the first track is drawn highlighted before setCurrentSelection is ever
     * called.
     */
    private var currentSelection: Int = 0

    /**
     * Background of the last row getView drew highlighted; setCurrentSelection resets it only
     * while currentPosition is on screen.
     */
    private var currentOrangeBackGroundLayout: RelativeLayout? = null

    /**
     * Initialize an instance of TracksAdapter.
     */
    init {
        // -1 means no highlighted row has been drawn yet.
        this.currentPosition = -1
        if (scrollPosition > 0) {
            listView.setSelection(scrollPosition)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val trackHolder: ItemTrackBinding
        val view: View

        if (convertView == null) {
            trackHolder = ItemTrackBinding.inflate(LayoutInflater.from(context), parent, false)
            view = trackHolder.root
            // The binding is stored under a keyed tag so the else branch can fetch it back when
            // Android recycles this view.
            view.setTag(com.lanvedex.mediaplayer.R.id.item_track, trackHolder)

        } else {
            view = convertView
            // The cast holds only for views created by the inflate branch above.
            trackHolder = view.getTag(com.lanvedex.mediaplayer.R.id.item_track) as ItemTrackBinding
        }

        // setCurrentSelection finds the name, time and image views among a row's children by these
        // tags.
        trackHolder.trackName.tag = "name"
        trackHolder.trackTime.tag = "time"
        trackHolder.image.tag = "image"

        // Both branches set every color, because a recycled view may still carry the highlight of
        // the row it showed before.
        if (currentSelection == position) {
            trackHolder.backgroundLayout.setBackgroundResource(R.color.primary)
            currentOrangeBackGroundLayout = trackHolder.backgroundLayout
            // currentPosition follows whichever highlighted row was drawn last.
            currentPosition = position
            trackHolder.trackName.setTextColor(ContextCompat.getColor(context, R.color.textInverse))
            trackHolder.trackTime.setTextColor(ContextCompat.getColor(context, R.color.textInverse))
            trackHolder.image.setColorFilter(ContextCompat.getColor(context, R.color.background))
            lastClickedImage = trackHolder.image
            lastClickedName = trackHolder.trackName
            lastClickedTime = trackHolder.trackTime
        } else {
            trackHolder.trackName.setTextColor(ContextCompat.getColor(context, R.color.text))
            trackHolder.trackTime.setTextColor(ContextCompat.getColor(context, R.color.text))
            trackHolder.image.setColorFilter(ContextCompat.getColor(context, R.color.primary))
            trackHolder.backgroundLayout.setBackgroundResource(R.color.background)
        }

        // get item
        val returnedTrack = trackList[position]
        // An empty name falls back to the track_x string with the track number; a null name stays
        // null through the safe call, so the row shows no name.
        trackHolder.trackName.text = returnedTrack.name
            ?.ifEmpty { context.resources.getString(com.lanvedex.mediaplayer.R.string.track_x, returnedTrack.trackNumber) }
        // Shows the track's start position, not its length.
        trackHolder.trackTime.text = TimeConstants.millisecondsToHMS(returnedTrack.position, true)

        return view
    }

    /**
     * Ids are track numbers from getItemId, so they are stable only while track numbers are
     * unique.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /*
     * Set the currentSelection of the adapter and highlight the item row
     * which is currently playing
     */
    fun setCurrentSelection(position: Int, manual: Boolean) {
        val firstVisiblePosition: Int = listView.firstVisiblePosition
        val lastVisiblePosition: Int = listView.lastVisiblePosition

        // Outside the visible range the saved layout may already show another row, so it is left
        // alone; getView resets the old row's colors when it scrolls back in.
        if (firstVisiblePosition <= currentPosition && currentPosition <= lastVisiblePosition) {
            currentOrangeBackGroundLayout?.setBackgroundResource(R.color.background)
        }

        // All four are nullable, so on the first call, with nothing saved, these do nothing.
        lastClickedView?.setBackgroundResource(R.color.background)
        lastClickedName?.setTextColor(ContextCompat.getColor(context, R.color.text))
        lastClickedTime?.setTextColor(ContextCompat.getColor(context, R.color.text))
        lastClickedImage?.setColorFilter(ContextCompat.getColor(context, R.color.primary))

        // With manual set, only the old highlight is cleared; the new row gets its colors the next
        // time getView draws it.
        if (!manual) {
            // For an off-screen position this is a newly built view, not one attached to the list.
            val view = getViewByPosition(position, listView)
            // The row's first child is painted here and, if it is a RelativeLayout, searched below
            // for the tagged views.
            val firstChild: View = view.getChildAt(0)
            firstChild.setBackgroundResource(R.color.primary)

            val child: View?
            run {
                // The row is looked up again; for an off-screen position this builds a second
                // separate view, so lastClickedView is not the view painted above.
                lastClickedView = getViewByPosition(position, listView)
                    .getChildAt(
                        0
                    )
                child = lastClickedView
            }
            // If the child is not a RelativeLayout, the name, time and image views saved from the
            // previous selection stay saved, already reset to normal colors.
            if (child is RelativeLayout) {
                val childCount: Int = child.childCount
                // Only direct children are checked, so the tagged views must sit immediately
                // inside this layout.
                for (i in 0..<childCount) {
                    val item = child.getChildAt(i)

                    if (item != null) {
                        when {
                            item.tag == "name" -> {
                                // as? gives null when the tagged view has another type, which
                                // leaves the saved reference null.
                                lastClickedName = item as? TextView
                                lastClickedName?.setTextColor(ContextCompat.getColor(context, R.color.textInverse))
                            }

                            item.tag == "time" -> {
                                lastClickedTime = item as? TextView
                                lastClickedTime?.setTextColor(ContextCompat.getColor(context, R.color.textInverse))
                            }

                            item.tag == "image" -> {
                                lastClickedImage = item as? AppCompatImageView
                                lastClickedImage?.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.textInverse
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Recorded last, so later getView calls for this position draw it highlighted.
        currentSelection = position
    }

    /**
     * Get the list size.
     * @return the size of the list
     */
    override fun getCount(): Int {
        return trackList.size
    }

    /**
     * Get the item.
     * @param position the position of the wanted item
     * @return the item at the given position
     */
    override fun getItem(position: Int): Any {
        return trackList[position]
    }

    /**
     * Get the ID of the item.
     * @param position the position of the wanted item
     * @return the ID of the item
     */
    override fun getItemId(position: Int): Long {
        return trackList[position].trackNumber.toLong()
    }

    /**
     * Delete all element in the list.
     */
    fun clear() {
        // Empties the caller's list in place, since the adapter keeps that list rather than a
        // copy.
        trackList.clear()
    }

    /**
     * Get the track number based on the current position in the media player.
     * @param currentPosition the current position t in the media player
     * @return the number of the track fit with t
     */
    fun findTrackNumberFromMPPosition(currentPosition: Int): Int {
        // Scans in list order and returns the first index whose window holds the position.
        for (i in 0 ..< trackList.size) {
            // find location in tracks object model
            val iTrack = trackList[i]

            // Each window is [position - 500, position + duration - 500); a track at 60000 lasting
            // 30000 matches 59500 up to 89499, so 59600 already counts as that track.
            if (currentPosition >= getAdjustedTrackPosition(iTrack) && currentPosition < getAdjustedEndPosition(iTrack)) {
                return i
            } else if (i == trackList.size - 1 && currentPosition >= getAdjustedEndPosition(iTrack)) {
                // current position is at or past the end of the last track's window
                return i
            }
        }
        // Returned for an empty list, or when the position lies before the first window or between
        // windows that do not touch.
        return -1
    }

    /**
     * Get the start position of a track.
     * @param track the track to get the position
     * @return the start position of the track
     */
    private fun getAdjustedTrackPosition(track: Track): Int {
        // Start and end both shift by 500, so each window stays exactly duration long.
        return track.position - 500
    }

    /**
     * Get the end position of a track.
     * @param track the track to get the position
     * @return the end position of the track
     */
    private fun getAdjustedEndPosition(track: Track): Int {
        return track.position + track.duration - 500
    }

    /**
     * Get a view based on an item.
     * @param pos the position of the item
     * @param listView the listview to get the information
     * @return the relative layout corresponding to the parameters
     */
    private fun getViewByPosition(pos: Int, listView: ListView): RelativeLayout {
        val firstListItemPosition: Int = listView.firstVisiblePosition
        // With firstVisiblePosition 10 and 6 children, positions 10 to 15 are on screen.
        val lastListItemPosition: Int = listView.childCount + firstListItemPosition - 1

        val view: RelativeLayout

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            val ar: Adapter = listView.adapter
            // An off-screen position gets a new row from the list's adapter with no convertView to
            // reuse; the cast requires the row root to be a RelativeLayout.
            view = ar.getView(pos, null, listView) as RelativeLayout
        } else {
            // Children are indexed from the first visible row, so position 12 with first visible
            // 10 is child 2.
            val childIndex = pos - firstListItemPosition
            view = listView.getChildAt(childIndex) as RelativeLayout
        }

        return view
    }
}
