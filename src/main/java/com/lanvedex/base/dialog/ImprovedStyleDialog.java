/*
 * Shows a styled, themed dialog with a title, a message and one to four option buttons. It must be
 * built from an Activity; the other Dialog constructors throw. The full constructor fills the
 * views, wires the buttons and shows the dialog immediately. A button tap dismisses the dialog and
 * reports the option's text and index (0–3) along with the caller's tag to the DialogListener.
 * Dismiss and cancel report ACTION_DISMISSED or ACTION_CANCELLED. When the title is exactly "Turn
 * up the volume", a seek bar also appears that maps 0–100 to a volume boost of 0 to
 * MAX_VOLUME_BOOST and applies it immediately.
 */
package com.lanvedex.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.FontTextView;

public class ImprovedStyleDialog extends Dialog {
	/**
	 * Becomes true when show succeeds and false in dismiss; isShowing returns this flag instead of
	 * the framework's window state.
	 */
	private boolean isShowing = false;

	private FontTextView txtTitle;
	String title = "";




	private TextView txtMessage;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private LinearLayout layoutBtn1;
	private LinearLayout layoutBtn2;
	private LinearLayout layoutBtn3;
	private LinearLayout layoutBtn4;
	private int tag;

	private SeekBar seekbar;
	private LinearLayout seekbar_layout;




	private DialogListener dialogListener;

	/**
	 * Negative codes, so they never collide with button indexes 0–3 passed to onDialogAction.
	 */
	public static final int ACTION_DISMISSED = -1;
	public static final int ACTION_CANCELLED = -2;

	/**
	 * Upper end of the boost range; seek bar progress 100 corresponds to a boost of 3.
	 */
	public static final int MAX_VOLUME_BOOST = 3;


	/**
	 * The superclass is built first and then an exception is thrown, so no instance is produced
	 * this way.
	 */
	public ImprovedStyleDialog(Context context) {
		// Only the Activity constructor is supported
		super(context, R.style.Theme_Dialog);

		throw new RuntimeException("Invalid constructor utilized");
	}

	public ImprovedStyleDialog(Context context, int theme) {
		// Only the Activity constructor is supported
		super(context, R.style.Theme_Dialog);
		throw new RuntimeException("Invalid constructor utilized");

	}

	protected ImprovedStyleDialog(Context context, boolean cancelable,
								  OnCancelListener cancelListener) {
		// Only the Activity constructor is supported
		super(context, R.style.Theme_Dialog);
		throw new RuntimeException("Invalid constructor utilized");

	}

	/**
	 * Shows only while the current activity exists and is not finishing; a failure from the window
	 * is logged rather than thrown.
	 */
	public void show() {
		// set the animation for the dialog
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		try {
			if (ContextHolder.getActivity() != null && !ContextHolder.getActivity().isFinishing()) {
				super.show();
				isShowing = true;
			}
		} catch (Exception e) {
			L.e("tried to show a dialog while window not there: " + e.getMessage());
		}
	}

	public interface DialogListener {
		public boolean onDialogAction(CharSequence report, int action, int source);
	}

	public interface DialogListenerWithExtras {
		public boolean onDialogAction(CharSequence report, int action, int source, Bundle extras);
	}

	@Override
	public boolean isShowing() {
		return isShowing;
	}

	@Override
	public void dismiss() {

		super.dismiss();
		isShowing = false;


	}

	/**
	 * The constructor has already shown the dialog by the time it returns.
	 */
	public static ImprovedStyleDialog createMultipleChoiceDialog(Activity activity, String title, String message, CharSequence[] options, final int tag, DialogListener listener) {
		ImprovedStyleDialog d = new ImprovedStyleDialog(activity, title, message, options, tag, listener);
		d.show();
		return d;
	}

	public static ImprovedStyleDialog createMultipleChoiceDialog(Activity activity, int title, int message, CharSequence[] options, final int tag, DialogListener listener) {
		return createMultipleChoiceDialog(activity, activity.getString(title), activity.getString(message), options, tag, listener);
	}

	/**
	 * A single OK button with tag 0 and no listener, so taps and dismissals report to nobody.
	 */
	public static ImprovedStyleDialog createAlertDialog(Activity activity, String title, String message) {
		String options[] = new String[1];
		options[0] = ContextHolder.getApplication().getResources().getString(R.string.ok);
		return createMultipleChoiceDialog(activity, title, message, options, 0, null);
	}

	public static ImprovedStyleDialog createAlertDialog(Activity activity, String title, String message, DialogListener listener) {
		String options[] = new String[1];
		options[0] = ContextHolder.getApplication().getResources().getString(R.string.ok);

		return createMultipleChoiceDialog(activity, title, message, options, 0, listener);
	}


