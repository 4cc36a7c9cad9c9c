/*
 * Declares an empty helper class with no fields or methods.
 */
package com.lanvedex.base.helpers;

public class UnlimitedHelper {

}
