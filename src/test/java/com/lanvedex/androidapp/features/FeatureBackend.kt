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
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.lanvedex.stubs.backend.BackendServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit

/**
 * The backend replacement in this JVM and the app's HTTP stack (NetworkModule) pointed at it, with
 * Ana logged in as the app's login stores her session (unless [loggedIn] is false). For view model and
 * repository tests under Robolectric.
 */
class FeatureBackend(loggedIn: Boolean = true) {
    val server: BackendServer = BackendServer.start(0, 0).trustInThisJvm()
    val module = NetworkModule()
    val prefs: PreferencesManager
    val retrofit: Retrofit
    val client: OkHttpClient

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
        client = module.provideOkHttpClient(
            module.providePostParamInterceptor(prefs),
            module.provideNetworkConnectionInterceptor(ConnectionHelper(connectivity)),
            module.provideLoggingInterceptor(prefs, Logger),
            module.provideAppHeadersInterceptor(),
            module.provideCustomerAppMessageInterceptor(gson, Logger, MessageHandler())
        )
        retrofit = module.provideRetrofit(client, module.provideGsonConverterFactory(gson))
        if (loggedIn) login()
    }

    /**
     * Logs Ana in and stores her session as the app's login does (AuthRepository's success path logs to
     * Crashlytics, which these tests lack, so it goes through the AuthService call that it makes).
     */
    fun login(): LoginResponse {
        val reply = runBlocking {
            module.provideAuthService(retrofit).login("ana@example.com", "listen123", "device-1", "phone", "1.0", "14", 0)
        }
        assertTrue(reply.isSuccess)
        val login = reply.data!!
        prefs.setGlobalStringPreference("customerId", login.customerId)
        prefs.loadLocalSettings(login.customerId)
        prefs.setStringPreference("token", login.tokenInformation?.token)
        return login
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
