/*
 * Builds WishlistsViewModel instances for Dagger from eight dependency providers. The constructor
 * or create stores the providers. Each get() call pulls one value from every provider, left to
 * right in the listed order, and hands them to newInstance, which calls the view model's
 * constructor. Nothing is cached here, so each get() yields a new view model. Whether the
 * dependencies it receives are shared or fresh is decided by how each provider is bound.
 */
package com.lanvedex.androidapp.features.home.wishlists;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.repository.WishlistRepository;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only providers, not resolved values, so creating this factory triggers no dependency
 * lookups.
 */
public final class WishlistsViewModel_Factory implements Factory<WishlistsViewModel> {
  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  /**
   * Fields are final and set once here. The parameter order matches newInstance and the view model
   * constructor, so the three must be kept in step.
   */
  public WishlistsViewModel_Factory(Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so the preferences provider is queried first and the
   * wishlist repository provider last. Two calls produce two separate view models.
   */
  @Override
  public WishlistsViewModel get() {
    return newInstance(preferencesProvider.get(), flavorConfigProvider.get(), connectionHelperProvider.get(), bookHelperProvider.get(), accountHelperProvider.get(), isBillingAvailableUseCaseProvider.get(), eventTrackerProvider.get(), wishlistRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it returns a new factory on every call
   * rather than a shared one.
   */
  public static WishlistsViewModel_Factory create(
      Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    return new WishlistsViewModel_Factory(preferencesProvider, flavorConfigProvider, connectionHelperProvider, bookHelperProvider, accountHelperProvider, isBillingAvailableUseCaseProvider, eventTrackerProvider, wishlistRepositoryProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model directly, without
   * providers. get() routes through it, so both paths construct the view model the same way.
   */
  public static WishlistsViewModel newInstance(PreferencesManager preferences,
      FlavorConfigInterface flavorConfig, ConnectionHelper connectionHelper, BookHelper bookHelper,
      AccountHelper accountHelper, IsBillingAvailableUseCase isBillingAvailableUseCase,
      EventTracker eventTracker, WishlistRepository wishlistRepository) {
    return new WishlistsViewModel(preferences, flavorConfig, connectionHelper, bookHelper, accountHelper, isBillingAvailableUseCase, eventTracker, wishlistRepository);
  }
}
