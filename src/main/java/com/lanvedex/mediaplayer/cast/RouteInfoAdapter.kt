/*
 * Shows MediaRouter routes as tappable RecyclerView rows and passes the tapped route to
 * onCastItemClicked. The adapter only reads the list it was given. RouteInfoViewHolder.bind does
 * all the per-row work: it picks the name, description, highlight and connection icon from each
 * route's flags. getIconDrawable loads the route's icon URI and falls back to RouteDrawableUtil's
 * default. Rows are recycled, so bind sets every height and visibility on both sides of each
 * branch, and nothing carries over from the route the view showed before.
 */
package com.lanvedex.mediaplayer.cast

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.R
import com.lanvedex.mediaplayer.databinding.ItemCastBinding
import java.io.FileNotFoundException

/**
 * onCastItemClicked runs on every row tap, after the spinner has been shown for any row but the
 * first.
 */
class RouteInfoAdapter(
        private val routeList: List<MediaRouter.RouteInfo>,
        private val onCastItemClicked: (routeInfo: MediaRouter.RouteInfo) -> Unit)
    : RecyclerView.Adapter<RouteInfoAdapter.RouteInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteInfoViewHolder {
        return RouteInfoViewHolder(ItemCastBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RouteInfoViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return routeList.size
    }

    inner class RouteInfoViewHolder(private val itemBinding: ItemCastBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(position: Int) {
            val routeInfo = routeList[position]
            val descLayoutParams = itemBinding.castItemDescTextView.layoutParams
            val nameLayoutParams = itemBinding.castItemNameTextView.layoutParams


            // The position check uses indexOf, which finds the first route equal to this one
            // rather than taking the bind position. A device speaker at index 0 keeps wrap-content
            // heights. At any other index its description collapses to zero height and the name
            // fills the row vertically.
            if (routeInfo.isDeviceSpeaker) {
                if (routeList.indexOf(routeInfo) != 0) {
                    descLayoutParams.height = 0
                    nameLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                } else {
                    descLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    nameLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                }
            } else {
                descLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                nameLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }

            // The params are assigned back to the views so the new heights take effect; changing
            // the fields alone does not request a new layout.
            itemBinding.castItemDescTextView.layoutParams = descLayoutParams
            itemBinding.castItemNameTextView.layoutParams = nameLayoutParams
            itemBinding.castItemImageView.setImageDrawable(getIconDrawable(routeInfo))
            // The device speaker is always labelled with the this_device string instead of its
            // route name.
            itemBinding.castItemNameTextView.text = if (routeInfo.isDeviceSpeaker) itemBinding.root.context.getString(R.string.this_device) else routeInfo.name
            itemBinding.root.setOnClickListener {
                // A tap on the first row (index 0) shows no spinner. Any other row shows it until
                // the row is bound again.
                if (routeList.indexOf(routeInfo) != 0) {
                    itemBinding.progressBar.visibility = View.VISIBLE
                }
                onCastItemClicked.invoke(routeInfo)
            }

            // This is reset on every bind so that a spinner from an earlier tap on a recycled view
            // disappears.
            itemBinding.progressBar.visibility = View.GONE
            // A selected route gets the highlighted background, and listening_on replaces its own
            // description. An unselected route shows its description only when it is non-empty,
            // and hides the description view otherwise.
            if (routeInfo.isSelected) {
                itemBinding.background.visibility = View.VISIBLE
                itemBinding.castItemDescTextView.text = itemBinding.root.context.getString(R.string.listening_on)
                itemBinding.castItemDescTextView.visibility = View.VISIBLE
                itemBinding.nowPlayingIcon.visibility = View.VISIBLE
            } else {
                itemBinding.background.visibility = View.GONE
                if (!routeInfo.description.isNullOrEmpty()) {
                    itemBinding.castItemDescTextView.text = routeInfo.description
                    itemBinding.castItemDescTextView.visibility = View.VISIBLE
                } else {
                    itemBinding.castItemDescTextView.visibility = View.GONE
                }
                itemBinding.nowPlayingIcon.visibility = View.GONE
            }

            when {
                // The device speaker is checked first, so it never gets a connection icon even if
                // it also reports Bluetooth. Every other non-Bluetooth route gets the cast icon,
                // and the icon is set as the view's background.
                routeInfo.isDeviceSpeaker -> {
                    itemBinding.connectionTypeIcon.visibility = View.GONE
                }
                routeInfo.isBluetooth -> {
                    itemBinding.connectionTypeIcon.background = ResourcesCompat.getDrawable(itemBinding.root.context.resources, R.drawable.ic_bluetooth_outline_black_stroke_16, null)
                    itemBinding.connectionTypeIcon.visibility = View.VISIBLE
                }
                else -> {
                    itemBinding.connectionTypeIcon.background = ResourcesCompat.getDrawable(itemBinding.root.context.resources, R.drawable.ic_cast_outline_black_stroke_16, null)
                    itemBinding.connectionTypeIcon.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Returns the route's own icon when iconUri opens and decodes to a drawable. A null URI, a
         * null decode result or a logged FileNotFoundException all fall back to the default
         * drawable, while other exceptions reach bind.
         */
        private fun getIconDrawable(routeInfo: MediaRouter.RouteInfo): Drawable {
            val iconUri = routeInfo.iconUri
            if (iconUri != null) {
                try {
                    val inputStream = itemBinding.root.context.contentResolver.openInputStream(iconUri)
                    val drawable = inputStream?.use { Drawable.createFromStream(it, null) }
                    if (drawable != null) {
                        return drawable
                    }
                } catch (e: FileNotFoundException) {
                    Logger.e(e)
                }
            }
            return getDefaultIconDrawable(routeInfo)
        }

        private fun getDefaultIconDrawable(routeInfo: MediaRouter.RouteInfo): Drawable {
            return RouteDrawableUtil.getDefaultDrawableForRoute(itemBinding.root.context, routeInfo)
        }
    }
}
