/*
 * The backend's addresses per environment, the environment in use and the API key sent with each
 * request. FlavorConfig.applyBuildSettings picks the environment before any network object is built.
 */
package com.lanvedex.base.network

// Top-level, so that initialising Environments does not initialise NetworkConstants first.
private fun backendSetting(): String? =
    (System.getProperty(NetworkConstants.BACKEND_PROPERTY) ?: System.getenv(NetworkConstants.BACKEND_VARIABLE))
        ?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

object NetworkConstants {

    /**
     * Setting that points every environment at another backend, e.g. `http://127.0.0.1:8080`
     * (scheme, host and port, no trailing slash). Read once, when [Environments] is first used,
     * from the system property of this name, else from the environment variable
     * [BACKEND_VARIABLE]. Runs and tests set it to the backend replacement on this machine; a test
     * that starts its server later may assign the fields of an environment instead.
     */
    const val BACKEND_PROPERTY = "lanvedex.backend"
    const val BACKEND_VARIABLE = "LANVEDEX_BACKEND"

    /** Path of the API root under the backend's address; [Environments.baseApi] ends in "/". */
    const val API_PATH = "/api/"

    /**
     * [baseDomain] is the web address that share links and deep links start with (no trailing
     * slash), [secureBaseDomain] its https form, and [baseApi] the root that service paths such as
     * "authenticate/login" are resolved against.
     */
    enum class Environments(host: String) {
        DEV("dev.listenapp.example"),
        PRODUCTION("www.listenapp.example"),
        PRODUCTION_LIBROS("www.libros.listenapp.example");

        @JvmField
        var baseDomain: String = backendSetting() ?: "https://$host"

        @JvmField
        var secureBaseDomain: String = backendSetting() ?: "https://$host"

        @JvmField
        var baseApi: String = baseDomain + API_PATH
    }

    @JvmField
    var CURRENT_ENVIRONMENT: Environments = Environments.PRODUCTION

    /** Sent as the "apiKey" field; the system property "lanvedex.apiKey" may give one. */
    @JvmField
    var API_KEY: String = System.getProperty("lanvedex.apiKey", "")

    @JvmStatic
    fun isDevEnv(): Boolean = CURRENT_ENVIRONMENT == Environments.DEV
}
