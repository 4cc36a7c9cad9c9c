/*
 * Adapts ThirdPartyLoginViewModel_Factory to the ThirdPartyLoginViewModel.Factory interface:
 * create forwards the RequestContext to the delegate's get. The two static methods each wrap one
 * new adapter in an InstanceFactory so it can be supplied as a provider.
 */
package com.lanvedex.androidapp.helpers.login;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ThirdPartyLoginViewModel_Factory_Impl implements ThirdPartyLoginViewModel.Factory {
  private final ThirdPartyLoginViewModel_Factory delegateFactory;

  ThirdPartyLoginViewModel_Factory_Impl(ThirdPartyLoginViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ThirdPartyLoginViewModel create(RequestContext requestContext) {
    return delegateFactory.get(requestContext);
  }

  public static Provider<ThirdPartyLoginViewModel.Factory> create(
      ThirdPartyLoginViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ThirdPartyLoginViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as the static create but typed as Dagger's own Provider. Each call still builds a fresh
   * adapter around the given delegate.
   */
  public static dagger.internal.Provider<ThirdPartyLoginViewModel.Factory> createFactoryProvider(
      ThirdPartyLoginViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ThirdPartyLoginViewModel_Factory_Impl(delegateFactory));
  }
}
