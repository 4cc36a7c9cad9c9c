/*
 * Builds CurrentListensViewModel instances for dependency injection by holding one Provider for
 * each of the fourteen constructor dependencies. The injection graph hands the providers in
 * through create or the constructor. Each get call then asks every provider for a value and passes
 * the results to newInstance, which calls the ViewModel constructor. newInstance can also be
 * called directly with ready objects, skipping the providers entirely. The factory's own fields
 * are final and never reassigned, so one factory can serve any number of get calls.
 */
package com.lanvedex.androidapp.features.library.currentlistens;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.PlayBookUseCase;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentListensViewModel_Factory implements Factory<CurrentListensViewModel> {
  /**
   * Provider fields are resolved only inside get, not when the factory is built, so dependencies
   * are obtained once per ViewModel request rather than once up front. Whether that yields a fresh
   * or a shared object depends on each provider's own binding.
   */
  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PlayBookUseCase> playBookUseCaseProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider surfaces
   * only later, as a NullPointerException when get first dereferences it.
   */
  public CurrentListensViewModel_Factory(Provider<BookHelper> bookHelperProvider,
      Provider<PlayBookUseCase> playBookUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider) {
    this.bookHelperProvider = bookHelperProvider;
    this.playBookUseCaseProvider = playBookUseCaseProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesProvider = preferencesProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.sendDownloadCompleteUseCaseProvider = sendDownloadCompleteUseCaseProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.getBookMediaUrlsUseCaseJavaProvider = getBookMediaUrlsUseCaseJavaProvider;
  }

  /**
   * Produces a brand-new CurrentListensViewModel on every call, since newInstance always uses new;
   * any reuse of one ViewModel across calls has to happen outside this factory.
   */
  @Override
  public CurrentListensViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in exactly this order,
    // bookHelperProvider first and getBookMediaUrlsUseCaseJavaProvider last. If one throws, the
    // later providers are never asked and no ViewModel is built.
    return newInstance(bookHelperProvider.get(), playBookUseCaseProvider.get(), eventTrackerProvider.get(), preferencesProvider.get(), filesManagerProvider.get(), yourBookHelperProvider.get(), connectionHelperProvider.get(), sendDownloadCompleteUseCaseProvider.get(), accountHelperProvider.get(), isBillingAvailableUseCaseProvider.get(), flavorConfigProvider.get(), libraryRepositoryProvider.get(), mediaPlayerControllerProvider.get(), getBookMediaUrlsUseCaseJavaProvider.get());
  }

  /**
   * Static entry point for obtaining a factory; it forwards the same fourteen providers, in the
   * same order, to the constructor.
   */
  public static CurrentListensViewModel_Factory create(Provider<BookHelper> bookHelperProvider,
      Provider<PlayBookUseCase> playBookUseCaseProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider) {
    return new CurrentListensViewModel_Factory(bookHelperProvider, playBookUseCaseProvider, eventTrackerProvider, preferencesProvider, filesManagerProvider, yourBookHelperProvider, connectionHelperProvider, sendDownloadCompleteUseCaseProvider, accountHelperProvider, isBillingAvailableUseCaseProvider, flavorConfigProvider, libraryRepositoryProvider, mediaPlayerControllerProvider, getBookMediaUrlsUseCaseJavaProvider);
  }

  /**
   * Builds the ViewModel from already-resolved dependencies, bypassing every provider. The
   * argument order must match the CurrentListensViewModel constructor exactly, so reordering that
   * constructor means changing this call and the one in get together.
   */
  public static CurrentListensViewModel newInstance(BookHelper bookHelper,
      PlayBookUseCase pbuc, EventTracker tracker, PreferencesManager preferencesManager,
      FilesManager filesManager, YourBookHelper yourBookHelper, ConnectionHelper connectionHelper,
      SendDownloadCompleteUseCase sdcuc, AccountHelper accountHelper,
      IsBillingAvailableUseCase iba, FlavorConfigInterface flavorConfigImpl,
      LibraryRepository libraryRepository, MediaPlayerController mediaPlayerController,
      GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
    // Passes each object through unchanged, so a null argument reaches the ViewModel constructor
    // as null and any check is left to that constructor.
    return new CurrentListensViewModel(bookHelper, pbuc, tracker, preferencesManager, filesManager, yourBookHelper, connectionHelper, sdcuc, accountHelper, iba, flavorConfigImpl, libraryRepository, mediaPlayerController, getBookMediaUrlsUseCaseJava);
  }
}
