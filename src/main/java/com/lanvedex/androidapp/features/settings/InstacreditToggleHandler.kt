/*
 * Forwards an instacredit toggle to the shared settings callback, then copies the new value into
 * local Compose state so the switch shows it.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class InstacreditToggleHandler(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isInstacreditEnabled: MutableState<Boolean>
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, newValue: Boolean) {
        // The Int and Float slots stay null because a toggle carries only a Boolean.
        onSettingChanged(setting, newValue, null, null)
        isInstacreditEnabled.value = newValue
    }
}
