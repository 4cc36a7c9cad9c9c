/*
 * Supplies a WazeWakeUpReceiver with a media player controller and a Waze helper through Dagger's
 * MembersInjector contract. The providers stay unused until injectMembers fetches one value from
 * each and passes it to the matching static setter. Those setters write the receiver's fields
 * directly, so the fields must stay reachable from this package, and the setters can also be
 * called with prepared values.
 */
package com.lanvedex.mediaplayer.receivers;

import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.WazeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WazeWakeUpReceiver_MembersInjector implements MembersInjector<WazeWakeUpReceiver> {
  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<WazeHelper> wazeHelperProvider;

  public WazeWakeUpReceiver_MembersInjector(
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<WazeHelper> wazeHelperProvider) {
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.wazeHelperProvider = wazeHelperProvider;
  }

  public static MembersInjector<WazeWakeUpReceiver> create(
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<WazeHelper> wazeHelperProvider) {
    return new WazeWakeUpReceiver_MembersInjector(mediaPlayerControllerProvider, wazeHelperProvider);
  }

  @Override
  public void injectMembers(WazeWakeUpReceiver instance) {
    // The controller is set before the helper, so if the helper provider throws, the receiver
    // keeps the new controller but not a helper.
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
    injectWazeHelper(instance, wazeHelperProvider.get());
  }

  public static void injectMediaPlayerController(WazeWakeUpReceiver instance,
      MediaPlayerController mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }

  public static void injectWazeHelper(WazeWakeUpReceiver instance, WazeHelper wazeHelper) {
    instance.wazeHelper = wazeHelper;
  }
}
