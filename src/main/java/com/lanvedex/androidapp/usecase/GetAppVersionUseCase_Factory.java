/*
 * Supplies GetAppVersionUseCase objects, which take no dependencies, through a single shared
 * factory.
 */
package com.lanvedex.androidapp.usecase;

import dagger.internal.Factory;

public final class GetAppVersionUseCase_Factory implements Factory<GetAppVersionUseCase> {
  @Override
  public GetAppVersionUseCase get() {
    return newInstance();
  }

  public static GetAppVersionUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Builds a new use case on every call, even though the factory itself is shared.
   */
  public static GetAppVersionUseCase newInstance() {
    return new GetAppVersionUseCase();
  }

  private static final class InstanceHolder {
    private static final GetAppVersionUseCase_Factory INSTANCE = new GetAppVersionUseCase_Factory();
  }
}
