/*
 * Fills a MyLibraryFragment's dependency fields from eleven javax.inject providers, under Dagger's
 * MembersInjector contract. The constructor, or create, keeps the providers. Each injectMembers
 * call fetches one value from every provider and writes it into the given fragment.
 * FirebaseAnalytics and EventTracker are handed to AudiobooksFragment_MembersInjector's helpers.
 * The remaining nine values go through this class's public static setters, which can also set a
 * single field on their own. Compared with the CurrentListensFragment injector, this one adds
 * ConnectionHelper and LibraryManager.
 */
package com.lanvedex.androidapp.features.library.mylibrary;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.base.adapters.SpotlightItemAdapter;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.LibraryManager;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyLibraryFragment_MembersInjector implements MembersInjector<MyLibraryFragment> {
  /**
   * The providers are kept instead of resolved values, so every injectMembers call asks each one
   * again.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<SpotlightItemAdapter> spotlightItemAdapterProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<LibraryManager> libraryManagerProvider;

  /**
   * Parameter order here differs from CurrentListensFragment_MembersInjector: featureCheck and
   * preferencesManager come before spotlightItemAdapter and bookHelper. Callers must follow this
   * signature, not the sibling's. No null checks are made, so a null provider surfaces only inside
   * injectMembers.
   */
  public MyLibraryFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<BookHelper> bookHelperProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<LibraryManager> libraryManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.spotlightItemAdapterProvider = spotlightItemAdapterProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.libraryManagerProvider = libraryManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor. All eleven Provider types are distinct, so an
   * argument placed in the wrong position fails to compile.
   */
  public static MembersInjector<MyLibraryFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<BookHelper> bookHelperProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<LibraryManager> libraryManagerProvider) {
    return new MyLibraryFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, accountHelperProvider, featureCheckProvider, preferencesManagerProvider, spotlightItemAdapterProvider, bookHelperProvider, flavorConfigProvider, isBillingAvailableUseCaseProvider, connectionHelperProvider, libraryManagerProvider);
  }

  /**
   * Writes happen strictly in this order. A provider that throws leaves the earlier fields already
   * set and the later ones untouched, so the fragment can be left partly injected.
   */
  @Override
  public void injectMembers(MyLibraryFragment instance) {
    // These two values are set through AudiobooksFragment_MembersInjector rather than by setters
    // declared in this class.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // The setters below each fetch their value just before writing it, so no provider is consulted
    // ahead of its turn.
    injectAccountHelper(instance, accountHelperProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectSpotlightItemAdapter(instance, spotlightItemAdapterProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectIsBillingAvailableUseCase(instance, isBillingAvailableUseCaseProvider.get());
    // ConnectionHelper and LibraryManager are written last, after every value the two injectors
    // have in common.
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectLibraryManager(instance, libraryManagerProvider.get());
  }

  /**
   * Writes directly to the fragment's field, which therefore must not be private. A null value is
   * stored as given.
   */
  public static void injectAccountHelper(MyLibraryFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  /**
   * Same direct assignment pattern as injectAccountHelper; nothing is validated.
   */
  public static void injectFeatureCheck(MyLibraryFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectPreferencesManager(MyLibraryFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  /**
   * The adapter stored is exactly the object the provider supplied for this injection.
   */
  public static void injectSpotlightItemAdapter(MyLibraryFragment instance,
      SpotlightItemAdapter spotlightItemAdapter) {
    instance.spotlightItemAdapter = spotlightItemAdapter;
  }

  public static void injectBookHelper(MyLibraryFragment instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectFlavorConfig(MyLibraryFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectIsBillingAvailableUseCase(MyLibraryFragment instance,
      IsBillingAvailableUseCase isBillingAvailableUseCase) {
    instance.isBillingAvailableUseCase = isBillingAvailableUseCase;
  }

  /**
   * Assigns the connection helper field directly; as with the other setters, it can be called
   * alone to replace just this one dependency.
   */
  public static void injectConnectionHelper(MyLibraryFragment instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  /**
   * Final setter run by injectMembers; once it returns, every field this class handles has been
   * assigned.
   */
  public static void injectLibraryManager(MyLibraryFragment instance,
      LibraryManager libraryManager) {
    instance.libraryManager = libraryManager;
  }
}
