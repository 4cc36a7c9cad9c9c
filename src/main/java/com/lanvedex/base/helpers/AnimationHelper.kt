/*
 * Slides a view out downward using an animation resource loaded against the current activity, then
 * hides the view and runs the caller's callback.
 */
package com.lanvedex.base.helpers

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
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

    /*
     * Members the middle-generation views and fragments call (written from their callers): slides and fades
     * through the view's property animator, durations in milliseconds.
     */
    @JvmStatic fun animateFadeIn(view: View, duration: Int) {
        view.alpha = 0f; view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration.toLong()).setListener(null)
    }

    /** Fades the view out, then sets it GONE. */
    @JvmStatic fun animateFadeOut(view: View, duration: Int) {
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction { view.visibility = View.GONE; view.alpha = 1f }
    }

    private fun slideIn(view: View, fromX: Float, fromY: Float, duration: Int) {
        view.translationX = fromX; view.translationY = fromY; view.visibility = View.VISIBLE
        view.animate().translationX(0f).translationY(0f).setDuration(duration.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
    }

    private fun slideOut(view: View, toY: Float, duration: Int) {
        view.animate().translationY(toY).setDuration(duration.toLong()).setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { view.visibility = View.GONE; view.translationY = 0f }
    }

    private fun height(view: View) = (if (view.height > 0) view.height else view.resources.displayMetrics.heightPixels / 4).toFloat()
    private fun width(view: View) = view.resources.displayMetrics.widthPixels.toFloat()

    @JvmStatic fun flyInFromAbove(view: View, duration: Int) = slideIn(view, 0f, -height(view), duration)
    @JvmStatic fun flyInFromAboveHalf(view: View, duration: Int) = slideIn(view, 0f, -height(view) / 2, duration)
    @JvmStatic fun flyFromTop(view: View, duration: Int) = slideIn(view, 0f, -height(view), duration)
    @JvmStatic fun flyInFromBottom(view: View, duration: Int) = slideIn(view, 0f, height(view), duration)
    @JvmStatic fun flyInFromBottomHalfDistane(view: View, duration: Int) = slideIn(view, 0f, height(view) / 2, duration)
    @JvmStatic fun flyInFromLeft(view: View, duration: Int) = slideIn(view, -width(view), 0f, duration)
    @JvmStatic fun flyInFromRight(view: View, duration: Int) = slideIn(view, width(view), 0f, duration)
    @JvmStatic fun flyAwayToTop(view: View, duration: Int) = slideOut(view, -height(view), duration)
    @JvmStatic fun flyAwayToTopHalf(view: View, duration: Int) = slideOut(view, -height(view) / 2, duration)
    @JvmStatic fun flyAwayToBottomHalf(view: View, duration: Int) = slideOut(view, height(view) / 2, duration)

    /** Sets the visibility only when it changes, fading the view in when it becomes visible. */
    @JvmStatic fun setVisibility(view: View?, visibility: Int) {
        if (view == null || view.visibility == visibility) return
        if (visibility == View.VISIBLE) animateFadeIn(view, LEVEL_1_LENGTH) else view.visibility = visibility
    }

    /** Shared-element fragment transitions need Lollipop (API 21) or newer. */
    @JvmStatic fun showSharedTransition(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /** Animates the top margin of a view inside a MarginLayoutParams parent to topMargin pixels. */
    @JvmStatic fun animateTopMarginTo(view: View, topMargin: Int, duration: Int) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        ValueAnimator.ofInt(lp.topMargin, topMargin).apply {
            this.duration = duration.toLong()
            addUpdateListener { lp.topMargin = it.animatedValue as Int; view.layoutParams = lp }
        }.start()
    }
}
