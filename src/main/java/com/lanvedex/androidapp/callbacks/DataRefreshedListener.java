/*
 * Single-method callback whose implementers supply refreshData for callers to invoke.
 */
package com.lanvedex.androidapp.callbacks;

public interface DataRefreshedListener {
    public void refreshData();
}
