/*
 * Builds and shows a themed dialog from a title, a message and up to four button labels, and
 * reports what the user did to an optional DialogListener. The public constructor inflates the
 * layout via initComponents, fills in the text, hides unused button rows, installs dismiss and
 * cancel listeners, and calls show() itself. Button presses report their index (0 to 3),
 * cancellation reports ACTION_CANCELLED and dismissal reports ACTION_DISMISSED, always with the
 * caller's tag. Optional images are applied only after construction, through setImageResources, by
 * the static factory.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Override of the normal Android Native Dialog
 * Looks the same, but uses our custom specifications.
 * @see android.app.Dialog
 */
public class ImprovedStyleDialog extends Dialog {
	/**
	 * Each button sits inside the matching layoutBtn row, so hiding a row hides its button.
	 */
	private Button btn1, btn2, btn3, btn4;
	private TextView txtTitle, txtMessage;
	private LinearLayout layoutBtn1, layoutBtn2, layoutBtn3, layoutBtn4;
	/**
	 * Caller-chosen value passed back unchanged in every listener callback so one listener can
	 * tell its dialogs apart.
	 */
	private int tag;
	/**
	 * May be null; every callback checks it first, so a null listener just means no notifications.
	 */
	private DialogListener dr;
	
	/**
	 * Index 0 is the title image and indexes 1 to 4 go to icons image_1 to image_4; empty until
	 * setImageResources replaces it.
	 */
	private int[] mImageResources = {};
	private ImageView[] imgIcons;
	private ImageView imgTitle;
	
