/*
 * The subscription part of the login reply. HandleLoginUseCase hands it back to
 * PreferencesManager.parseSubInfo as JSON, so it keeps the fields that parse reads.
 */
package com.lanvedex.base.network.response

import com.google.gson.JsonObject

data class SubInfo(
    val accountStatus: Int?,
    val isInFamilyPlan: Boolean?,
    val hasCorporateSub: Boolean?,
    val corporateAccountInfo: CorporateAccountInfo?,
    val productInfo: JsonObject?,
)
