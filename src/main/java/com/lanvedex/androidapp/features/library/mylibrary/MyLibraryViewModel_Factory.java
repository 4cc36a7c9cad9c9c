/*
 * Builds MyLibraryViewModel instances for dependency injection from thirteen Provider fields, one
 * for each constructor dependency. The injection graph supplies the providers through create or
 * the constructor. Every get call resolves all of them and hands the results to newInstance, which
 * invokes the ViewModel constructor. Calling newInstance directly with existing objects skips the
 * providers altogether. The fields are final, so a single factory can be reused for many get
 * calls.
 */
package com.lanvedex.androidapp.features.library.mylibrary;

import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.PlayBookUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.repository.SpotlightRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLibraryViewModel_Factory implements Factory<MyLibraryViewModel> {
  /**
   * None of these providers is called until get runs, so each ViewModel request fetches its
   * dependencies at that moment. Whether the objects are new or shared is decided by each
   * provider's binding, not here.
   */
  private final Provider<SpotlightRepository> spotlightRepositoryProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PlayBookUseCase> playBookUseCaseProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Keeps the providers as given, with no null checks. A null provider fails only when get
   * dereferences it, with a NullPointerException.
   */
  public MyLibraryViewModel_Factory(Provider<SpotlightRepository> spotlightRepositoryProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PlayBookUseCase> playBookUseCaseProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.spotlightRepositoryProvider = spotlightRepositoryProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.playBookUseCaseProvider = playBookUseCaseProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  /**
   * Returns a new MyLibraryViewModel on every call because newInstance always constructs one;
   * keeping a single instance alive is up to the caller.
   */
  @Override
  public MyLibraryViewModel get() {
    // Arguments are evaluated left to right, so spotlightRepositoryProvider is asked first and
    // mediaPlayerControllerProvider last. An exception from any provider stops the sequence before
    // the ViewModel is constructed.
    return newInstance(spotlightRepositoryProvider.get(), bookHelperProvider.get(), isLoggedInUseCaseProvider.get(), featureCheckProvider.get(), accountHelperProvider.get(), eventTrackerProvider.get(), playBookUseCaseProvider.get(), isBillingAvailableUseCaseProvider.get(), connectionHelperProvider.get(), preferencesProvider.get(), filesManagerProvider.get(), libraryRepositoryProvider.get(), mediaPlayerControllerProvider.get());
  }

  /**
   * Static way to obtain a factory; it passes the thirteen providers unchanged and in the same
   * order to the constructor.
   */
  public static MyLibraryViewModel_Factory create(
      Provider<SpotlightRepository> spotlightRepositoryProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PlayBookUseCase> playBookUseCaseProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new MyLibraryViewModel_Factory(spotlightRepositoryProvider, bookHelperProvider, isLoggedInUseCaseProvider, featureCheckProvider, accountHelperProvider, eventTrackerProvider, playBookUseCaseProvider, isBillingAvailableUseCaseProvider, connectionHelperProvider, preferencesProvider, filesManagerProvider, libraryRepositoryProvider, mediaPlayerControllerProvider);
  }

  /**
   * Constructs the ViewModel from ready dependencies without touching any provider. The argument
   * order must mirror the MyLibraryViewModel constructor, so changing that constructor requires
   * matching edits here and in get.
   */
  public static MyLibraryViewModel newInstance(SpotlightRepository spotlightRepository,
      BookHelper bookHelper, IsLoggedInUseCase isLoggedInUseCase, FeatureCheck featureCheck,
      AccountHelper accountHelper, EventTracker eventTracker, PlayBookUseCase playBookUseCase,
      IsBillingAvailableUseCase isBillingAvailableUseCase, ConnectionHelper connectionHelper,
      PreferencesManager preferencesManager, FilesManager filesManager,
      LibraryRepository libraryRepository, MediaPlayerController mediaPlayerController) {
    // Objects, including nulls, are forwarded untouched to the MyLibraryViewModel constructor.
    return new MyLibraryViewModel(spotlightRepository, bookHelper, isLoggedInUseCase, featureCheck, accountHelper, eventTracker, playBookUseCase, isBillingAvailableUseCase, connectionHelper, preferencesManager, filesManager, libraryRepository, mediaPlayerController);
  }
}
