/*
 * Static registry that sends Cast events to every registered CastInterface. Callers register with
 * setCastInterfaceListeners and unregister with removeCastInterfaceListeners. Each call method
 * wraps its argument in a CastNotificationInterface, and notifyListeners applies it to every
 * listener in order of registration. The list is static and shared by the whole process, so a
 * listener stays registered until it is removed.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.mediaplayer.utils.CastHelper;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastReceiver {
    /**
     * CopyOnWriteArrayList iterators walk a snapshot, so a listener that adds or removes itself
     * during a notification does not disturb the loop in progress. The change takes effect from
     * the next broadcast.
     */
    static CopyOnWriteArrayList<CastInterface> castInterfaces = new CopyOnWriteArrayList<>();

    public static void setCastInterfaceListeners(CastInterface castInterface) {
        // Duplicates are allowed: a listener added twice gets each event twice, and one remove
        // call drops only one copy.
        castInterfaces.add(castInterface);
    }

    public static void removeCastInterfaceListeners(CastInterface castInterface) {
        castInterfaces.remove(castInterface);
    }

    public static void callShowGoogleCastButton(final int visibility) {
        notifyListeners(new CastNotificationInterface() {
            @Override
            public void onInterfaceNotified(CastInterface castInterface) {
                castInterface.showGoogleCastButton(visibility);
            }
        });
    }

    public static void callOnCastStateUpdated(final CastHelper.CastState status) {
        notifyListeners(new CastNotificationInterface() {
            @Override
            public void onInterfaceNotified(CastInterface castInterface) {
                castInterface.onCastStateUpdated(status);
            }
        });
    }

    public static void callOnCastConnectionChanged(final boolean connected) {
        notifyListeners(new CastNotificationInterface() {
            @Override
            public void onInterfaceNotified(CastInterface castInterface) {
                castInterface.onCastConnectionChanged(connected);
            }
        });
    }

    /**
     * Listeners are called one after another on the caller's thread, before the broadcast method
     * returns.
     */
    private static void notifyListeners(CastNotificationInterface listener) {
        Iterator<CastInterface> iterator = castInterfaces.iterator();
        while(iterator.hasNext()) {
            CastInterface castInterface = iterator.next();
            if (castInterface == null) {
                castInterfaces.remove(null);
            } else {
                listener.onInterfaceNotified(castInterface);
            }
        }
    }

    public interface CastNotificationInterface {
        void onInterfaceNotified(CastInterface listener);
    }

}
