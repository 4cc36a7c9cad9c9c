package com.lanvedex.androidapp.features

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.MessageHandler
import com.lanvedex.base.modules.NetworkModule
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.lanvedex.stubs.backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit

/**
 * The backend replacement in this JVM and the app's HTTP stack (NetworkModule) pointed at it, with
 * Ana logged in as the app's login stores her session. For view model tests under Robolectric.
 */
class FeatureBackend {
    val server: BackendServer = BackendServer.start(0, 0).trustInThisJvm()
    val module = NetworkModule()
    val prefs: PreferencesManager
    val retrofit: Retrofit

    init {
        NetworkConstants.CURRENT_ENVIRONMENT.baseApi = server.apiBase()
        val app: Application = ApplicationProvider.getApplicationContext()
        ContextHolder.setApplication(app)
        PreferencesManager.newInstance(app)
        prefs = PreferencesManager.getInstance()
        prefs.loadGlobalSettings()
        prefs.loadLocalSettings("")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val gson = module.provideGson()
        val client = module.provideOkHttpClient(
            module.providePostParamInterceptor(prefs),
            module.provideNetworkConnectionInterceptor(ConnectionHelper(connectivity)),
            module.provideLoggingInterceptor(prefs, Logger),
            module.provideAppHeadersInterceptor(),
            module.provideCustomerAppMessageInterceptor(gson, Logger, MessageHandler())
        )
        retrofit = module.provideRetrofit(client, module.provideGsonConverterFactory(gson))

        val reply = runBlocking {
            module.provideAuthService(retrofit).login("ana@example.com", "listen123", "device-1", "phone", "1.0", "14", 0)
        }
        assertTrue(reply.isSuccess)
        val login = reply.data!!
        prefs.setGlobalStringPreference("customerId", login.customerId)
        prefs.loadLocalSettings(login.customerId)
        prefs.setStringPreference("token", login.tokenInformation?.token)
    }

    private var stopped = false

    fun stop() {
        if (!stopped) server.stop()
        stopped = true
    }

    companion object {
        /** Turns the main looper (where viewModelScope runs) until [done] holds; IO work runs meanwhile. */
        fun awaitMain(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }
}
