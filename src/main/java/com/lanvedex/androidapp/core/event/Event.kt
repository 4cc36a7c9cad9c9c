/*
 * Marker type with no members; EventEffect only collects flows whose elements implement it.
 */
package com.lanvedex.androidapp.core.event

interface Event
