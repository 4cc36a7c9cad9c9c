/*
 * Chooses standard or enterprise browsing when a category is opened by the home screen.
 */
package com.lanvedex.base.model

enum class BrowseType {
    STANDARD,
    ENTERPRISE
}