	/**
	 * Title and message must be non-null, because both are trimmed without a null check.
	 */
	public ImprovedStyleDialog(Activity activity, String title, String message, CharSequence[] options, int tag, DialogListener dialogListener) {
		super(activity, R.style.Theme_Dialog);

		this.dialogListener = dialogListener;
		this.tag = tag;
		// Must be set before initComponents, which checks the title to decide whether to show the
		// volume seek bar.
		this.title = title;

		initComponents();


		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// A null options array becomes a single OK button.
		if (options == null) {
			CharSequence options_array[] = new CharSequence[1];

			options_array[0] = ContextHolder.getApplication().getResources().getString(R.string.ok);
			options = options_array;
		}

		// A title of only whitespace hides the title view entirely.
		if (title.trim().equals("")) {
			L.iT("TJIMPDIALOG", "empty title");
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setText(title);
		}

		message = message.trim();
		txtMessage.setText(message);


		// Option i goes to button i+1. Five or more options fall into the final else and hide
		// buttons 1–3, the same as an empty array.
		if(options.length == 4){
			btn4.setText(options[3]);
			btn3.setText(options[2]);
			btn2.setText(options[1]);
			btn1.setText(options[0]);
			layoutBtn4.setVisibility(View.VISIBLE);
		}else if (options.length == 3) {
			btn3.setText(options[2]);
			btn2.setText(options[1]);
			btn1.setText(options[0]);
		} else if (options.length == 2) {

			layoutBtn3.setVisibility(View.GONE);
			btn2.setText(options[1]);
			btn1.setText(options[0]);

		} else if (options.length == 1) {

			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			btn1.setText(options[0]);

		} else {
			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			layoutBtn1.setVisibility(View.GONE);
		}

		// Fires for any dismissal, including the dismiss that each button triggers.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dialogListener != null) {
					dialogListener.onDialogAction("", ACTION_DISMISSED, tag);
				}
			}
		});
		// Reports ACTION_CANCELLED with the caller's tag when the dialog is cancelled.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialogListener != null) {
					dialogListener.onDialogAction("", ACTION_CANCELLED, tag);
				}
			}
		});
		// The dialog shows itself on construction; callers don't need to call show.
		show();
	}

	//************************
	// Private Methods
	//************************

	private void initComponents() {
		setContentView(R.layout.styled_dialog);

		btn1 = (Button) findViewById(R.id.button_1);
		btn2 = (Button) findViewById(R.id.button_2);
		btn3 = (Button) findViewById(R.id.button_3);
		btn4 = (Button) findViewById(R.id.button_4);
		layoutBtn1 = (LinearLayout)findViewById(R.id.layout_button_1);
		layoutBtn2 = (LinearLayout)findViewById(R.id.layout_button_2);
		layoutBtn3 = (LinearLayout)findViewById(R.id.layout_button_3);
		layoutBtn4 = (LinearLayout)findViewById(R.id.layout_button_4);

		txtTitle = (FontTextView) findViewById(R.id.dialog_title);
		txtMessage = (TextView) findViewById(R.id.dialog_message);

		// An exact, case-sensitive match on the title is what turns on the volume seek bar.
		if(title.equals("Turn up the volume"))
		{
			seekbar_layout = (LinearLayout) findViewById(R.id.seekbar_layout);
			seekbar = (SeekBar) findViewById(R.id.seekbar);
			seekbar_layout.setVisibility(View.VISIBLE);
			float oldVolumeBoost = PreferencesManager.getInstance().getFloatPreference("exoplayer_volume_boost_amount", 0.0f);

			L.iT("TJVOLUME", "oldVolumeBoost = " + oldVolumeBoost);
			// Converts the stored boost to a percentage; for example a boost of 1.5 gives (1.5 /
			// 3) × 100 = 50.
			float percent = (oldVolumeBoost / MAX_VOLUME_BOOST) * 100;
			L.iT("TJVOLUME", "oldVolumeBoost = " + percent);
			seekbar.setProgress((int) percent);

			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {

					// Only user drags apply a boost; the initial setProgress call above does not.
					if(isUser) {
						float boost = seekBar.getProgress();
						L.iT("TJVOLUME", "boost = " + boost);
						// Maps progress back to a boost, so 50 gives (50 / 100) × 3 = 1.5. It is
						// saved under the dialog key and applied through the application.
						boost =(boost/100) * MAX_VOLUME_BOOST;
						L.iT("TJVOLUME", "boost = " + boost);
						PreferencesManager.getInstance().setFloatPreference("exoplayer_volume_boost_amount_dialog", boost);

						((ApplicationInterface) ContextHolder.getApplication()).setVolumeBoost(boost);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Repeats the same save and apply with the final progress when the drag ends.
					float boost = seekBar.getProgress();
					L.iT("TJVOLUME", "boost = " + boost);
					boost =(boost/100) * MAX_VOLUME_BOOST;
					L.iT("TJVOLUME", "boost = " + boost);
					PreferencesManager.getInstance().setFloatPreference("exoplayer_volume_boost_amount_dialog", boost);


					((ApplicationInterface) ContextHolder.getApplication()).setVolumeBoost(boost);

				}
			});

		}


		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				L.iT("SleepTimeTest", "btn1 Clicked");
				// Dismisses first, which also triggers the dismiss listener, then reports this
				// button's text with index 0.
				dismiss();
				if(dialogListener != null){
					dialogListener.onDialogAction(btn1.getText(), 0, tag);
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.iT("SleepTimeTest", "btn2 Clicked");
				dismiss();
				if(dialogListener != null){
					// Index 1; buttons 3 and 4 report 2 and 3 the same way.
					dialogListener.onDialogAction(btn2.getText(), 1, tag);
				}
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if(dialogListener != null){
					dialogListener.onDialogAction(btn3.getText(), 2, tag);
				}
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if(dialogListener != null){
					dialogListener.onDialogAction(btn4.getText(), 3, tag);
				}
			}
		});
	}

}