	public ImprovedStyleDialog(Activity activity, String title, String message, CharSequence[] buttons, int tag, DialogListener dialogResponder) {
		// The theme argument is always R.style.Theme_Dialog, whatever the caller wants.
		super(activity, R.style.Theme_Dialog);
	
		dr = dialogResponder;
		this.tag = tag;
		
		// Must run before the text is set, because the view fields stay null until it looks them
		// up.
		initComponents();
		
		if (buttons == null) {
			buttons = new CharSequence[] { AudiobooksApp.getInstance().getString(R.string.ok) };
		}
		
		// A null title is not accepted here, since trim() on it throws a NullPointerException.
		if (title.trim().equals("")) {
			txtTitle.setVisibility(View.GONE);
		} else{
			txtTitle.setText(title);
		}
		
		txtMessage.setText(message);
		
		// Only the four-button case makes layoutBtn4 visible; otherwise row 4 keeps whatever
		// visibility the layout file gives it. Rows 1 to 3 are hidden from the top down, so 2
		// labels hide row 3. A length of 0 or of 5 or more falls to the last branch and hides rows
		// 1 to 3, leaving no labelled buttons.
		if (buttons.length == 4) {
			btn4.setText(buttons[3]);
			btn3.setText(buttons[2]);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
			
			layoutBtn4.setVisibility(View.VISIBLE);
		} else if (buttons.length == 3) {
			btn3.setText(buttons[2]);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
		} else if (buttons.length == 2) {
			layoutBtn3.setVisibility(View.GONE);
			btn2.setText(buttons[1]);
			btn1.setText(buttons[0]);
		} else if(buttons.length == 1) {
			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			btn1.setText(buttons[0]);
		} else {
			layoutBtn3.setVisibility(View.GONE);
			layoutBtn2.setVisibility(View.GONE);
			layoutBtn1.setVisibility(View.GONE);
		}
		
		// Runs on every dismissal, including the one that follows a button press, so a press is
		// reported first with its index and then again with ACTION_DISMISSED.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if(dr != null) {
					dr.onDialogAction("", ACTION_DISMISSED, tag);
				}
			}
		});
		
		// Cancelling (for example with the back key) is reported as ACTION_CANCELLED before the
		// dismiss listener adds ACTION_DISMISSED.
		setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(dr != null) {
					dr.onDialogAction("", ACTION_CANCELLED, tag);
				}
			}
		});
		
		show();
	}
	
	/**
	 * Empty constructor override -- not valid
	 */
	public ImprovedStyleDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		// These constructors always throw, so the only way to build this dialog is the constructor
		// that takes an Activity.
		throw new RuntimeException("Invalid constructor utilized");
	}
	 
	/**
	 * Empty constructor override -- not valid
	 */
	public ImprovedStyleDialog(Context context, int theme) {
		super(context, R.style.Theme_Dialog);
		throw new RuntimeException("Invalid constructor utilized");
	}
	 
	/**
	 * Empty constructor override -- not valid
	 */
	protected ImprovedStyleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, R.style.Theme_Dialog);
		throw new RuntimeException("Invalid constructor utilized");
	}
	
	/**
	 * Exceptions from super.show(), such as a window token that is no longer valid, are logged and
	 * swallowed. isShowing becomes true only when the show succeeds.
	 */
	public void show() {
		try {
			super.show();
			isShowing = true;
		} catch(Exception e) {
			L.e("tried to show a dialog while window not there: " + e.getMessage());
		}
	}
	
	private void initComponents() {
		setContentView(R.layout.styled_dialog);
		btn1 = (Button)findViewById(R.id.button_1);
		btn2 = (Button)findViewById(R.id.button_2);
		btn3 = (Button)findViewById(R.id.button_3);
		btn4 = (Button)findViewById(R.id.button_4);
		
		layoutBtn1 = (LinearLayout)findViewById(R.id.layout_button_1);
		layoutBtn2 = (LinearLayout)findViewById(R.id.layout_button_2);
		layoutBtn3 = (LinearLayout)findViewById(R.id.layout_button_3);
		layoutBtn4 = (LinearLayout)findViewById(R.id.layout_button_4);
		
		txtTitle = (TextView)findViewById(R.id.dialog_title);
		txtMessage = (TextView)findViewById(R.id.dialog_message);
		
		// mImageResources is still the empty array here; setImageResources applies the images
		// again once they are stored.
		applyImageResources();
		
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dr != null) {
					dr.onDialogAction(btn1.getText(), 0, tag);
				}
				ImprovedStyleDialog.this.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dr != null) {
					dr.onDialogAction(btn2.getText(), 1, tag);
				}
				ImprovedStyleDialog.this.dismiss();
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dr != null) {
					dr.onDialogAction(btn3.getText(), 2, tag);
				}
				ImprovedStyleDialog.this.dismiss();
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dr != null) {
					dr.onDialogAction(btn4.getText(), 3, tag);
				}
				ImprovedStyleDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * Tracked locally: set to true when super.show() succeeds and to false on dismiss.
	 */
	private boolean isShowing = false;
	
	/**
	 * Reports the local flag instead of the base Dialog's own state.
	 */
	public boolean isShowing() { 
		return isShowing; 
	}
	
	public void dismiss() {
		super.dismiss();
		isShowing = false;
	}
	
	private void setImageResources(int[] resources) {
		mImageResources = resources;
		applyImageResources();
	}
	
	/**
	 * Uses switch fall-through so that each length fills its own slot and every slot below it. For
	 * example, with length 3 the title gets entry 0, image_2 gets entry 2 and image_1 gets entry
	 * 1. A length of 1 sets only the title, and a length above 5 matches no case, so only the
	 * title is set.
	 */
	private void applyImageResources() {
		if(mImageResources != null && mImageResources.length > 0) {
			imgTitle = (ImageView)findViewById(R.id.image_title);
			imgTitle.setImageResource(mImageResources[0]);
			imgTitle.setVisibility(View.VISIBLE);
			
			imgIcons = new ImageView[mImageResources.length - 1];
			switch(mImageResources.length) {
				case 5:
					imgIcons[3] = (ImageView)findViewById(R.id.image_4);
					imgIcons[3].setImageResource(mImageResources[4]);
					imgIcons[3].setVisibility(View.VISIBLE);
					
				case 4:
					imgIcons[2] = (ImageView)findViewById(R.id.image_3);
					imgIcons[2].setImageResource(mImageResources[3]);
					imgIcons[2].setVisibility(View.VISIBLE);
					
				case 3:
					imgIcons[1] = (ImageView)findViewById(R.id.image_2);
					imgIcons[1].setImageResource(mImageResources[2]);
					imgIcons[1].setVisibility(View.VISIBLE);
					
				case 2:
					imgIcons[0] = (ImageView)findViewById(R.id.image_1);
					imgIcons[0].setImageResource(mImageResources[1]);
					imgIcons[0].setVisibility(View.VISIBLE);
					break;
			}
		}
	}
	
	/**
	 * Negative so these can never be mistaken for the button indexes 0 to 3.
	 */
	public static final int ACTION_DISMISSED = -1;
	public static final int ACTION_CANCELLED = -2;
	
	/**
	 * Images are applied after construction, directly to the views that were already set up.
	 */
	public static ImprovedStyleDialog createMultipleChoiceDialog(Activity activity, String title, String message, CharSequence[] buttons, int[] images, int tag, DialogListener dialogResponder) {
		ImprovedStyleDialog dialog = new ImprovedStyleDialog(activity, title, message, buttons, tag, dialogResponder);
		dialog.setImageResources(images);
		// The constructor has already called show(); this second call goes through the same
		// exception-catching override.
		dialog.show();
		return dialog;
	}
	
	public static ImprovedStyleDialog createMultipleChoiceDialog(Activity activity, String title, String message, CharSequence[] buttons, int tag, DialogListener dialogResponder) {
		ImprovedStyleDialog dialog = new ImprovedStyleDialog(activity, title, message, buttons, tag, dialogResponder);
		dialog.show();
		return dialog;
	}
	
	/**
	 * A different way of creating a multiple-choice dialog
	 * string resources instead
	 */
	public static ImprovedStyleDialog createMultipleChoiceDialog(Activity activity, int title, int message, CharSequence[] buttons, int tag, DialogListener dialogResponder) {
		// Resolves both string resource ids through the activity before delegating.
		return ImprovedStyleDialog.createMultipleChoiceDialog(activity, activity.getString(title), 
			activity.getString(message), buttons, tag, dialogResponder);
	}
	
	/**
	 * Wrapper for just an OK button
	 */
	public static ImprovedStyleDialog createAlertDialog(Activity parent, String title, String message) {
		// Uses tag 0 and a null listener, so the alert reports nothing back.
		return ImprovedStyleDialog.createMultipleChoiceDialog(
			parent, 
			title, 
			message,
			new CharSequence[] { AudiobooksApp.getInstance().getString(R.string.ok) },
			0,
			null);
	}
	
	/**
	 * This interface defines what happens when a button is pressed
	 */
	public interface DialogListener {
		/**
		 * In the event of a button press, respond to it here
		 */
		boolean onDialogAction(CharSequence buttonTitle, int button, int tag);
	}
}
