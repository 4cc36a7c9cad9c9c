/*
 * Lets a fragment handle Back and report the result to its caller as a boolean.
 */
package com.lanvedex.base.interfaces;

public interface FragmentOnBackPressed {
    boolean onBackPressed();
}
