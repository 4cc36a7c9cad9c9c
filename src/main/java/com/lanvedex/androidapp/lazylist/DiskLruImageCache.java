/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.lanvedex.androidapp.lazylist;

public class DiskLruImageCache {

}
