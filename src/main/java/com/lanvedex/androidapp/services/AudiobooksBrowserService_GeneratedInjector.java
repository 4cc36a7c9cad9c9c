/*
 * Hilt hook through which the component injects an AudiobooksBrowserService's fields.
 */
package com.lanvedex.androidapp.services;

public interface AudiobooksBrowserService_GeneratedInjector {
  void injectAudiobooksBrowserService(AudiobooksBrowserService audiobooksBrowserService);
}
