/*
 * Lets a fragment accept a Bundle; switchTab calls passData whenever data is given.
 */
package com.lanvedex.navigation

import android.os.Bundle

interface DataReceiving {
    fun passData(data: Bundle)
}
