/*
 * Holds a login reply as one immutable value: customer identity and name, token, owned book IDs,
 * subscription, plan and promotion data, features, filters and blocked content, plus the message
 * that lets callers read it through Messageable.
 */
package com.lanvedex.base.network.response


import com.lanvedex.base.model.AppFeatures
import com.lanvedex.base.model.BlockedContent
import com.lanvedex.base.model.ProductInformation
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.model.Token
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Every property is nullable, so a field absent from the reply can be null. The three IAP
 * properties read JSON keys spelled differently from their names, as given in each SerializedName.
 */
data class LoginResponse(
    val customerId: String?,
    val tokenInformation: Token?,
    val createCustomer: Boolean?,
    val existingBooks: List<Int>?,
    val creditCustomer: Int?,
    val subInfo: SubInfo?,
    val appFeatures: AppFeatures?,
    val reviewInfo : HashMap<String, ReviewInfo>?,
    val follows: FollowsTypedList?,
    val filters: Filters?,
    val selectsType: String?,
    val productInformation: ProductInformation?,
    val reviewerAlias: String?,
    val loginMessage: String?,
    val firstName: String?,
    val lastName: String?,
    val emailAddress: String?,
    val autoLoginKey: String?,
    @SerializedName(value = "IAPSignupPlans") val iapSignUpPlans: SubProduct?,
    @SerializedName(value = "IAPSignupPlansSelects") val iapSignUpPlansLibros: LibrosPlans?,
    @SerializedName(value = "IAPAvailablePromotions") val iapAvailablePromotions: HashMap<String, IapPromo>?,
    val blockedContent: BlockedContent?,
    val subscriptionProducts: SubscriptionPlans?,
    val chatToken: String?,

    override val message: String?,
) : Messageable
