/*
 * Builds MediaSessionManager objects for Dagger from a BookHelper, a CustomSeekUtil, a
 * MediaPlayerController and an Android Context. The controller arrives through an ordinary
 * provider, so each get() resolves a controller through it. The session manager shares one
 * controller with other consumers only if that provider is scoped to return the same instance.
 */
package com.lanvedex.mediaplayer.utils;

import android.content.Context;

import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSessionManager_Factory implements Factory<MediaSessionManager> {
  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<Context> contextProvider;

  public MediaSessionManager_Factory(Provider<BookHelper> bookHelperProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<Context> contextProvider) {
    this.bookHelperProvider = bookHelperProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * All four providers are resolved on every call, in constructor order, and a new
   * MediaSessionManager is returned each time; the factory keeps no instance.
   */
  @Override
  public MediaSessionManager get() {
    return newInstance(bookHelperProvider.get(), customSeekUtilProvider.get(), mediaPlayerControllerProvider.get(), contextProvider.get());
  }

  public static MediaSessionManager_Factory create(Provider<BookHelper> bookHelperProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<Context> contextProvider) {
    return new MediaSessionManager_Factory(bookHelperProvider, customSeekUtilProvider, mediaPlayerControllerProvider, contextProvider);
  }

  public static MediaSessionManager newInstance(BookHelper bookHelper,
      CustomSeekUtil customSeekUtil, MediaPlayerController mediaPlayerController, Context context) {
    return new MediaSessionManager(bookHelper, customSeekUtil, mediaPlayerController, context);
  }
}
