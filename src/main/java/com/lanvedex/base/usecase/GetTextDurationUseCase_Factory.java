/*
 * Supplies dependency-free GetTextDurationUseCase instances. create returns one shared factory,
 * while each get() builds a new use case.
 */
package com.lanvedex.base.usecase;

import dagger.internal.Factory;

public final class GetTextDurationUseCase_Factory implements Factory<GetTextDurationUseCase> {
  @Override
  public GetTextDurationUseCase get() {
    return newInstance();
  }

  public static GetTextDurationUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetTextDurationUseCase newInstance() {
    return new GetTextDurationUseCase();
  }

  /**
   * The JVM initializes INSTANCE lazily and only once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final GetTextDurationUseCase_Factory INSTANCE = new GetTextDurationUseCase_Factory();
  }
}
