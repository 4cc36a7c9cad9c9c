/*
 * Reads Parcelable values out of a Bundle, using the typed lookups on API 33 and later and the
 * deprecated untyped ones below that.
 */
package com.lanvedex.androidapp.utils

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.util.ArrayList

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(key) as? T
}

/**
 * Below API 33 the element types of the list are not checked.
 */
inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? = when {
    Build.VERSION.SDK_INT >= 33 -> getParcelableArrayList(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableArrayList(key)
}
