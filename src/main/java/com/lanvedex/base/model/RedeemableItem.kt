/*
 * Something the customer can get with a credit or through a club (a book), as the redeem checks
 * take it.
 */
package com.lanvedex.base.model

interface RedeemableItem
