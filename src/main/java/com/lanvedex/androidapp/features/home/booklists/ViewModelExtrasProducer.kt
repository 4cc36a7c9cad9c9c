/*
 * Resolves the creation extras for building a view model in priority order: the caller's producer
 * result, then the owner's default extras, then an empty set.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

/**
 * Supplies creation extras from [extrasProducer], falling back to the owner's default extras
 * or [CreationExtras.Empty].
 */
class ViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?,
                              private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras  {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        return if (extrasProducer != null) {
            // A producer that returns null falls through to the same owner-based fallback as
            // having no producer at all.
            extrasProducer() ?: {
                // The lazy owner is read only on this fallback path, and owners without a default
                // factory yield Empty.
                val owner: ViewModelStoreOwner = ownerDelegate.value
                (owner as? HasDefaultViewModelProviderFactory)
                        ?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
            }()
        }  else {
            val owner: ViewModelStoreOwner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
    }

}
