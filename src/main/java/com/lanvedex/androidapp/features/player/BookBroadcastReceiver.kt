/*
 * Receives broadcasts that carry a Book parcelable under the "book" extra and hands it to the view
 * model's onInitialize; intents without it, or with null, are ignored.
 */
package com.lanvedex.androidapp.features.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanvedex.base.model.Book

class BookBroadcastReceiver(private val viewModel: MediaPlayerViewModel) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("book")) {
            val book = intent.getParcelableExtra<Book>("book")
            book?.let {
                viewModel.onInitialize(it)
            }
        }
    }
}
