/*
 * Two purchase kinds, InApp and Sub, as plain constants without extra data.
 */
package com.lanvedex.iap

enum class PurchaseType {
    InApp, Sub
}
