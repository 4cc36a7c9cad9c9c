/*
 * Fetches credit purchase info, quotes a price for a chosen number of credits and buys credits,
 * reporting each step through one LiveData of purchase states. Each call runs on the IO
 * dispatcher, shows a loading state first, then posts a result state or a failure. All three calls
 * write to the same state, so observers see only the latest one.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.model.InstaCreditPurchaseState
import com.lanvedex.base.network.InstaCreditPurchaseService
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class InstaCreditPurchaseViewModel @Inject constructor(
    private val service: InstaCreditPurchaseService,
    private val bookHelper: BookHelper
) : ViewModel() {

    /**
     * Read only by buyCredit, so callers must set it before buying; it defaults to one credit.
     */
    var creditCount = 1

    /**
     * Starts as Loading so an observer sees a loading state before any request has finished.
     */
    private val _purchaseState = MutableLiveData<InstaCreditPurchaseState>(InstaCreditPurchaseState.Loading)
    val purchaseState: LiveData<InstaCreditPurchaseState>
        get() = _purchaseState

    fun getCreditPurchaseInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // setValue has to run on the main thread, so this switches to it and the loading
                // state is visible before the network call; later results use postValue from IO.
                withContext(Dispatchers.Main) { _purchaseState.value = InstaCreditPurchaseState.Loading }
                val response = service.getCreditPurchaseInfo()
                if (response.isSuccess && response.data != null) {
                    // The mapping also takes the helper's audiobooks count.
                    val model = response.data!!.toDomainModel(bookHelper.getAudiobooksCount())
                    _purchaseState.postValue(InstaCreditPurchaseState.Default(data = model))
                } else {
                    // When the response has no data, the failure carries an empty message.
                    val message = response.data?.message ?: ""
                    _purchaseState.postValue(InstaCreditPurchaseState.Failure(message))
                }
            } catch (e: Exception) {
                // Any exception still ends in Failure, so observers never stay stuck in a loading
                // state.
                _purchaseState.postValue(InstaCreditPurchaseState.Failure(""))
            }
        }
    }

    /**
     * Same flow for a given credit count, but it shows LoadingDialog and ends in Buy, which keeps
     * a quote apart from the initial Default info.
     */
    fun getTotalCreditPurchaseInfo(numCredits: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) { _purchaseState.value = InstaCreditPurchaseState.LoadingDialog }
                val response = service.getCreditPurchaseInfo(numCredits)
                if (response.isSuccess && response.data != null) {
                    val model = response.data!!.toDomainModel(bookHelper.getAudiobooksCount())
                    _purchaseState.postValue(InstaCreditPurchaseState.Buy(data = model))
                } else {
                    val message = response.data?.message ?: ""
                    _purchaseState.postValue(InstaCreditPurchaseState.Failure(message))
                }
            } catch (e: Exception) {
                _purchaseState.postValue(InstaCreditPurchaseState.Failure(""))
            }
        }
    }

    /**
     * Buys creditCount credits rather than a passed value; Success carries the response data as it
     * came.
     */
    fun buyCredit() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) { _purchaseState.value = InstaCreditPurchaseState.Loading }
                val response = service.buyCredit(creditCount)
                if (response.isSuccess) {
                    _purchaseState.postValue(InstaCreditPurchaseState.Success(response = response.data!!))
                } else {
                    val message = response.data?.message ?: ""
                    _purchaseState.postValue(InstaCreditPurchaseState.Failure(message))
                }
            } catch (e: Exception) {
                // Only this method logs the exception before reporting failure.
                Logger.e(e)
                _purchaseState.postValue(InstaCreditPurchaseState.Failure(""))
            }
        }
    }

}
