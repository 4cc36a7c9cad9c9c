/*
 * Creates BookReviewManager objects for Dagger. The class needs no dependencies, so one shared
 * factory, held in a lazily loaded holder class, serves every create() call.
 */
package com.lanvedex.base.utils;

import dagger.internal.Factory;

public final class BookReviewManager_Factory implements Factory<BookReviewManager> {
  @Override
  public BookReviewManager get() {
    return newInstance();
  }

  public static BookReviewManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookReviewManager newInstance() {
    return new BookReviewManager();
  }

  private static final class InstanceHolder {
    private static final BookReviewManager_Factory INSTANCE = new BookReviewManager_Factory();
  }
}
