/*
 * Builds ContextMenuBookViewModel instances for Dagger from thirteen Provider fields, one per
 * constructor dependency, spanning use cases, repositories, preferences, helpers and a file
 * manager. The constructor or the static create method stores the providers. Each get() call then
 * resolves every provider in constructor order and passes the results to newInstance. Because
 * newInstance is static and takes plain objects, it can build the ViewModel without any providers,
 * for example from a test.
 */
package com.lanvedex.androidapp.features.contextmenu;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase;
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase;
import com.lanvedex.androidapp.usecase.RemoveBookFromCurrentListensUseCase;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextMenuBookViewModel_Factory implements Factory<ContextMenuBookViewModel> {
  /**
   * Every provider field is final and assigned once in the constructor. None is null-checked here,
   * so a null provider only surfaces as a failure when get() dereferences it.
   */
  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  /**
   * This provider feeds the constructor parameter named preferences, of type PreferencesManager.
   * Its name differs from the other fields, which follow their parameter names with a Provider
   * suffix.
   */
  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<FollowsRepository> followsRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<RemoveBookFromCurrentListensUseCase> removeBookFromCurrentListensUseCaseProvider;

  private final Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * Parameter order matches the field order and the ViewModel constructor. create passes its
   * arguments through in exactly this order.
   */
  public ContextMenuBookViewModel_Factory(Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<PreferencesManager> preferencesProvider,
      Provider<BookHelper> bookHelperProvider, Provider<YourBookHelper> yourBookHelperProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<RemoveBookFromCurrentListensUseCase> removeBookFromCurrentListensUseCaseProvider,
      Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.preferencesProvider = preferencesProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.followsRepositoryProvider = followsRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.removeBookFromCurrentListensUseCaseProvider = removeBookFromCurrentListensUseCaseProvider;
    this.checkRedeemStateUseCaseProvider = checkRedeemStateUseCaseProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.preOrderBookUseCaseProvider = preOrderBookUseCaseProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  @Override
  public ContextMenuBookViewModel get() {
    // Each call resolves all thirteen providers, one get() apiece, evaluated left to right, and
    // builds a new ViewModel. If any provider throws, the providers after it are not asked and no
    // ViewModel is returned. Whether successive ViewModels share a dependency depends on how that
    // provider is scoped.
    return newInstance(isLoggedInUseCaseProvider.get(), customerRepositoryProvider.get(), featureCheckProvider.get(), preferencesProvider.get(), bookHelperProvider.get(), yourBookHelperProvider.get(), followsRepositoryProvider.get(), eventTrackerProvider.get(), removeBookFromCurrentListensUseCaseProvider.get(), checkRedeemStateUseCaseProvider.get(), filesManagerProvider.get(), preOrderBookUseCaseProvider.get(), cartRepositoryProvider.get());
  }

  public static ContextMenuBookViewModel_Factory create(
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<PreferencesManager> preferencesProvider,
      Provider<BookHelper> bookHelperProvider, Provider<YourBookHelper> yourBookHelperProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<RemoveBookFromCurrentListensUseCase> removeBookFromCurrentListensUseCaseProvider,
      Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    // Only wraps the providers; no dependency is resolved until get() runs, so creating the
    // factory has no side effects on the dependencies.
    return new ContextMenuBookViewModel_Factory(isLoggedInUseCaseProvider, customerRepositoryProvider, featureCheckProvider, preferencesProvider, bookHelperProvider, yourBookHelperProvider, followsRepositoryProvider, eventTrackerProvider, removeBookFromCurrentListensUseCaseProvider, checkRedeemStateUseCaseProvider, filesManagerProvider, preOrderBookUseCaseProvider, cartRepositoryProvider);
  }

  public static ContextMenuBookViewModel newInstance(IsLoggedInUseCase isLoggedInUseCase,
      CustomerRepository customerRepository, FeatureCheck featureCheck,
      PreferencesManager preferences, BookHelper bookHelper, YourBookHelper yourBookHelper,
      FollowsRepository followsRepository, EventTracker eventTracker,
      RemoveBookFromCurrentListensUseCase removeBookFromCurrentListensUseCase,
      CheckRedeemStateUseCase checkRedeemStateUseCase, FilesManager filesManager,
      PreOrderBookUseCase preOrderBookUseCase, CartRepository cartRepository) {
    // Argument order must follow the ContextMenuBookViewModel constructor's parameter list. When a
    // dependency is added or removed there, the fields, both constructors, create and get all need
    // the matching change.
    return new ContextMenuBookViewModel(isLoggedInUseCase, customerRepository, featureCheck, preferences, bookHelper, yourBookHelper, followsRepository, eventTracker, removeBookFromCurrentListensUseCase, checkRedeemStateUseCase, filesManager, preOrderBookUseCase, cartRepository);
  }
}
