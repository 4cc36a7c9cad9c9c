package com.lanvedex.androidapp.utils

/**
 * Appends "_DM" suffix to image filenames for dark mode images.
 * Example: "image.png" -> "image_DM.png"
 *
 * @param isDarkMode Whether dark mode is active
 * @return URL with dark mode suffix if in dark mode, otherwise the original URL
 */
fun String.formatUrlForDarkMode(isDarkMode: Boolean): String {
    if (!isDarkMode) return this

    // The suffix goes before the last dot only, so "a.b.png" becomes "a.b_DM.png"; a string with
    // no dot is returned unchanged.
    val lastDotIndex = lastIndexOf('.')
    return if (lastDotIndex != -1) {
        val name = substring(0, lastDotIndex)
        val ext = substring(lastDotIndex)
        "${name}_DM${ext}"
    } else {
        this
    }
}
