package com.lanvedex.androidapp.usecase

import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.AuthRepository
import com.lanvedex.log.Logger
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Inject

/**
 * Use case responsible for fetching & storing logged-out token info
 */
class FetchLoggedOutTokenUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val preferencesManager: PreferencesManager
) {
    /**
     * Fetches a logged-out token from the API and stores it in preferences
     *
     * @return result of token fetch operation (token string or error).
     */
    suspend operator fun invoke(): Result<String> {
        return try {
            val result = authRepository.performLogout()

            // A successful response returns from here, so the fallbacks below only run when the
            // result carries no value.
            result.getOrNull()?.let { response ->
                return response.tokenInformation
                    ?.takeIf { it.status == "success" && it.token != null }
                    ?.let {
                        // The takeIf above has already checked the token is non-null, so this
                        // assertion cannot throw.
                        val newToken = it.token!!
                        preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_TOKEN, newToken)
                        Result.success(newToken)
                    } ?: Result.failure(Throwable(""))
            }

            result.exceptionOrNull()?.let { return Result.failure(it) }

            // Reached only if the result has neither a value nor an exception; callers get a
            // failure with an empty message.
            Result.failure(Throwable(""))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from the repository or the preference write is logged and turned into
            // a failure instead of propagating.
            Logger.e(e)
            Result.failure(e)
        }
    }
}
