/*
 * Image view that switches between two drawables as isChecked changes. The checked image comes
 * from a custom styled attribute, and the unchecked image is whatever drawable the view already
 * holds when init runs. The setter swaps the image, and toggle flips the flag.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.lanvedex.androidapp.app.R

class CustomToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    private var checked: Drawable? = null
    private var unchecked: Drawable? = null

    var isChecked: Boolean = false
        set(value) {
            field = value
            updateImage()
        }

    init {
        // Recycled in finally so the typed array is released even if reading the attribute throws.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.com_lanvedex_androidapp_CustomToggleButton, 0, 0)
        try {
            checked = array.getDrawable(R.styleable.com_lanvedex_androidapp_CustomToggleButton_checked_image)
            // Captured before any toggle, so it is the view's initial image; setting isChecked to
            // false later restores it.
            unchecked = drawable
        } finally {
            array.recycle()
        }
    }

    fun toggle() {
        isChecked = !isChecked
    }

    private fun updateImage() {
        val drawable = if (isChecked) checked else unchecked
        setImageDrawable(drawable)
    }
}
