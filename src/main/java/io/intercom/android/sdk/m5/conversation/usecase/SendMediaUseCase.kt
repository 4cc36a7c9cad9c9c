/*
 * Declares one top-level compile-time Boolean constant, fixed at false.
 */
package io.intercom.android.sdk.m5.conversation.usecase

const val sendVideoAsVideoFile = false
