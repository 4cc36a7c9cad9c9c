/*
 * Fills the four injected fields of AudiobooksBrowserService from Dagger providers. injectMembers
 * resolves each provider once per call and writes the result through one static helper per field.
 * The helpers are public, so other wiring code can set a single field without the others. Fields
 * are assigned directly, so they must stay non-private in the service.
 */
package com.lanvedex.androidapp.services;

import com.lanvedex.androidapp.model.AutoMenuProvider;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AudiobooksBrowserService_MembersInjector implements MembersInjector<AudiobooksBrowserService> {
  private final Provider<AutoMenuProvider> autoMenuProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  public AudiobooksBrowserService_MembersInjector(Provider<AutoMenuProvider> autoMenuProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider) {
    this.autoMenuProvider = autoMenuProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers.
   */
  public static MembersInjector<AudiobooksBrowserService> create(
      Provider<AutoMenuProvider> autoMenuProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider) {
    return new AudiobooksBrowserService_MembersInjector(autoMenuProvider, bookHelperProvider, preferencesManagerProvider, customSeekUtilProvider);
  }

  @Override
  public void injectMembers(AudiobooksBrowserService instance) {
    injectAutoMenuProvider(instance, autoMenuProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
  }

  /**
   * The annotation's string names the exact service field this helper writes, and it must match
   * that field's fully qualified name.
   */
  @InjectedFieldSignature("com.lanvedex.androidapp.services.AudiobooksBrowserService.autoMenuProvider")
  public static void injectAutoMenuProvider(AudiobooksBrowserService instance,
      AutoMenuProvider autoMenuProvider) {
    instance.autoMenuProvider = autoMenuProvider;
  }

  /**
   * Same pattern as above for the book helper field.
   */
  @InjectedFieldSignature("com.lanvedex.androidapp.services.AudiobooksBrowserService.bookHelper")
  public static void injectBookHelper(AudiobooksBrowserService instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  @InjectedFieldSignature("com.lanvedex.androidapp.services.AudiobooksBrowserService.preferencesManager")
  public static void injectPreferencesManager(AudiobooksBrowserService instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  /**
   * Same pattern for the seek utility, which supplies the custom action icons.
   */
  @InjectedFieldSignature("com.lanvedex.androidapp.services.AudiobooksBrowserService.customSeekUtil")
  public static void injectCustomSeekUtil(AudiobooksBrowserService instance,
      CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }
}
