/*
 * Groups event and app tokens and free-trial day counts as compile-time constants, so callers
 * share one copy of each. The two trial-start tokens sit beside the 30-day and 7-day lengths with
 * matching names.
 */
package com.lanvedex.base.helpers

object AdjustConstants {
    const val APP_TOKEN = "YOUR_ADJUST_APP_TOKEN"
    const val APP_LIBROS_TOKEN = "YOUR_ADJUST_LIBROS_APP_TOKEN"
    const val START_30_DAY_FREE_TRIAL = "2bpy24"
    const val START_7_DAY_FREE_TRIAL = "m3zgwy"
    const val FT_30_DAYS = 30
    const val FT_7_DAYS = 7
    const val IAP_FT_SUB_ACKNOWLEDGED_TOKEN = "wb8bhl"
    const val IAP_PROMO_SUB_ACKNOWLEDGED = "izv4ek"
    const val IAP_PAID_SUB_ACKNOWLEDGED = "y0q9po"
    const val IAP_CLUB_ACKNOWLEDGED_TOKEN = "fazkhg"
    const val IAP_PLUS_ACKNOWLEDGED_TOKEN = "jgqzn6"
    const val IAP_INSTA_ACKNOWLEDGED_TOKEN = "6khxum"
    const val IAP_INSTA_LIBROS_ACKNOWLEDGED_TOKEN = "x7t015"
}
