/*
 * Collects every key from a possibly null iterator into a list, sorts them by integer value and
 * returns an iterator over that sorted list. The source iterator is used up by the call. Every key
 * must parse as an Int, or sorting throws NumberFormatException.
 */
@file:JvmName("JsonUtils")

package com.lanvedex.base.utils

import java.util.ArrayList
import java.util.Comparator

/**
 * Takes an [Iterator] and returns an Iterator with its elements in numeric order rather
 * than alphanumeric order as they would otherwise appear where alphanumeric order is determined by technology
 * used to extract their values from a JSON object.
 *
 * Example: A JSON Object with keys "1", "6", and "25" returns an iterator with elements ordered as (1, 6, 25)
 * rather than(1, 25, 6)
 *
 * @param this A valid iterator over a simple JSON Object. Works with nested objects but not necessarily as intended.
 */
fun Iterator<String>?.getNumericallySortedIterator() : Iterator<*> {
    // A null receiver leaves this list empty, so the result is an empty iterator.
    val keyList = ArrayList<String>()

    //add items from iterator to list
    while (this?.hasNext() == true) {keyList.add(this.next())}

    //comparison by string differs from comparison by integer
    val comparator = Comparator<String> { o1, o2 ->
        //convert objects to int for comparison
        val int1 = Integer.parseInt(o1)
        // For keys "100" and "20", string order puts "100" first, but these values, 100 and 20,
        // put "20" first.
        val int2 = Integer.parseInt(o2)

        when {
            int1 < int2 -> {
                // int1 precedes int2
                -1
            }
            // Keys like "07" and "7" compare equal, and the stable sort keeps their original
            // order.
            int1 == int2 -> {
                // int1 and int2 should occur at the same position
                0
            }
            int1 > int2 -> {
                // This implies that int1 follows int2
                1
            }
            else -> 0
        }
    }

    //sort using numeric comparision
    keyList.sortWith(comparator)

    //return iterator to sorted keys
    return keyList.iterator()
}

/**
 * The keys in string order, e.g. "10" before "9"; a null receiver gives an empty iterator.
 */
fun Iterator<String>?.getSortedIterator(): Iterator<*> {
    val keyList = ArrayList<String>()
    while (this?.hasNext() == true) {
        keyList.add(this.next())
    }
    keyList.sort()
    return keyList.iterator()
}
