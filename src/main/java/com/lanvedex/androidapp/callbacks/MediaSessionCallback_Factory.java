/*
 * Produces MediaSessionCallback objects for dependency injection. The constructor or create stores
 * six providers without resolving them; each call to get then asks every provider for a value and
 * passes the results to newInstance, which calls the MediaSessionCallback constructor. newInstance
 * can also be called directly when all six dependencies are already at hand, skipping the
 * providers.
 */
package com.lanvedex.androidapp.callbacks;

import android.content.Context;

import com.lanvedex.androidapp.features.auto.AutoMenuProvider;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds MediaSessionCallback from six providers. Dagger supplies them in the same order as the
 * constructor arguments of MediaSessionCallback.
 */
public final class MediaSessionCallback_Factory implements Factory<MediaSessionCallback> {
  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<AutoMenuProvider> autoMenuProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers, so no dependency is created or looked up until get runs.
   */
  public MediaSessionCallback_Factory(Provider<PreferencesManager> preferencesProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<AutoMenuProvider> autoMenuProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.autoMenuProvider = autoMenuProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Every call resolves all six providers and constructs a new MediaSessionCallback. Whether the
   * dependencies are shared depends on how each provider is scoped.
   */
  @Override
  public MediaSessionCallback get() {
    // Arguments are evaluated left to right, so providers are asked in the order preferences,
    // connection helper, auto menu, media session manager, files manager, context; this order must
    // match the parameters of newInstance.
    return newInstance(preferencesProvider.get(), connectionHelperProvider.get(), autoMenuProvider.get(), mediaSessionManagerProvider.get(), filesManagerProvider.get(), contextProvider.get());
  }

  /**
   * Same result as calling the constructor; it just offers a static entry point taking the six
   * providers.
   */
  public static MediaSessionCallback_Factory create(
      Provider<PreferencesManager> preferencesProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<AutoMenuProvider> autoMenuProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<Context> contextProvider) {
    return new MediaSessionCallback_Factory(preferencesProvider, connectionHelperProvider, autoMenuProvider, mediaSessionManagerProvider, filesManagerProvider, contextProvider);
  }

  /**
   * Performs no checks and passes each argument through unchanged to the MediaSessionCallback
   * constructor in the same order.
   */
  public static MediaSessionCallback newInstance(PreferencesManager preferences,
      ConnectionHelper connectionHelper, AutoMenuProvider autoMenuProvider,
      MediaSessionManager mediaSessionManager, FilesManager filesManager, Context context) {
    return new MediaSessionCallback(preferences, connectionHelper, autoMenuProvider, mediaSessionManager, filesManager, context);
  }
}
