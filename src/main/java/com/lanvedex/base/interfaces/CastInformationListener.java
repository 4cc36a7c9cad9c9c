/*
 * Receives cast playback updates as an int position and duration.
 */
package com.lanvedex.base.interfaces;

public interface CastInformationListener {
    void informationUpdate(final int position, final int duration);
}
