/*
 * Shows a themed dialog that offers two books, each as a cover image with a title button, plus a
 * third button, and reports the choice to a DialogResponder under a caller tag. The main
 * constructor stores the books, title and message, then runs initComponents, which inflates
 * styled_image_dialog and wires the listeners. onStart runs each time the dialog starts: it loads
 * both covers through ImageHelper and fills the button labels, the title and the message. Choosing
 * book one reports onPositiveEvent, book two onNeutralEvent and the third button onNegativeEvent,
 * and each choice then dismisses the dialog.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;

public class StyledImageDialog extends Dialog {
	private DialogResponder dr;
	private String tag;
	/**
	 * Only the main constructor sets book1 and book2. onStart reads both without null checks, so
	 * both must be non-null before the dialog is shown.
	 */
	private Book book1 = null;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private ImageView imgBook1;
	private ImageView imgBook2;
	private Book book2 = null;
	private String title = "";
	private String message = "";
	private Activity activity;
	private TextView txtTitle;
	private TextView txtMessage;

	public StyledImageDialog(Activity activity, String title, String message,
			Book b1, Book b2, DialogResponder dr, String tag) {

		super(activity, R.style.Theme_Dialog);

		this.activity = activity;
		this.dr = dr;
		this.tag = tag;
		book1 = b1;
		book2 = b2;

		this.title = title;
		this.message = message;
		initComponents();
	}

	public StyledImageDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	public StyledImageDialog(Context context, int theme) {
		super(context, R.style.Theme_Dialog);
	}

	protected StyledImageDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.Theme_Dialog);
	}

	/**
	 * The text and images are filled here rather than in the constructor, so they are applied
	 * again each time the dialog starts.
	 */
	public void onStart() {
		super.onStart();
		AudiobooksApp application = (AudiobooksApp) activity.getApplication();

		ImageHelper.loadIntoImageViewNew(book1.getCoverUrl(), imgBook1);
		ImageHelper.loadIntoImageViewNew(book2.getCoverUrl(), imgBook2);
		// A title longer than 18 characters is cut to its first 14 plus an ellipsis. A
		// 20-character title becomes 17 characters; one of exactly 18 is kept whole.
		btn1.setText(book1.getTitle().length() > 18 ? book1.getTitle()
				.substring(0, 14) + "..." : book1.getTitle());
		btn2.setText(book2.getTitle().length() > 18 ? book2.getTitle()
				.substring(0, 14) + "..." : book2.getTitle());

		txtTitle = (TextView) findViewById(R.id.dialog_title);
		txtMessage = (TextView) findViewById(R.id.dialog_message);
		// A blank title hides the title view, and a null title would fail at trim.
		if (title.trim().equals(""))
			this.txtTitle.setVisibility(View.GONE);
		else
			this.txtTitle.setText(title);
		this.txtMessage.setText(message);

	}

	private void initComponents() {

		setContentView(R.layout.styled_image_dialog);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.btn1 = ((Button) findViewById(R.id.button_1));
		this.btn2 = ((Button) findViewById(R.id.button_2));
		this.btn3 = ((Button) findViewById(R.id.button_3));

		this.txtTitle = ((TextView) findViewById(R.id.dialog_title));
		this.txtMessage = ((TextView) findViewById(R.id.dialog_message));
		imgBook1 = (ImageView) findViewById(R.id.img_book_1);
		imgBook2 = (ImageView) findViewById(R.id.img_book_2);

		// The cover image and the title button share this listener, so tapping either one selects
		// book one.
		View.OnClickListener listenerBook1 = new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledImageDialog.this.dr != null)
					StyledImageDialog.this.dr.onPositiveEvent(tag);
				StyledImageDialog.this.dismiss();
			}
		};

		View.OnClickListener listenerBook2 = new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledImageDialog.this.dr != null)
					StyledImageDialog.this.dr.onNeutralEvent(tag);
				StyledImageDialog.this.dismiss();
			}
		};

		imgBook1.setOnClickListener(listenerBook1);
		btn1.setOnClickListener(listenerBook1);

		imgBook2.setOnClickListener(listenerBook2);
		btn2.setOnClickListener(listenerBook2);

		this.btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (StyledImageDialog.this.dr != null)
					StyledImageDialog.this.dr.onNegativeEvent(tag);
				StyledImageDialog.this.dismiss();
			}
		});

	}
}
