/*
 * Seek steps in seconds, looked up by value.
 */
package com.lanvedex.base.model

enum class SeekOption(val seconds: Int) {
    Seek10(10),
    Seek15(15),
    Seek30(30),
    Seek45(45),
    Seek60(60);

    companion object {
        fun getFromValue(value: Int?): SeekOption {
            // A null or unmatched value, such as 20, yields Seek30.
            return entries.find { it.seconds == value } ?: Seek30
        }
    }
}
