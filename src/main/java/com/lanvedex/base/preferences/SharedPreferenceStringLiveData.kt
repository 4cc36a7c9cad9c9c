/*
 * LiveData over one string preference: it emits the stored value (or the default) when it becomes
 * active and again each time that key changes in the given SharedPreferences.
 */
package com.lanvedex.base.preferences

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class SharedPreferenceStringLiveData(
    private val sharedPrefs: SharedPreferences,
    private val key: String,
    private val defValue: String
) : LiveData<String>() {

    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) {
                value = sharedPrefs.getString(key, defValue) ?: defValue
            }
        }

    override fun onActive() {
        super.onActive()
        value = sharedPrefs.getString(key, defValue) ?: defValue
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
