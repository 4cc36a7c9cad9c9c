/*
 * Holds corporate account details, each a nullable string, including the colour and the book group
 * id.
 */
package com.lanvedex.base.network.response

data class CorporateAccountInfo(
        val companyName: String?,
        val companyLogo: String?,
        val corporateAccountId: String?,
        val corporateColor: String?,
        val corporateBookGroupId: String?,
)
