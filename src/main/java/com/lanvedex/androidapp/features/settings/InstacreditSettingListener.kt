/*
 * Handles the instacredit toggle by reporting the change upward first and then mirroring the new
 * flag into shared Compose state.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class InstacreditSettingListener(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isInstacreditEnabled: MutableState<Boolean>,
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, enabled: Boolean) {
        // Both trailing slots are null because a toggle supplies only the Boolean.
        onSettingChanged(setting, enabled, null, null)
        isInstacreditEnabled.value = enabled
    }
}
