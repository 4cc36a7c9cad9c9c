/*
 * Lets an implementer expose a settable, nullable menu location string.
 */
package com.lanvedex.androidapp.interfaces

interface MenuLocationTracking {
    var menuLocation: String?
}
