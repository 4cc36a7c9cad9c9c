/*
 * Reads the owner from the Lazy on each call, so resolving the owner waits until a store is first
 * requested.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * Supplies the [ViewModelStore] of the lazily resolved owner.
 */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore  {
    override fun invoke(): ViewModelStore {
        // Lazy keeps the owner after the first access.
        val owner: ViewModelStoreOwner = ownerDelegate.value
        return owner.viewModelStore
    }

}
