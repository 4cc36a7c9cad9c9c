/*
 * Converts an HTML-parsed Spanned into a Compose AnnotatedString: the plain text is appended once,
 * then each bold, italic, underline or foreground-colour span is reapplied over its same character
 * range. Spans of any other type are dropped.
 */
package com.lanvedex.androidapp.utils

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** The text of an HTML [Spanned] with its bold, italic, underline and colour spans, for a Compose Text. */
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // Appending the whole text first keeps offsets identical, so each span's start and end index
    // the same characters here.
    append(this@toAnnotatedString.toString())
    // length here is the builder's, equal to the text's after the append; asking for Any collects
    // every span type.
    getSpans(0, length, Any::class.java).forEach { span ->
        val style = when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                else -> null
            }
            is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
            else -> null
        }
        // Offsets come from the source Spanned.
        if (style != null) addStyle(style, getSpanStart(span), getSpanEnd(span))
    }
}
