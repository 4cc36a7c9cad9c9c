/*
 * Gives a MyNotesFragment its PreferencesManager. The injector keeps one provider, and
 * injectMembers fetches a value and writes it through the static setter into the fragment's field,
 * which must therefore stay non-private.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MyNotesFragment_MembersInjector implements MembersInjector<MyNotesFragment> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public MyNotesFragment_MembersInjector(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<MyNotesFragment> create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new MyNotesFragment_MembersInjector(preferencesManagerProvider);
  }

  @Override
  public void injectMembers(MyNotesFragment instance) {
    // get runs on each injection, so whether fragments share one PreferencesManager depends on the
    // provider's scope.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static void injectPreferencesManager(MyNotesFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
