/*
 * Drives a data-and-privacy settings screen, which mainly requests account deletion. It exposes a
 * state flow and a channel of one-shot events. At init, the state goes from Loading to Loaded with
 * the repository's login provider. Password deletion and third-party deletion both set
 * ProcessingDeletion first, then call the repository in viewModelScope. Both then hand the Result
 * to handleDeletionResult, which either sends Logout or restores Loaded and sends Error.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.utils.getMd5
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DataAndPrivacyViewModel @Inject constructor(
    private val eventTracker: EventTracker,
    private val repository: CustomerRepository,
    private val yourBookHelper: YourBookHelper,
) : ViewModel() {

    /**
     * Stays Loading until the init coroutine replaces it with Loaded.
     */
    private val _state = MutableStateFlow<DataAndPrivacyScreenState>(DataAndPrivacyScreenState.Loading)
    val state: StateFlow<DataAndPrivacyScreenState> = _state.asStateFlow()

    /**
     * Created with no capacity, so it is a rendezvous channel: each send suspends until a
     * collector receives it.
     */
    val event = Channel<DataAndPrivacyEvent>()

    init {
        viewModelScope.launch {
            _state.update {
                DataAndPrivacyScreenState.Loaded(repository.getLoginProvider())
            }
        }
    }

    /**
     * The state switches to ProcessingDeletion synchronously, before the repository coroutine
     * starts.
     */
    fun requestAccountDeletion(password: String) {
        _state.update {
            DataAndPrivacyScreenState.ProcessingDeletion
        }

        viewModelScope.launch {
            val userId = repository.getCustomerId()
            val result = repository.requestAccountDeletion(
                userId = userId,
                password = password.getMd5(),
            )

            handleDeletionResult(result)
        }
    }

    /**
     * A null partnerToken is sent as an empty string, and isGSI is true only for
     * LoginProvider.GOOGLE.
     */
    fun requestAccountDeletionThirdParty(partnerToken: String?) {
        _state.update {
            DataAndPrivacyScreenState.ProcessingDeletion
        }

        viewModelScope.launch {
            val loginProvider = repository.getLoginProvider()
            val userId = repository.getCustomerId()
            val result = repository.requestAccountDeletionThirdParty(
                userId = userId,
                provider = loginProvider.name.lowercase(),
                accessToken = partnerToken.orEmpty(),
                isGSI = loginProvider == LoginProvider.GOOGLE,
            )

            handleDeletionResult(result)
        }
    }

    /**
     * Loading stays until a deletion call or onThirdPartyLoginError replaces it.
     */
    fun onThirdPartyLoginStarted() {
        _state.update {
            DataAndPrivacyScreenState.Loading
        }
    }

    fun onThirdPartyLoginError() {
        viewModelScope.launch {
            _state.update {
                DataAndPrivacyScreenState.Loaded(repository.getLoginProvider())
            }
            event.send(DataAndPrivacyEvent.Error())
        }
    }

    /**
     * On success the provider is read before the cleanup calls, and the state stays
     * ProcessingDeletion. On failure Loaded is restored, and Error carries the exception message,
     * which may be null.
     */
    private fun handleDeletionResult(result: Result<String>) {
        viewModelScope.launch {
            if (result.isSuccess) {
                eventTracker.sendMenuTapEvent("Sign Out")
                val loginProvider = repository.getLoginProvider()
                yourBookHelper.removeData()
                repository.removeUserPreferences()

                // A null success value becomes an empty message.
                val deleteMessage = result.getOrNull() ?: ""
                event.send(DataAndPrivacyEvent.Logout(deleteMessage, loginProvider))
            } else {
                _state.update {
                    DataAndPrivacyScreenState.Loaded(repository.getLoginProvider())
                }
                event.send(DataAndPrivacyEvent.Error(result.exceptionOrNull()?.message))
            }
        }
    }

}
