/*
 * Single-method callback contract with no arguments or result; each implementer decides what the
 * state change does.
 */
package com.lanvedex.base.interfaces

interface BookDetailsButtonStateInterface {
    fun onChangeButtonsToPurchasedState()
}
