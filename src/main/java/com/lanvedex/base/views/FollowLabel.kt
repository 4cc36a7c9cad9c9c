/*
 * A pill-shaped follow button with an icon and a caption, whose background, icon, tint and text
 * depend on followMode. Assigning followMode redraws the view through updateUI, which reads the
 * views looked up in the constructor. Both full constructors inflate the layout, find the views
 * and then assign the starting mode, so the first draw happens only after the views exist.
 */
package com.lanvedex.base.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvedex.androidapp.R
import com.lanvedex.base.model.FollowMode

class FollowLabel: LinearLayout {
    /**
     * The initializer writes the backing field without running the setter, so it draws nothing and
     * does not touch the uninitialized lateinit views.
     */
    var followMode = FollowMode.CAN_FOLLOW
        set(value) {
            field = value
            updateUI(value)
        }

    private lateinit var container: LinearLayout
    private lateinit var followingImageView: ImageView
    private lateinit var followingLabel: TextView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.label_following, this, true)
        container = findViewById(R.id.container)!!
        followingImageView = findViewById(R.id.image_following)!!
        followingLabel = findViewById(R.id.text_following)!!

        // Assigning through the setter here is what first applies the CAN_FOLLOW look. The
        // property initializer alone would leave the inflated layout's default appearance.
        followMode = FollowMode.CAN_FOLLOW
        orientation = HORIZONTAL

    }
    /**
     * Repeats the three-argument constructor's setup for callers that pass a style resource.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.label_following, this, true)
        container = findViewById(R.id.container)!!
        followingImageView = findViewById(R.id.image_following)!!
        followingLabel = findViewById(R.id.text_following)!!

        followMode = FollowMode.CAN_FOLLOW
        orientation = HORIZONTAL

    }

    /**
     * Only CAN_FOLLOW and FOLLOWING change the look; any other FollowMode leaves the previous
     * appearance in place.
     */
    private fun updateUI(mode: FollowMode) {
        when (mode) {
            FollowMode.CAN_FOLLOW -> {
                container.setBackgroundResource(R.drawable.button_unlimited_blue_border_with_transparent_background)
                followingImageView.setImageResource(R.drawable.follow_icon)
                followingImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.textBlueToWhite))
                followingLabel.setTextColor(
                    ContextCompat
                        .getColor(context, R.color.textBlueToWhite)
                )
                followingLabel.setText(R.string.follow)
            }

            // The solid blue background with white icon and text reverses the outlined
            // blue-on-transparent look of CAN_FOLLOW.
            FollowMode.FOLLOWING -> {
                container.setBackgroundResource(R.drawable.round_background_blue_solid)
                followingImageView.setImageResource(R.drawable.following_icon)
                followingImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat
                            .getColor(context, R.color.textWhite)
                    )
                followingLabel.setTextColor(getResources().getColor(R.color.textWhite))
                followingLabel.setText(R.string.following)
            }
            else -> {}
        }
    }
}
