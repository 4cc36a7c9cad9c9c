/*
 * Declares the single method that injects a WishlistView's dependencies.
 */
package com.lanvedex.androidapp.views;

public interface WishlistView_GeneratedInjector {
	void injectWishlistView(WishlistView wishlistView);
}
