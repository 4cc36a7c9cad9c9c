/*
 * Holds the selects and premium plan SubProducts, and either one may be null.
 */
package com.lanvedex.base.network.response

data class LibrosPlans(
    val selectsPlanInfo: SubProduct?,
    val premiumPlanInfo: SubProduct?
)
