/*
 * Declares one method that receives an AudiobooksApp instance to be injected.
 */
package com.lanvedex.androidapp;

public interface AudiobooksApp_GeneratedInjector {
  void injectAudiobooksApp(AudiobooksApp audiobooksApp);
}
