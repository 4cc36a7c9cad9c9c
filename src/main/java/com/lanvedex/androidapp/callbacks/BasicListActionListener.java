/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.lanvedex.androidapp.callbacks;

public interface BasicListActionListener {
}
