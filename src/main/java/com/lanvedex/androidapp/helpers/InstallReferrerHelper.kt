/*
 * Reads the Google Play install referrer once per checkReferrer call and sends it to the backend
 * through ReferrerService. The client connects asynchronously, and the setup callback reads the
 * referrer and its two timestamps, starts the upload on a background coroutine and ends the
 * connection. Failures are logged rather than thrown to the caller.
 */
package com.lanvedex.androidapp.helpers

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.lanvedex.base.network.ReferrerService
import com.lanvedex.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstallReferrerHelper @Inject constructor(
    @ApplicationContext val appContext: Context,
    private val service: ReferrerService
) {

    fun checkReferrer() {
        val referrerClient = InstallReferrerClient.newBuilder(appContext).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            // Only an OK response with a ready client leads to an upload. Any other code just
            // closes the connection.
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            if (referrerClient.isReady) {
                                referrerClient.installReferrer.apply {
                                    val referrerUrl = this.installReferrer
                                    // Both timestamps are in seconds, as the getter names state,
                                    // and are passed on unchanged.
                                    val referrerClickTime = this.referrerClickTimestampSeconds
                                    val appInstallTime = this.installBeginTimestampSeconds
                                    uploadInstallReferrer(referrerUrl, referrerClickTime, appInstallTime)
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    Logger.e(ex)
                } finally {
                    referrerClient.endConnection()
                }
            }

            // Left empty, so a connection lost before setup finishes ends the attempt with no
            // retry.
            override fun onInstallReferrerServiceDisconnected() {
            }

        })
    }

    private fun uploadInstallReferrer(referrerUrl: String, referrerClickTime: Long, appInstallTime: Long) {
        // A new scope on the IO dispatcher is made for each upload, so the network call runs off
        // the callback's thread. An UnknownHostException, typical when offline, is not logged, and
        // the referral is then not sent.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                service.saveAppReferral(referrerUrl, referrerClickTime, appInstallTime)
            } catch (ex: Exception) {
                if (ex !is UnknownHostException) {
                    Logger.e(ex)
                }
            }
        }
    }
}
