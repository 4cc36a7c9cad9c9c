/*
 * Checks SubscriptionProductRepositoryImpl on the plain JVM. Products are registered by tier name
 * or by tier, found again by their store product id and removed with a null product. Plan lists
 * are parsed from JSON strings.
 */
package com.lanvedex.iap

import com.google.gson.Gson
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.network.response.SubscriptionPlans
import com.lanvedex.log.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SubscriptionProductRepositoryImplTest {
    private val repository = SubscriptionProductRepositoryImpl(Gson(), Logger)

    @Test
    fun productsAreFoundByStoreIdAndANullProductRemovesItsTier() {
        assertNull(repository.getProduct(SubscriptionTier.Regular))
        repository.setProduct("regular", SubProduct("abc_sub", "group", null))
        // A name that matches no tier is expected to be dropped, so the lookup of its product id
        // below finds nothing.
        repository.setProduct("unknown", SubProduct("other", null, null))

        assertEquals(SubscriptionTier.Regular, repository.findSubTierById("abc_sub"))
        assertNull(repository.findSubProductById("other"))

        repository.setProduct(SubscriptionTier.Regular, null)
        assertNull(repository.getProduct(SubscriptionTier.Regular))
        // The tier map is published through a flow whose replay cache holds the latest value, and
        // after the removal that value is an empty map.
        assertEquals(emptyMap<SubscriptionTier, SubProduct>(), repository.subscriptionTiers.replayCache.last())
    }

    @Test
    fun plansParseFromJsonAndMalformedJsonClearsThem() {
        repository.setAvailablePlansForProduct(
            "regular",
            """{"description":"Join","plans":[{"label":"Monthly","productId":"m","selected":true,"badgeTitle":"","isPrepaid":false}]}""",
        )
        val plans: SubscriptionPlans? = repository.getAvailablePlansForProduct(SubscriptionTier.Regular)
        assertEquals("m", plans?.plans?.single()?.planId)

        // Malformed JSON is expected to replace the earlier plans with null instead of keeping
        // them.
        repository.setAvailablePlansForProduct(SubscriptionTier.Regular, "{not json")
        assertNull(repository.getAvailablePlansForProduct(SubscriptionTier.Regular))
    }
}
