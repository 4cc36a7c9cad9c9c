/*
 * Returns the given producer's extras if a producer is supplied. Otherwise it falls back to the
 * activity's defaults, which throws if the fragment is detached.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
