/*
 * Injects the single FeatureCheck field of a BrowseBooksFragment. The provider is stored at
 * construction and read on each injectMembers call.
 */
package com.lanvedex.androidapp.features.browse.books;

import com.lanvedex.base.preferences.FeatureCheck;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseBooksFragment_MembersInjector implements MembersInjector<BrowseBooksFragment> {
  private final Provider<FeatureCheck> featureCheckProvider;

  public BrowseBooksFragment_MembersInjector(Provider<FeatureCheck> featureCheckProvider) {
    this.featureCheckProvider = featureCheckProvider;
  }

  public static MembersInjector<BrowseBooksFragment> create(
      Provider<FeatureCheck> featureCheckProvider) {
    return new BrowseBooksFragment_MembersInjector(featureCheckProvider);
  }

  @Override
  public void injectMembers(BrowseBooksFragment instance) {
    // A new get() runs per injected fragment, so the value follows the provider's own sharing
    // rules.
    injectFeatureCheck(instance, featureCheckProvider.get());
  }

  public static void injectFeatureCheck(BrowseBooksFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }
}
