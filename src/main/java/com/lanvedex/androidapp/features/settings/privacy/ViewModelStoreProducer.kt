/*
 * Returns the host activity's ViewModelStore, giving activity scope. It throws if the fragment is
 * detached.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
