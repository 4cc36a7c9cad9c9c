/*
 * Groups the integer codes for the screens a context view can be opened from, plus callback
 * interfaces for the end of its hide animation, its closing and changes to a book's state.
 */
package com.lanvedex.base.helpers;

public class ContextViewConst {
	public static final int CURRENT_LISTENS = 0;
	public static final int LIBRARY = 1;
	public static final int WISHLIST = 2;
	public static final int BOOK_DETAILS = 3;
	public static final int BOOK_DETAILS_FOLLOW = 5;
	public static final int BROWSE = 6;

	public interface ContextMenuHideAnimationStatus {
		void animationDone();
	}

	public interface ContextViewClosedInterface {
		void contextViewClosed();
		void onDownloadStateUpdated();
		void onWishListStateUpdated();
		void onRemoveBook();
	}
}
