/*
 * Pairs a deferred fragment builder with the base tag BottomNavigator uses when opening it.
 */
package com.lanvedex.navigation

import androidx.fragment.app.Fragment

class FragmentFactoryWithTagString(val fragmentFactory: () -> Fragment, val tag: String)
