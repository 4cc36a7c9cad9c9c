package com.lanvedex.base.interfaces;

/**
 * Single callback the host receives when a swipe popup closes.
 */
public interface SwipePopupClosedInterface {
    void popupClosed();
}
