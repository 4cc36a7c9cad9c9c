/*
 * Builds AddBookToUserBooksUseCase objects from a YourBookHelper provider. The helper is fetched
 * when each use case is requested, not when the factory is made.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.helpers.YourBookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddBookToUserBooksUseCase_Factory implements Factory<AddBookToUserBooksUseCase> {
  private final Provider<YourBookHelper> yourBookHelperProvider;

  public AddBookToUserBooksUseCase_Factory(Provider<YourBookHelper> yourBookHelperProvider) {
    this.yourBookHelperProvider = yourBookHelperProvider;
  }

  @Override
  public AddBookToUserBooksUseCase get() {
    return newInstance(yourBookHelperProvider.get());
  }

  public static AddBookToUserBooksUseCase_Factory create(
      Provider<YourBookHelper> yourBookHelperProvider) {
    return new AddBookToUserBooksUseCase_Factory(yourBookHelperProvider);
  }

  public static AddBookToUserBooksUseCase newInstance(YourBookHelper yourBookHelper) {
    return new AddBookToUserBooksUseCase(yourBookHelper);
  }
}
