/*
 * Applies an app-wide locale through AppCompat's per-app language API, built from a language code
 * and a country code.
 */
package com.lanvedex.base.utils

import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

object LocaleManager {
    /**
     * Set the application locale through AppCompatDelegate. The country is only
     * appended to the language tag on API 24+.
     */
    fun setLocale(language: String, countryLocale: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For example, "fr" and "CA" become the tag "fr-CA".
            val localeTag = "$language-$countryLocale"
            val localeList = LocaleListCompat.forLanguageTags(localeTag)
            AppCompatDelegate.setApplicationLocales(localeList)
        } else {
            // Below API 24 only the language is used, so "fr" and "CA" become just "fr".
            val localeTag = language
            val appLocale = LocaleListCompat.forLanguageTags(localeTag)
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
    }
}
