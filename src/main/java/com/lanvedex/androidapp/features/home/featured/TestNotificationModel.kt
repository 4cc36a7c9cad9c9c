/*
 * Holds one notification's display text, its image URL, and the id passed to the click and dismiss
 * callbacks.
 */
package com.lanvedex.androidapp.features.home.featured

data class TestNotificationModel(val id: Int, val title: String, val description: String, val imageUrl: String)
