/*
 * Two enum constants, Report and Block, with no attached values or behavior.
 */
package com.lanvedex.base.model

enum class ActionType {
    Report, Block
}
