/*
 * A three-argument text callback that ignores its inputs and always returns false.
 */
package com.lanvedex.mediaplayer.fragments

internal object ChapterSeekBarConfirmFunction : Function3<CharSequence, Int?, Int?, Boolean> {
    override fun invoke(s: CharSequence, start: Int?, count: Int?): Boolean {
        return false
    }
}
