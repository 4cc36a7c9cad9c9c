/*
 * Fills eight fields of an AudiobooksBrowserService from eight providers, implementing Dagger's
 * MembersInjector. The static create method builds an injector that holds the providers.
 * injectMembers then pulls one value from each provider and hands it to a matching static setter,
 * which writes the field directly. The setters are public and static, so a caller can set a single
 * field without an injector, and they need the service's fields to be visible from this package
 * rather than private.
 */
package com.lanvedex.androidapp.features.auto;

import com.lanvedex.androidapp.callbacks.MediaSessionCallback;
import com.lanvedex.base.modules.ApplicationScope;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AudiobooksBrowserService_MembersInjector implements MembersInjector<AudiobooksBrowserService> {
  /**
   * Each provider is only stored here and is not queried until injectMembers runs, so building the
   * injector fetches no dependency.
   */
  private final Provider<AutoMenuProvider> autoMenuProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<MediaSessionCallback> mediaSessionCallbackProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Stores the providers as given, with no null checks, so a null provider only fails later, when
   * injectMembers calls get on it.
   */
  public AudiobooksBrowserService_MembersInjector(Provider<AutoMenuProvider> autoMenuProvider,
      Provider<BookHelper> bookHelperProvider, Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<MediaSessionCallback> mediaSessionCallbackProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.autoMenuProvider = autoMenuProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.mediaSessionCallbackProvider = mediaSessionCallbackProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Static entry point that returns the injector typed as MembersInjector, which hides this class
   * from callers; the arguments go to the constructor in the same order.
   */
  public static MembersInjector<AudiobooksBrowserService> create(
      Provider<AutoMenuProvider> autoMenuProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<MediaSessionCallback> mediaSessionCallbackProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new AudiobooksBrowserService_MembersInjector(autoMenuProvider, bookHelperProvider, preferencesManagerProvider, connectionHelperProvider, mediaSessionCallbackProvider, mediaSessionManagerProvider, mediaPlayerControllerProvider, coroutineScopeProvider);
  }

  /**
   * Calls get on every provider each time it runs, so injecting two services asks each provider
   * twice; whether that yields shared or fresh objects is up to the provider. Fields are written
   * in declaration order, from the menu provider first to the coroutine scope last. A provider
   * that throws leaves the fields before it already set.
   */
  @Override
  public void injectMembers(AudiobooksBrowserService instance) {
    injectAutoMenuProvider(instance, autoMenuProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectMediaSessionCallback(instance, mediaSessionCallbackProvider.get());
    injectMediaSessionManager(instance, mediaSessionManagerProvider.get());
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
  }

  /**
   * Each setter below assigns one field and does nothing else, so passing null clears that field
   * without complaint.
   */
  public static void injectAutoMenuProvider(AudiobooksBrowserService instance,
      AutoMenuProvider autoMenuProvider) {
    instance.autoMenuProvider = autoMenuProvider;
  }

  public static void injectBookHelper(AudiobooksBrowserService instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectPreferencesManager(AudiobooksBrowserService instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectConnectionHelper(AudiobooksBrowserService instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  public static void injectMediaSessionCallback(AudiobooksBrowserService instance,
      MediaSessionCallback mediaSessionCallback) {
    instance.mediaSessionCallback = mediaSessionCallback;
  }

  public static void injectMediaSessionManager(AudiobooksBrowserService instance,
      MediaSessionManager mediaSessionManager) {
    instance.mediaSessionManager = mediaSessionManager;
  }

  public static void injectMediaPlayerController(AudiobooksBrowserService instance,
      MediaPlayerController mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }

  /**
   * Unlike the other setters, this one carries the ApplicationScope annotation, which marks the
   * CoroutineScope it expects as the one bound under that qualifier.
   */
  @ApplicationScope
  public static void injectCoroutineScope(AudiobooksBrowserService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }
}
