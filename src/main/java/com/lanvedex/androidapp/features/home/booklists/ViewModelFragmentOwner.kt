/*
 * Wraps a fixed fragment as a no-argument producer that returns the same instance on every call.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.fragment.app.Fragment

/**
 * Supplies the given fragment as the owner for view model lookup.
 */
class ViewModelFragmentOwner(private val fragment: Fragment) : () -> Fragment  {
    override fun invoke(): Fragment {
        return fragment
    }

}
