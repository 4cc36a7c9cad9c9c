/*
 * Abstract base for panels that show one Book in a CustomLinearLayout; subclasses inflate their
 * layout into mView. It holds the book, forwards new books to a PanelGroup when one is set, and
 * treats two panels as equal when they hold equal non-null books, hashing by book id.
 */
package com.lanvedex.base.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.Book;

public abstract class BookPanelBase extends CustomLinearLayout {

	/**
	 * Type codes passed as the type argument of the Activity constructors and stored in
	 * mPanelType.
	 */
	public static final int TYPE_REVIEW_BOOK = 8;
	public static final int TYPE_BOOK_REVIEWS = 4;

	private Context context = null;
	protected Book mBook = null;
	protected View mView;

	private PanelGroup mPanelGroup;
	private FrameLayout mPanelGroupContainer;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mPanelType;
	private Activity activity;
	private boolean displayOptionsCalled = false;

	private static int staticCalculatedHeight = -1;
	private int calculatedHeight = -1;

	/**
	 * Only ACTION_UP is consumed, and it is answered with performClick so click listeners fire.
	 * Every other action returns false and goes on to normal touch handling.
	 */
	static View.OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
				return true;
			}
			return false;
		}
	};

	private void init() {

	}

	/**
	 * A new array is built on every call, so a caller can change its copy without affecting
	 * others. The order runs from fragment_container_1 to fragment_container_20.
	 */
	public static int[] getFragmentIds() {
		int[] frags = { 
				R.id.fragment_container_1
				,R.id.fragment_container_2
				,R.id.fragment_container_3
				,R.id.fragment_container_4
				,R.id.fragment_container_5
				,R.id.fragment_container_6
				,R.id.fragment_container_7
				,R.id.fragment_container_8
				,R.id.fragment_container_9
				,R.id.fragment_container_10
				,R.id.fragment_container_11
				,R.id.fragment_container_12
				,R.id.fragment_container_13
				,R.id.fragment_container_14
				,R.id.fragment_container_15
				,R.id.fragment_container_16
				,R.id.fragment_container_17
				,R.id.fragment_container_18
				,R.id.fragment_container_19
				,R.id.fragment_container_20
		};
		return frags;
	}

	public BookPanelBase(Context context) {
		super(context);
		this.context = context;
	}

	public BookPanelBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BookPanelBase(Activity context, Book book, int type) {
		super(context);
		this.activity = context;
		this.context = context;
		this.mBook = book;
		this.mPanelType = type;
		init();
	}

	public BookPanelBase(Activity context, Book book, int type, int _staticId) {
		super(context);
		this.activity = context;
		this.context = context;
		this.mBook = book;
		this.mPanelType = type;
		init();
	}

	public void setBook(Activity currentDetailsActivity, Book book) {
		this.mBook = book;
	}

	/**
	 * Needs mView set by a subclass and a layout that contains R.id.cover. Before layout has run,
	 * the height is 0.
	 */
	public int getImageHeight() {
		return mView.findViewById(R.id.cover).getHeight();
	}

	public void setBook(Book book) {
		this.mBook = book;
		// Only non-null books are forwarded, so setBook(null) clears this panel's book and leaves
		// the group's book as it was.
		if (book != null && this.mPanelGroup != null) {
			mPanelGroup.setBook(book);
		}
	}

	public PanelGroup getPanelGroup() {
		return this.mPanelGroup;
	}

	public Book getBook() {
		return this.mBook;
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof BookPanelBase)) {
			return false;
		}

		BookPanelBase inst = (BookPanelBase) o;
		// A panel without a book equals no other panel, and instanceof already rejects null.
		if (inst.getBook() == null || mBook == null) {
			return false;
		}
		return inst.getBook().equals(this.mBook);
	}

	@Override
	public int hashCode() {
		// Panels whose books share a book id land in the same bucket; panels without a book all
		// hash to -1.
		if (this.mBook != null) {
			return this.mBook.getId();
		} else {
			return -1;
		}
	}
}
