/*
 * A text shown folded to its first lines, with a button that unfolds it to full length and folds
 * it again. The layout supplies both children: a TextView with the id expandable_text and an
 * ImageButton with the id expand_collapse (see item_categories_header). The button turns upside
 * down while the text is unfolded and hides when the text fits in the folded lines.
 */
package com.lanvedex.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvedex.androidapp.R

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private lateinit var textView: TextView
    private lateinit var button: ImageButton
    private var collapsed = true

    /**
     * Setting a new text folds it again.
     */
    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
            collapsed = true
            update()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.expandable_text)
        button = findViewById(R.id.expand_collapse)
        button.setOnClickListener {
            collapsed = !collapsed
            update()
        }
        update()
    }

    private fun update() {
        textView.maxLines = if (collapsed) COLLAPSED_LINES else Int.MAX_VALUE
        button.rotation = if (collapsed) 0f else 180f
        // The line count (of the whole text, maxLines only limits the height) is known once the
        // text is laid out.
        textView.post {
            button.visibility = if (textView.lineCount > COLLAPSED_LINES) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
