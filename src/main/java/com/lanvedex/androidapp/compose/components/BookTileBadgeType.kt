/*
 * Lists the badge kinds, each pairing a title string, a background color and a casing flag. Text
 * color defaults to white unless an entry names another one.
 */
package com.lanvedex.androidapp.compose.components

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvedex.androidapp.app.R

enum class BookTileBadgeType(
    @StringRes val titleResId: Int,
    @ColorRes val backgroundColorResId: Int,
    @ColorRes val textColorResId: Int = R.color.textWhite,
    val uppercase: Boolean
) {
    Free(R.string.free_tag, R.color.primary, uppercase = false),
    Plus(R.string.plus, R.color.primaryNew, uppercase = true),
    Series(R.string.series, R.color.primary, uppercase = false)
}
