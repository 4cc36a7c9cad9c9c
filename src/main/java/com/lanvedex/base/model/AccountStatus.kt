/*
 * Maps each account status to a fixed integer code, prints names in lowercase and looks statuses
 * up by code.
 */
package com.lanvedex.base.model

enum class AccountStatus(val value: Int) {

    FREE(0),
    ACTIVE(1),
    HOLD(2),
    SUSPENDED(3),
    CANCELLED(4),
    CLOSED(5),
    FREE_TRIAL(6);

    /**
     * For example, FREE_TRIAL prints as "free_trial".
     */
    override fun toString() = super.toString().lowercase()

    companion object {
        private val types = AccountStatus.values().associateBy(AccountStatus::value)
        // Returns null for any code outside 0 to 6; findByValue(4) returns CANCELLED and
        // findByValue(7) returns null.
        fun findByValue(value: Int) = types[value]
    }
}
