/*
 * Supplies PerformLogoutUseCase objects by keeping eleven providers, one per constructor argument,
 * among them providers for two other use cases, FetchLoggedOutTokenUseCase and
 * StartUpDataLoadingUseCase. The constructor and create only store the providers. Each get
 * resolves all eleven in field order and passes them to newInstance, which calls the
 * PerformLogoutUseCase constructor. newInstance can also be called with ready values when no
 * providers are at hand.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.cschat.ChatService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PerformLogoutUseCase_Factory implements Factory<PerformLogoutUseCase> {
  /**
   * Each final field is the only source of one constructor argument; the get call must read them
   * in the order of the PerformLogoutUseCase constructor parameters, because the values are passed
   * by position.
   */
  private final Provider<FetchLoggedOutTokenUseCase> fetchLoggedOutTokenUseCaseProvider;

  private final Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * Stores the providers without calling any of them, so creating the factory builds none of the
   * eleven dependencies; null arguments are not rejected and only fail once get reaches them.
   */
  public PerformLogoutUseCase_Factory(
      Provider<FetchLoggedOutTokenUseCase> fetchLoggedOutTokenUseCaseProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<CastHelper> castHelperProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider, Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.fetchLoggedOutTokenUseCaseProvider = fetchLoggedOutTokenUseCaseProvider;
    this.startUpDataLoadingUseCaseProvider = startUpDataLoadingUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.castHelperProvider = castHelperProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  /**
   * Resolves every provider on each call, from fetchLoggedOutTokenUseCaseProvider through
   * cartRepositoryProvider, then builds a new PerformLogoutUseCase. An exception from one provider
   * stops the chain, leaving the later providers uncalled and returning no use case.
   */
  @Override
  public PerformLogoutUseCase get() {
    return newInstance(fetchLoggedOutTokenUseCaseProvider.get(), startUpDataLoadingUseCaseProvider.get(), preferencesManagerProvider.get(), yourBookHelperProvider.get(), bookHelperProvider.get(), castHelperProvider.get(), mediaSessionManagerProvider.get(), filesManagerProvider.get(), chatServiceProvider.get(), mediaPlayerControllerProvider.get(), cartRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor with the same eleven providers in the same order; every call
   * yields a new factory.
   */
  public static PerformLogoutUseCase_Factory create(
      Provider<FetchLoggedOutTokenUseCase> fetchLoggedOutTokenUseCaseProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<CastHelper> castHelperProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider, Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    return new PerformLogoutUseCase_Factory(fetchLoggedOutTokenUseCaseProvider, startUpDataLoadingUseCaseProvider, preferencesManagerProvider, yourBookHelperProvider, bookHelperProvider, castHelperProvider, mediaSessionManagerProvider, filesManagerProvider, chatServiceProvider, mediaPlayerControllerProvider, cartRepositoryProvider);
  }

  /**
   * Takes the eleven values positionally and forwards them unchanged; any change to the
   * PerformLogoutUseCase constructor's parameters must be mirrored here, in get and in both
   * provider lists.
   */
  public static PerformLogoutUseCase newInstance(
      FetchLoggedOutTokenUseCase fetchLoggedOutTokenUseCase,
      StartUpDataLoadingUseCase startUpDataLoadingUseCase,
      PreferencesManager preferencesManager, YourBookHelper yourBookHelper,
      BookHelper bookHelper, CastHelper castHelper, MediaSessionManager mediaSessionManager,
      FilesManager filesManager, ChatService chatService,
      MediaPlayerController mediaPlayerController, CartRepository cartRepository) {
    return new PerformLogoutUseCase(fetchLoggedOutTokenUseCase, startUpDataLoadingUseCase, preferencesManager, yourBookHelper, bookHelper, castHelper, mediaSessionManager, filesManager, chatService, mediaPlayerController, cartRepository);
  }
}
