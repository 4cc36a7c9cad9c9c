/*
 * Lets ViewModelProvider build MainViewModel with a BillingHelper it cannot supply itself; any
 * other requested class throws IllegalArgumentException.
 */
package com.lanvedex.androidapp.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvedex.iap.BillingHelper

class MainViewModelFactory(private val billingHelper: BillingHelper) : ViewModelProvider.Factory
{
    override fun<T: ViewModel> create(modelClass: Class<T>): T
    {
        if (modelClass.isAssignableFrom(MainViewModel::class.java))
        {
            return MainViewModel(billingHelper) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
