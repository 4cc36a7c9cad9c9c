/*
 * Mutable holder pairing a name with a boxed id that may be null.
 */
package com.appsee;

class IdNamePair {
   String name;
   Integer id;
}
