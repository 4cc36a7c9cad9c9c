/*
 * Holds two status codes with matching hours strings, all nullable.
 */
package com.lanvedex.base.model

public data class ContactUsInfo(
    val csStatus:Int?,
    val csHours:String?,
    val csStatusChat:Int?,
    val csHoursChat:String?
)
