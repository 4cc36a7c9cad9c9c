/*
 * Decodes HTML character entities in a string: decimal numeric references first, then five named
 * entities, and null becomes an empty string.
 */
package com.lanvedex.base.helpers

import kotlin.jvm.JvmStatic

object StringHelper {

    @JvmStatic
    fun unescape(str_: String?) : String {
        if (str_ == null) return ""
        var str : String = str_
        // process encoded chars (base-10), always searching from the start of the string
        while (true) {
            val startPos = str.indexOf("&#")
            if (startPos < 0) break
            val curPos = startPos + 2
            val endPos = str.indexOf(";", curPos)
            if (endPos < 0) break

            try {
                // For "a&#65;b", startPos is 1 and endPos 5, and "65" becomes 'A', giving "aAb". A
                // non-decimal body such as "x41" throws and ends the numeric pass early.
                str = str.substring(0, startPos) +
                        str.substring(curPos, endPos).toInt().toChar() +
                        str.substring(endPos + 1)
            } catch(e : Exception) {
                // an unparsable entity ends the numeric pass; named entities are still decoded
                break
            }
        }

        // process non-numeric encoded chars
        str = str.replace("&apos;", "'")
        str = str.replace("&quot;", "\"")
        str = str.replace("&lt;", "<")
        str = str.replace("&gt;", ">")
        // Runs last, so "&amp;lt;" yields "&lt;" rather than "<".
        str = str.replace("&amp;", "&")

        return str
    }
}
