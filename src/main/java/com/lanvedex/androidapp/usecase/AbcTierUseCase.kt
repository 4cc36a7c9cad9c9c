package com.lanvedex.androidapp.usecase

import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.iap.SubscriptionTierUtil
import javax.inject.Inject

class AbcTierUseCase @Inject constructor() {
    /**
     * Always resolves the tier stored under the "regular" key; it takes no input from the
     * customer. Null when no tier has that key.
     */
    operator fun invoke(): SubscriptionTier? = SubscriptionTierUtil.getTierByKey("regular")
}
