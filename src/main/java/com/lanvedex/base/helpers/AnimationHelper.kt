/*
 * Slides a view out downward using an animation resource loaded against the current activity, then
 * hides the view and runs the caller's callback.
 */
package com.lanvedex.base.helpers

import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder

object AnimationHelper {
    const val LEVEL_1_LENGTH = 300

    /**
     * The end callback sets the view to GONE before invoking onAnimationComplete, so the callback
     * sees the view already hidden. The duration is in milliseconds, so passing LEVEL_1_LENGTH
     * gives 300.
     */
    fun flyAwayToBottom(view: View, duration: Int, onAnimationComplete: () -> Unit) {
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity() as Context, R.anim.animation_helper_slide_away_down)
        animation.interpolator = AccelerateDecelerateInterpolator()
        view.startAnimation(animation)
        animation.duration = duration.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // NOOP
            }
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
                onAnimationComplete.invoke()
            }
            override fun onAnimationRepeat(animation: Animation) {
                // NOOP
            }
        })
    }
}
