/*
 * Lazily supplies the host activity's ViewModelStore, so view models resolved through it are
 * scoped to the activity.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached, so invoke this only after
        // attachment.
        return fragment.requireActivity().viewModelStore
    }
}
