/*
 * Qualifiers of the coroutine dispatchers and of the application-wide coroutine scope.
 */
package com.lanvedex.base.modules

import javax.inject.Qualifier

/** The dispatcher for blocking work (network, disk): Dispatchers.IO. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher

/** The dispatcher for CPU work: Dispatchers.Default. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher

/** A scope that lives as long as the application, for work that must outlive a screen. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
