/*
 * Builds BookmarksViewModel objects for Dagger from twelve injected dependencies. The constructor
 * stores one provider per dependency. get() resolves them all and hands the results to
 * newInstance, which calls the view model constructor. create() wraps the providers through a
 * static method, and newInstance can be called directly when the dependencies already exist as
 * objects. The parameter order is the same in the constructor, create, newInstance and the
 * BookmarksViewModel constructor.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksViewModel_Factory implements Factory<BookmarksViewModel> {
  /**
   * Each field holds one provider, declared in the same order as the BookmarksViewModel
   * constructor parameters.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<BookmarkHelper> bookmarkHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Only stores the providers. Nothing is resolved here, so building the factory creates none of
   * the dependencies.
   */
  public BookmarksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CastHelper> castHelperProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<Moshi> moshiProvider,
      Provider<Logger> loggerProvider, Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.bookmarkHelperProvider = bookmarkHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.castHelperProvider = castHelperProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.moshiProvider = moshiProvider;
    this.loggerProvider = loggerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  @Override
  public BookmarksViewModel get() {
    // Calls get() on all twelve providers in parameter order and passes the results by position to
    // newInstance. A provider that returns a new object on each call gives every view model its
    // own instance.
    return newInstance(savedStateHandleProvider.get(), yourBookHelperProvider.get(), bookmarkHelperProvider.get(), bookHelperProvider.get(), preferencesManagerProvider.get(), castHelperProvider.get(), bookmarksRepositoryProvider.get(), eventTrackerProvider.get(), moshiProvider.get(), loggerProvider.get(), isLoggedInUseCaseProvider.get(), mediaPlayerControllerProvider.get());
  }

  /**
   * Takes the same parameter list as the constructor. Adding a dependency means changing the
   * constructor, create, get and newInstance together, at the same position in each.
   */
  public static BookmarksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CastHelper> castHelperProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<Moshi> moshiProvider,
      Provider<Logger> loggerProvider, Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new BookmarksViewModel_Factory(savedStateHandleProvider, yourBookHelperProvider, bookmarkHelperProvider, bookHelperProvider, preferencesManagerProvider, castHelperProvider, bookmarksRepositoryProvider, eventTrackerProvider, moshiProvider, loggerProvider, isLoggedInUseCaseProvider, mediaPlayerControllerProvider);
  }

  /**
   * Builds the view model from objects that are already resolved, with no providers. All twelve
   * parameter types differ, so swapping two arguments here fails to compile instead of silently
   * passing the wrong object.
   */
  public static BookmarksViewModel newInstance(SavedStateHandle savedStateHandle,
      YourBookHelper yourBookHelper, BookmarkHelper bookmarkHelper, BookHelper bookHelper,
      PreferencesManager preferencesManager, CastHelper castHelper,
      BookmarksRepository bookmarksRepository, EventTracker eventTracker, Moshi moshi,
      Logger logger, IsLoggedInUseCase isLoggedInUseCase, MediaPlayerController mediaPlayerController) {
    return new BookmarksViewModel(savedStateHandle, yourBookHelper, bookmarkHelper, bookHelper, preferencesManager, castHelper, bookmarksRepository, eventTracker, moshi, logger, isLoggedInUseCase, mediaPlayerController);
  }
}
