/*
 * A search box with suggestions from SearchAdapter: picking a suggestion, or pressing Enter with
 * non-blank text, starts a search through the current ParentActivity. Each constructor stores the
 * context and runs init, and gaining focus or a touch down closes the menu drawer.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

public class SearchTextView extends AutoCompleteTextView {

	private Context context;
	private MenuItem mMenuItem = null;
		
	public SearchTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init(){
        
        setSelectAllOnFocus(true);
        setDropDownBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6000000")));
        setAdapter(new SearchAdapter(context, R.layout.search_result));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Suggestion items are cast to String and searched as they are, without trimming.
				String searchTerm = (String) parent.getItemAtPosition(position);
				if(ParentActivity.getCurrentInstance()!=null){
					ParentActivity.getCurrentInstance().performSearch(searchTerm);
				}
			}
		});
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused){
			setError(null);
			// Selects all the text, so typing replaces the previous term.
			setSelection(0, length());
			ParentActivity.getCurrentInstance().closeMenuDrawer();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			ParentActivity.getCurrentInstance().closeMenuDrawer();
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every path returns false, so the key event is never consumed here; other keys just clear
		// the error.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String searchTerm = getText().toString().trim();
			if (searchTerm.equals("")) {
				L.toast(AudiobooksApp.getStringFromIdentifier("enter_search_term"));
				setError(AudiobooksApp.getStringFromIdentifier("enter_search_term"));
				// Returns before setError(null), so the error set just above stays on a blank
				// term.
				return false;
			}
			ParentActivity.getCurrentInstance().performSearch(searchTerm);
			setSelection(0, length());
			// After a search the text stays selected and focus is dropped.
			clearFocus();
		}
		setError(null);
		return false;
	}
	
	public void setMenuItem(MenuItem item){
		this.mMenuItem = item;
	}
}
