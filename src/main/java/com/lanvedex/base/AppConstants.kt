/*
 * Shared paging sizes, which can be changed at runtime, plus a default rating string.
 */
package com.lanvedex.base

object AppConstants {

    @JvmField
    var RESULTS_PER_PAGE: Int = 20

    @JvmField
    var RESULTS_PER_LIST = 20

    @JvmField
    var HMI_RESULTS_PER_PAGE = 10

    const val DEFAULT_RATING_VALUE = "-2"
}
