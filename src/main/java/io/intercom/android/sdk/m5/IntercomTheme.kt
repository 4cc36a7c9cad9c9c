/*
 * Supplies fixed palette colours plus three colours read from the app's customization config. Each
 * config-backed getter checks Injector before touching the config, so reads are possible before
 * initialisation. Missing values fall back to a hex default, and the chosen string is converted to
 * a Compose Color on every read.
 */
package io.intercom.android.sdk.m5

import androidx.compose.ui.graphics.Color
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.utilities.toComposeColor

internal object IntercomTheme {
    internal val GrayLightest: Color = "#F1F1F1".toComposeColor()
    internal val Black95: Color = "#F2F2F2".toComposeColor()
    internal val Black45: Color = "#737373".toComposeColor()
    internal val Black10: Color = "#1A1A1A".toComposeColor()

    internal val colorOnWhite: Color
        get() =
            (
                if (Injector.isNotInitialised()) {
                    "#00000000"
                } else {
                    (Injector.get().appConfigProvider.get() as AppConfig)
                        .configModules
                        ?.customization
                        ?.let {
                            // Prefers the action-contrast-white background, then the plain action
                            // background. A transparent value is used if neither exists.
                            it.actionContrastWhite?.backgroundColor ?: it.action?.backgroundColor
                        }
                        ?: "#00000000"
                }
                ).toComposeColor()

    internal val header: Color
        get() =
            (
                if (Injector.isNotInitialised()) {
                    // With Injector uninitialised this yields null, which falls through to the
                    // fixed default below.
                    null
                } else {
                    (Injector.get().appConfigProvider.get() as AppConfig).configModules?.customization?.header?.backgroundColor
                } ?: "#FF6061EC"
                ).toComposeColor()

    internal val onHeader: Color
        get() =
            (
                if (Injector.isNotInitialised()) {
                    // Same pattern as header, but for the header foreground with its own fixed
                    // default.
                    null
                } else {
                    (Injector.get().appConfigProvider.get() as AppConfig).configModules?.customization?.header?.foregroundColor
                } ?: "#FFFFFFFF"
                ).toComposeColor()
}
