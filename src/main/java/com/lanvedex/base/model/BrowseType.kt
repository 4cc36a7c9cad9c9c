/*
 * Chooses standard or enterprise browsing when a category is opened by the home screen; UNLIMTED
 * (spelled as the older screens spell it) browses the unlimited book clubs' titles.
 */
package com.lanvedex.base.model

enum class BrowseType {
    STANDARD,
    ENTERPRISE,
    UNLIMTED
}
