/*
 * Builds CategoryDetailsViewModel instances from five dependency providers. The constructor or
 * create() stores the providers. Each get() takes one value from every provider and passes them to
 * newInstance(), which calls the view model constructor.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDetailsViewModel_Factory implements Factory<CategoryDetailsViewModel> {
  private final Provider<SavedStateHandle> stateHandleProvider;

  /**
   * The book repository provider, whose value the view model constructor receives as its second
   * argument.
   */
  private final Provider<BookRepository> repositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  /**
   * Each parameter type differs, so reordering the call from create() would not compile instead of
   * swapping dependencies.
   */
  public CategoryDetailsViewModel_Factory(Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookRepository> repositoryProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  @Override
  public CategoryDetailsViewModel get() {
    return newInstance(stateHandleProvider.get(), repositoryProvider.get(), eventTrackerProvider.get(), preferencesManagerProvider.get(), isLoggedInUseCaseProvider.get());
  }

  public static CategoryDetailsViewModel_Factory create(
      Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookRepository> repositoryProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new CategoryDetailsViewModel_Factory(stateHandleProvider, repositoryProvider, eventTrackerProvider, preferencesManagerProvider, isLoggedInUseCaseProvider);
  }

  /**
   * Hands the resolved values directly to the constructor in the same order and adds no checks.
   */
  public static CategoryDetailsViewModel newInstance(SavedStateHandle stateHandle,
      BookRepository repository, EventTracker eventTracker, PreferencesManager preferencesManager,
      IsLoggedInUseCase isLoggedInUseCase) {
    return new CategoryDetailsViewModel(stateHandle, repository, eventTracker, preferencesManager, isLoggedInUseCase);
  }
}
