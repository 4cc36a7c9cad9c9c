/*
 * Declares the method a component uses to inject a MediaPlayerFragment's fields.
 */
package com.lanvedex.mediaplayer.fragments;

public interface MediaPlayerFragment_GeneratedInjector {
  void injectMediaPlayerFragment(MediaPlayerFragment mediaPlayerFragment);
}
