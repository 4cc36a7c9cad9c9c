/*
 * Builds a compound button from an inflated layout holding a background image, an icon and a
 * label, set up from XML attributes. The constructor fills the label and icon, sizes the icon in
 * pixels, then places icon and label relative to each other by the image position. The layout
 * overrides keep the background out of measuring and normal child layout, then stretch it across
 * the whole view.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomButton extends RelativeLayout {
	
	private static final String LOG_TAG = CustomButton.class.getName();
	ImageView background;
	ImageView imageView;
	TextView textView;
	
	String text;
	
	/**
	 * Allowed values for the image position attribute; the position falls back to BUTTON_TOP when
	 * the attribute is absent.
	 */
	public static final int BUTTON_TOP = 1;
	public static final int BUTTON_BOTTOM = 2;
	public static final int BUTTON_LEFT = 3;
	public static final int BUTTON_RIGHT = 4;
	
	int textSize = 0;
	int imageSize = 1;
	
	int imageID;
	int imagePosition;

	public CustomButton(Context context) {
		this(context, null);
	}
	
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
		imagePosition = a.getInteger(0x0000, BUTTON_TOP);
		imageSize = a.getInteger(0x0003, 20);
		text = a.getString(0x0001);
		textSize = a.getInteger(0x0004, textSize);
		imageID = a.getResourceId(0x0002, 0);
		a.recycle();
						
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(com.lanvedex.androidapp.R.layout.custom_button_layout, this, true);
		
		textView = (TextView) v.findViewById(R.id.textView);
		// The label is padded with one space on each side; a missing text attribute yields just
		// the two spaces.
		textView.setText(" " + (text != null ? text : "") + " ");
		
		// Zero means no size attribute was given, so the label keeps the size set by the inflated
		// layout.
		if(textSize != 0) {
			textView.setTextSize(textSize);
		}
		
		imageView = (ImageView) v.findViewById(R.id.imageView);
		imageView.setImageResource(imageID);
		
		// Image size in dp, scaled to pixels
		imageSize = Math.round(imageSize * getResources().getDisplayMetrics().density);
		// Example: 20 dp on a density-2.0 screen rounds to 40 px, used for both width and height.
		imageView.getLayoutParams().height = imageSize;
		imageView.getLayoutParams().width = imageSize;
		
		
		background = (ImageView) v.findViewById(R.id.background);
		
		LayoutParams paramsTextView = (LayoutParams) this.textView.getLayoutParams();
		LayoutParams paramsImageView = (LayoutParams) this.imageView.getLayoutParams();
		
		// Each case writes rules onto the params object of the opposite view, because the two
		// objects are exchanged below; in BUTTON_TOP the BELOW rule added to paramsImageView ends
		// up on the label, placing it under the icon. An unknown position adds no rules.
		switch (imagePosition) {
		case BUTTON_TOP:
			paramsTextView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			paramsImageView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			paramsImageView.addRule(RelativeLayout.BELOW, imageView.getId());

			break;
		case BUTTON_BOTTOM:
			paramsTextView.addRule(RelativeLayout.BELOW, textView.getId());
			paramsTextView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			paramsImageView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			break;
		case BUTTON_LEFT:
			paramsTextView.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			paramsImageView.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			paramsImageView.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			break;
		case BUTTON_RIGHT:
			paramsTextView.addRule(RelativeLayout.RIGHT_OF, textView.getId());
			paramsTextView.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			paramsImageView.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			break;
		default:
			break;
		}

		// The rules above are written for the other view, so each view keeps its own size.
		int textWidth = paramsTextView.width;
		int textHeight = paramsTextView.height;
		paramsTextView.width = paramsImageView.width;
		paramsTextView.height = paramsImageView.height;
		paramsImageView.width = textWidth;
		paramsImageView.height = textHeight;

		// After the exchange the icon carries the text params and the label the image params, each
		// holding its own earlier width and height.
		this.imageView.setLayoutParams(paramsTextView);
		this.textView.setLayoutParams(paramsImageView);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Hiding the background during the superclass layout keeps RelativeLayout from placing it;
		// it is then laid out over the full bounds and shown again.
		this.background.setVisibility(View.GONE);
		super.onLayout(changed, l, t, r, b);
		this.background.layout(0, 0, this.getWidth(), this.getHeight());
		this.background.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The background is gone while measuring so it adds nothing to the measured size; onLayout
		// makes it visible again.
		this.background.setVisibility(View.GONE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
