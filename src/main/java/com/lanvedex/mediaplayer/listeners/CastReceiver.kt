/*
 * Process-wide registry that broadcasts cast events to every registered CastInterface. Listeners
 * are added and removed through the register methods, and each call method wraps its event in a
 * CastNotificationInterface callback that notifyListeners runs against each listener in
 * registration order. The lists are shared by all callers, so registration and broadcasts from
 * different places affect one another.
 */
package com.lanvedex.mediaplayer.listeners

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object CastReceiver {
    /**
     * Iteration uses a snapshot, so listeners added or removed during a broadcast only see the
     * change from the next event.
     */
    private val castInterfaces = CopyOnWriteArrayList<CastInterface>()
    
    @JvmStatic
    fun setCastInterfaceListeners(listener: CastInterface) {
        // There is no duplicate check, so registering the same listener twice makes it receive
        // every event twice.
        castInterfaces.add(listener)
    }
    
    @JvmStatic
    fun removeCastInterfaceListeners(listener: CastInterface) {
        castInterfaces.remove(listener)
    }
    
    /**
     * A null status is dropped inside each listener's callback, so no listener is notified for it.
     */
    fun callShowGoogleCastButton(status: com.lanvedex.mediaplayer.listeners.CastPlaybackState?) {
        notifyListeners(object : CastNotificationInterface {
                override fun onInterfaceNotified(castInterface: CastInterface) {
                    if (status != null) {
                        castInterface.showGoogleCastButton(status)
                    }
                }
            }
        )
    }
    
    fun callOnCastStateUpdated(state: com.lanvedex.mediaplayer.listeners.CastPlaybackState?) {
        notifyListeners(object : CastNotificationInterface {
                override fun onInterfaceNotified(castInterface: CastInterface) {
                    if (state != null) {
                        castInterface.onCastStateUpdated(state)
                    }
                }
            }
        )
    }
    
    /**
     * Unlike the state callbacks, this one has no null case and always reaches every listener.
     */
    fun callOnCastConnectionChanged(connected: Boolean) {
        notifyListeners(object : CastNotificationInterface {
                override fun onInterfaceNotified(castInterface: CastInterface) {
                    castInterface.onCastConnectionChanged(connected)
                }
            }
        )
    }
    
    
    
    /**
     * Runs synchronously on the caller's thread; an exception thrown by one listener stops
     * delivery to the listeners after it.
     */
    private fun notifyListeners(castNotification: CastNotificationInterface) {
        val iterator: MutableIterator<CastInterface> = castInterfaces.iterator()
        while (iterator.hasNext()) {
            val ci = iterator.next()
            if (ci == null) {
                iterator.remove()
            }
            else {
                castNotification.onInterfaceNotified(ci)
            }
        }
    }
    
    /**
     * Lets each event be described once and applied uniformly to every registered listener.
     */
    fun interface CastNotificationInterface {
        fun onInterfaceNotified(castInterface: CastInterface)
    }
}
