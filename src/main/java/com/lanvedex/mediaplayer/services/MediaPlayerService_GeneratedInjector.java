/*
 * Declares one callback that injects dependencies into a given MediaPlayerService.
 */
package com.lanvedex.mediaplayer.services;

public interface MediaPlayerService_GeneratedInjector {
  void injectMediaPlayerService(MediaPlayerService mediaPlayerService);
}
