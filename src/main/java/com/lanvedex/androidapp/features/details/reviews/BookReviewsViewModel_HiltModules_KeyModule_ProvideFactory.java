/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean>, always through one shared
 * instance.
 */
package com.lanvedex.androidapp.features.details.reviews;

import dagger.internal.Factory;

public final class BookReviewsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookReviewsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookReviewsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it, and JVM class
   * initialisation makes that happen once.
   */
  private static final class InstanceHolder {
    private static final BookReviewsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookReviewsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
