/*
 * Names two cached calls: MyLibrary and CurrentListens.
 */
package com.lanvedex.base.repository

enum class CachedCall {
    MyLibrary,
    CurrentListens
}
