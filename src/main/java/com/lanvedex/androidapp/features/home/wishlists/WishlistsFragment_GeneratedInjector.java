/*
 * Declares the single method through which a WishlistsFragment receives its injected dependencies.
 */
package com.lanvedex.androidapp.features.home.wishlists;

public interface WishlistsFragment_GeneratedInjector {
  void injectWishlistsFragment(WishlistsFragment wishlistsFragment);
}
