/*
 * Pages follow-list rows into a RecyclerView, mixing section headers and user rows, and picks the
 * row kind from each item's isHeader flag. User rows show the name, follow state and picture
 * according to the privacy mode, and they route taps to the two optional listeners. The follow
 * label flips itself at once and reports the mode the item held before the tap.
 * updateFollowModeForItem then writes a new mode into the loaded item and rebinds that row.
 */
package com.lanvedex.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.androidapp.R
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowViewHolderType
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.preferences.PreferencesManager

class FollowingUserAdapter(
    private val preferencesManager: PreferencesManager,
    private val onCustomerClickListener: OnCustomerClickListener? = null,
    private val onFollowClickListener: OnFollowClickListener? = null
) : PagingDataAdapter<FollowUserAdapterModel, RecyclerView.ViewHolder>(COMPARATOR) {

    companion object {
        /**
         * Paging diffs loaded pages with this callback. Two rows are the same user when customerId
         * matches, and a row is redrawn only when its name, picture URL, privacy mode or follow
         * mode changes.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<FollowUserAdapterModel>() {
            override fun areItemsTheSame(
                oldItem: FollowUserAdapterModel,
                newItem: FollowUserAdapterModel
            ): Boolean =
                oldItem.customerId == newItem.customerId

            override fun areContentsTheSame(
                oldItem: FollowUserAdapterModel,
                newItem: FollowUserAdapterModel
            ): Boolean =
                oldItem.name == newItem.name &&
                        oldItem.imageUrl == newItem.imageUrl &&
                        oldItem.privacyMode == newItem.privacyMode &&
                        oldItem.followMode == newItem.followMode

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are the FollowViewHolderType ordinals returned by getItemViewType, so a
        // SECTION ordinal inflates a header and any other value inflates a user row.
        if (viewType == FollowViewHolderType.SECTION.ordinal) {
            return SectionHeaderViewHolder(
                LayoutInflater.from(
                    parent.context
                )
                    .inflate(R.layout.follow_section_title, parent, false)
            )
        }
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.follow_user_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (FollowViewHolderType.SECTION.ordinal == getItemViewType(position)) {
            val headerViewHolder = holder as SectionHeaderViewHolder
            getItem(position)?.let { headerViewHolder.headerTextView.text = it.name }
            return
        }
        (holder as ItemViewHolder).run {
            // A null item, such as a placeholder not yet loaded, leaves the recycled row showing
            // its previous content.
            getItem(position)?.let { item ->
                nameTextView.text = item.name
                followLabel.followMode = item.followMode
                // Clears any animation left on the recycled image view before the row is reused.
                profileImageView.setAnimation(null)
                when (item.privacyMode) {
                    ProfilePrivacyMode.PUBLIC -> {
                        // Click listeners are attached only when customerId is not blank, so the
                        // callbacks never receive a blank id from this binding.
                        if (item.customerId.isNotBlank()) {
                            profileImageView.setOnClickListener {
                                onCustomerClickListener?.onClick(
                                    item.customerId
                                )
                            }
                            nameTextView.setOnClickListener {
                                onCustomerClickListener?.onClick(
                                    item.customerId
                                )
                            }
                            // The label flips before the callback runs, while item.followMode
                            // still holds the old value. A CAN_FOLLOW row therefore shows
                            // FOLLOWING and reports CAN_FOLLOW, along with the row's current
                            // adapter position.
                            followLabel.setOnClickListener {
                                val currentPosition = bindingAdapterPosition
                                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                followLabel.followMode =
                                    if (item.followMode == FollowMode.CAN_FOLLOW) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW
                                onFollowClickListener?.onClick(
                                    item.followMode,
                                    item.customerId,
                                    currentPosition
                                )
                            }
                        }

                        followLabel.visibility = View.VISIBLE
                        nameTextView.isEnabled = true
                        // A non-blank URL is loaded; a blank URL clears the picture.
                        if (item.imageUrl.isNotBlank()) {
                            Coil.imageLoader(profileImageView.context).enqueue(
                                ImageRequest.Builder(profileImageView.context).data(item.imageUrl)
                                    .target(profileImageView).build()
                            )
                        } else {
                            Coil.imageLoader(profileImageView.context).enqueue(
                                ImageRequest.Builder(profileImageView.context).data(null)
                                    .target(profileImageView).build()
                            )
                        }
                    }
                    // Private profiles show the anonymous picture, with the name disabled and the
                    // follow label removed.
                    ProfilePrivacyMode.PRIVATE -> {
                        nameTextView.isEnabled = false
                        followLabel.visibility = View.GONE
                        profileImageView.setOnClickListener(null)
                        nameTextView.setOnClickListener(null)
                        Coil.imageLoader(profileImageView.context).enqueue(
                            ImageRequest.Builder(profileImageView.context).data(R.drawable.anonymous)
                                .target(profileImageView).build()
                        )
                        profileImageView.setImageResource(R.drawable.anonymous)
                    }
                    else -> {}
                }
                // Runs after the privacy branches so it overrides them. When the row's customerId
                // equals the stored customerId preference, the follow label is hidden whatever the
                // privacy mode.
                with(preferencesManager.getStringPreference("customerId")) {
                    if (this != null && this == item.customerId) {
                        followLabel.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Null placeholders count as user rows, so they are given an ItemViewHolder.
        return getItem(position)?.let {
            if (it.isHeader) FollowViewHolderType.SECTION.ordinal else FollowViewHolderType.USER.ordinal
        } ?: FollowViewHolderType.USER.ordinal
    }

    interface OnCustomerClickListener {
        fun onClick(customerId: String)
    }

    interface OnFollowClickListener {
        fun onClick(followMode: FollowMode?, customerId: String, position: Int)
    }

    /**
     * Changes the loaded item in place rather than submitting new paging data, and
     * notifyItemChanged then rebinds the row so the label shows the new mode. Nothing happens when
     * the position holds a placeholder.
     */
    fun updateFollowModeForItem(position: Int, followMode: FollowMode) {
        getItem(position)?.apply {
            this.followMode = followMode
            notifyItemChanged(position)
        }
    }
}
