/*
 * Adapts a Kotlin lambda to an androidx Observer and compares observers by the wrapped lambda, so
 * the same lambda matches the same observer.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** An [Observer] implementation for callbacks which takes a single value. */
class BookListDetailsObserver<T>(private val function: (value: T) -> Unit) : Observer<T>, FunctionAdapter {
  /**
   * This method calls the Function that this Observer wraps.
   *
   * Delegates all observed events to callback.
   */
  override fun onChanged(value: T) = function(value)

  /**
   * Two adapters are equal when they wrap equal functions.
   */
  override fun equals(other: Any?): Boolean {
    // Any observer that is also a FunctionAdapter can match, not just this class; plain observers
    // never compare equal.
    if (other is Observer<*> && other is FunctionAdapter) {
      return function == other.getFunctionDelegate()
    }
    return false
  }

  /**
   * Uses the hash code of the wrapped function.
   */
  override fun hashCode() = function.hashCode()

  override fun getFunctionDelegate() = function
}
