/*
 * Serves as a base for app fragments that writes a tagged log line at each lifecycle callback,
 * naming the concrete subclass. A layout id passed to the constructor decides whether onCreateView
 * inflates that layout or defers to Fragment. On each resume it records a screen view in
 * Crashlytics and Firebase Analytics when screenName is non-null, and hands its tag to a
 * tab-providing parent. The injected lateinit fields must be set before onResume, or reading them
 * throws.
 */
package com.lanvedex.androidapp.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import com.lanvedex.navigation.TabFragmentProviding
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

/**
 * Base Fragment that automatically logs lifecycle events using the [Logger] class.
 * Inherit from this class to have automatic lifecycle method logging.
 */
abstract class AudiobooksFragment : Fragment {

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Zero means no layout was given; only the second constructor sets it.
     */
    private var contentLayoutId: Int = 0

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId) {
        this.contentLayoutId = contentLayoutId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycleEvent("onCreateView")
        // Passing false for attachToRoot returns the view unattached, because the fragment manager
        // adds it to the container itself.
        return if (contentLayoutId != 0) {
            inflater.inflate(contentLayoutId, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    /**
     * Override this method to provide your screen name for analytics.
     */
    abstract val screenName: String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycleEvent("onCreate")
    }

    override fun onStart() {
        super.onStart()
        logLifecycleEvent("onStart")
    }

    override fun onResume() {
        super.onResume()
        logLifecycleEvent("onResume")
        // This runs on every resume, so returning to a screen logs another view; a null screenName
        // skips tracking.
        screenName?.let { trackScreenName(it) }
        (parentFragment as? TabFragmentProviding)?.setTag(this.tag)
    }

    override fun onPause() {
        super.onPause()
        logLifecycleEvent("onPause")
    }

    override fun onStop() {
        super.onStop()
        logLifecycleEvent("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycleEvent("onDestroy")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logLifecycleEvent("onAttach")
    }

    override fun onDetach() {
        super.onDetach()
        logLifecycleEvent("onDetach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logLifecycleEvent("onDestroyView")
    }

    private fun logLifecycleEvent(eventName: String) {
        // The name comes from the runtime class, so a subclass named X logs "X - onStart".
        val className = this::class.java.simpleName
        Logger.log(LogTag.LIFECYCLE, "$className - $eventName")
    }

    fun trackScreenName(name: String) {
        // The user saw this screen. Record that.
        eventTracker.logCrashlytics(CrashlyticsLog.NavigatedTo(this::class.java.simpleName))

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.java.simpleName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Returns an empty string when the host activity does not implement MenuLocationTracking or
     * its menuLocation is null.
     */
    fun getMenuLocation(): String = (activity as? MenuLocationTracking)?.menuLocation ?: ""
}
