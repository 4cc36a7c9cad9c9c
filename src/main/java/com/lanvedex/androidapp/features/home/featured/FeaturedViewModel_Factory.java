/*
 * Creates FeaturedViewModel instances for Dagger from six dependencies: saved state, the spotlight
 * and featured-category use cases, the book and category repositories, and an event tracker. The
 * constructor only stores the Providers, and nothing is resolved until get(). That call pulls one
 * value from each Provider and passes them to newInstance. create is the static route that builds
 * the factory.
 */
package com.lanvedex.androidapp.features.home.featured;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.androidapp.usecase.FetchFeaturedCategoriesUseCase;
import com.lanvedex.androidapp.usecase.FetchSpotlightItemsUseCase;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedViewModel_Factory implements Factory<FeaturedViewModel> {
  private final Provider<SavedStateHandle> stateProvider;

  private final Provider<FetchSpotlightItemsUseCase> fetchSpotlightItemsUseCaseProvider;

  private final Provider<FetchFeaturedCategoriesUseCase> fetchFeaturedCategoriesUseCaseProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  /**
   * The Providers are stored without being called, so building the factory resolves no
   * dependencies.
   */
  public FeaturedViewModel_Factory(Provider<SavedStateHandle> stateProvider,
      Provider<FetchSpotlightItemsUseCase> fetchSpotlightItemsUseCaseProvider,
      Provider<FetchFeaturedCategoriesUseCase> fetchFeaturedCategoriesUseCaseProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.stateProvider = stateProvider;
    this.fetchSpotlightItemsUseCaseProvider = fetchSpotlightItemsUseCaseProvider;
    this.fetchFeaturedCategoriesUseCaseProvider = fetchFeaturedCategoriesUseCaseProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public FeaturedViewModel get() {
    // The Providers are asked in constructor order on every call, and each call yields a new
    // FeaturedViewModel. Any sharing of the dependencies comes from their own binding scopes.
    return newInstance(stateProvider.get(), fetchSpotlightItemsUseCaseProvider.get(), fetchFeaturedCategoriesUseCaseProvider.get(), bookRepositoryProvider.get(), categoryRepositoryProvider.get(), eventTrackerProvider.get());
  }

  public static FeaturedViewModel_Factory create(Provider<SavedStateHandle> stateProvider,
      Provider<FetchSpotlightItemsUseCase> fetchSpotlightItemsUseCaseProvider,
      Provider<FetchFeaturedCategoriesUseCase> fetchFeaturedCategoriesUseCaseProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    // Returns a new factory on each call, unlike the key factory, which hands out one shared
    // instance.
    return new FeaturedViewModel_Factory(stateProvider, fetchSpotlightItemsUseCaseProvider, fetchFeaturedCategoriesUseCaseProvider, bookRepositoryProvider, categoryRepositoryProvider, eventTrackerProvider);
  }

  /**
   * This method is static so the view model can be built directly from ready values without
   * Providers. Its parameter order must stay aligned with the FeaturedViewModel constructor and
   * with the call in get().
   */
  public static FeaturedViewModel newInstance(SavedStateHandle state,
      FetchSpotlightItemsUseCase fetchSpotlightItemsUseCase,
      FetchFeaturedCategoriesUseCase fetchFeaturedCategoriesUseCase,
      BookRepository bookRepository, CategoryRepository categoryRepository,
      EventTracker eventTracker) {
    return new FeaturedViewModel(state, fetchSpotlightItemsUseCase, fetchFeaturedCategoriesUseCase, bookRepository, categoryRepository, eventTracker);
  }
}
