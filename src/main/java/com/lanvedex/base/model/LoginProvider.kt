/*
 * Numbers the login providers and maps a stored integer back to one.
 */
package com.lanvedex.base.model

enum class LoginProvider(val value: Int) {
    NATIVE(0),
    GOOGLE(1),
    AMAZON(2);

    companion object {
        private val types = LoginProvider.entries.associateBy { it.value }
        /**
         * Returns null for an integer that matches no provider.
         */
        fun findByValue(value: Int) = types[value]
    }

    /**
     * Prints names in lowercase, so GOOGLE becomes "google".
     */
    override fun toString(): String = super.toString().lowercase()
}
