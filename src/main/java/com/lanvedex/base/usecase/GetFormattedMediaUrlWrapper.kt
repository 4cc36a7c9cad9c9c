/*
 * Keeps one shared GetFormattedMediaUrlUseCase behind a lazily created singleton so static callers
 * can format media URLs. Callers fetch instance, hand the use case to initializeProperties, and
 * only then call formatUrl, which otherwise finds the lateinit field unset.
 */
package com.lanvedex.base.usecase

import kotlin.jvm.JvmStatic

class GetFormattedMediaUrlWrapper private constructor() {
  private lateinit var getFormattedMediaUrlUseCase: GetFormattedMediaUrlUseCase

  fun initializeProperties(getFormattedMediaUrlUseCase: GetFormattedMediaUrlUseCase) {
    // Writes through sInstance rather than this, which is the same object whenever the call is
    // made on instance.
    sInstance?.getFormattedMediaUrlUseCase = getFormattedMediaUrlUseCase
  }

  companion object {
    @Volatile
    private var sInstance: GetFormattedMediaUrlWrapper? = null

    @JvmStatic
    val instance: GetFormattedMediaUrlWrapper
      get() {
        if (sInstance == null) {
          synchronized(this) {
            if (sInstance == null) {
              sInstance = GetFormattedMediaUrlWrapper()
            }
          }
        }
        return sInstance!!
      }

    // Returns null until the singleton has been created
    @JvmStatic
    @Suppress("unused")
    fun formatUrl(url: String?, bookId: Int): String? {
      return sInstance?.getFormattedMediaUrlUseCase(url, bookId)
    }
  }
}
