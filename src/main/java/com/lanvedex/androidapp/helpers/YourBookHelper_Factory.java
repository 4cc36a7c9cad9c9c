/*
 * Builds YourBookHelper objects from seventeen providers, one for each YourBookHelper constructor
 * parameter. The constructor and create only store the providers. get resolves all of them and
 * passes the values to newInstance, which calls the YourBookHelper constructor. Three parameter
 * lists use the same order: the constructor's and create's, the arguments in get, and
 * newInstance's. A dependency that is added or moved must change in all of them together.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class YourBookHelper_Factory implements Factory<YourBookHelper> {
  /**
   * Each field holds an unresolved provider, so no dependency is created until get runs; the
   * fields are final and set once by the constructor.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<BookmarkHelper> bookmarkHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  /**
   * Feeds the parameter that newInstance names getFormattedMediaUrl, which drops the UseCase
   * suffix.
   */
  private final Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

  private final Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Feeds the parameter that newInstance names getBookMediaUrlsUseCase, which drops the Java
   * suffix.
   */
  private final Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider;

  /**
   * Its value is passed to YourBookHelper as is; which scope it is and how long it lives depend on
   * how CoroutineScope is bound.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Takes the providers in the same order as create and newInstance. Every parameter has a
   * different type argument, so passing two of them in swapped positions does not compile.
   */
  public YourBookHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider, Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    // Only assignments happen here, and no provider is called, so building the factory creates
    // none of the seventeen dependencies.
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.billingHelperProvider = billingHelperProvider;
    this.bookmarkHelperProvider = bookmarkHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.getFormattedMediaUrlUseCaseProvider = getFormattedMediaUrlUseCaseProvider;
    this.sendDownloadCompleteUseCaseProvider = sendDownloadCompleteUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.getBookMediaUrlsUseCaseJavaProvider = getBookMediaUrlsUseCaseJavaProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public YourBookHelper get() {
    // Java evaluates arguments left to right, so the providers are called in parameter order, from
    // PreferencesManager first to CoroutineScope last. If one throws, the later providers are
    // never called and no YourBookHelper is built. Each call to get yields a new YourBookHelper,
    // while reuse of the dependency values depends on each provider's scope.
    return newInstance(preferencesManagerProvider.get(), billingHelperProvider.get(), bookmarkHelperProvider.get(), bookHelperProvider.get(), accountHelperProvider.get(), eventTrackerProvider.get(), connectionHelperProvider.get(), getFormattedMediaUrlUseCaseProvider.get(), sendDownloadCompleteUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), mediaSessionManagerProvider.get(), filesManagerProvider.get(), databaseHandlerProvider.get(), customerRepositoryProvider.get(), mediaPlayerControllerProvider.get(), getBookMediaUrlsUseCaseJavaProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Has the same effect as calling the constructor with the same seventeen providers in the same
   * order.
   */
  public static YourBookHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider, Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new YourBookHelper_Factory(preferencesManagerProvider, billingHelperProvider, bookmarkHelperProvider, bookHelperProvider, accountHelperProvider, eventTrackerProvider, connectionHelperProvider, getFormattedMediaUrlUseCaseProvider, sendDownloadCompleteUseCaseProvider, isLoggedInUseCaseProvider, mediaSessionManagerProvider, filesManagerProvider, databaseHandlerProvider, customerRepositoryProvider, mediaPlayerControllerProvider, getBookMediaUrlsUseCaseJavaProvider, coroutineScopeProvider);
  }

  /**
   * Lets callers that already hold all seventeen values build a YourBookHelper without providers;
   * the argument order must match the YourBookHelper constructor exactly.
   */
  public static YourBookHelper newInstance(PreferencesManager preferencesManager,
      BillingHelper billingHelper, BookmarkHelper bookmarkHelper, BookHelper bookHelper,
      AccountHelper accountHelper, EventTracker eventTracker, ConnectionHelper connectionHelper,
      GetFormattedMediaUrlUseCase getFormattedMediaUrl,
      SendDownloadCompleteUseCase sendDownloadCompleteUseCase, IsLoggedInUseCase isLoggedInUseCase,
      MediaSessionManager mediaSessionManager, FilesManager filesManager,
      DatabaseHandler databaseHandler, CustomerRepository customerRepository,
      MediaPlayerController mediaPlayerController,
      GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCase, CoroutineScope coroutineScope) {
    // Values pass straight through unchanged, so any checks on them happen in the YourBookHelper
    // constructor.
    return new YourBookHelper(preferencesManager, billingHelper, bookmarkHelper, bookHelper, accountHelper, eventTracker, connectionHelper, getFormattedMediaUrl, sendDownloadCompleteUseCase, isLoggedInUseCase, mediaSessionManager, filesManager, databaseHandler, customerRepository, mediaPlayerController, getBookMediaUrlsUseCase, coroutineScope);
  }
}
