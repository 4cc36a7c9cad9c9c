/*
 * Callback for state changes, with or without a completion flag.
 */
package com.appsee;

interface StateListener{
    void notifyState(boolean completed, boolean flag);
    void notifyState(boolean flag);
}
