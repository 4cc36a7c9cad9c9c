/*
 * Wraps the single Boolean contentFollowsError, and the screen preview builds it with false.
 */
package com.lanvedex.androidapp.features.profile.myactivity

data class MyActivityErrorState(val contentFollowsError: Boolean)
