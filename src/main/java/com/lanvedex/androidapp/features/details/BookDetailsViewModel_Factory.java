/*
 * Builds BookDetailsViewModel instances that need one value, the book id, which is known only when
 * the view model is requested. The constructor stores twenty-one providers. get(id) pulls one
 * instance from each provider and passes them, with the id, to newInstance, which calls the view
 * model constructor in a fixed argument order. create is a static alternative to the constructor,
 * and BookDetailsViewModel_Factory_Impl wraps this object so callers see only create(String id).
 */
package com.lanvedex.androidapp.features.details;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase;
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.PreOrdersHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.ReportContentRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;

import javax.inject.Provider;

/**
 * Does not implement Dagger's Factory interface because its get method takes the id as an
 * argument, and a no-argument Factory contract could not carry a per-request id.
 */
public final class BookDetailsViewModel_Factory {
  /**
   * Each field holds a provider rather than an instance, so nothing is resolved until get is
   * called. The set of fields mirrors the view model constructor minus the id, so adding or
   * removing a constructor dependency means changing this list, the constructor, create and
   * newInstance together.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<FollowsRepository> followsRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<BookReviewManager> bookReviewsManagerProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider;

  private final Provider<ReportContentRepository> reportRepositoryProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<BadgeHelper> badgeHelperProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider;

  private final Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<PreOrdersHelper> preOrdersHelperProvider;

  /**
   * Only stores the providers and queries none of them, so building the factory costs nothing even
   * if no view model is ever created.
   */
  public BookDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<BookReviewManager> bookReviewsManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<BadgeHelper> badgeHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider,
      Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<PreOrdersHelper> preOrdersHelperProvider) {
    // None of the providers is null-checked here, so a null provider shows up as a
    // NullPointerException only later, when get calls it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.followsRepositoryProvider = followsRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.bookReviewsManagerProvider = bookReviewsManagerProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.fetchBookDetailsUseCaseProvider = fetchBookDetailsUseCaseProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.badgeHelperProvider = badgeHelperProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.checkRedeemStateUseCaseProvider = checkRedeemStateUseCaseProvider;
    this.preOrderBookUseCaseProvider = preOrderBookUseCaseProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.preOrdersHelperProvider = preOrdersHelperProvider;
  }

  /**
   * Resolves every dependency afresh on each call. An unscoped binding may hand back a new object
   * each time, while a scoped one returns its shared instance, so two view models share a
   * repository only if that binding is scoped.
   */
  public BookDetailsViewModel get(String id) {
    // The id goes in second, right after the SavedStateHandle, to match the view model
    // constructor. For example, get("b-7") yields newInstance(handle, "b-7", reviewRepository,
    // ...). The id is passed through untouched, so a null or empty id reaches the view model
    // unchanged.
    return newInstance(savedStateHandleProvider.get(), id, reviewRepositoryProvider.get(), followsRepositoryProvider.get(), bookRepositoryProvider.get(), isBillingAvailableUseCaseProvider.get(), accountHelperProvider.get(), customerRepositoryProvider.get(), eventTrackerProvider.get(), bookReviewsManagerProvider.get(), yourBookHelperProvider.get(), bookHelperProvider.get(), fetchBookDetailsUseCaseProvider.get(), reportRepositoryProvider.get(), bookListRepositoryProvider.get(), featureCheckProvider.get(), badgeHelperProvider.get(), flavorConfigProvider.get(), checkRedeemStateUseCaseProvider.get(), preOrderBookUseCaseProvider.get(), cartRepositoryProvider.get(), preOrdersHelperProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order. It keeps no
   * cache, so each call makes a new factory object.
   */
  public static BookDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<BookReviewManager> bookReviewsManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<FetchBookDetailsUseCase> fetchBookDetailsUseCaseProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<BadgeHelper> badgeHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<CheckRedeemStateUseCase> checkRedeemStateUseCaseProvider,
      Provider<PreOrderBookUseCase> preOrderBookUseCaseProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<PreOrdersHelper> preOrdersHelperProvider) {
    return new BookDetailsViewModel_Factory(savedStateHandleProvider, reviewRepositoryProvider, followsRepositoryProvider, bookRepositoryProvider, isBillingAvailableUseCaseProvider, accountHelperProvider, customerRepositoryProvider, eventTrackerProvider, bookReviewsManagerProvider, yourBookHelperProvider, bookHelperProvider, fetchBookDetailsUseCaseProvider, reportRepositoryProvider, bookListRepositoryProvider, featureCheckProvider, badgeHelperProvider, flavorConfigProvider, checkRedeemStateUseCaseProvider, preOrderBookUseCaseProvider, cartRepositoryProvider, preOrdersHelperProvider);
  }

  /**
   * Skips the providers entirely: every dependency is passed in directly, so code that already
   * holds the instances can build the view model without a provider graph. It performs no checks
   * and forwards any null argument as is.
   */
  public static BookDetailsViewModel newInstance(SavedStateHandle savedStateHandle, String id,
      ReviewRepository reviewRepository, FollowsRepository followsRepository,
      BookRepository bookRepository, IsBillingAvailableUseCase isBillingAvailableUseCase,
      AccountHelper accountHelper, CustomerRepository customerRepository,
      EventTracker eventTracker, BookReviewManager bookReviewsManager,
      YourBookHelper yourBookHelper, BookHelper bookHelper,
      FetchBookDetailsUseCase fetchBookDetailsUseCase, ReportContentRepository reportRepository,
      BookListRepository bookListRepository, FeatureCheck featureCheck, BadgeHelper badgeHelper,
      FlavorConfigInterface flavorConfig, CheckRedeemStateUseCase checkRedeemStateUseCase,
      PreOrderBookUseCase preOrderBookUseCase, CartRepository cartRepository,
      PreOrdersHelper preOrdersHelper) {
    // Arguments must stay in this order because the constructor is positional. Every dependency
    // has a distinct type, so a misordered call fails to compile rather than silently swapping
    // values.
    return new BookDetailsViewModel(savedStateHandle, id, reviewRepository, followsRepository, bookRepository, isBillingAvailableUseCase, accountHelper, customerRepository, eventTracker, bookReviewsManager, yourBookHelper, bookHelper, fetchBookDetailsUseCase, reportRepository, bookListRepository, featureCheck, badgeHelper, flavorConfig, checkRedeemStateUseCase, preOrderBookUseCase, cartRepository, preOrdersHelper);
  }
}
