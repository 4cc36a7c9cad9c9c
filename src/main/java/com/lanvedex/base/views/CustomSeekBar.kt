/*
 * A seek bar for audiobook playback that shows either the whole book or only the current track
 * (chapter), depending on isTrackLevelEnabled. Position and duration arrive as MediaPlayerTime
 * values and are ignored unless their bookId matches this bar's. setSeekbarProgress records the
 * global position and derives the track index and track-local offset from trackList. In book mode
 * it sizes the bar to the total duration; in chapter mode it sizes it to the current track's
 * duration. Track start and duration values are in the same units as MediaPlayerTime.time.
 */
package com.lanvedex.base.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.lanvedex.base.model.MediaPlayerTime
import com.lanvedex.base.model.Track

class CustomSeekBar : AppCompatSeekBar {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Filters incoming times, so this must be set before any position or duration is passed in.
     */
    var bookId = 0

    var trackList: List<Track>? = null

    /**
     * Playback position across the whole book; it stays -1 until the first position update.
     */
    private var globalPosition = -1

    private var localTrackPosition = -1

    /**
     * Keeps the last track that matched. A position that falls in no track leaves it unchanged.
     */
    private var trackIndex = -1

    var isTrackLevelEnabled = true

    /**
     * Returns -1 in book mode or when there is no trackList, even if trackIndex holds an earlier
     * match.
     */
    val currentTrackNumber: Int
        get() {
            if (isTrackLevelEnabled && trackList != null) {
                return trackIndex
            }
            return -1
        }

    val seekBarMode: SeekBarMode
        get() {
            return if (isTrackLevelEnabled) {
                SeekBarMode.Chapterlevel
            } else {
                SeekBarMode.Booklevel
            }
        }

    /**
     * Gives the track-relative offset in chapter mode and the book position otherwise.
     */
    val localPosition: Int
        get() {
            if(isTrackLevelEnabled && trackList != null) {
                return localTrackPosition
            }
            return globalPosition
        }

    var currentPositionTime: MediaPlayerTime? = null
        private set

    var totalDurationTime: MediaPlayerTime? = null
        private set

    private var totalDuration = 0

    /**
     * Stores the duration but applies it only when a position for the same book is already known.
     * Otherwise setSeekbarProgress applies it later from totalDurationTime.
     */
    fun setTotalDuration(durationTime: MediaPlayerTime?) {
        if(durationTime == null || durationTime.bookId != bookId) return

        totalDurationTime = durationTime

        if(currentPositionTime != null && totalDurationTime?.bookId == currentPositionTime?.bookId) {
            setTotalDuration(totalDurationTime!!.time)
        }
    }

    /**
     * In chapter mode with tracks, max is left alone here because setSeekbarPosition sets it to
     * the track length.
     */
    private fun setTotalDuration(duration: Int) {
        totalDuration = duration

        if(isTrackLevelEnabled && trackList != null) {
            return
        }

        max = duration
    }

    // Rescales the current progress when switching between chapter-level and book-level ranges
    fun convertBar(position: MediaPlayerTime?) {
        if(position == null || bookId != position.bookId) {
            return
        }
        if (totalDuration == 0 || trackList == null) {
            return
        }

        if (isTrackLevelEnabled) {
            // Example: progress 500 with totalDuration 1000 gives 0.5; a track of 200 then gets
            // max 200 and progress 100. If no track contains the position, the track duration is
            // 0, so max and progress both become 0.
            val progressStep = progress * 1.0 / totalDuration

            val trackDuration = getLocalDurationByPosition(position.time)
            max = trackDuration
            progress = (progressStep * trackDuration).toInt()
        } else {
            // Example: progress 50 on a track of duration 200 gives 0.25; with totalDuration 1000,
            // progress becomes 250. If no track is found, progress resets to 0.
            val track = getTrackByPosition(position.time)
            val localProgress: Double =
                if (track != null) progress * 1.0 / track.duration else 0.0

            max = totalDuration
            progress = (localProgress * totalDuration).toInt()
        }
    }

    fun setTrackLevel(seekBarMode: SeekBarMode?) {
        if(seekBarMode == null) {
            return
        }
        isTrackLevelEnabled = (seekBarMode == SeekBarMode.Chapterlevel)
    }

    /**
     * Animates progress from its current value to the target over 300 ms, setting it on every
     * frame.
     */
    private fun animateToPosition(position: Int) {
        val mAnimator = ValueAnimator.ofInt(progress, position)
        mAnimator.duration = 300
        mAnimator.addUpdateListener { animation -> progress = animation.animatedValue as Int }
        mAnimator.start()
    }

