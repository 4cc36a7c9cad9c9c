/*
 * Builds BrowseGenresViewModel instances for Dagger from six Provider fields, one per constructor
 * dependency. The constructor or the static create method stores the providers. Each get() call
 * then asks every provider for a value, in constructor order, and hands the results to
 * newInstance. The static newInstance can also be called directly with ready-made objects, without
 * any providers.
 */
package com.lanvedex.androidapp.features.browse.genres;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.repository.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseGenresViewModel_Factory implements Factory<BrowseGenresViewModel> {
  /**
   * Each provider field is final and assigned once in the constructor, then read on every get().
   * None is null-checked here, so a null provider only fails when get() dereferences it.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CorporateAccountHelper> corporateAccountHelperProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  public BrowseGenresViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CategoryRepository> repositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider,
      Provider<AccountHelper> accountHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.corporateAccountHelperProvider = corporateAccountHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
  }

  @Override
  public BrowseGenresViewModel get() {
    // Calls each provider's get() once per ViewModel built, evaluated left to right. Whether two
    // ViewModels share a dependency therefore depends on how that provider is scoped.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), featureCheckProvider.get(), eventTrackerProvider.get(), corporateAccountHelperProvider.get(), accountHelperProvider.get());
  }

  public static BrowseGenresViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CategoryRepository> repositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider,
      Provider<AccountHelper> accountHelperProvider) {
    // Only wraps the providers; nothing is resolved until get() runs.
    return new BrowseGenresViewModel_Factory(savedStateHandleProvider, repositoryProvider, featureCheckProvider, eventTrackerProvider, corporateAccountHelperProvider, accountHelperProvider);
  }

  public static BrowseGenresViewModel newInstance(SavedStateHandle savedStateHandle,
      CategoryRepository repository, FeatureCheck featureCheck, EventTracker eventTracker,
      CorporateAccountHelper corporateAccountHelper, AccountHelper accountHelper) {
    // Argument order must follow the BrowseGenresViewModel constructor's parameter list.
    return new BrowseGenresViewModel(savedStateHandle, repository, featureCheck, eventTracker, corporateAccountHelper, accountHelper);
  }
}
