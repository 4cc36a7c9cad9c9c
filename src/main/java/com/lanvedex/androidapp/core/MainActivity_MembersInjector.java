/*
 * Fills twenty-one fields of a MainActivity, each from its own Provider. The constructor, reached
 * through create, stores the Providers. injectMembers then calls get on each one in a fixed order
 * and passes the result to a matching static setter that assigns the activity's field directly.
 * The injector keeps no state beyond the stored Providers, so one injector can fill many
 * activities. Each get may return a new or a shared instance, depending on how that Provider is
 * set up.
 */
package com.lanvedex.androidapp.core;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.WazeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only final Provider references, so an instance does not change after construction and can
 * be reused for any number of activities.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each Provider field below is read only in injectMembers; its type parameter fixes which
   * MainActivity field it feeds.
   */
  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<WazeHelper> wazeHelperProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<BrazeHelper> brazeHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<BadgeHelper> badgeHelperProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider;

  /**
   * Every parameter has a distinct type, so passing two Providers in swapped positions fails to
   * compile rather than wiring the wrong field. No argument is checked here, so a null Provider
   * surfaces only later, as a NullPointerException when injectMembers calls get on it.
   */
  public MainActivity_MembersInjector(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<CastHelper> castHelperProvider, Provider<WazeHelper> wazeHelperProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<BrazeHelper> brazeHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<BadgeHelper> badgeHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider) {
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.navigationRouteFragmentFactoryProvider = navigationRouteFragmentFactoryProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.castHelperProvider = castHelperProvider;
    this.wazeHelperProvider = wazeHelperProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.brazeHelperProvider = brazeHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.badgeHelperProvider = badgeHelperProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.sendDownloadCompleteUseCaseProvider = sendDownloadCompleteUseCaseProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.getBookMediaUrlsUseCaseJavaProvider = getBookMediaUrlsUseCaseJavaProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.addBookToUserBooksUseCaseProvider = addBookToUserBooksUseCaseProvider;
  }

  /**
   * Forwards its twenty-one arguments in the same order to the constructor and returns the result
   * typed as the MembersInjector interface, so callers need not name this class.
   */
  public static MembersInjector<MainActivity> create(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<CastHelper> castHelperProvider, Provider<WazeHelper> wazeHelperProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<BrazeHelper> brazeHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<BadgeHelper> badgeHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider) {
    return new MainActivity_MembersInjector(yourBookHelperProvider, preferencesManagerProvider, flavorConfigProvider, accountHelperProvider, bookHelperProvider, navigationRouteFragmentFactoryProvider, featureCheckProvider, customSeekUtilProvider, castHelperProvider, wazeHelperProvider, bookmarksRepositoryProvider, brazeHelperProvider, eventTrackerProvider, badgeHelperProvider, connectionHelperProvider, sendDownloadCompleteUseCaseProvider, filesManagerProvider, mediaPlayerControllerProvider, getBookMediaUrlsUseCaseJavaProvider, cartRepositoryProvider, addBookToUserBooksUseCaseProvider);
  }

  /**
   * Runs twenty-one steps, each calling get on one Provider and handing the value to its setter,
   * in the order the fields are declared. If any get throws, the later steps are not run, and the
   * activity is left with only the earlier fields set.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // No setter reads another field, so reordering these lines changes only which Provider is
    // asked first. That matters only if some Provider's get has side effects or can fail.
    injectYourBookHelper(instance, yourBookHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectAccountHelper(instance, accountHelperProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectNavigationRouteFragmentFactory(instance, navigationRouteFragmentFactoryProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectCastHelper(instance, castHelperProvider.get());
    injectWazeHelper(instance, wazeHelperProvider.get());
    injectBookmarksRepository(instance, bookmarksRepositoryProvider.get());
    injectBrazeHelper(instance, brazeHelperProvider.get());
    // This EventTracker Provider is separate from the one held by the fragment's injector; whether
    // both hand out the same tracker depends on how each Provider is built.
    injectEventTracker(instance, eventTrackerProvider.get());
    injectBadgeHelper(instance, badgeHelperProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectSendDownloadCompleteUseCase(instance, sendDownloadCompleteUseCaseProvider.get());
    injectFilesManager(instance, filesManagerProvider.get());
    // As in every step, the value is stored exactly as get returns it, null included, because the
    // setter does no check.
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
    injectGetBookMediaUrlsUseCaseJava(instance, getBookMediaUrlsUseCaseJavaProvider.get());
    injectCartRepository(instance, cartRepositoryProvider.get());
    injectAddBookToUserBooksUseCase(instance, addBookToUserBooksUseCaseProvider.get());
  }

  /**
   * Each static setter writes one field of the given activity and returns. Being static, it can be
   * called with any value without building an injector. Because it assigns the field from another
   * class, that field must be visible within this package.
   */
  public static void injectYourBookHelper(MainActivity instance, YourBookHelper yourBookHelper) {
    instance.yourBookHelper = yourBookHelper;
  }

  public static void injectPreferencesManager(MainActivity instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  /**
   * Takes the interface type, so any implementation the Provider returns is accepted and stored as
   * is.
   */
  public static void injectFlavorConfig(MainActivity instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectAccountHelper(MainActivity instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectBookHelper(MainActivity instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectNavigationRouteFragmentFactory(MainActivity instance,
      NavigationRouteFragmentFactory navigationRouteFragmentFactory) {
    instance.navigationRouteFragmentFactory = navigationRouteFragmentFactory;
  }

  public static void injectFeatureCheck(MainActivity instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectCustomSeekUtil(MainActivity instance, CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  public static void injectCastHelper(MainActivity instance, CastHelper castHelper) {
    instance.castHelper = castHelper;
  }

  public static void injectWazeHelper(MainActivity instance, WazeHelper wazeHelper) {
    instance.wazeHelper = wazeHelper;
  }

  /**
   * Like the other setters, this replaces whatever the field held before, so calling injectMembers
   * twice on one activity overwrites the earlier instances with fresh results from each Provider.
   */
  public static void injectBookmarksRepository(MainActivity instance,
      BookmarksRepository bookmarksRepository) {
    instance.bookmarksRepository = bookmarksRepository;
  }

  public static void injectBrazeHelper(MainActivity instance, BrazeHelper brazeHelper) {
    instance.brazeHelper = brazeHelper;
  }

  /**
   * Mirrors the fragment injector's injectEventTracker, but for MainActivity; the two are separate
   * methods on separate classes.
   */
  public static void injectEventTracker(MainActivity instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectBadgeHelper(MainActivity instance, BadgeHelper badgeHelper) {
    instance.badgeHelper = badgeHelper;
  }

  public static void injectConnectionHelper(MainActivity instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  public static void injectSendDownloadCompleteUseCase(MainActivity instance,
      SendDownloadCompleteUseCase sendDownloadCompleteUseCase) {
    instance.sendDownloadCompleteUseCase = sendDownloadCompleteUseCase;
  }

  public static void injectFilesManager(MainActivity instance, FilesManager filesManager) {
    instance.filesManager = filesManager;
  }

  public static void injectMediaPlayerController(MainActivity instance,
      MediaPlayerController mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }

  public static void injectGetBookMediaUrlsUseCaseJava(MainActivity instance,
      GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
    instance.getBookMediaUrlsUseCaseJava = getBookMediaUrlsUseCaseJava;
  }

  /**
   * A plain assignment with no side effects, so it can also be called on its own to swap in a
   * different repository for one activity.
   */
  public static void injectCartRepository(MainActivity instance, CartRepository cartRepository) {
    instance.cartRepository = cartRepository;
  }

  public static void injectAddBookToUserBooksUseCase(MainActivity instance,
      AddBookToUserBooksUseCase addBookToUserBooksUseCase) {
    // This is the last assignment injectMembers makes; once it returns, all twenty-one fields have
    // been written.
    instance.addBookToUserBooksUseCase = addBookToUserBooksUseCase;
  }
}