    /**
     * Returns the first track whose inclusive range start..start+duration contains the position. A
     * position exactly on a boundary matches the earlier track, for example 100 with tracks 0+100
     * and 100+50 gives index 0. Returns -1 when nothing matches or trackList is null.
     */
    private fun findTrackNumberFromMPPosition(currentPosition: Int): Int {
        trackList?.forEachIndexed { i, track ->
            if(currentPosition >= track.position && currentPosition <= track.position + track.duration) {
                return i
            }
        }
        return -1
    }

    /**
     * The position is stored and converted even when no duration for this book has arrived yet.
     * The bar moves, and the callback runs, only when the duration is known and greater than the
     * position.
     */
    fun setSeekbarProgress(
        positionTime: MediaPlayerTime?,
        animate: Boolean,
        onSeekBarUpdated: () -> Unit
    ) {
        if(positionTime == null || positionTime.bookId != bookId) {
            return
        }
        currentPositionTime = positionTime

        calculateSeekBarPosition(currentPositionTime)

        // A null totalDurationTime also stops here, because its null bookId never equals the
        // position's bookId.
        if(totalDurationTime?.bookId != positionTime.bookId) return

        totalDuration = totalDurationTime?.time ?: 0

        setTotalDuration(totalDuration)
        if(totalDuration > (currentPositionTime?.time ?: 0)) {
            setSeekbarPosition(animate)
            onSeekBarUpdated.invoke()
        }
    }

    /**
     * Uses globalPosition from the last calculateSeekBarPosition call. In chapter mode, if no
     * track contains that position, progress and max are left unchanged.
     */
    fun setSeekbarPosition(animate: Boolean) {
        if (isTrackLevelEnabled && trackList != null) {
            val trackNumber = findTrackNumberFromMPPosition(globalPosition)

            if (trackNumber > -1) {
                trackIndex = trackNumber

                trackList?.getOrNull(trackNumber)?.let { currentTrack ->
                    localTrackPosition = globalPosition - currentTrack.position

                    val newDuration = currentTrack.duration
                    if (max != newDuration) {
                        setMax(newDuration)
                    }
                }

                if (animate) {
                    animateToPosition(localTrackPosition)
                } else {
                    progress = localTrackPosition
                }
            }
        } else {
            if (animate) {
                animateToPosition(globalPosition)
            } else {
                progress = globalPosition
            }
        }
    }

    /**
     * Only updates the track fields when a track matches; otherwise they keep their earlier
     * values.
     */
    private fun calculateSeekBarPosition(currentPositionTime: MediaPlayerTime?) {
        if (currentPositionTime == null) return

        globalPosition = currentPositionTime.time

        if (isTrackLevelEnabled && trackList != null) {
            val trackNumber = findTrackNumberFromMPPosition(currentPositionTime.time)

            if (trackNumber > -1) {
                trackIndex = trackNumber
                trackList?.getOrNull(trackIndex)?.let { currentTrack ->
                    localTrackPosition = currentPositionTime.time - currentTrack.position
                }
            }
        }
    }

    fun getTrackByPosition(position: Int): Track? {
        val track = findTrackNumberFromMPPosition(position)
        return trackList?.getOrNull(track)
    }

    /**
     * Falls back to totalDuration in book mode or without tracks. In chapter mode it returns 0
     * when no track contains the position.
     */
    fun getLocalDurationByPosition(position: Int): Int {
        if (isTrackLevelEnabled && trackList != null) {
            val track = findTrackNumberFromMPPosition(position)

            if (track > -1) {
                return trackList?.getOrNull(track)?.duration ?: 0
            }
        }
        return totalDuration
    }

    /**
     * Converts a bar value back to a book position. Example: in chapter mode with the current
     * track starting at 3600, a seek value of 120 gives 3720. In book mode, the value is returned
     * unchanged.
     */
    fun getGlobalProgressBySeekValue(seekValue: Int): Int {
        if (isTrackLevelEnabled && trackList != null && currentTrackNumber > -1 && currentTrackNumber < (trackList?.size ?: 0)) {
            val track = trackList?.getOrNull(currentTrackNumber)
            return (track?.position ?: 0) + seekValue
        } else {
            return seekValue
        }
    }

    fun hasTrackList(): Boolean {
        return trackList != null
    }

    enum class SeekBarMode {
        Chapterlevel,
        Booklevel,
    }
}
