/*
 * A TextView that keeps its Context; init takes a brand but has an empty body, so the view stays
 * unchanged.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BrandedTextView extends TextView {
	private Context mContext = null;
	
	public BrandedTextView(Context context) {
		this(context, null);
	}

	public BrandedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void init(BrandsEnum brandsEnum) {
		
	}
	

}
