/*
 * Fills the mediaPlayerController field of a RemoteControlReceiver through Dagger's
 * MembersInjector contract. The constructor and create only store the provider. Each injectMembers
 * call asks the provider for one controller and passes it to the static setter. That setter writes
 * the field directly, so it can also be called on its own with a ready controller.
 */
package com.lanvedex.mediaplayer.receivers;

import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteControlReceiver_MembersInjector implements MembersInjector<RemoteControlReceiver> {
  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  public RemoteControlReceiver_MembersInjector(
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  public static MembersInjector<RemoteControlReceiver> create(
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new RemoteControlReceiver_MembersInjector(mediaPlayerControllerProvider);
  }

  @Override
  public void injectMembers(RemoteControlReceiver instance) {
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
  }

  public static void injectMediaPlayerController(RemoteControlReceiver instance,
      MediaPlayerController mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }
}
