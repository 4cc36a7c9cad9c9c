/*
 * Notified with an integer code when the cast player's state changes.
 */
package com.lanvedex.base.interfaces;

public interface CastPlayerStateChangeListener {
    void playerStateChanged(int state);
}
