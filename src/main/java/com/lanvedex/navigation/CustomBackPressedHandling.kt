/*
 * Declares a back-press hook that implementers answer with a Boolean.
 */
package com.lanvedex.navigation

interface CustomBackPressedHandling {
    fun onHandleBackPressed(): Boolean
}
