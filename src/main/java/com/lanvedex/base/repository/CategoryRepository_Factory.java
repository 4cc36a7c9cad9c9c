/*
 * Wraps a CategoryService provider and builds a new CategoryRepository from it on each get();
 * newInstance is the direct constructor path for callers that already have the service.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.CategoryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  private final Provider<CategoryService> categoryServiceProvider;

  public CategoryRepository_Factory(Provider<CategoryService> categoryServiceProvider) {
    this.categoryServiceProvider = categoryServiceProvider;
  }

  @Override
  public CategoryRepository get() {
    // The service is fetched here rather than in the constructor, so nothing is resolved until
    // get() is called.
    return newInstance(categoryServiceProvider.get());
  }

  public static CategoryRepository_Factory create(
      Provider<CategoryService> categoryServiceProvider) {
    return new CategoryRepository_Factory(categoryServiceProvider);
  }

  public static CategoryRepository newInstance(CategoryService categoryService) {
    return new CategoryRepository(categoryService);
  }
}
