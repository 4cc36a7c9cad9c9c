/*
 * Single-method callback whose implementers supply onDisplayMoreTapped for callers to invoke.
 */
package com.lanvedex.androidapp.callbacks;

public interface DisplayMoreTappedListener {
    public void onDisplayMoreTapped();
}
