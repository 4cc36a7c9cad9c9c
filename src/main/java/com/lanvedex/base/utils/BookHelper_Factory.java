/*
 * Supplies BookHelper instances to Dagger from four providers: a Context, the PreferencesManager,
 * the text-duration use case and the logged-in use case. create wraps the providers in a factory.
 * get() resolves each provider once per call, in constructor order. newInstance lets callers build
 * a BookHelper directly from values they already hold.
 */
package com.lanvedex.base.utils;

import android.content.Context;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetTextDurationUseCase;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookHelper_Factory implements Factory<BookHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetTextDurationUseCase> getTextDurationUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  public BookHelper_Factory(Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetTextDurationUseCase> getTextDurationUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getTextDurationUseCaseProvider = getTextDurationUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  @Override
  public BookHelper get() {
    // Each provider is queried on every call and nothing is stored, so two get() calls give two
    // separate BookHelper objects.
    return newInstance(contextProvider.get(), preferencesManagerProvider.get(), getTextDurationUseCaseProvider.get(), isLoggedInUseCaseProvider.get());
  }

  public static BookHelper_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetTextDurationUseCase> getTextDurationUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new BookHelper_Factory(contextProvider, preferencesManagerProvider, getTextDurationUseCaseProvider, isLoggedInUseCaseProvider);
  }

  /**
   * This method is static and uses no providers, so a BookHelper can be built by hand without a
   * graph. The argument order must match the constructor.
   */
  public static BookHelper newInstance(Context context, PreferencesManager preferencesManager,
      GetTextDurationUseCase getTextDurationUseCase, IsLoggedInUseCase isLoggedInUseCase) {
    return new BookHelper(context, preferencesManager, getTextDurationUseCase, isLoggedInUseCase);
  }
}
