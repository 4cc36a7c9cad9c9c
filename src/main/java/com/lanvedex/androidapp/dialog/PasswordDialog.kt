/*
 * Shows a password prompt in a transparent-themed dialog. onCreate inflates the layout, and
 * onStart fills in title, message, button labels and the input hint and wires the listeners. The
 * submit button stays disabled until the field holds non-blank text; then it hands the text to the
 * optional listener and dismisses. Cancel only dismisses, without calling the listener.
 */
package com.lanvedex.androidapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.views.FontTextView

class PasswordDialog(context: Context, private val title: String, private val message: String, private val listener: Listener? = null, private val loginProvider: LoginProvider) : Dialog(context, R.style.Theme_Dialog_Transparent)
{
    interface Listener
    {
        fun onPasswordSubmitted(password: String?)
    }

    /**
     * These lookups are lazy and cache their first result, so they must first be read after
     * setContentView in onCreate, or they would cache null.
     */
    private val negativeButton: Button? by lazy { findViewById(R.id.button_negative) }
    private val positiveButton: Button? by lazy { findViewById(R.id.button_positive) }
    private val titleTextView: FontTextView? by lazy { findViewById(R.id.dialog_title) }
    private val messageTextView: TextView? by lazy { findViewById(R.id.dialog_message) }
    private val passwordEditText: EditText? by lazy { findViewById(R.id.edittext_password) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_password)
    }

    override fun onStart()
    {
        super.onStart()
        setup()
    }

    private fun setup()
    {
        titleTextView?.text = title
        messageTextView?.text = message
        positiveButton?.text = context.getString(R.string.submit)
        // Submit starts disabled and is enabled only by the text watcher below once the field
        // holds non-blank text.
        positiveButton?.isEnabled = false
        positiveButton?.setOnClickListener {
            val password = passwordEditText?.text.toString()
            // A blank entry leaves the dialog open and does not call the listener.
            if (password.isNotBlank())
            {
                listener?.onPasswordSubmitted(password)
                this.dismiss()
            }
        }
        negativeButton?.text = context.getString(R.string.cancel)
        negativeButton?.setOnClickListener {
            this.dismiss()
        }

        // NATIVE logins get the password hint; every other provider gets the delete-account string
        // as the hint instead.
        val hint = when (loginProvider)
        {
            LoginProvider.NATIVE ->
            {
                R.string.password
            }
            else ->
            {
                R.string.delete_account_capital
            }
        }
        passwordEditText?.hint = context.getString(hint)
        passwordEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                // Runs on every edit, so deleting back to whitespace disables submit again.
                positiveButton?.isEnabled = !passwordEditText?.text.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
