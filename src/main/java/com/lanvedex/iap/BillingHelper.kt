/*
 * Wraps the Play Billing client as an app-wide singleton that connects on demand with retries,
 * caches subscription product details by product id, and answers price, promo and free-trial
 * questions from that cache. Control runs refreshAvailableBillingPlans → fetchProducts → connect →
 * loadProducts → queryProductDetails, which replaces the shared productDetails map. The pricing
 * getters and launchSubscriptionBillingFlow read that map synchronously, so they give empty, zero,
 * false or a "No product found" log until a fetch has succeeded. Purchase results come back
 * through onPurchasesUpdated and are republished on billingFlowResult, and each successful
 * connection also records the current acknowledged subscription and publishes unacknowledged
 * purchases. Consumable details are queried fresh on each call and never enter the cache.
 */
package com.lanvedex.iap

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.model.PromoPricingDetails
import com.lanvedex.base.modules.ApplicationScope
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Logs a lazily built message under a tag. */
private inline fun Logger.log(tag: LogTag, message: () -> String) = log(tag, message())

@Singleton
class BillingHelper
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val repository: SubscriptionProductRepository,
        private val featureCheck: FeatureCheck,
        private val logger: Logger,
        @ApplicationScope private val coroutineScope: CoroutineScope,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    ) : PurchasesUpdatedListener {
        // Built once with this instance as the purchases listener, so every flow started by either
        // launch method reports back through onPurchasesUpdated. Pending purchases are enabled for
        // one-time products, and connect reuses this same client on every reconnect.
        private val billingClient =
            BillingClient
                .newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()

        // Shared cache keyed by productId. Each queryProductDetails call replaces it wholesale
        // rather than merging into it, including with an empty map when the query yields nothing.
        // The synchronous getters below read it without locking.
        private var productDetails = hashMapOf<String, ProductDetails>()

        // With no replay and one extra buffer slot, tryEmit in onPurchasesUpdated can hand over a
        // result without suspending. Results produced while nothing is collecting are not kept for
        // later collectors.
        private val _billingFlowResult =
            MutableSharedFlow<Pair<BillingResult, Purchase?>>(replay = 0, extraBufferCapacity = 1)
        val billingFlowResult: SharedFlow<Pair<BillingResult, Purchase?>> =
            _billingFlowResult

        // Replay 1 with DROP_OLDEST keeps only the latest combined list, so a late collector still
        // gets the most recent snapshot and emit never suspends.
        private val _unacknowledgedPurchases =
            MutableSharedFlow<List<UnacknowledgedPurchase>>(
                replay = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        val unacknowledgedPurchases: SharedFlow<List<UnacknowledgedPurchase>> = _unacknowledgedPurchases

        init {
            logger.log(LogTag.BILLING) { "init" }
        }

        // ***
        // Private methods for connecting, fetching products, and querying products
        // ***

        private suspend fun connect(): Boolean {
            // Returns at once when already connected; otherwise it starts a connection and
            // suspends until the setup callback settles the deferred below.
            if (billingClient.isReady) {
                logger.log(LogTag.BILLING) { "isReady: true" }
                return true
            }

            logger.log(LogTag.BILLING) { "isReady: false" }
            logger.log(LogTag.BILLING) { "Connecting..." }

            // Bridges the callback API to this suspend function: true on an OK setup, false on any
            // other response code, or an exception if the follow-up queries throw.
            val deferred = CompletableDeferred<Boolean>()
            billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // The callback is a plain function, so a new coroutine on Main is started
                        // to run the suspend queries that follow a successful setup.
                        val job = CoroutineScope(Dispatchers.Main).launch {
                            try {
                                // Stops a second callback from trying to settle a deferred that is
                                // already completed or cancelled.
                                if (!deferred.isActive) return@launch
                                logger.log(LogTag.BILLING) {
                                    "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}"
                                }
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // The connection is reported ready only after the repository
                                    // has the current subscription: the first acknowledged
                                    // subscription purchase, or null when there is none or the
                                    // query failed. queryUnacknowledgedPurchases only launches its
                                    // work, so readiness does not wait for that emission.
                                    val purchases =
                                        queryPurchasesAsync("subs") ?: emptyList()
                                    repository.setCurrentSubscription(purchases.firstOrNull { it.isAcknowledged })
                                    queryUnacknowledgedPurchases()
                                    deferred.complete(true)
                                } else {
                                    deferred.complete(false)
                                }
                            } catch (e: Exception) {
                                logger.log(LogTag.BILLING) { "Error in billing setup: ${e.message}" }
                                deferred.completeExceptionally(e)
                            }
                        }

                        // If the setup job is cancelled before it settles the deferred, the
                        // deferred is cancelled too, which releases the connect call awaiting it.
                        job.invokeOnCompletion { throwable ->
                            if (throwable is CancellationException && deferred.isActive) {
                                deferred.cancel()
                            }
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                    }
                },
            )

            // A cancelled await is turned into false, a failed connection, rather than rethrown.
            // An exception completed into the deferred still propagates to the caller.
            return try {
                deferred.await()
            } catch (e: CancellationException) {
                logger.log(LogTag.BILLING) { "Connect coroutine was cancelled" }
                false
            }
        }

        private suspend fun loadProducts(refresh: Boolean = false): HashMap<String, ProductDetails> {
            logger.log(LogTag.BILLING) { "refresh: $refresh" }

            // Reuse the cached product details unless a refresh is requested or nothing is cached yet
            if (refresh || productDetails.isEmpty()) {
                // queryProductDetails installs its result into productDetails itself, so its
                // return value is ignored here and the field is returned instead.
                queryProductDetails()
            }

            return productDetails
        }

        fun queryUnacknowledgedPurchases() {
            // Runs in the application scope, so it continues after the caller returns. A failed
            // query (null) counts as no purchases for that type.
            coroutineScope.launch {
                // Start both queries in parallel
                val inAppDeferred = async { queryPurchasesAsync(BillingClient.ProductType.INAPP) }
                val subsDeferred = async { queryPurchasesAsync(BillingClient.ProductType.SUBS) }

                // Wait for both to complete
                val iapResults = inAppDeferred.await()?.filter { !it.isAcknowledged } ?: emptyList()

                val subsResults = subsDeferred.await()?.filter { !it.isAcknowledged } ?: emptyList()

                // Combine results
                val combined =
                    iapResults.map {
                        UnacknowledgedPurchase(PurchaseType.InApp, it)
                    } +
                        subsResults.map {
                            UnacknowledgedPurchase(PurchaseType.Sub, it)
                        }

                // Emit (you can also send them separately if needed)
                _unacknowledgedPurchases.emit(combined)
            }
        }

        // Moves to the injected IO dispatcher and maps any non-OK response to null, so a failure
        // can be told apart from an empty list. Every caller here turns null into an empty list.
        private suspend fun queryPurchasesAsync(productType: String): List<Purchase>? {
            return withContext(ioDispatcher) {
                val queryPurchasesParams =
                    QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build()
                val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams)
                if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchasesResult.purchasesList
                } else {
                    null
                }
            }
        }

        // Public entry point that forces a fresh product query even when the cache is already
        // filled.
        suspend fun refreshAvailableBillingPlans() {
            fetchProducts(refresh = true)
        }

        private suspend fun fetchProducts(
            refresh: Boolean = false,
            maxRetry: Int = 5,
        ) {
            // Throws IllegalArgumentException for zero or a negative count, because the loop below
            // needs at least one attempt.
            require(maxRetry > 0) { "Retry count must be greater than 0." }

            // Each failed attempt waits 50 ms before the next one. Example with maxRetry 5: if
            // connect succeeds on its third call, attempt ends at 3 and the log reads "3
            // attempts"; if all five calls fail, the loop stops with attempt at 5.
            var attempt = 0
            var isReady: Boolean
            do {
                isReady = connect()
                if (!isReady) {
                    delay(50)
                }
                attempt++
            } while (!isReady && attempt < maxRetry)

            // Products are loaded only when connected. A connection failure is just logged, and
            // the existing cache is left as it was.
            if (isReady) {
                logger.log(LogTag.BILLING) {
                    "Billing connected: $attempt ${if (attempt <= 1) "attempt" else "attempts"}."
                }
                loadProducts(refresh = refresh)
            } else {
                logger.log(LogTag.BILLING) {
                    "Billing connection failed after $maxRetry ${if (maxRetry <= 1) "attempt" else "attempts"}"
                }
            }
        }

        // ***
        // Override methods for handling purchase updates
        // ***

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            list: MutableList<Purchase>?,
        ) {
            logger.log(LogTag.BILLING) { "billingResult: $billingResult" }
            logger.log(LogTag.BILLING) { "list: $list" }

            logger.log(LogTag.BILLING) {
                "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}"
            }
            // Only an OK result can carry a purchase. Every other response code is emitted with a
            // null purchase and leaves the repository untouched.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A null list on OK emits nothing. Only the first purchase, and only its first
                    // product id, is looked at.
                    list?.let {
                        val purchase = it.firstOrNull()
                        _billingFlowResult.tryEmit(billingResult to purchase)
                        purchase?.products?.firstOrNull()?.let { productId ->
                            val repository = repository
                            val purchaseToSet =
                                if (repository.findSubProductById(productId) != null) {
                                    purchase
                                } else {
                                    null
                                }
                            repository.setCurrentSubscription(purchaseToSet)
                        }
                    }
                }
                else -> {
                    _billingFlowResult.tryEmit(billingResult to null)
                }
            }
        }

        // ***
        // Public methods for fetching product details and launching billing flows
        // ***

        private suspend fun queryConsumableProductDetails(productId: String): HashMap<String, ProductDetails> {
            // Builds a query for a single INAPP product. The result map is returned only and is
            // never written to the shared cache.
            val queryProductDetailsParams =
                QueryProductDetailsParams
                    .newBuilder()
                    .setProductList(
                        mutableListOf(
                            QueryProductDetailsParams.Product
                                .newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        ),
                    )
            val queryProductDetailsResult =
                withContext(Dispatchers.IO) {
                    billingClient.queryProductDetails(queryProductDetailsParams.build())
                }
            val billingResult = queryProductDetailsResult.billingResult
            // A null details list returns an empty map straight away, before the response is
            // logged.
            val resultProductDetails = queryProductDetailsResult.productDetailsList ?: return hashMapOf()
            logger.log(LogTag.BILLING) {
                "queryProductDetailsAsync billingResult: ${billingResult.responseCode} ${billingResult.debugMessage}"
            }
            logger.log(LogTag.BILLING) { "queryProductDetailsAsync productDetailsList: ${resultProductDetails}" }

            return hashMapOf<String, ProductDetails>().apply {
                resultProductDetails.forEach {
                    put(it.productId, it)
                }
            }
        }

        private suspend fun queryProductDetails(): HashMap<String, ProductDetails> {
            // Reads the latest replayed tier map without suspending. When nothing has been
            // replayed yet, or the map is empty, the cache becomes an empty map and that map is
            // returned.
            val products = repository.subscriptionTiers.replayCache.lastOrNull()
                ?: return hashMapOf<String, ProductDetails>().apply {
                    productDetails = this
                }

            if (products.isEmpty()) return hashMapOf<String, ProductDetails>().apply {
                productDetails = this
            }

            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            // Only tiers with a non-empty subscription product id are queried; the filter rules
            // out null before the !! below.
            products.filter { !it.value.subscriptionProductId.isNullOrEmpty() }
                .forEach { (_, product) ->
                    productList.add(
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId(product.subscriptionProductId!!)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    )
                }

            val queryProductDetailsResult =
                withContext(Dispatchers.IO) {
                    billingClient.queryProductDetails(
                        QueryProductDetailsParams
                            .newBuilder()
                            .setProductList(productList)
                            .build(),
                    )
                }
            val billingResult = queryProductDetailsResult.billingResult
            val resultProductDetails = queryProductDetailsResult.productDetailsList
            logger.log(LogTag.BILLING) {
                "queryProductDetailsAsync billingResult: ${billingResult.responseCode} ${billingResult.debugMessage}"
            }
            logger.log(LogTag.BILLING) { "queryProductDetailsAsync productDetailsList: $resultProductDetails" }

            // Only the list is checked, not the response code. A non-null list becomes a new map
            // keyed by productId and is installed as the cache; a null list installs an empty map.
            return resultProductDetails?.let {
                hashMapOf<String, ProductDetails>().apply {
                    it.forEach { productDetailsItem ->
                        put(productDetailsItem.productId, productDetailsItem)
                    }
                    productDetails = this
                }
            } ?: hashMapOf<String, ProductDetails>().apply {
                // result is null for some reason
                productDetails = this
            }
        }

        fun launchSubscriptionBillingFlow(
            activity: Activity,
            customerId: String,
            tier: SubscriptionTier,
            basePlanId: String?,
            promoId: String?,
        ) {
            // Reads only the cache, so details must have been fetched before this is called.
            val product = repository.getProduct(tier)
            val productDetail = product?.subscriptionProductId?.let { productDetails[it] }
            if (productDetail != null) {
                // Offer choice: an explicit promoId wins; otherwise the product's free-trial id is
                // used as the promo. Only when both are null do basePlanId or the default monthly
                // rule in getSubscriptionOfferDetails apply.
                val offerDetails =
                    getSubscriptionOfferDetails(
                        tier,
                        basePlanId,
                        promoId ?: product.freeTrialProductId,
                    )
                // When no offer matches, an empty offer token is passed to the flow.
                val offerToken = offerDetails?.offerToken ?: ""
                // Process purchase params
                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetail)
                            .setOfferToken(offerToken)
                            .build(),
                    )
                // Launch purchase flow
                val billingFlowParams =
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(customerId)
                // An existing subscription counts as the one being replaced only if it is for a
                // different product. Buying the product already held gets no update params and
                // runs as a plain purchase.
                val currentSubscription =
                    repository.getCurrentSubscription()
                        ?.takeIf { it.products.firstOrNull() != productDetail.productId }
                val currentTier =
                    currentSubscription?.products?.firstOrNull()?.let { productId ->
                        repository.findSubTierById(productId)
                    }

                // Tier-change params are added only when the old purchase, its tier and the
                // feature flag are all present. Example: current level 1 and target level 2 give
                // CHARGE_FULL_PRICE; a target of level 1 or 0 gives DEFERRED.
                if (currentSubscription != null && currentTier != null && featureCheck.shouldOfferTierChange()) {
                    // Upgrades are charged in full right away, everything else is deferred
                    val replacementMode =
                        if (tier.level > currentTier.level) {
                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                        } else {
                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
                        }

                    billingFlowParams.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams
                            .newBuilder()
                            .setOldPurchaseToken(currentSubscription.purchaseToken)
                            .setSubscriptionReplacementMode(replacementMode)
                            .build(),
                    )
                }
                // The outcome is not returned here; it arrives later through onPurchasesUpdated
                // and billingFlowResult.
                billingClient.launchBillingFlow(activity, billingFlowParams.build())
            } else {
                logger.log(LogTag.BILLING) { "No product found" }
            }
        }

        suspend fun launchConsumableFlow(
            activity: Activity,
            productId: String,
            customerId: String,
        ) {
            // Queries the product fresh on every call. connect is not called here, so the query
            // relies on the client having been connected earlier.
            val productDetails = queryConsumableProductDetails(productId)[productId]

            if (productDetails != null) {
                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build(),
                    )

                val billingFlowParams =
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(customerId)
                        .build()

                billingClient.launchBillingFlow(activity, billingFlowParams)
            } else {
                logger.log(LogTag.BILLING) { "No product found for id $productId" }
            }
        }

        // True only when the repository has a product for the tier and the tier's memberTier
        // differs from the one given. With the default null, a tier whose memberTier is also null
        // yields false.
        fun isTierAvailable(tier: SubscriptionTier, memberTier: MemberTier? = null): Boolean =
            repository.getProduct(tier) != null && tier.memberTier != memberTier

        // Looks only at the cached details: false when the tier has no product id, its details are
        // not cached, or none of its offers has this offer id.
        fun isPromoAvailable(promoId: String, tier: SubscriptionTier): Boolean {
            val subscriptionProductId = repository.getProduct(tier)?.subscriptionProductId
            if (subscriptionProductId.isNullOrEmpty()) return false
            val productDetail = productDetails[subscriptionProductId] ?: return false
            val offers = productDetail.subscriptionOfferDetails ?: return false
            return offers.any { it.offerId == promoId }
        }

        fun getPromoPricingDetails(promoId: String, tier: SubscriptionTier): PromoPricingDetails? {
            // The promo price comes from the promo offer's first paid phase and the full price
            // from the default monthly offer. Prepaid means the promo's first phase spans more
            // than one month, for example a phase the converter reads as 3 months.
            getSubscriptionOfferDetails(tier, promoId = promoId)?.let {
                val promoPrice = getProductPrice(tier, promoId = promoId)
                val fullPrice = getProductPrice(tier)
                val isoCurrencyCode = getProductCurrencyCode(tier)
                val isPrepaid = getPrepaidMonthsCount(it) > 1
                return PromoPricingDetails(promoPrice, fullPrice, isoCurrencyCode, isPrepaid)
            }
            return null
        }

        fun isFreeTrialAvailable(tier: SubscriptionTier): Boolean =
            repository.getProduct(tier)?.freeTrialProductId?.let { getSubscriptionOfferDetails(tier, promoId = it) } != null

        fun getFreeTrialDayCount(tier: SubscriptionTier): Int {
            val product = repository.getProduct(tier)?.freeTrialProductId ?: return 0
            val offerDetails = getSubscriptionOfferDetails(tier, promoId = product) ?: return 0
            // The trial length comes from the first phase priced at zero and is converted to days
            // by IsoDurationConverter. The result is 0 when the tier has no trial id, the offer is
            // missing, or no phase is free.
            val pricingPhase = offerDetails.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L }
            return pricingPhase?.billingPeriod?.let { IsoDurationConverter.durationToDays(it) } ?: 0
        }

        // Counts cached entries, so it is 0 before the first successful fetch and after any query
        // that produced no list.
        fun getAvailableProductCount(): Int = productDetails.size

        fun getProductPrice(
            tier: SubscriptionTier,
            basePlanId: String? = null,
            promoId: String? = null,
        ): String {
            // Taking the first phase with a non-zero price skips free-trial phases. For phases
            // [free trial, paid monthly], the monthly price is returned.
            val pricingPhase =
                getSubscriptionOfferDetails(tier, basePlanId, promoId)
                    ?.pricingPhases
                    ?.pricingPhaseList
                    ?.firstOrNull { it.priceAmountMicros > 0 }
            return pricingPhase?.formattedPrice ?: ""
        }

        fun getProductPriceMicros(
            tier: SubscriptionTier,
            basePlanId: String? = null,
            promoId: String? = null,
        ): Long {
            val pricingPhase =
                getSubscriptionOfferDetails(tier, basePlanId, promoId)
                    ?.pricingPhases
                    ?.pricingPhaseList
                    ?.firstOrNull { it.priceAmountMicros > 0 }
            // Same phase choice as getProductPrice, returned in micros, or 0 when no paid phase is
            // found.
            return pricingPhase?.priceAmountMicros ?: 0L
        }

        fun getProductCurrencyCode(tier: SubscriptionTier): String {
            // The currency is always read from the default monthly offer, whatever offer is being
            // priced.
            val pricingPhase =
                getSubscriptionOfferDetails(tier)
                    ?.pricingPhases
                    ?.pricingPhaseList
                    ?.firstOrNull { it.priceAmountMicros > 0 }
            return pricingPhase?.priceCurrencyCode ?: ""
        }

        fun getPrepaidMonthsCount(
            tier: SubscriptionTier,
            basePlanId: String?,
            promoId: String?,
        ): Int = getSubscriptionOfferDetails(tier, basePlanId, promoId)?.let { getPrepaidMonthsCount(it) } ?: 0

        // The default base plan is the one picked by the single-phase monthly rule, or null when
        // no such plan is cached.
        fun getDefaultBasePlanId(tier: SubscriptionTier): String? = getSubscriptionOfferDetails(tier)?.basePlanId

        // Only the first phase's billing period is converted, so for an offer whose first phase is
        // a free trial, the trial's length is what gets measured.
        private fun getPrepaidMonthsCount(offerDetails: ProductDetails.SubscriptionOfferDetails) =
            offerDetails.pricingPhases.pricingPhaseList.firstOrNull()?.billingPeriod?.let {
                IsoDurationConverter.durationToMonths(it)
            } ?: 0

        private fun getSubscriptionOfferDetails(
            tier: SubscriptionTier,
            basePlanId: String? = null,
            promoId: String? = null,
        ): ProductDetails.SubscriptionOfferDetails? {
            // Returns the first cached offer that matches, checked in order: a promoId matches
            // offerId only; a basePlanId matches a base plan (no offerId) with that id; otherwise
            // the first base plan with exactly one phase billed "P1M" is taken. Example: promoId
            // null, basePlanId "annual" → the plain "annual" base plan, and any offers on it are
            // skipped.
            val product = repository.getProduct(tier) ?: return null
            return product.subscriptionProductId
                ?.let { productDetails[it] }
                ?.subscriptionOfferDetails
                ?.firstOrNull { details ->
                    when {
                        promoId != null -> details.offerId == promoId
                        basePlanId != null -> details.offerId == null && details.basePlanId == basePlanId
                        else ->
                            details.offerId == null &&
                                details.pricingPhases.pricingPhaseList.size == 1 &&
                                details.pricingPhases.pricingPhaseList.firstOrNull()?.billingPeriod == "P1M"
                    }
                }
        }

        // Callback-based rather than using the suspend extension. It fails at once with
        // IllegalStateException when the client is not connected, and otherwise resumes with the
        // formatted price and currency code of the one-time offer.
        suspend fun fetchConsumableProductDetails(productId: String): Pair<String, String> =
            suspendCancellableCoroutine { continuation ->
                if (!billingClient.isReady) {
                    continuation.resumeWithException(IllegalStateException("BillingClient is not ready"))
                } else {
                    val productQueryParams =
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP) // Use INAPP for consumables
                                .build(),
                        )

                    val queryParams =
                        QueryProductDetailsParams.newBuilder()
                            .setProductList(productQueryParams)
                            .build()

                    billingClient.queryProductDetailsAsync(
                        queryParams,
                        object : ProductDetailsResponseListener {
                            override fun onProductDetailsResponse(
                                billingResult: BillingResult,
                                productDetailsList: MutableList<ProductDetails>,
                            ) {
                                // On OK with at least one result, only the first product is used.
                                // A missing one-time offer gives an empty price and currency
                                // rather than an error, while any other response code resumes with
                                // an exception.
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                                    val productDetails = productDetailsList.first()
                                    val oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails
                                    val price =
                                        oneTimePurchaseOfferDetails
                                            ?.formattedPrice
                                            ?: ""
                                    val currencyCode =
                                        oneTimePurchaseOfferDetails
                                            ?.priceCurrencyCode
                                            ?: ""
                                    continuation.resume(Pair(price, currencyCode))
                                } else {
                                    continuation.resumeWithException(
                                        Exception("Error fetching product details: ${billingResult.debugMessage}"),
                                    )
                                }
                            }
                        },
                    )
                }
            }
    }
