/*
 * A three-argument function that ignores its arguments and always returns false.
 */
package com.lanvedex.mediaplayer.fragments

internal object ChapterSeekBarConfirmCallback : Function3<CharSequence?, Int?, Int?, Boolean> {
    override fun invoke(input: CharSequence?, index: Int?, max: Int?): Boolean {
        return false
    }
}
