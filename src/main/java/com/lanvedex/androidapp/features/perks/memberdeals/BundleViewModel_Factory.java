/*
 * Builds BundleViewModel instances for Dagger from six providers. The constructor or create stores
 * the providers. Each get() call fetches one value from every provider and passes them to the
 * static newInstance, which calls the BundleViewModel constructor. newInstance also lets a caller
 * holding all six values build the view model without a factory object.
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

public final class BundleViewModel_Factory implements Factory<BundleViewModel> {
  /**
   * Providers, not values, are kept, so every get() fetches again; whether repeated fetches return
   * the same object depends on each binding's scope.
   */
  private final Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The event tracker comes before the repository here, and the same order is used in create, get
   * and newInstance.
   */
  public BundleViewModel_Factory(
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.addBookToUserBooksUseCaseProvider = addBookToUserBooksUseCaseProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BundleViewModel get() {
    // Each call yields a new BundleViewModel. The arguments are evaluated left to right, so an
    // exception from one provider stops the later providers from being read.
    return newInstance(addBookToUserBooksUseCaseProvider.get(), eventTrackerProvider.get(), promotionsRepositoryProvider.get(), preferencesProvider.get(), accountHelperProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This builds a fresh factory on each call, with no caching of the factory or its providers.
   */
  public static BundleViewModel_Factory create(
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BundleViewModel_Factory(addBookToUserBooksUseCaseProvider, eventTrackerProvider, promotionsRepositoryProvider, preferencesProvider, accountHelperProvider, savedStateHandleProvider);
  }

  /**
   * The argument order must match BundleViewModel's constructor, with the event tracker before the
   * repository; this is the reverse of BOGOViewModel_Factory's order.
   */
  public static BundleViewModel newInstance(AddBookToUserBooksUseCase addBookToUserBooksUseCase,
      EventTracker eventTracker, PromotionsRepository promotionsRepository,
      PreferencesManager preferencesManager, AccountHelper accountHelper,
      SavedStateHandle savedStateHandle) {
    return new BundleViewModel(addBookToUserBooksUseCase, eventTracker, promotionsRepository, preferencesManager, accountHelper, savedStateHandle);
  }
}
