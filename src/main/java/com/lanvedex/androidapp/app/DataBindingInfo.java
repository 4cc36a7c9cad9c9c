/*
 * Declares an empty public class that holds no fields, methods or state.
 */
package com.lanvedex.androidapp.app;

public class DataBindingInfo {
}
