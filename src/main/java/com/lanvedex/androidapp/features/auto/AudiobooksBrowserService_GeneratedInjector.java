/*
 * Contract a component implements to fill an AudiobooksBrowserService's fields.
 */
package com.lanvedex.androidapp.features.auto;

public interface AudiobooksBrowserService_GeneratedInjector {
  void injectAudiobooksBrowserService(AudiobooksBrowserService audiobooksBrowserService);
}
