/*
 * Builds the app's styled dialog from a fixed layout with a title, a message and up to four
 * buttons. It reports each button press and the back key to a DialogResponder, together with a tag
 * the caller supplies. Both constructors inflate the views through initComponents, then set text
 * and hide the unused parts. Only the multiple-choice constructor calls show itself. isShowing
 * reports the showing flag, which stays true until dismiss or back clears it, whether or not the
 * window was ever shown.
 */
package com.lanvedex.base.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.DialogResponder
import com.lanvedex.log.Logger

class StyledDialog : Dialog {
	private lateinit var activity: Activity
	private var dialogResponder: DialogResponder? = null
	private lateinit var tag: String

	private var button1: Button? = null
	private var button2: Button? = null
	private var button3: Button? = null
	private var button4: Button? = null
	private var layoutButton1: LinearLayout? = null
	private var layoutButton2: LinearLayout? = null
	private var layoutButton3: LinearLayout? = null
	private var layoutButton4: LinearLayout? = null
	private var txtTitle: TextView? = null
	private var txtMessage: TextView? = null
	private var showing = true

	constructor(activity: Activity, title: String, message: String, negativeButton: String, dr: DialogResponder?, tag: String) : super(activity, R.style.Theme_Dialog) {
		this.activity = activity
		dialogResponder = dr
		this.tag = tag
		// set title, message
		initComponents()
		// Trimming every char up to a space means a title of only blanks, for example "  ", hides
		// the title view.
		if(title.trim { it <= ' ' }.isEmpty())
			txtTitle?.visibility = View.GONE
		else
			txtTitle?.text = title
		txtMessage?.visibility = View.GONE
		if (message.isNotEmpty()) {
			txtMessage?.text = message
			txtMessage?.visibility = View.VISIBLE
		}

		// setup button text
		button1?.text = negativeButton
		// Only the first button remains, and its click calls onPositiveEvent even though its label
		// comes from negativeButton.
		layoutButton2?.visibility = View.GONE
		layoutButton3?.visibility = View.GONE
	}

	constructor(activity: Activity, title: String, message: String, buttons: Array<String>, tag: String, dr: DialogResponder?) : super(activity, R.style.Theme_Dialog) {
		this.activity = activity
		dialogResponder = dr
		this.tag = tag
		// set title, message
		initComponents()

		if(title.trim { it <= ' ' }.isEmpty())
			txtTitle?.visibility = View.GONE
		else
			txtTitle?.text = title
		txtMessage?.text = message
		if (message.isEmpty())
			txtMessage?.visibility = View.GONE

		// setup button text
		if (buttons.size == 4) {
			// With four labels, all buttons are filled and the fourth row is made visible; for
			// three or fewer labels, the fourth row keeps its inflated visibility.
			button4?.text = buttons[3]
			button3?.text = buttons[2]
			button2?.text = buttons[1]
			button1?.text = buttons[0]
			layoutButton4?.visibility = View.VISIBLE
		} else if (buttons.size == 3) {
			button3?.text = buttons[2]
			button2?.text = buttons[1]
			button1?.text = buttons[0]
		} else if (buttons.size == 2) {
			// With two labels only the third button itself is hidden, not its row. With one label
			// rows two and three are hidden, and with none rows one to three are hidden.
			button3?.visibility = View.GONE
			button2?.text = buttons[1]
			button1?.text = buttons[0]
		} else if (buttons.size == 1) {
			layoutButton3?.visibility = View.GONE
			layoutButton2?.visibility = View.GONE
			button1?.text = buttons[0]
		} else {
			layoutButton3?.visibility = View.GONE
			layoutButton2?.visibility = View.GONE
			layoutButton1?.visibility = View.GONE
		}

		// show dialog
		show()
	}

	override fun show() {
		val animations = window?.attributes
		animations?.windowAnimations = R.style.DialogAnimation
		try {
			// only show if there is a running and not finishing activity
			val activityContext = ContextHolder.getActivity()
			if (activityContext?.isFinishing == false)
				super.show()
		} catch (e: Exception) {
			Logger.e(e)
		}
	}

	private fun initComponents() {
		// setContentView must run before the findViewById calls below; otherwise they find nothing
		// and every later ?. update is skipped.
		setContentView(R.layout.styled_dialog)
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		window?.setBackgroundDrawableResource(R.drawable.empty_drawable)

		button1 = findViewById(R.id.button_1)
		button2 = findViewById(R.id.button_2)
		button3 = findViewById(R.id.button_3)
		button4 = findViewById(R.id.button_4)
		layoutButton1 = findViewById(R.id.layout_button_1)
		layoutButton2 = findViewById(R.id.layout_button_2)
		layoutButton3 = findViewById(R.id.layout_button_3)
		layoutButton4 = findViewById(R.id.layout_button_4)
		txtTitle = findViewById(R.id.dialog_title)
		txtMessage = findViewById(R.id.dialog_message)

		// button listener
		button1?.let {b ->
			b.setOnClickListener {
				// Each button reports to the responder first and then dismisses, and dismissing
				// also clears the showing flag.
				dialogResponder?.onPositiveEvent(tag)
				dismiss()
			}
		}

		button2?.let { b ->
			b.setOnClickListener {
				dialogResponder?.onNegativeEvent(tag)
				dismiss()
			}
		}

		button3?.let { b ->
			b.setOnClickListener {
				dialogResponder?.onNeutralEvent(tag)
				dismiss()
			}
		}

		button4?.let { b ->
			b.setOnClickListener {
				dialogResponder?.onForthButton(tag)
				dismiss()
			}
		}
	}

	override fun isShowing(): Boolean {
		return showing
	}

	override fun dismiss() {
		super.dismiss()
		showing = false
	}

	override fun onBackPressed() {
		super.onBackPressed()
		showing = false
		// The responder hears of a back press only after the platform has handled it and the flag
		// is cleared.
		dialogResponder?.onBackPressed(tag)
	}
}
