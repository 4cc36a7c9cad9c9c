/*
 * Provides string helpers that hash to hex and validate email addresses with Android's built-in
 * pattern.
 */
package com.lanvedex.androidapp.utils

import android.text.TextUtils
import android.util.Patterns
import java.security.MessageDigest

/**
 * Extension functions for strings to provide utility methods.
 *
 * This file contains extension functions for generating MD5 hashes and checking
 * if a string is a valid email address.
 */

/**
 * Generates an MD5 hash of the string.
 *
 * @return The MD5 hash as a lowercase hex string.
 */
fun String.getMd5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Each of the 16 digest bytes is formatted as two hex digits, so the result always has 32
    // characters.
    return md.digest(this.toByteArray())
        .joinToString("") { "%02x".format(it) }
}

/**
 * Checks if the string is a valid email address.
 *
 * @return true if the string is a valid email address, false otherwise.
 */
fun String.isValidEmail(): Boolean {
    // The emptiness check rejects "" before the pattern is tried.
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
