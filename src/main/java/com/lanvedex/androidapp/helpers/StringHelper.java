/*
 * Declares StringHelper, a class with no fields or methods.
 */
package com.lanvedex.androidapp.helpers;

public class StringHelper {
}
