/*
 * Fills two fields of an FCMService that already exists, using providers given when the injector
 * is created. injectMembers pulls one value from each provider and hands it to the static setters.
 * Those setters write the fields directly, so the fields must be reachable from this package, and
 * they stay unset until injection runs.
 */
package com.lanvedex.androidapp.services;

import com.lanvedex.androidapp.usecase.RegisterPushTokenUseCase;
import com.lanvedex.androidapp.usecase.RemoteBookDownloadUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  private final Provider<RemoteBookDownloadUseCase> remoteDownloadBookProvider;

  private final Provider<RegisterPushTokenUseCase> registerPushTokenProvider;

  public FCMService_MembersInjector(Provider<RemoteBookDownloadUseCase> remoteDownloadBookProvider,
      Provider<RegisterPushTokenUseCase> registerPushTokenProvider) {
    this.remoteDownloadBookProvider = remoteDownloadBookProvider;
    this.registerPushTokenProvider = registerPushTokenProvider;
  }

  public static MembersInjector<FCMService> create(
      Provider<RemoteBookDownloadUseCase> remoteDownloadBookProvider,
      Provider<RegisterPushTokenUseCase> registerPushTokenProvider) {
    return new FCMService_MembersInjector(remoteDownloadBookProvider, registerPushTokenProvider);
  }

  @Override
  public void injectMembers(FCMService instance) {
    injectRemoteDownloadBook(instance, remoteDownloadBookProvider.get());
    injectRegisterPushToken(instance, registerPushTokenProvider.get());
  }

  /**
   * Static, so a caller that already holds a value can set the field without an injector instance.
   */
  public static void injectRemoteDownloadBook(FCMService instance,
      RemoteBookDownloadUseCase remoteDownloadBook) {
    instance.remoteDownloadBook = remoteDownloadBook;
  }

  public static void injectRegisterPushToken(FCMService instance,
      RegisterPushTokenUseCase registerPushToken) {
    instance.registerPushToken = registerPushToken;
  }
}
