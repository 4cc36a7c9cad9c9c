/*
 * Narrows an untyped owner producer to a ViewModelStoreOwner.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStoreOwner] returned by [ownerProducer].
 */
class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner  {
    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result makes this cast throw when invoked.
        return ownerProducer() as ViewModelStoreOwner
    }

}
