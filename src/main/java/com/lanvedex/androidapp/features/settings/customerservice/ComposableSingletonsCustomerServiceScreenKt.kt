/*
 * Holds one composable lambda that draws CustomerServiceUI with fixed arguments: a version string,
 * three contact items with every flag true, a phone number, three flags and two no-op callbacks,
 * so the screen renders without network or injected data.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import androidx.compose.runtime.Composable
import com.lanvedex.base.network.response.ContactMethodItemModel
import com.lanvedex.base.network.response.ContactMethodsModel

object ComposableSingletonsCustomerServiceScreenKt {

    // Sample content for previewing the customer service UI
    @JvmField
    val lambda1: @Composable () -> Unit = {
        CustomerServiceUI(
            "9.1.1",
            ContactMethodsModel(
                ContactMethodItemModel(true, true, true, ""),
                ContactMethodItemModel(true, true, true, "9am to 9pm"),
                ContactMethodItemModel(true, true, true, "")
            ),
            true,
            "123 456 7890",
            true,
            true,
            {},
            {}
        )
    }

}
