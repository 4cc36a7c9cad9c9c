/*
 * Shows a customer app message as an achievement card with a title, a description, an image loaded
 * from a URL, up to three trophy icons and a confetti animation. Assigning achievement redraws the
 * card through updateUI, which picks the trophy row from the message's tier data. Assigning
 * onCloseClickListener wires the listener straight to the close button. Every constructor inflates
 * the layout and binds the child views before either property can be set, and the confetti plays
 * only when didBecomeVisible is called from outside.
 */
package com.lanvedex.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.Coil
import coil.request.ImageRequest
import com.airbnb.lottie.LottieAnimationView
import com.lanvedex.androidapp.R
import com.lanvedex.base.model.CustomerAppMessage

class AchievementMessageView: ConstraintLayout {
    private lateinit var achievementImageView: ImageView
    private lateinit var trophy1ImageView: ImageView
    private lateinit var trophy2ImageView: ImageView
    private lateinit var trophy3ImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var descTextView: TextView
    private lateinit var closeButton: ImageButton
    private lateinit var lottieView: LottieAnimationView

    /**
     * Each assignment, null included, reruns updateUI; a null value leaves the content already
     * shown in place.
     */
    var achievement: CustomerAppMessage? = null
        set(value) {
            field = value
            updateUI()
        }

    /**
     * Forwarded to the close button on every assignment, so null removes the button's listener.
     */
    var onCloseClickListener: OnClickListener? = null
        set(value) {
            field = value
            closeButton.setOnClickListener(value)
        }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_achievement_message, this, true)
        achievementImageView = findViewById(R.id.image_achievement)!!
        trophy1ImageView = findViewById(R.id.image_trophy_1)!!
        trophy2ImageView = findViewById(R.id.image_trophy_2)!!
        trophy3ImageView = findViewById(R.id.image_trophy_3)!!
        titleTextView = findViewById(R.id.text_title)!!
        descTextView = findViewById(R.id.text_description)!!
        closeButton = findViewById(R.id.button_close)!!
        lottieView = findViewById(R.id.lottie_view_confetti)!!
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Repeats the inflation and view binding of the four-argument constructor; both bodies must
     * stay in step when views are added.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_achievement_message, this, true)
        achievementImageView = findViewById(R.id.image_achievement)!!
        trophy1ImageView = findViewById(R.id.image_trophy_1)!!
        trophy2ImageView = findViewById(R.id.image_trophy_2)!!
        trophy3ImageView = findViewById(R.id.image_trophy_3)!!
        titleTextView = findViewById(R.id.text_title)!!
        descTextView = findViewById(R.id.text_description)!!
        closeButton = findViewById(R.id.button_close)!!
        lottieView = findViewById(R.id.lottie_view_confetti)!!
    }

    private fun updateUI() {
        // Nothing changes when the achievement or its message is null, and the image and trophy
        // row are left alone when assetData is null.
        achievement?.let { achievement ->
            achievement.message?.let { message ->
                titleTextView.text = message.subject
                descTextView.text = message.text
                message.assetData?.let { assetData ->
                    assetData.primaryImage?.let { imageUrl ->
                        achievementImageView.let {
                            // Coil loads the image asynchronously, so the text may appear before
                            // the picture.
                            Coil.imageLoader(it.context).enqueue(
                                ImageRequest.Builder(it.context)
                                    .data(imageUrl)
                                    .target(it)
                                    .build()
                            )
                        }
                    }
                    // The tier row is shown only when hasTiers equals 1 and tierCompleted is
                    // non-null; every other case shows just the first trophy.
                    if (assetData.hasTiers == 1) {
                        assetData.tierCompleted?.let { tierCompleted ->
                            setTrophiesCompleted(tierCompleted)
                        } ?: run {
                            setNoTrophies()
                        }
                    } else {
                        setNoTrophies()
                    }
                }
            }
        }
    }

    private fun setNoTrophies() {
        trophy1ImageView.setImageResource(R.drawable.trophy_1_active)
        // Resource id 0 clears the image, hiding the second and third trophies.
        trophy2ImageView.setImageResource(0)
        trophy3ImageView.setImageResource(0)
    }

    /**
     * Trophy 1 is always active; num 2 makes trophy 2 active and leaves trophy 3 inactive, while
     * num 3 or more activates all three.
     */
    private fun setTrophiesCompleted(num: Int) {
        setNoTrophies()
        trophy2ImageView.setImageResource(when {
            num > 1 -> R.drawable.trophy_2_active
            else -> R.drawable.trophy_2_inactive
        })
        trophy3ImageView.setImageResource(when {
            num > 2 -> R.drawable.trophy_3_active
            else -> R.drawable.trophy_3_inactive
        })
    }

    /**
     * Plays the confetti animation of the Lottie view; nothing in this class calls it.
     */
    fun didBecomeVisible() {
        lottieView.playAnimation()
    }
}
