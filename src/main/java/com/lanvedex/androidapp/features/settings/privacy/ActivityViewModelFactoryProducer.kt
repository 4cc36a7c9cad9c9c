/*
 * Lazily supplies the host activity's default ViewModelProvider.Factory. requireActivity throws if
 * the fragment is detached when this is invoked.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
