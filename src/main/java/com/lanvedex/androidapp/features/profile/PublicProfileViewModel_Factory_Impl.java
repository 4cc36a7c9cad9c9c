/*
 * Adapts PublicProfileViewModel_Factory to the PublicProfileViewModel.Factory interface by
 * forwarding create to get with the same two strings. The static methods wrap one new adapter in
 * InstanceFactory, whose provider returns that same adapter on every get.
 */
package com.lanvedex.androidapp.features.profile;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PublicProfileViewModel_Factory_Impl implements PublicProfileViewModel.Factory {
  private final PublicProfileViewModel_Factory delegateFactory;

  PublicProfileViewModel_Factory_Impl(PublicProfileViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call reaches newInstance, so every call builds a separate view model with its own handle
   * and listTappedName.
   */
  @Override
  public PublicProfileViewModel create(String handle, String listTappedName) {
    return delegateFactory.get(handle, listTappedName);
  }

  public static Provider<PublicProfileViewModel.Factory> create(
      PublicProfileViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PublicProfileViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as dagger.internal.Provider for callers that need that provider
   * type.
   */
  public static dagger.internal.Provider<PublicProfileViewModel.Factory> createFactoryProvider(
      PublicProfileViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PublicProfileViewModel_Factory_Impl(delegateFactory));
  }
}
