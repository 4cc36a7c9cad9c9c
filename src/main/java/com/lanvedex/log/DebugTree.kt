/*
 * Extends Timber's debug tree so each message below error level is prefixed with the file, line
 * and method of the code that called the logger. Both the tag and that prefix come from
 * getCallerInfo, which builds a fresh stack trace and takes the first frame whose class is not
 * Timber, Logger or this tree. Error and higher messages keep their text and only get the caller's
 * file as tag.
 */
package com.lanvedex.log

import android.util.Log

import timber.log.Timber

/**
 * A debug tree which prefixes log messages with the caller's file, line and method.
 */
class DebugTree : Timber.DebugTree() {

  /**
   * fileName is nullable because a stack frame may carry no file name.
   */
  data class CallerInfo(
    val fileName: String?,
    val lineNumber: Int,
    val methodName: String
  )

  /**
   * Matching is by exact class name, so only frames whose class is one of these exactly are
   * skipped.
   */
  private val classIgnore: List<String> = listOf(
    Timber::class.java.name,
    Timber.Forest::class.java.name,
    Timber.Tree::class.java.name,
    Timber.DebugTree::class.java.name,
    Logger::class.java.name,
    DebugTree::class.java.name
  )

  /**
   * Extract the tag which should be used for the message. Uses the file name of the caller,
   * falling back to the default tag derived from the [element].
   *
   * Note: This will not be called if a [manual tag][Timber.tag] was specified.
   */
  override fun createStackElementTag(element: StackTraceElement) = getCallerInfo()?.fileName ?: super.createStackElementTag(element)

  /**
   * Write a log [message] to its destination. Also includes an optional exception [t] if one is
   * present.
   *
   * @param priority Log level. See [Log] for constants.
   * @param tag Explicit or inferred tag. May be `null`.
   */
  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    var priorityMessage = message
    val callerInfo = getCallerInfo()
    /**
     * Log.DEBUG (3) through Log.WARN (5) are below Log.ERROR (6) and get the prefix; ERROR and
     * ASSERT pass through unchanged.
     */
    if (priority < Log.ERROR) {
      priorityMessage = "(${callerInfo?.fileName}:${callerInfo?.lineNumber})#${callerInfo?.methodName}: $message"
    }
    /**
     * Timber.DebugTree does the actual write to Logcat.
     */
    super.log(priority, tag, priorityMessage, t)
  }

  /**
   * Extract the correct stack element to get access to the good log information about the caller.
   *
   * @return the CallerInfo containing all the information about the caller.
   * Null if every element of the call stack belongs to an ignored class.
   */
  private fun getCallerInfo(): CallerInfo? {
    // First trick: build a throwable to get access to the StackTrace of the call stack
    val callStack: Array<StackTraceElement> = Throwable().stackTrace

    // Check all the elements of the stack to not log Timber ones, just the last of the user
    return callStack.firstOrNull { !classIgnore.contains(it.className) }
      // Map the element which is a class of the user (with fileName, lineNumber, and methodName)
      ?.let { CallerInfo(it.fileName, it.lineNumber, it.methodName) }
  }
}
