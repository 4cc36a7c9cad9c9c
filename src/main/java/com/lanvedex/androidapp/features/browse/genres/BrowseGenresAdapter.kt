/*
 * Shows a list of Category items as RecyclerView rows with a title, an optional background color
 * and a banner image, and passes row taps to an optional listener. The rows read from one mutable
 * list that submitData refills in place after diffing it against the new items. Each bind rebuilds
 * the banner URL, choosing a tablet or phone suffix through ContextHolder.isTablet().
 */
package com.lanvedex.androidapp.features.browse.genres

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.RvGenreItemBinding
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Category
import com.lanvedex.log.Logger

/**
 * The list passed in is not copied here, so submitData's clear and addAll change the caller's list
 * as well.
 */
class BrowseGenresAdapter(
    private var categories: ArrayList<Category>,
    private val onClickListener: OnClickListener? = null
) : RecyclerView.Adapter<BrowseGenresAdapter.ViewHolder>() {

    interface OnClickListener {
        fun didSelectCategory(category: Category)
    }

    inner class ViewHolder(val binding: RvGenreItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RvGenreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull yields null for a position past the end; the row then gets only the empty
        // image set below.
        val category = categories.getOrNull(position)
        val categoryTitle = holder.binding.categoryTitle
        val categoryImage = holder.binding.image
        val categoryEmptyImage = holder.binding.imageForSize

        // This runs before the null check, so even a row without a category gets the empty image.
        if (ContextHolder.isTablet()) {
            categoryEmptyImage.setImageResource(R.drawable.category_empty_image_low_tablet)
        } else {
            categoryEmptyImage.setImageResource(R.drawable.category_empty_image_low_604)
        }

        category?.let { category ->
            holder.binding.root.setOnClickListener {
                onClickListener?.didSelectCategory(category)
            }
            categoryTitle.text = category.categoryName


            // Resetting to transparent first keeps a recycled row from keeping an earlier color
            // when the value is null or cannot be parsed.
            categoryImage.setBackgroundColor(Color.TRANSPARENT)
            // Color.parseColor throws on strings it does not recognise; the exception is logged
            // and the row stays transparent.
            try {
                category.bannerImageBackground?.let { bannerImageBackground ->
                    categoryImage.setBackgroundColor(Color.parseColor(bannerImageBackground))
                }
            } catch (e: Exception) {
                Logger.e(e)
            }


            val bannerImage = category.bannerImage ?: ""
            // The literal text "null" counts as missing, just like a null field.
            var bannerImageUrl = if (bannerImage != "null") bannerImage else ""
            if (bannerImageUrl.isNotEmpty()) {
                // For example, "img/a.png" becomes "img/a", and on a phone the next line makes it
                // "img/alow_604.jpg".
                bannerImageUrl = bannerImageUrl.substring(
                    0,
                    bannerImageUrl.length - 4
                )  // Chop off the last 4 characters (the file extension) of the image url string
                bannerImageUrl += if (ContextHolder.isTablet()) "low.jpg" else "low_604.jpg"
            }

            categoryImage.load(bannerImageUrl) {
                placeholder(R.drawable.empty_drawable)
            }
        }
    }

    override fun getItemCount(): Int = categories.size

    /**
     * The diff must be computed before the clear, because DiffCallback holds this same list
     * object; clearing first would compare the new items with themselves and dispatch no changes.
     */
    fun submitData(newCategories: List<Category>) {
        val diffUtil = DiffCallback(categories, newCategories)
        val result = DiffUtil.calculateDiff(diffUtil)
        categories.clear()
        categories.addAll(newCategories)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Rows match when categoryId is equal, and are rebound when any compared field differs.
     */
    private class DiffCallback(
        private val oldList: List<Category>,
        private val newList: List<Category>
    ) : DiffUtil.Callback() {

        // Returns the size of the old list.
        override fun getOldListSize(): Int = oldList.size

        // Returns the size of the new list.
        override fun getNewListSize(): Int = newList.size

        // Checks if two items represent the same object.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldHeader = oldList[oldItemPosition]
            val newHeader = newList[newItemPosition]
            return oldHeader.categoryId == newHeader.categoryId
        }

        /**
         * Fields this adapter never shows, such as actionUrl and description, also count, so a
         * change to them still rebinds the row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldHeader = oldList[oldItemPosition]
            val newHeader = newList[newItemPosition]
            return (
                    oldHeader.categoryId == newHeader.categoryId
                            && oldHeader.categoryName == newHeader.categoryName
                            && oldHeader.iconUrl == newHeader.iconUrl
                            && oldHeader.actionUrl == newHeader.actionUrl
                            && oldHeader.bannerImage == newHeader.bannerImage
                            && oldHeader.bannerImageBackground == newHeader.bannerImageBackground
                            && oldHeader.bannerTextPosition == newHeader.bannerTextPosition
                            && oldHeader.description == newHeader.description
                            && oldHeader.subCategories == newHeader.subCategories
                    )
        }
    }
}
