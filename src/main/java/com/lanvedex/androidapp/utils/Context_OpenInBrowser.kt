package com.lanvedex.androidapp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [uri] in the user's browser (or whichever app handles the link).
 */
fun Context.openInBrowser(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
