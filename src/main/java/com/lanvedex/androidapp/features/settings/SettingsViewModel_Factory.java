/*
 * Builds SettingsViewModel instances. The factory stores six providers. get() reads each one in
 * constructor order and forwards the values to newInstance, which calls the constructor. create()
 * builds a factory from existing providers, and newInstance() lets callers construct the view
 * model from values they already hold.
 */
package com.lanvedex.androidapp.features.settings;

import com.lanvedex.base.helpers.DarkModeHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.utils.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Supplies the CustomerRepository that becomes the constructor's first parameter, named
   * repository.
   */
  private final Provider<CustomerRepository> repositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<DarkModeHelper> darkModeHelperProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public SettingsViewModel_Factory(Provider<CustomerRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<DarkModeHelper> darkModeHelperProvider, Provider<AppUtils> appUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.darkModeHelperProvider = darkModeHelperProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public SettingsViewModel get() {
    // All six providers are read on every call, so each get() builds a new view model, and nothing
    // is kept in this factory.
    return newInstance(repositoryProvider.get(), eventTrackerProvider.get(), featureCheckProvider.get(), connectionHelperProvider.get(), darkModeHelperProvider.get(), appUtilsProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<CustomerRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<DarkModeHelper> darkModeHelperProvider, Provider<AppUtils> appUtilsProvider) {
    // Only stores the providers. A null provider is not detected here and fails on the first
    // get().
    return new SettingsViewModel_Factory(repositoryProvider, eventTrackerProvider, featureCheckProvider, connectionHelperProvider, darkModeHelperProvider, appUtilsProvider);
  }

  public static SettingsViewModel newInstance(CustomerRepository repository,
      EventTracker eventTracker, FeatureCheck featureCheck, ConnectionHelper connectionHelper,
      DarkModeHelper darkModeHelper, AppUtils appUtils) {
    // Parameter order must match the SettingsViewModel constructor. The six parameter types are
    // all different, so an order mismatch fails to compile.
    return new SettingsViewModel(repository, eventTracker, featureCheck, connectionHelper, darkModeHelper, appUtils);
  }
}
