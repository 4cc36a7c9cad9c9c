/*
 * Builds and shows a themed dialog with a title, a message and up to four buttons. Every outcome
 * goes to one callback, which gets the text, an action code and the caller's tag. The constructor
 * loads the layout, fills the views, wires the listeners and calls show() itself. The companion
 * factories only normalise their arguments and forward here. Button clicks pass index 0–3,
 * dismissal and cancellation pass the negative ACTION codes, and the callback's Boolean result is
 * never read.
 */
package com.lanvedex.base.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder

/**
 * The tag is handed back unchanged on every callback, so one listener can tell several dialogs
 * apart.
 */
class ImprovedStyleDialog(
    activity: Activity,
    title: String,
    message: String,
    buttons: Array<String>,
    private val tag: Int,
    private val dialogListener: (CharSequence?, Int, Int) -> Boolean,
    destructiveAction: Boolean = false
) : Dialog(activity, R.style.Theme_Dialog) {

    private var button1: Button? = null
    private var button2: Button? = null
    private var button3: Button? = null
    private var button4: Button? = null
    private var layoutBtn1: LinearLayout? = null
    private var layoutBtn2: LinearLayout? = null
    private var layoutBtn3: LinearLayout? = null
    private var layoutBtn4: LinearLayout? = null
    private var txtMessage: TextView? = null
    private var txtTitle: TextView? = null
    /**
     * Shadows Dialog's own flag. It becomes true when show() displays the dialog and false in
     * dismiss().
     */
    private var isShowing = false

    init {
        initComponents()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The trim drops every char up to and including space. A title of only whitespace or
        // control chars therefore hides the title view instead of showing it blank.
        if (title.trim { it <= ' ' } == "") txtTitle?.visibility = View.GONE else txtTitle?.text = title
        txtMessage?.text = message.trim { it <= ' ' }

        // Buttons fill from position 1. For example, two labels set button1 and button2 and hide
        // layout 3. Only the four-label case touches layout 4.
        when (buttons.size) {
            4 -> {
                button4?.text = buttons[3]
                button3?.text = buttons[2]
                button2?.text = buttons[1]
                button1?.text = buttons[0]
                layoutBtn4?.visibility = View.VISIBLE
            }
            3 -> {
                button3?.text = buttons[2]
                button2?.text = buttons[1]
                button1?.text = buttons[0]
            }
            2 -> {
                layoutBtn3?.visibility = View.GONE
                button2?.text = buttons[1]
                button1?.text = buttons[0]
            }
            1 -> {
                layoutBtn3?.visibility = View.GONE
                layoutBtn2?.visibility = View.GONE
                button1?.text = buttons[0]
            }
            else -> {
                // Covers zero labels and also more than four. For example, five labels fall here
                // and leave the first three layouts hidden.
                layoutBtn3?.visibility = View.GONE
                layoutBtn2?.visibility = View.GONE
                layoutBtn1?.visibility = View.GONE
            }
        }
        // Only the first button gets the red colour.
        if (destructiveAction) button1?.setTextColor(ContextCompat.getColor(context, R.color.red))
        // Button clicks call dismiss() before reporting, so the listener also receives
        // ACTION_DISMISSED alongside the button index. Cancelling a Dialog also dismisses it, so
        // both negative codes arrive.
        setOnDismissListener { dialogListener("", ACTION_DISMISSED, tag) }
        setOnCancelListener { dialogListener("", ACTION_CANCELLED, tag) }
        show()
    }

    override fun show() {
        // Set on every call, so the animation applies whichever path shows the dialog.
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        val activity = ContextHolder.getActivity()
        // Gated on the activity ContextHolder reports, not the one passed to the constructor. A
        // finishing activity can no longer host the dialog window.
        if (activity != null && !activity.isFinishing) {
            super.show()
            isShowing = true
        }
    }

    private fun initComponents() {
        // Must run before any findViewById, which returns null until content is set. Every view
        // field is nullable, so a missing id leaves that part inert.
        setContentView(R.layout.styled_dialog)
        button1 = findViewById<View>(R.id.button_1) as Button?
        button2 = findViewById<View>(R.id.button_2) as Button?
        button3 = findViewById<View>(R.id.button_3) as Button?
        button4 = findViewById<View>(R.id.button_4) as Button?
        layoutBtn1 = findViewById<View>(R.id.layout_button_1) as LinearLayout?
        layoutBtn2 = findViewById<View>(R.id.layout_button_2) as LinearLayout?
        layoutBtn3 = findViewById<View>(R.id.layout_button_3) as LinearLayout?
        layoutBtn4 = findViewById<View>(R.id.layout_button_4) as LinearLayout?
        txtTitle = findViewById<View>(R.id.dialog_title) as TextView?
        txtMessage = findViewById<View>(R.id.dialog_message) as TextView?

        button1?.setOnClickListener {
                // Each click handler closes the dialog, then reports the button's current label
                // and its zero-based position.
                dismiss()
                dialogListener(button1?.text, 0, tag)
            }
        button2?.setOnClickListener {
                dismiss()
                dialogListener(button2?.text, 1, tag)
            }
        button3?.setOnClickListener {
                dismiss()
                dialogListener(button3?.text, 2, tag)
            }
        button4?.setOnClickListener {
                dismiss()
                dialogListener(button4?.text, 3, tag)
            }
    }

    override fun isShowing(): Boolean = isShowing

    override fun dismiss() {
        super.dismiss()
        isShowing = false
    }

    companion object {
        /**
         * Negative so they never collide with the button indices 0–3.
         */
        const val ACTION_DISMISSED = -1
        const val ACTION_CANCELLED = -2
        @JvmStatic
        fun createMultipleChoiceDialog(
            activity: Activity,
            title: String?,
            message: String?,
            buttons: Array<String>,
            tag: Int,
            dialogListener: (CharSequence?, Int, Int) -> Boolean
        ): ImprovedStyleDialog {
            // Forwards with destructiveAction false. A null title or message becomes an empty
            // string, and an empty title hides the title view.
            return createMultipleChoiceDialog(
                activity,
                title ?: "",
                message ?: "",
                buttons,
                tag,
                false,
                dialogListener
            )
        }

        @JvmStatic
        fun createMultipleChoiceDialog(
            activity: Activity,
            title: String?,
            message: String?,
            buttons: Array<String>,
            tag: Int,
            destructiveAction: Boolean,
            dialogListener: (CharSequence?, Int, Int) -> Boolean
        ): ImprovedStyleDialog {
            val dialog = ImprovedStyleDialog(
                activity, title ?: "", message ?: "", buttons, tag,
                dialogListener, destructiveAction
            )

            // The constructor has already called show() before this line runs.
            dialog.show()
            return dialog
        }

        @JvmStatic
        fun createMultipleChoiceDialog(
            activity: Activity,
            titleResource: Int,
            messageResource: Int,
            buttons: Array<String>,
            tag: Int,
            dialogListener: (CharSequence?, Int, Int) -> Boolean
        ): ImprovedStyleDialog {
            // Resource ids become strings through the given activity, then follow the string
            // overload.
            val title = activity.getString(titleResource)
            val message = activity.getString(messageResource)

            return createMultipleChoiceDialog(activity, title, message, buttons, tag, dialogListener)
        }

        @JvmStatic
        fun createAlertDialog(activity: Activity, title: String, message: String): ImprovedStyleDialog {
            // A single OK button with tag 0, and the listener ignores every outcome.
            val ss = arrayOf(activity.getString(R.string.ok))
            return createMultipleChoiceDialog(activity, title, message, ss, 0) { _, _, _ -> false }
        }
    }
}
