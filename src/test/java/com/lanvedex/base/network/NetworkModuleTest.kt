/*
 * Checks the HTTP stack that NetworkModule builds by pointing it at a JDK HttpServer on loopback,
 * which records each request and answers with the current reply. Setup must start the server and
 * set the base API before repository() builds Retrofit. It then stores customer 42 and its token,
 * which the stack adds to each form. repository() shapes what the device's network reports, then
 * chains the module's five interceptors into the client under a CustomerRepository. The tests
 * cover the added session fields and User-Agent, failure replies turning into errors, offline
 * calls stopping before any request is sent, and in-app messages reaching the MessageHandler.
 */
package com.lanvedex.base.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.base.helpers.MessageHandler
import com.lanvedex.base.modules.NetworkModule
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.log.Logger
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The HTTP stack as NetworkModule builds it, against a small server on 127.0.0.1 that records each
 * request and answers with the reply the test sets.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    /**
     * One record per request, holding its path, its URL-decoded form fields and its User-agent
     * header.
     */
    private class Recorded(val path: String, val form: Map<String, String>, val userAgent: String?)

    private lateinit var server: HttpServer
    /**
     * The server's handler appends here, and tests read it after the blocking call has returned.
     */
    private val requests = mutableListOf<Recorded>()
    /**
     * The default reply is a success; tests that need another reply reassign it before making
     * their call.
     */
    private var reply = """{"status":"success","message":"","data":{"message":"Check your inbox"}}"""
    private lateinit var app: Application
    private lateinit var prefs: PreferencesManager
    /**
     * One handler, passed to the message interceptor, so tests can observe what it posts.
     */
    private val messageHandler = MessageHandler()

    @Before
    fun startServerAndLogIn() {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.readBytes().decodeToString().split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            requests += Recorded(exchange.requestURI.path, form, exchange.requestHeaders.getFirst("User-agent"))
            val body = reply.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact body length is sent, so the client reads exactly that many bytes.
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the body stream ends the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // A global environment setting; Retrofit reads it only when repository() builds a client,
        // which is why it must be set here first.
        NetworkConstants.CURRENT_ENVIRONMENT.baseApi = "http://127.0.0.1:${server.address.port}${NetworkConstants.API_PATH}"

        app = ApplicationProvider.getApplicationContext()
        // The order matters: the instance first, then the global settings, then customer 42's
        // local settings, so that the token lands in 42's set.
        PreferencesManager.newInstance(app)
        prefs = PreferencesManager.getInstance()
        prefs.loadGlobalSettings()
        prefs.setGlobalStringPreference("customerId", "42")
        prefs.loadLocalSettings("42")
        prefs.setStringPreference("token", "token-42")
    }

    /**
     * Stops at once, with no grace delay.
     */
    @After
    fun stopServer() = server.stop(0)

    /** A CustomerRepository on the app's wiring; online decides what the device's network reports. */
    private fun repository(online: Boolean): CustomerRepository {
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no capabilities added, the network reports no internet, which is the offline case.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // Applied to the active network, which is the one the connection check consults.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)

        // A new module for each call, so each test gets its own client and Retrofit.
        val module = NetworkModule()
        val gson = module.provideGson()
        val client = module.provideOkHttpClient(
            module.providePostParamInterceptor(prefs),
            module.provideNetworkConnectionInterceptor(ConnectionHelper(connectivityManager)),
            module.provideLoggingInterceptor(prefs, Logger),
            module.provideAppHeadersInterceptor(),
            module.provideCustomerAppMessageInterceptor(gson, Logger, messageHandler)
        )
        val retrofit = module.provideRetrofit(client, module.provideGsonConverterFactory(gson))
        // Unconfined keeps the repository's coroutine on the runBlocking thread.
        return CustomerRepository(module.provideCustomerService(retrofit), prefs, Dispatchers.Unconfined)
    }

    @Test
    fun passwordResetGoesToTheApiRootWithTheSessionFields() {
        val result = runBlocking { repository(online = true).forgotPasswordRequest("ann@mail.example") }

        assertEquals("Check your inbox", result.getOrThrow())
        // single() also proves that exactly one request was sent.
        val request = requests.single()
        assertEquals("/api/authenticate/resetPassword", request.path)
        assertEquals("ann@mail.example", request.form["emailAddress"])
        // The caller passes only the email address; the token and customer id come from the stored
        // preferences through the stack.
        assertEquals("token-42", request.form["token"])
        assertEquals("42", request.form["customerId"])
        // Only its presence is checked, not its value.
        assertTrue(request.form.containsKey("apiKey"))
        assertEquals("Example Android App", request.userAgent)
    }

    @Test
    fun aFailureReplyBecomesAnErrorWithTheServersMessage() {
        // A failure status, with the server's text under data.message.
        reply = """{"status":"failure","message":"","data":{"message":"No account uses that address"}}"""

        val result = runBlocking { repository(online = true).forgotPasswordRequest("nobody@mail.example") }

        // The repository turns the failure into a Result whose exception carries that text.
        assertEquals("No account uses that address", result.exceptionOrNull()?.message)
    }

    @Test
    fun offlineCallsFailBeforeReachingTheServer() {
        val result = runBlocking { repository(online = false).forgotPasswordRequest("ann@mail.example") }

        // The stack raises NetworkConnectionException, and the empty record shows that nothing
        // reached the server.
        assertTrue(result.exceptionOrNull() is NetworkConnectionException)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun inAppMessagesOfAnyReplyReachTheMessageObservers() {
        // A success reply that also carries one in-app message, whose message field is null.
        reply = """{"status":"success","message":"","data":{"message":""},
            "messages":[{"customerAppMessageId":"7","new":"1","message":null}]}"""

        // The call's own result is ignored; only the messages that come with the reply matter
        // here.
        runBlocking { repository(online = true).addToWishlist(com.lanvedex.base.model.Book()) }

        // first() suspends until the handler's flow emits; the emitted value is a nullable list.
        val posted = runBlocking { messageHandler.messages.first() }
        assertEquals("7", posted?.single()?.customerAppMessageId)
    }
}
