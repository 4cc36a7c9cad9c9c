/*
 * Holds the name text, follow label and profile image of one user row in FollowingUserAdapter,
 * looked up once when the holder is created. The casts in init throw if the layout's views have
 * other types.
 */
package com.lanvedex.base.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.R
import com.lanvedex.base.views.FollowLabel

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameTextView = itemView.findViewById<TextView>(R.id.name_text)!!
    var followLabel: FollowLabel
    var profileImageView: ImageView

    init {
        followLabel = itemView.findViewById<View>(R.id.label_follow) as FollowLabel
        profileImageView = itemView.findViewById<View>(R.id.image_profile) as ImageView
    }
}
