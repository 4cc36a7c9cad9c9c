/*
 * Launches a plain-text ACTION_SEND intent carrying a payload string, which is built through a
 * Builder that collects the context and payload. show does nothing when no context was given. When
 * no activity can handle the intent, it logs the ActivityNotFoundException instead of throwing.
 */
package com.lanvedex.base.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.lanvedex.log.Logger

class ShareHelper private constructor(
    val context: Context?,
    private val payload: String,
) {
    fun show() {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_TEXT, payload)
        share.type = "text/plain"

        try {
            context?.startActivity(share)
        } catch (e: ActivityNotFoundException) {
            Logger.e(e)
        }
    }

    class Builder {
        private var context: Context? = null
        private lateinit var payload: String

        fun withContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun withPayload(payload: String): Builder {
            this.payload = payload
            return this
        }

        fun build(): ShareHelper {
            // Reading payload throws UninitializedPropertyAccessException if withPayload was never
            // called.
            return ShareHelper(
                context = context,
                payload = payload,
            )
        }
    }
}
