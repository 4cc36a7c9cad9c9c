/*
 * Checks how the Logger object feeds Timber, with ShadowLog capturing what reaches
 * android.util.Log. With a DebugTree planted, messages are tagged with the calling file or a
 * LogTag and prefixed with the caller's location. initialize plants the ReleaseTree alone.
 */
package com.lanvedex.log

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the logger alone, without the app's own logging at start
class LoggerTest {

    /**
     * Timber's forest is global, so a tree planted in one test would otherwise receive every later
     * test's messages.
     */
    @After
    fun uprootTrees() = Timber.uprootAll()

    @Test
    fun debugTreePrefixesCallerAndTagsWithFileName() {
        Timber.plant(DebugTree())
        Logger.log("hello")
        val entry = ShadowLog.getLogsForTag("LoggerTest.kt").single()
        assertEquals(Log.DEBUG, entry.type)
        // The prefix is the caller's file and line in parentheses, then the calling method's name.
        // The line is matched with \d+ because it depends on where the call sits.
        assertTrue(entry.msg, entry.msg.matches(Regex("""\(LoggerTest\.kt:\d+\)#debugTreePrefixesCallerAndTagsWithFileName: hello""")))
    }

    @Test
    fun logTagIsUsedAsTagAndErrorsKeepTheirText() {
        Timber.plant(DebugTree())
        Logger.log(LogTag.NETWORK, "call")
        Logger.e(message = "failed")
        assertTrue(ShadowLog.getLogsForTag("NETWORK").single().msg.endsWith(": call"))
        // Error messages are expected to arrive bare, without the caller prefix that debug
        // messages carry.
        assertEquals("failed", ShadowLog.getLogs().single { it.type == Log.ERROR }.msg)
    }

    @Test
    fun initializePlantsOnlyTheReleaseTreeWhichDropsDebugMessages() {
        Logger.initialize()
        assertEquals(listOf(ReleaseTree::class.java), Timber.forest().map { it.javaClass })
        // Below error level nothing reaches the tree's log, so no crash reporter is asked for.
        Logger.log(LogTag.PLAYBACK, "quiet")
        assertTrue(ShadowLog.getLogsForTag("PLAYBACK").isEmpty())
    }
}
