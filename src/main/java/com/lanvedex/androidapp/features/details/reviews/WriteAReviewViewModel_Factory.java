/*
 * Creates WriteAReviewViewModel with nothing supplied by the caller, so it implements Dagger's
 * Factory and has a no-argument get. get pulls the SavedStateHandle and four other dependencies
 * from stored providers and hands them to newInstance, which calls the view model constructor.
 * create is a static equivalent of the constructor.
 */
package com.lanvedex.androidapp.features.details.reviews;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.utils.BookReviewManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because it meets Dagger's Factory contract, it can serve as the provider for the view model
 * itself, with no assisted-factory adapter like the book details and reviews factories use.
 */
public final class WriteAReviewViewModel_Factory implements Factory<WriteAReviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<BookReviewManager> bookReviewManagerProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  public WriteAReviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<ReviewRepository> reviewRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesProvider = preferencesProvider;
    this.bookReviewManagerProvider = bookReviewManagerProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
  }

  @Override
  public WriteAReviewViewModel get() {
    // Any per-screen input can only come through the SavedStateHandle, because get takes no
    // arguments. Each call builds a new view model from freshly requested dependencies.
    return newInstance(savedStateHandleProvider.get(), eventTrackerProvider.get(), preferencesProvider.get(), bookReviewManagerProvider.get(), reviewRepositoryProvider.get());
  }

  public static WriteAReviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<ReviewRepository> reviewRepositoryProvider) {
    return new WriteAReviewViewModel_Factory(savedStateHandleProvider, eventTrackerProvider, preferencesProvider, bookReviewManagerProvider, reviewRepositoryProvider);
  }

  /**
   * The call is positional, so the parameter order must track the WriteAReviewViewModel
   * constructor. Arguments, null included, are passed on unchecked.
   */
  public static WriteAReviewViewModel newInstance(SavedStateHandle savedStateHandle,
      EventTracker eventTracker, PreferencesManager preferencesManager,
      BookReviewManager bookReviewManager, ReviewRepository reviewRepository) {
    return new WriteAReviewViewModel(savedStateHandle, eventTracker, preferencesManager, bookReviewManager, reviewRepository);
  }
}
