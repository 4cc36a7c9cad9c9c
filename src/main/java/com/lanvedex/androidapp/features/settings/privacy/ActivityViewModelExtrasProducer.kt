/*
 * Supplies CreationExtras for an activity-scoped view model. The extras producer given by the
 * caller takes priority, and the activity's defaults are used when it is absent or returns null.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val producedExtras = extrasProducer?.invoke()
        if (producedExtras != null) {
            return producedExtras
        }
        // This fallback also throws through requireActivity if the fragment is detached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
