/*
 * Builds PublicProfileViewModel instances that need two caller-supplied strings alongside thirteen
 * injected dependencies. The constructor only stores one Provider per dependency, and nothing is
 * resolved until get runs. get pulls one value from every provider and hands them, with the
 * strings, to newInstance. Because the strings vary per call, the class offers get(handle,
 * listTappedName) instead of a no-argument get, and PublicProfileViewModel_Factory_Impl forwards
 * to it. Adding or reordering a dependency means changing the fields, constructor, create, get and
 * newInstance together, keeping the same argument order in each.
 */
package com.lanvedex.androidapp.features.profile;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.repository.WishlistRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.repository.MyStatsRepository;
import com.lanvedex.base.repository.ProfileRepository;
import com.lanvedex.base.repository.ReportContentRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import javax.inject.Provider;

public final class PublicProfileViewModel_Factory {
  /**
   * Each field holds a provider, not a value, so the dependency is looked up again on every get
   * call. Whether that yields a fresh object or a shared one depends on how the provider is bound.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<MyStatsRepository> myStatsRepositoryProvider;

  private final Provider<ReportContentRepository> reportRepositoryProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  /**
   * Stores the providers without checking them. A null provider is only noticed when get calls it
   * and throws NullPointerException.
   */
  public PublicProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<MyStatsRepository> myStatsRepositoryProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.myStatsRepositoryProvider = myStatsRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesProvider = preferencesProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved from the profile
   * repository through to the customer repository. If any provider throws, construction stops
   * before the view model exists. handle and listTappedName pass through unchanged, including null
   * or empty values.
   */
  public PublicProfileViewModel get(String handle, String listTappedName) {
    return newInstance(handle, listTappedName, profileRepositoryProvider.get(), libraryRepositoryProvider.get(), reviewRepositoryProvider.get(), myStatsRepositoryProvider.get(), reportRepositoryProvider.get(), bookListRepositoryProvider.get(), wishlistRepositoryProvider.get(), eventTrackerProvider.get(), preferencesProvider.get(), flavorConfigProvider.get(), featureCheckProvider.get(), isLoggedInUseCaseProvider.get(), customerRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order; the providers are stored,
   * not resolved.
   */
  public static PublicProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<MyStatsRepository> myStatsRepositoryProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new PublicProfileViewModel_Factory(profileRepositoryProvider, libraryRepositoryProvider, reviewRepositoryProvider, myStatsRepositoryProvider, reportRepositoryProvider, bookListRepositoryProvider, wishlistRepositoryProvider, eventTrackerProvider, preferencesProvider, flavorConfigProvider, featureCheckProvider, isLoggedInUseCaseProvider, customerRepositoryProvider);
  }

  /**
   * Calls the PublicProfileViewModel constructor directly with values that are already resolved,
   * so code holding the dependencies can skip the providers. The two strings come first, then the
   * thirteen dependencies in field order.
   */
  public static PublicProfileViewModel newInstance(String handle, String listTappedName,
      ProfileRepository profileRepository, LibraryRepository libraryRepository,
      ReviewRepository reviewRepository, MyStatsRepository myStatsRepository,
      ReportContentRepository reportRepository, BookListRepository bookListRepository,
      WishlistRepository wishlistRepository, EventTracker eventTracker,
      PreferencesManager preferencesManager, FlavorConfigInterface flavorConfig,
      FeatureCheck featureCheck, IsLoggedInUseCase isLoggedInUseCase,
      CustomerRepository customerRepository) {
    return new PublicProfileViewModel(handle, listTappedName, profileRepository, libraryRepository, reviewRepository, myStatsRepository, reportRepository, bookListRepository, wishlistRepository, eventTracker, preferencesManager, flavorConfig, featureCheck, isLoggedInUseCase, customerRepository);
  }
}
