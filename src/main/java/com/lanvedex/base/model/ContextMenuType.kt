/*
 * Enumerates context menu kinds; declaration order fixes each constant's ordinal.
 */
package com.lanvedex.base.model

enum class ContextMenuType(){
    CurrentListens,
    Library,
    BookDetails,
    BookDetailsFollow,
    None
}
