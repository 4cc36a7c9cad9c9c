/*
 * Overlay shown after a referral is sent: it displays the address the invite went to and
 * implements ContextMenu with animations on its main layout. showMenu makes the layout visible and
 * plays the show animation. hideMenu plays the hide animation, and only when that animation ends
 * does it hide the layout and notify the optional ContextMenuHideAnimationStatus. Both buttons
 * call hideMenu, so that callback is the signal that the view has finished dismissing.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.ViewReferAFriendOnSuccessBinding
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus

class ReferAFriendSuccessView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    email: String = "")
    : LinearLayout(context, attrs, defStyleAttr), ContextMenu
{
    // Inflated and attached to this view when the property initializes, before init, so init can
    // reach its children.
    private val binding: ViewReferAFriendOnSuccessBinding =
        ViewReferAFriendOnSuccessBinding.inflate(LayoutInflater.from(context), this, true)

    // When null, the hide animation still runs but no one is notified.
    private var contextMenuHideAnimationStatus: ContextMenuHideAnimationStatus? = null


    init
    {
        // Fills the address into the string resource; if context is null, the text is set to null.
        binding.textEmailTo.text = context?.resources?.getString(R.string.refer_a_friend_sent_to, email)
        binding.buttonDone.setOnClickListener { hideMenu() }
        binding.buttonInvite.setOnClickListener { hideMenu() }
    }

    override fun showMenu()
    {
        // Made visible before the animation starts so the show animation is drawn from its first
        // frame.
        binding.layoutMain.visibility = View.VISIBLE

        // Loads the animation with the activity held by ContextHolder rather than with this view's
        // context.
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity() as Context, R.anim.library_context_menu_show_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        binding.layoutMain.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                binding.layoutMain.visibility = View.VISIBLE
            }
        })
    }

    override fun hideMenu()
    {
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity() as Context, R.anim.library_context_menu_hide_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        binding.layoutMain.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // Visibility becomes GONE and the callback fires only after the hide animation
            // finishes, so listeners see the view already removed from the layout.
            override fun onAnimationEnd(animation: Animation) {
                binding.layoutMain.visibility = View.GONE
                contextMenuHideAnimationStatus?.animationDone()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    // Replaces any earlier listener; passing null stops the done notification.
    fun setContextMenuHideAnimationStatus(contextMenuHideAnimationStatus: ContextMenuHideAnimationStatus?)
    {
        this.contextMenuHideAnimationStatus = contextMenuHideAnimationStatus
    }
}
