/*
 * Follows a URL from outside the app's screens (e.g. a push notification) by handing it to
 * MainActivity as a VIEW intent, where the deep-link handling of onNewIntent takes it.
 */
package com.lanvedex.androidapp.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvedex.base.ContextHolder

class NavHelper private constructor() {

    /**
     * A null or blank URL is ignored.
     */
    fun deeplink(url: String?) {
        if (url.isNullOrBlank()) return
        val context: Context = ContextHolder.getActivity() ?: ContextHolder.getApplication() ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (ContextHolder.getActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private val instance = NavHelper()

        @JvmStatic
        fun getInstance(): NavHelper = instance
    }
}
