/*
 * Nullable category and product ids, with days left and a last end date.
 */
package com.lanvedex.base.model

data class ProductShort(val categoryId: Int?,val productId: Int?,val daysLeft:Int?,val lastEndDate:String?)
