/*
 * Consumable credit products, each holding its store product id string.
 */
package com.lanvedex.iap

enum class CreditConsumable(val id: String) {
    SingleCredit("1495_credit")
}
