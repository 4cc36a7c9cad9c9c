/*
 * Holds the header text view of a section row, which FollowingUserAdapter fills with the item's
 * name.
 */
package com.lanvedex.base.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.R

class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var headerTextView = itemView.findViewById<TextView>(R.id.header_text)!!

}
