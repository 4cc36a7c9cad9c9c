/*
 * Draws a divider drawable under each visible RecyclerView row except the last, inset by 16dp from
 * both padded edges of the list.
 */
package io.intercom.android.sdk.helpcenter.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.intercom.android.sdk.R

internal class PaddedDividerItemDecoration(val context: Context) :
    RecyclerView.ItemDecoration() {
    /**
     * 16dp converted to whole pixels; at density 2.0 this is 32px.
     */
    private val padding: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
        ).toInt()
    private var dividerDrawable = ContextCompat.getDrawable(
        context,
        R.drawable.intercom_list_divider
    )

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft + padding
        val dividerRight = parent.width - parent.paddingRight - padding
        if (parent.adapter == null) {
            return
        }
        // Stops one short of childCount so no divider follows the last attached child.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val adapterPos = parent.getChildAdapterPosition(child)
            // A child with no adapter position ends drawing for this and all later rows.
            if (adapterPos == -1) {
                break
            }
            val top = child.bottom
            // Uses the drawable's intrinsic height, or 0 if it failed to load, giving an empty
            // band.
            val bottom = top + (dividerDrawable?.intrinsicHeight ?: 0)
            dividerDrawable?.setBounds(dividerLeft, top, dividerRight, bottom)
            dividerDrawable?.draw(canvas)
        }
    }
}
