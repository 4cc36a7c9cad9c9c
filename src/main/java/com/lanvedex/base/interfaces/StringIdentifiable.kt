/*
 * Marks a type as carrying a read-only, non-null String id.
 */
package com.lanvedex.base.interfaces

interface StringIdentifiable {
    val id: String
}
