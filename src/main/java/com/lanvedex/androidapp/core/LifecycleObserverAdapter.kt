/*
 * Wraps a plain function as a LiveData Observer and forwards each changed value to that function.
 */
package com.lanvedex.androidapp.core

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class LifecycleObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    // Adapters wrapping the same function are equal, so an observer can be removed by re-wrapping it.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * The hash follows the delegate, which keeps hashCode consistent with the delegate-based
     * equals, so hashed collections find re-wrapped observers.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
