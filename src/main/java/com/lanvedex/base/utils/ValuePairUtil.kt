/*
 * Converts a list of string pairs into an ArrayList of Apache HttpClient name-value pairs, keeping
 * their order.
 */
package com.lanvedex.base.utils

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

fun List<Pair<String, String>>.convertToOldOptions(): ArrayList<NameValuePair> {
    val options: ArrayList<NameValuePair> = ArrayList<NameValuePair>()
    forEach {
        options.add(BasicNameValuePair(it.first, it.second))
    }
    return options
}
