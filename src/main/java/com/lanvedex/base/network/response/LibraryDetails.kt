/*
 * Value holder for one library's name, type label, numeric type id, dismissable flag and
 * listActive value.
 */
package com.lanvedex.base.network.response

data class LibraryDetails(
    val libraryName: String,
    val libraryType: String,
    val libraryTypeId: Int,
    val dismissable: Boolean,
    val listActive: Int
)
