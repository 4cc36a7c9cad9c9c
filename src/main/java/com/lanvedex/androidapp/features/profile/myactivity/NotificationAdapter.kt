/*
 * Shows activity notifications as cards with the follower's name, image and message, and passes
 * the profile id of a tapped card to an optional listener. Each bind reads its row from the shared
 * mutable list. deleteItem and restoreItem change that same list and then redraw every row, so
 * restoring a notification at the index it was removed from puts it back in place. getData returns
 * the live list itself.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.model.MyActivityNotificationModel
import com.lanvedex.base.utils.ImageHelper
import com.lanvedex.base.views.FontTextView

class NotificationAdapter(
    val list: MutableList<MyActivityNotificationModel>,
    private val onItemClickListener: OnNotificationClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ItemViewHolder, so this cast holds; any other holder
        // type would throw ClassCastException.
        holder as ItemViewHolder

        val messageId = list[position].messageId
        val followerImageUrl = list[position].url
        val followerName = list[position].followerName
        val message = list[position].message
        val deepLink = list[position].deepLink
        val profileId = list[position].profileId
        holder.title.text = followerName
        ImageHelper.loadIntoImageViewNew(followerImageUrl, holder.cover)
        holder.description.text = message

        holder.container.setOnClickListener {
            onItemClickListener?.let {
                // A tap is ignored unless profileId and deepLink are both non-blank; deepLink is
                // checked but never passed on, and only profileId reaches the listener.
                if (profileId.isNotBlank() && deepLink.isNotBlank()) {
                    it.onItemClick(profileId)
                }
            }
        }
    }

    fun deleteItem(index: Int) {
        // index must be in 0 until size, or removeAt throws IndexOutOfBoundsException.
        list.removeAt(index)
        notifyDataSetChanged()
    }

    fun restoreItem(position: Int, notification: MyActivityNotificationModel) {
        // position may equal size to append, e.g. 3 for a three-item list; anything larger throws.
        list.add(position, notification)
        notifyDataSetChanged()
    }

    fun getData(): List<MyActivityNotificationModel> {
        return list
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val title: FontTextView = itemView.findViewById(R.id.title)
        val description: FontTextView = itemView.findViewById(R.id.description)
        val container: CardView = itemView.findViewById(R.id.card_view)
    }

    interface OnNotificationClickListener {
        fun onItemClick(id: String)
    }
}
