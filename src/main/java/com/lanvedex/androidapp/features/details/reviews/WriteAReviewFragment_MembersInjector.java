/*
 * Fills the bookReviewManager and preferencesManager fields of a WriteAReviewFragment from two
 * providers. injectMembers takes one instance from each provider and writes it through the static
 * setters. A caller can also use those setters to set a single field with a ready value. The
 * fields are assigned directly, so they must be visible from this package, and they hold values
 * only after injectMembers runs.
 */
package com.lanvedex.androidapp.features.details.reviews;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookReviewManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WriteAReviewFragment_MembersInjector implements MembersInjector<WriteAReviewFragment> {
  private final Provider<BookReviewManager> bookReviewManagerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public WriteAReviewFragment_MembersInjector(Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.bookReviewManagerProvider = bookReviewManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<WriteAReviewFragment> create(
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new WriteAReviewFragment_MembersInjector(bookReviewManagerProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(WriteAReviewFragment instance) {
    // Each call asks both providers again, so a fragment injected twice gets whatever the
    // providers return the second time. bookReviewManager is always set before preferencesManager.
    injectBookReviewManager(instance, bookReviewManagerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static void injectBookReviewManager(WriteAReviewFragment instance,
      BookReviewManager bookReviewManager) {
    instance.bookReviewManager = bookReviewManager;
  }

  public static void injectPreferencesManager(WriteAReviewFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
