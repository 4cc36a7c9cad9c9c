/*
 * Builds a themed dialog from the styled_dialog layout with a title, a message and up to four
 * buttons, and reports the pressed button to a DialogResponder under a tag the caller supplies.
 * Each full constructor runs initComponents to inflate the layout and wire the listeners, then
 * fills the texts and hides the button rows it does not use. Every button click calls the
 * responder, if there is one, and then dismiss, which marks the dialog as no longer showing. Only
 * the array-based constructor calls show itself; after the other constructors the caller must show
 * the dialog.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StyledDialog extends Dialog {
	/**
	 * isShowing() reports this flag in place of the Dialog's own window state, and only dismiss
	 * changes it.
	 */
	private boolean isShowing = true;
	/**
	 * Receives the button events and may be null, in which case a click only dismisses the dialog.
	 */
	private DialogResponder dr;
	/**
	 * Passed back unchanged with every responder callback, so one responder can tell several
	 * dialogs apart.
	 */
	private String tag;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private LinearLayout layoutBtn1;
	private LinearLayout layoutBtn2;
	private LinearLayout layoutBtn3;
	private LinearLayout layoutBtn4;
	private TextView txtTitle;
	private TextView txtMessage;
	private Activity activity;

	/**
	 * One-button form. The negativeButton label is placed on btn1, so a click reports
	 * onPositiveEvent. Rows 2 and 3 are hidden, and row 4 keeps whatever visibility the layout
	 * gives it.
	 */
	public StyledDialog(Activity activity, String title, String message,
			String negativeButton, DialogResponder dr, String tag) {

		super(activity, R.style.Theme_Dialog);

		this.activity = activity;
		this.dr = dr;
		this.tag = tag;

		// Must run before any field is used, because it sets the content view and fills the button
		// and text fields read below.
		initComponents();

		// A blank or whitespace-only title hides the title view. The title must be non-null
		// because trim is called on it.
		if (title.trim().equals(""))
			this.txtTitle.setVisibility(View.GONE);
		else
			this.txtTitle.setText(title);
		this.txtMessage.setText(message);

		btn1.setText(negativeButton);

		layoutBtn2.setVisibility(View.GONE);
		layoutBtn3.setVisibility(View.GONE);
	}

	/**
	 * Two-button form: btn1 carries the positive label, btn2 the negative one, and row 3 is
	 * hidden.
	 */
	public StyledDialog(Activity activity, String title, String message,
			String positiveButton, String negativeButton, DialogResponder dr,
			String tag) {

		super(activity, R.style.Theme_Dialog);

		this.activity = activity;
		this.dr = dr;
		this.tag = tag;

		initComponents();

		if (title.trim().equals(""))
			this.txtTitle.setVisibility(View.GONE);
		else
			this.txtTitle.setText(title);
		this.txtMessage.setText(message);

		btn1.setText(positiveButton);
		btn2.setText(negativeButton);

		layoutBtn3.setVisibility(View.GONE);

	}

	/**
	 * The array length decides how many buttons appear, filled in order from btn1. By position the
	 * callbacks are 0 positive, 1 negative, 2 neutral and 3 onDismiss. This form shows the dialog
	 * at the end.
	 */
	public StyledDialog(Activity activity, String title, String message,
			CharSequence[] buttons, String tag, DialogResponder dr) {

		super(activity, R.style.Theme_Dialog);

		this.activity = activity;
		this.dr = dr;
		this.tag = tag;

		initComponents();

		if (title.trim().equals(""))
			this.txtTitle.setVisibility(View.GONE);
		else
			this.txtTitle.setText(title);
		this.txtMessage.setText(message);

		// Only the four-label case makes row 4 visible. With three labels, for example, rows 1 to
		// 3 keep the visibility the layout gives them.
		if (buttons.length == 4) {
			btn4.setText(buttons[3]);
			btn3.setText(buttons[2]);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
			layoutBtn4.setVisibility(View.VISIBLE);
		}

		else if (buttons.length == 3) {
			btn3.setText(buttons[2]);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
		} else if (buttons.length == 2) {
			// Hides the btn3 button itself rather than its row layout, which the one-button case
			// hides instead.
			btn3.setVisibility(View.GONE);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
		} else if (buttons.length == 1) {
			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			btn1.setText(buttons[0]);
		} else {
			// An empty array, or one with more than four labels, hides rows 1 to 3 and sets no
			// button text.
			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			layoutBtn1.setVisibility(View.GONE);
		}
		this.show();
	}

	public StyledDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	public StyledDialog(Context context, int theme) {
		super(context, R.style.Theme_Dialog);
	}

	protected StyledDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.Theme_Dialog);
	}

	/**
	 * If Dialog.show throws, for example because the host window no longer exists, the failure is
	 * logged through L.e and not passed on.
	 */
	@Override
	public void show() {

		try {
			super.show();
		} catch (Exception e) {
			L.e("tried to show a dialog while window not there: "
					+ e.getMessage());
		}

	}

	/**
	 * Inflates the layout, sets the window to full width with a height that fits its content,
	 * caches the views by id, and attaches one listener to each button.
	 */
	private void initComponents() {

		setContentView(R.layout.styled_dialog);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.btn1 = ((Button) findViewById(R.id.button_1));
		this.btn2 = ((Button) findViewById(R.id.button_2));
		this.btn3 = ((Button) findViewById(R.id.button_3));
		this.btn4 = ((Button) findViewById(R.id.button_4));

		this.layoutBtn1 = ((LinearLayout) findViewById(R.id.layout_button_1));
		this.layoutBtn2 = ((LinearLayout) findViewById(R.id.layout_button_2));
		this.layoutBtn3 = ((LinearLayout) findViewById(R.id.layout_button_3));
		this.layoutBtn4 = ((LinearLayout) findViewById(R.id.layout_button_4));

		this.txtTitle = ((TextView) findViewById(R.id.dialog_title));
		this.txtMessage = ((TextView) findViewById(R.id.dialog_message));

		// Each listener reads dr at click time, so a null responder is tolerated. dismiss runs
		// after the callback in every case.
		this.btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledDialog.this.dr != null)
					StyledDialog.this.dr.onPositiveEvent(tag);
				StyledDialog.this.dismiss();
			}
		});
		this.btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledDialog.this.dr != null)
					StyledDialog.this.dr.onNegativeEvent(tag);
				StyledDialog.this.dismiss();
			}
		});
		this.btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledDialog.this.dr != null)
					StyledDialog.this.dr.onNeutralEvent(tag);
				StyledDialog.this.dismiss();
			}
		});
		this.btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledDialog.this.dr != null)
					StyledDialog.this.dr.onDismiss(tag);
				StyledDialog.this.dismiss();
			}
		});

	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * Overridden so the local flag follows every dismissal, including those triggered by the
	 * button listeners.
	 */
	public void dismiss() {
		super.dismiss();
		isShowing = false;
	}
}
