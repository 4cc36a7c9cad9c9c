/*
 * Builds ContentDiscoveryViewModel instances from six dependency providers. The constructor or
 * create() keeps the providers. Each get() pulls one value from every provider and passes the six
 * values to newInstance(), which invokes the view model constructor. newInstance() can also be
 * called directly with values already in hand.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentDiscoveryViewModel_Factory implements Factory<ContentDiscoveryViewModel> {
  /**
   * Each field holds a provider, not a value, so dependencies are resolved only when get() runs.
   */
  private final Provider<SavedStateHandle> stateHandleProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  /**
   * All six parameter types differ, so reordering the call from create() would fail to compile
   * rather than swap dependencies.
   */
  public ContentDiscoveryViewModel_Factory(Provider<SavedStateHandle> stateHandleProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<PreferencesManager> preferencesProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  @Override
  public ContentDiscoveryViewModel get() {
    return newInstance(stateHandleProvider.get(), categoryRepositoryProvider.get(), bookRepositoryProvider.get(), eventTrackerProvider.get(), preferencesProvider.get(), featureCheckProvider.get());
  }

  public static ContentDiscoveryViewModel_Factory create(
      Provider<SavedStateHandle> stateHandleProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    return new ContentDiscoveryViewModel_Factory(stateHandleProvider, categoryRepositoryProvider, bookRepositoryProvider, eventTrackerProvider, preferencesProvider, featureCheckProvider);
  }

  /**
   * Passes the resolved values straight to the constructor in the same order, with no checks of
   * its own.
   */
  public static ContentDiscoveryViewModel newInstance(SavedStateHandle stateHandle,
      CategoryRepository categoryRepository, BookRepository bookRepository,
      EventTracker eventTracker, PreferencesManager preferences, FeatureCheck featureCheck) {
    return new ContentDiscoveryViewModel(stateHandle, categoryRepository, bookRepository, eventTracker, preferences, featureCheck);
  }
}
