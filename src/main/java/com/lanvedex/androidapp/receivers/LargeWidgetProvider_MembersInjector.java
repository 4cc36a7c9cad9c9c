/*
 * Fills LargeWidgetProvider's two @Inject fields. injectMembers pulls one CustomSeekUtil and one
 * BookHelper from their providers and hands them to the static setters, which write the
 * package-private fields directly. Injection must finish before updateWidget runs, because
 * updateWidget dereferences both fields.
 */
package com.lanvedex.androidapp.receivers;

import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LargeWidgetProvider_MembersInjector implements MembersInjector<LargeWidgetProvider> {
  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<BookHelper> bookHelperProvider;

  public LargeWidgetProvider_MembersInjector(Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<BookHelper> bookHelperProvider) {
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.bookHelperProvider = bookHelperProvider;
  }

  public static MembersInjector<LargeWidgetProvider> create(
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<BookHelper> bookHelperProvider) {
    return new LargeWidgetProvider_MembersInjector(customSeekUtilProvider, bookHelperProvider);
  }

  // Each call fetches from both providers again. Whether a receiver injected twice gets new
  // instances depends on how those providers were bound.
  @Override
  public void injectMembers(LargeWidgetProvider instance) {
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
  }

  // Static, so a field can be set from a ready value without an injector instance or a provider.
  public static void injectCustomSeekUtil(LargeWidgetProvider instance,
      CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  public static void injectBookHelper(LargeWidgetProvider instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }
}
