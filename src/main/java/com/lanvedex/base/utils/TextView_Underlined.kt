package com.lanvedex.base.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView

/**
 * Replaces the text with a plain-string copy underlined across its whole length, dropping any
 * existing spans.
 */
fun TextView.underlineText() {
    val content = SpannableString(this.text.toString())
    content.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    this.text = content
}
