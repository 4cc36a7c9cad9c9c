/*
 * Maps the dark mode setting to stored int codes, and converts AppCompatDelegate night modes to an
 * option.
 */
package com.lanvedex.base.model

import androidx.appcompat.app.AppCompatDelegate

enum class DarkModeOption(val intValue: Int){
    System(0),
    On(1),
    Off(2);

    companion object{
        fun getByValue(value: Int?): DarkModeOption {
            // Null or unknown codes fall back to System; for example, 2 gives Off and 7 gives
            // System.
            return entries.firstOrNull { value?.let { v -> it.intValue == v } ?: false } ?: System
        }

        fun getByAppCompatValue(value: Int): DarkModeOption{
            // Any other AppCompat mode falls back to System.
            return when (value){
                AppCompatDelegate.MODE_NIGHT_NO -> Off
                AppCompatDelegate.MODE_NIGHT_YES -> On
                else -> System
            }
        }
    }
}
