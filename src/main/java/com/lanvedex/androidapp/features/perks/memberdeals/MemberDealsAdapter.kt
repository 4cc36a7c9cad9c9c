/*
 * Shows a list of promotions as rows. Each row gets a phone or tablet placeholder background, the
 * promotion's title and a banner loaded from a URL built from its image name. Rows also get a
 * slide-up animation, and a click on a row reports its position to the optional listener. Every
 * holder reads the shared dealsList at bind time and the shared animationEnabled flag in
 * setAnimation.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.databinding.RvMemberDealsItemBinding
import com.lanvedex.androidapp.model.Promotion
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.utils.ImageHelper

class MemberDealsAdapter (val listener: OnClickListener?) : RecyclerView.Adapter<MemberDealsAdapter.CustomViewHolder>() {

  /**
   * Entries may be null; a null entry binds a row with no title and only the empty placeholder
   * image. Assigning a new list does not notify the adapter by itself.
   */
  var dealsList: List<Promotion?> = emptyList()
  /**
   * Shared by all rows; the first animation to finish turns it off for every later bind.
   */
  private var animationEnabled = true
  /**
   * Interface simples per callback onclick em un row de la llista
   */
  interface OnClickListener {
    fun onClick(caller: View?, position: Int)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
    val binding = RvMemberDealsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return CustomViewHolder(binding)
  }

  override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
    holder.bind(position)
  }

  override fun getItemCount(): Int {
    return dealsList.size
  }

  /**
   * Stops any running slide-up so a recycled view does not carry a half-finished animation into
   * its next bind.
   */
  override fun onViewDetachedFromWindow(holder: CustomViewHolder) {
    holder.clearAnimation()
  }

  /**
   * Representacio caixa portada del recycler
   * @property itemBinding Binding del row de la caixa a portar
   */
  inner class CustomViewHolder(private val itemBinding: RvMemberDealsItemBinding)
      : RecyclerView.ViewHolder(itemBinding.root) {
    fun bind(adapterPosition: Int) {
      if (!ContextHolder.isTablet()) {
        itemBinding.imageBackground.setImageResource(com.lanvedex.androidapp.app.R.drawable.category_empty_image_low_604)
      } else {
        itemBinding.imageBackground.setImageResource(com.lanvedex.androidapp.app.R.drawable.category_empty_image_low_tablet)
      }

      val promotion = dealsList[adapterPosition]

      // Clears the previous bitmap so a recycled row does not briefly show another deal's banner
      // while the new URL loads.
      itemBinding.image.setImageBitmap(null)
      itemBinding.title.text = promotion?.promotionName
      itemBinding.image.setImageResource(com.lanvedex.androidapp.app.R.drawable.empty_drawable)

      promotion?.let {
        // Drops the last four characters, so the name must be at least four long; for example
        // "deal.png" becomes "deal_low_604.jpg" on a phone and "deal_low.jpg" on a tablet.
        val imageWithoutExtension = it.inAppBannerImageName.substring(0, it.inAppBannerImageName.length - 4)
        val image = if (!ContextHolder.isTablet()) {
          "${imageWithoutExtension}_low_604.jpg"
        } else {
          "${imageWithoutExtension}_low.jpg"
        }

        itemBinding.image.setImageUrl(image, ImageHelper.getClassicImageLoader())
      }

      setAnimation(itemBinding.root)

      // The position sent to the listener is the one captured when this row was bound.
      itemBinding.root.setOnClickListener { caller: View? ->
        if (listener != null) {
          listener.onClick(caller, adapterPosition)
        }
      }
    }

    fun clearAnimation() {
      itemBinding.root.clearAnimation()
    }
  }

  private fun setAnimation(viewToAnimate: View) {
    // Items are animated until the first animation has finished
    if (animationEnabled) {
      val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.slide_up_half)
      animation.interpolator = DecelerateInterpolator(2F)
      viewToAnimate.startAnimation(animation)

      animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) { }
        override fun onAnimationEnd(animation: Animation) {
          // Rows bound while this animation was still running have already started their own
          // animations.
          animationEnabled = false
        }
        override fun onAnimationRepeat(animation: Animation) { }
      })
    }
  }

}
