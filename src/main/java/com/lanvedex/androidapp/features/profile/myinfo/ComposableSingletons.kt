/*
 * Holds reusable composable lambdas for the profile info screen: a snackbar action label, snackbar
 * content, and a MyInfoUI rendering with fixed sample data. Each is an internal var, so it can be
 * reassigned anywhere in the module.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.ProfilePrivacyMode
import kotlinx.coroutines.flow.flowOf

object `ComposableSingletons$MyInfoScreenKt` {
    /**
     * Action-row content showing the localized OK string.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
        )
    }

    /**
     * Snackbar host content that draws each SnackbarData with SnackbarABC.
     */
    internal var lambda_2: @Composable (SnackbarData) -> Unit = {
        SnackbarABC(it)
    }

    /**
     * Sample data marks every privacy mode PRIVATE and the place as COMMUTING. The callbacks do
     * nothing, the event flow is empty and completes at once, and the text lambda always returns
     * an empty string.
     */
    internal var lambda_3: @Composable () -> Unit = {
        MyInfoUI(
            MyInfoData(
                false,
                false,
                "222",
                "John Doe",
                null,
                1603152000L,
                false,
                Gender.OTHER,
                false,
                FavouritePlaces.COMMUTING,
                ProfilePrivacyMode.PRIVATE,
                ProfilePrivacyMode.PRIVATE,
                ProfilePrivacyMode.PRIVATE,
                ProfilePrivacyMode.PRIVATE,
                true,
            ),
            {},
            {},
            {},
            {},
            flowOf<MyInfoEvent>(),
            { "" },
            true,
        )
    }
}
