package com.lanvedex.navigation

/**
 * A destination that a FragmentFactory turns into a fragment.
 */
interface Route
