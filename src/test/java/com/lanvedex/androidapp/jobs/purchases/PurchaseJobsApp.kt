package com.lanvedex.androidapp.jobs.purchases

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.MainViewModel
import com.lanvedex.androidapp.jobs.AppJobs
import com.lanvedex.iap.BillingHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * What the purchase and support jobs add to [AppJobs]: a fresh account per test (a copy of a seeded
 * one, so no test sees another's purchases), links, the account's state at the backend, and the
 * Play store's paid answer. The store's stand-in answers unpaid; [paid] is the test's own answer.
 */
abstract class PurchaseJobsApp : AppJobs() {
    /** As AppJobs waits, with the visible fragments in the failure. */
    override fun waitFor(what: String, done: () -> Boolean) = try {
        super.waitFor(what, done)
    } catch (e: AssertionError) {
        throw AssertionError("fragments ${visibleFragments()}: ${e.message}")
    }

    /** Logs in as a new copy of the seeded account [seed] (its password), then starts the app again. */
    fun startAs(seed: String, password: String): MainActivity = startLoggedIn(server.newAccountLike(seed), password)

    /** Follows a listenapp:// link while the app runs (the launcher's activity gets it as a new intent). */
    fun link(path: String) {
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "onNewIntent",
            ReflectionHelpers.ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("listenapp://open/$path"))))
        idle()
    }

    /** The backend replacement's answer to the logged-in app's session. */
    fun backend(path: String): JsonObject = JsonParser.parseString(api(path, "token" to token())).asJsonObject

    private fun subInfo() = backend("customer/info").getAsJsonObject("data").getAsJsonObject("subInfo")

    fun credits(): Int = subInfo().get("numCredits").asInt

    fun isMember(): Boolean = subInfo().get("statusValue").asInt == 1

    /** The next activity the app started (a mail app, the dialler, a browser). */
    fun startedIntent(): Intent {
        var intent: Intent? = null
        waitFor("a started activity") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The app's billing (the Play Billing client behind it is the stand-in, which answers unpaid). */
    fun billing(): BillingHelper = MainViewModel::class.java.getDeclaredField("billingHelper")
        .apply { isAccessible = true }.get(activity.mainViewModel) as BillingHelper

    /** Test code only: the store's paid answer for [productId], bought for this account, once a flow waits for it. */
    fun paid(productId: String) {
        val billing = billing()
        @Suppress("UNCHECKED_CAST")
        val results = BillingHelper::class.java.getDeclaredField("_billingFlowResult")
            .apply { isAccessible = true }.get(billing) as MutableSharedFlow<Any>
        waitFor("a purchase flow waiting for the store") { results.subscriptionCount.value > 0 }
        val token = "token-$productId-${System.nanoTime()}"
        val customerId = activity.preferencesManager.getGlobalStringPreference("customerId")
        val purchase = Purchase(
            """{"orderId":"GPA.0000-$token","packageName":"${activity.packageName}","productId":"$productId",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"$token",""" +
                """"obfuscatedAccountId":"$customerId","quantity":1,"acknowledged":false}""",
            "signature",
        )
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase))
    }
}
