/*
 * Builds BOGOViewModel instances for Dagger from six providers. The constructor or create stores
 * the providers. Each get() call asks every provider for a value and passes the six values in
 * constructor order to newInstance, which calls the BOGOViewModel constructor. Because newInstance
 * is static, a caller that already holds the six values can build the view model without a
 * factory.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.PromotionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BOGOViewModel_Factory implements Factory<BOGOViewModel> {
  /**
   * Each field holds a provider rather than a value, so every get() fetches values again; whether
   * those are shared instances depends on each provider's own binding.
   */
  private final Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The parameter order here matches create and get, and a mismatch between providers of the same
   * type would not be caught by the compiler.
   */
  public BOGOViewModel_Factory(Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<PreferencesManager> preferencesProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.addBookToUserBooksUseCaseProvider = addBookToUserBooksUseCaseProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BOGOViewModel get() {
    // Each call builds a new BOGOViewModel. Java evaluates the arguments left to right, so if a
    // provider throws, the providers after it are never read and no view model is created.
    return newInstance(addBookToUserBooksUseCaseProvider.get(), promotionsRepositoryProvider.get(), eventTrackerProvider.get(), preferencesProvider.get(), accountHelperProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This only wraps the constructor and creates a new factory on every call; there is no caching.
   */
  public static BOGOViewModel_Factory create(
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<PreferencesManager> preferencesProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BOGOViewModel_Factory(addBookToUserBooksUseCaseProvider, promotionsRepositoryProvider, eventTrackerProvider, preferencesProvider, accountHelperProvider, savedStateHandleProvider);
  }

  /**
   * The argument order must match BOGOViewModel's constructor, with the repository before the
   * event tracker; BundleViewModel_Factory uses the reverse of this order.
   */
  public static BOGOViewModel newInstance(AddBookToUserBooksUseCase addBookToUserBooksUseCase,
      PromotionsRepository promotionsRepository, EventTracker eventTracker,
      PreferencesManager preferences, AccountHelper accountHelper,
      SavedStateHandle savedStateHandle) {
    return new BOGOViewModel(addBookToUserBooksUseCase, promotionsRepository, eventTracker, preferences, accountHelper, savedStateHandle);
  }
}
