/*
 * Spells a single digit as a localized word taken from string resources.
 */
package com.lanvedex.androidapp.utils

import android.content.Context
import com.lanvedex.androidapp.app.R

object NumberToWords {

    /**
     * Only 0 through 9 are translated. Any other value, such as 12 or -3, falls back to its plain
     * decimal string.
     */
    fun singleDigitToWord(number: Int, context: Context): String {
        return when (number) {
            0 -> context.getString(R.string.zero)
            1 -> context.getString(R.string.one)
            2 -> context.getString(R.string.two)
            3 -> context.getString(R.string.three)
            4 -> context.getString(R.string.four)
            5 -> context.getString(R.string.five)
            6 -> context.getString(R.string.six)
            7 -> context.getString(R.string.seven)
            8 -> context.getString(R.string.eight)
            9 -> context.getString(R.string.nine)
            else -> number.toString()
        }
    }
}
