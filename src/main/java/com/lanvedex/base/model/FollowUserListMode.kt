/*
 * Which users a follow list shows: those the customer follows, those who follow the customer, or
 * those who bought a book.
 */
package com.lanvedex.base.model

enum class FollowUserListMode { FOLLOWING, FOLLOWERS, BOOKBUYERS }
