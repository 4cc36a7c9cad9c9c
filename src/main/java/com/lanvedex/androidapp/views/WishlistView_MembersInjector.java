/*
 * Fills the four dependency fields of WishlistView from Dagger Provider objects. create, or the
 * constructor, keeps one provider per field. injectMembers calls get() on each provider in turn
 * and passes the result to a static setter that writes the field directly. This is why
 * WishlistView keeps those fields non-private in this package.
 */
package com.lanvedex.androidapp.views;

import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WishlistView_MembersInjector implements MembersInjector<WishlistView> {
  private final Provider<BadgeHelper> badgeHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  public WishlistView_MembersInjector(Provider<BadgeHelper> badgeHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.badgeHelperProvider = badgeHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
  }

  public static MembersInjector<WishlistView> create(Provider<BadgeHelper> badgeHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new WishlistView_MembersInjector(badgeHelperProvider, bookHelperProvider, eventTrackerProvider, connectionHelperProvider);
  }

  /**
   * This must run before the view's adapter callbacks or taps fire, because those read these
   * fields. If a provider throws partway through, the earlier fields stay set.
   */
  @Override
  public void injectMembers(WishlistView instance) {
    injectBadgeHelper(instance, badgeHelperProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
  }

  /**
   * Each static setter can also be called on its own to replace one dependency on an existing
   * view.
   */
  public static void injectBadgeHelper(WishlistView instance, BadgeHelper badgeHelper) {
    instance.badgeHelper = badgeHelper;
  }

  public static void injectBookHelper(WishlistView instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectEventTracker(WishlistView instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectConnectionHelper(WishlistView instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }
}
