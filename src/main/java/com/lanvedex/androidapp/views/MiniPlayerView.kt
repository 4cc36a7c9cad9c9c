/*
 * Compact now-playing bar that inflates its layout through view binding and forwards taps to one
 * listener set from outside. setPlaying chooses both the play button's icon and whether a tap on
 * that button reports play or pause. setData fills in the title, author and cover image, and
 * showControls hides or shows the cast and play buttons.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.ViewMiniPlayerBinding
import com.lanvedex.androidapp.features.player.MiniPlayerData

class MiniPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Callbacks for the host; until one is registered, every tap is ignored through the null-safe
     * calls.
     */
    interface OnMiniPlayerClicked {
        fun onMiniPlayerClicked()
        fun onCastClicked()
        fun onPlayClicked()
        fun onPauseClicked()
    }

    private val binding: ViewMiniPlayerBinding
    private var data: MiniPlayerData? = null
    private var clickListener: OnMiniPlayerClicked? = null

    /**
     * The view never flips this itself; the host must set it after handling play or pause.
     */
    private var isPlaying = false

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        updatePlayButton(playing)
    }

    /**
     * Affects only the cast and play buttons; the root stays clickable.
     */
    var showControls: Boolean = true
        set(value) {
            field = value
            setControlsVisible(field)
        }

    init {
        binding = ViewMiniPlayerBinding.inflate(LayoutInflater.from(context), this, true)

        // Taps on the bar outside the buttons open the full player callback, because the buttons
        // handle their own clicks.
        binding.root.setOnClickListener { clickListener?.onMiniPlayerClicked() }
        binding.playButton.setOnClickListener { playClicked() }
        binding.castButton.setOnClickListener { clickListener?.onCastClicked() }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Reapplies the icon after each layout pass so it always matches isPlaying.
        updatePlayButton(isPlaying)
    }

    fun setData(data: MiniPlayerData) {
        this.data = data

        binding.nowPlayingTitle.text = data.title
        binding.nowPlayingAuthor.text = data.author

        val thumbnailURL = data.thumbnailURL
        // Without a URL, dispose cancels any request still bound to the cover view, so an earlier
        // cover cannot load late over this item.
        if (thumbnailURL != null) {
            val imageRequest = ImageRequest.Builder(binding.nowPlayingCover.context)
                .data(thumbnailURL)
                .target(binding.nowPlayingCover)
                .build()
            val result = Coil.imageLoader(binding.nowPlayingCover.context).enqueue(imageRequest)
            if (result == null) {
                CoilUtils.dispose(binding.nowPlayingCover)
            }
        } else {
            CoilUtils.dispose(binding.nowPlayingCover)
        }
    }

    /**
     * Changes the cover alone; the title and author stay.
     */
    fun setCoverImage(url: String) {
        setData(data?.copy(thumbnailURL = url) ?: MiniPlayerData(url, null, null))
    }

    private fun playClicked() {
        // E.g. while isPlaying is true a tap reports onPauseClicked, and the icon shows pause.
        if (isPlaying) {
            clickListener?.onPauseClicked()
        } else {
            clickListener?.onPlayClicked()
        }
    }

    private fun setControlsVisible(visible: Boolean) {
        binding.castButton.visibility = if (visible) View.VISIBLE else View.GONE
        binding.playButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updatePlayButton(isPlaying: Boolean) {
        binding.playButton.setImageResource(
            if (isPlaying) R.drawable.light_pause_icon else R.drawable.light_play_icon
        )
    }

    fun setOnMiniPlayerClickedListener(listener: OnMiniPlayerClicked) {
        clickListener = listener
    }
}
