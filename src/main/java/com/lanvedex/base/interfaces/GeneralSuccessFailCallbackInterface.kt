/*
 * Outcome callback with separate no-argument calls for success and failure of an operation.
 */
package com.lanvedex.base.interfaces

interface GeneralSuccessFailCallbackInterface {
    fun onSuccess()
    fun onFailure()
}
