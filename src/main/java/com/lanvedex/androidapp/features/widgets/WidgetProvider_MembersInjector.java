/*
 * Fills the dependency fields of a WidgetProvider that already exists, under the Dagger
 * MembersInjector contract. injectMembers asks each of three providers for one value, in the order
 * CustomSeekUtil, BookHelper, EventTracker. It hands each value to a static setter that writes the
 * matching field directly. The static setters can also be called alone to set a single field.
 */
package com.lanvedex.androidapp.features.widgets;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetProvider_MembersInjector implements MembersInjector<WidgetProvider> {
  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public WidgetProvider_MembersInjector(Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider) {
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  public static MembersInjector<WidgetProvider> create(
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<BookHelper> bookHelperProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new WidgetProvider_MembersInjector(customSeekUtilProvider, bookHelperProvider, eventTrackerProvider);
  }

  @Override
  public void injectMembers(WidgetProvider instance) {
    // A new value is requested from each provider on every call, and a provider that throws leaves
    // the later fields unset.
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
  }

  /**
   * Writing the field directly needs WidgetProvider to declare it non-private within this package.
   */
  public static void injectCustomSeekUtil(WidgetProvider instance, CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  public static void injectBookHelper(WidgetProvider instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectEventTracker(WidgetProvider instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }
}
