package com.lanvedex.base.utils

/**
 * Annotation that we use to keep track and annotate where we have hacks in our code. They're just for internal purposes.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class BugInCode(val functionName: String, val message: String)
