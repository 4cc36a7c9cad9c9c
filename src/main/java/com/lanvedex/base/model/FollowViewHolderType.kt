/*
 * Row kinds of the follow lists: a section header or a user.
 */
package com.lanvedex.base.model

enum class FollowViewHolderType { SECTION, USER }
