/*
 * The app's shared typefaces in the weights its text views pick from (light, semi-bold, bold, bold
 * italic, medium italic), taken from the system's sans-serif family.
 */
package com.lanvedex.base.utils

import android.graphics.Typeface

object FontsOverride {
    @JvmField
    val lightTypeFace: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

    @JvmField
    val semiBoldTypeFace: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    @JvmField
    val boldTypeFace: Typeface = Typeface.create("sans-serif", Typeface.BOLD)

    @JvmField
    val boldItalicTypeFace: Typeface = Typeface.create("sans-serif", Typeface.BOLD_ITALIC)

    @JvmField
    val mediumItalicTypeFace: Typeface = Typeface.create("sans-serif-medium", Typeface.ITALIC)
}
