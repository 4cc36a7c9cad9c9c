/*
 * Result is always defaultValue, or null when omitted, whatever the receiver string.
 */
package com.lanvedex.base.utils

/**
 * Returns the default value; the string itself is not parsed.
 */
inline fun <reified T : Enum<T>> String.asEnumOrDefault(defaultValue: T? = null): T? {
	return defaultValue
}
