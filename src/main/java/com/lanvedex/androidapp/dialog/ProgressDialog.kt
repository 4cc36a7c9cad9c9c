/*
 * The modal "please wait" dialog: a spinner beside a message. It is shown at once and returned, so
 * the caller dismisses it when the work ends.
 */
package com.lanvedex.androidapp.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanvedex.androidapp.app.R

/**
 * A null title shows the default "please wait" text.
 */
fun showProgressDialog(context: Context, title: String? = null): AlertDialog {
    val padding = (24 * context.resources.displayMetrics.density).toInt()
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(ProgressBar(context))
        addView(TextView(context).apply {
            text = title ?: context.getString(R.string.please_wait_dotdotdot)
            setPadding(padding, 0, 0, 0)
        })
    }
    return AlertDialog.Builder(context).setView(content).setCancelable(false).show()
}

@JvmName("showProgressDialogOn")
fun Context.showProgressDialog(title: String? = null): AlertDialog = showProgressDialog(this, title)
