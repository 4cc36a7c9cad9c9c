/*
 * Joins the wishlist repository with the preferences manager to build
 * FetchAndSaveWishlistedBooksUseCase objects. Both are drawn from providers when a use case is
 * requested.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.repository.WishlistRepository;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndSaveWishlistedBooksUseCase_Factory implements Factory<FetchAndSaveWishlistedBooksUseCase> {
  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Keeps the providers as given and reads nothing until get() runs, so a null provider surfaces
   * only then as an exception.
   */
  public FetchAndSaveWishlistedBooksUseCase_Factory(
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FetchAndSaveWishlistedBooksUseCase get() {
    return newInstance(wishlistRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static FetchAndSaveWishlistedBooksUseCase_Factory create(
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FetchAndSaveWishlistedBooksUseCase_Factory(wishlistRepositoryProvider, preferencesManagerProvider);
  }

  /**
   * Static builder for callers that already hold both objects. Argument order follows the
   * constructor.
   */
  public static FetchAndSaveWishlistedBooksUseCase newInstance(
      WishlistRepository wishlistRepository, PreferencesManager preferencesManager) {
    return new FetchAndSaveWishlistedBooksUseCase(wishlistRepository, preferencesManager);
  }
}
