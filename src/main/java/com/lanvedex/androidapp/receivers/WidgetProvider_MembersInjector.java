/*
 * Fills WidgetProvider's two @Inject fields. injectMembers takes one CustomSeekUtil and one
 * BookHelper from their providers and passes them to the static setters, which assign the
 * package-private fields directly. Injection must finish before updateWidget, which dereferences
 * both fields.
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
public final class WidgetProvider_MembersInjector implements MembersInjector<WidgetProvider> {
  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<BookHelper> bookHelperProvider;

  public WidgetProvider_MembersInjector(Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<BookHelper> bookHelperProvider) {
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.bookHelperProvider = bookHelperProvider;
  }

  public static MembersInjector<WidgetProvider> create(
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<BookHelper> bookHelperProvider) {
    return new WidgetProvider_MembersInjector(customSeekUtilProvider, bookHelperProvider);
  }

  // Both providers are queried on every call. Whether repeated injection yields new instances
  // depends on how they were bound.
  @Override
  public void injectMembers(WidgetProvider instance) {
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
  }

  // Static, so a field can be set from a ready value without an injector instance or a provider.
  public static void injectCustomSeekUtil(WidgetProvider instance, CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  public static void injectBookHelper(WidgetProvider instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }
}
