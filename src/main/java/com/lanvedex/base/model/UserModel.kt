/*
 * Plain user record with non-null name, customer id, image link and follow flag.
 */
package com.lanvedex.base.model

data class UserModel(val name:String,val customerId:String, val imageUrl:String, val hasFollow:Boolean)
