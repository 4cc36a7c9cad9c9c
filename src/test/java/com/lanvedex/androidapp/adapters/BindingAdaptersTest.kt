/*
 * Calls the binding adapter once per podcast type with only the podcast colour non-zero. It checks
 * that each resulting background is a ColorDrawable of that colour. A fresh layout per type keeps
 * one iteration's background from leaking into the next.
 */
package com.lanvedex.androidapp.adapters

import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import com.lanvedex.androidapp.DataTestApp
import com.lanvedex.base.model.PodcastType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A podcast layout that sets only the podcast colour gets that colour for every colour-backed type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class BindingAdaptersTest {

    @Test
    fun magazinesAndSummariesWithoutTheirOwnColourUseThePodcastColour() {
        // The literal 0xFF202020 is a Long because it is above Int.MAX_VALUE. toInt() keeps its 32
        // bits, giving an opaque ARGB int that can be compared with ColorDrawable.color.
        val podcastColour = 0xFF202020.toInt()
        for (type in listOf(PodcastType.NEWS, PodcastType.MAGAZINES, PodcastType.SUMMARIES)) {
            val layout = FrameLayout(RuntimeEnvironment.getApplication())
            // The last two colour arguments are 0, so a background equal to podcastColour can only
            // come from the podcast colour.
            BindingAdapters.setBackgroundForLayout(layout, type, podcastColour, 0, 0)
            // The cast throws ClassCastException if the adapter set some other kind of drawable.
            // The message names the type that failed.
            assertEquals("$type", podcastColour, (layout.background as ColorDrawable).color)
        }
    }
}
