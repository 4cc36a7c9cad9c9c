package com.lanvedex.androidapp;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.lanvedex.androidapp.core.MainViewModel;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel;
import com.lanvedex.androidapp.features.auth.login.LoginViewModel;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel;
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel;
import com.lanvedex.androidapp.features.details.BookDetailsViewModel;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel;
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel;
import com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel;
import com.lanvedex.androidapp.features.home.featured.FeaturedViewModel;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel;
import com.lanvedex.androidapp.features.iap.IapSignUpViewModel;
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel;
import com.lanvedex.androidapp.features.player.MediaPlayerViewModel;
import com.lanvedex.androidapp.features.profile.PublicProfileViewModel;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel;
import com.lanvedex.androidapp.features.promos.PromoOfferViewModel;
import com.lanvedex.androidapp.features.search.SearchViewModel;
import com.lanvedex.androidapp.features.settings.SettingsViewModel;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel;
import com.lanvedex.androidapp.features.userlist.UserListViewModel;
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel;
import com.lanvedex.androidapp.modules.SingletonModule_ProvideFlavorConfigFactory;
import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.androidapp.repository.CustomerServiceRepository;
import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository;
import com.lanvedex.androidapp.repository.ReactivationRepository;
import com.lanvedex.androidapp.repository.WishlistRepository;
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase;
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveCustomerInfoUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveSplashCategoriesUseCase;
import com.lanvedex.androidapp.usecase.FetchFeaturedCategoriesUseCase;
import com.lanvedex.androidapp.usecase.FetchSpotlightItemsUseCase;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.PlayBookUseCase;
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase;
import com.lanvedex.androidapp.usecase.RemoveBookFromCurrentListensUseCase;
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase;
import com.lanvedex.androidapp.usecase.SyncFreeBooksUseCase;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import com.lanvedex.base.repository.AuthRepository;
import com.lanvedex.base.repository.CategoryRepository;
import com.lanvedex.base.repository.PromotionsRepository;
import com.lanvedex.base.repository.SpotlightRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds the nested component implementations and their builders. Construction starts at builder().
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  /**
   * No instances are made; all access goes through builder().
   */
  private DaggerAudiobooksApp_HiltComponents_SingletonC() {
  }

  /**
   * A new Builder on every call, so separate builders never share state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * View component nested under a fragment. It keeps references to every enclosing component:
   * singleton, activity-retained, activity and fragment.
   */
  private static final class ViewWithFragmentCImpl extends AudiobooksApp_HiltComponents.ViewWithFragmentC {
    /**
     * Always the same object as this. It is set before the constructor body runs, so it is usable
     * as soon as construction begins.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Collects the one required input, a non-null View, on top of the enclosing components fixed at
   * construction.
   */
  private static final class ViewWithFragmentCBuilder implements AudiobooksApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected here, so the requirement check in build() can only fail when view() was
      // never called.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ViewWithFragmentC build() {
      // Fails fast if no View was supplied, before any component is created.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build() makes a new instance. A reused builder gives components that share the same
      // parent components and View.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Per-ViewModel component. It keeps the SavedStateHandle handed in at creation and reaches
   * wider-lived objects through the singleton and activity-retained components.
   */
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Refers to this instance; it lets code inside the component name the component by its
     * concrete type.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The provider fields are not final and have no initializer, so they are assigned after the
     * constructor's field setup, by initialize.
     */
    private Provider<AddAndEditBookmarksViewModel> addAndEditBookmarksViewModelProvider;

    private Provider<AddBookToUserBookListViewModel> addBookToUserBookListViewModelProvider;

    private Provider<BOGOViewModel> bOGOViewModelProvider;

    private Provider<BookListsViewModel> bookListsViewModelProvider;

    private Provider<BookmarksViewModel> bookmarksViewModelProvider;

    private Provider<BrowseBooksViewModel> browseBooksViewModelProvider;

    private Provider<BrowseGenresViewModel> browseGenresViewModelProvider;

    private Provider<BundleViewModel> bundleViewModelProvider;

    private Provider<CategoryDetailsViewModel> categoryDetailsViewModelProvider;

    private Provider<ContentDiscoveryViewModel> contentDiscoveryViewModelProvider;

    private Provider<ContextMenuBookViewModel> contextMenuBookViewModelProvider;

    private Provider<CurrentListensViewModel> currentListensViewModelProvider;

    private Provider<CustomerServiceViewModel> customerServiceViewModelProvider;

    private Provider<DataAndPrivacyViewModel> dataAndPrivacyViewModelProvider;

    /**
     * Four distinct nested Factory types share the simple name, so these fields are told apart by
     * a numeric suffix. Match by the declared type, not by the number.
     */
    private Provider<BookDetailsViewModel.Factory> factoryProvider;

    private Provider<BookReviewsViewModel.Factory> factoryProvider2;

    private Provider<PublicProfileViewModel.Factory> factoryProvider3;

    private Provider<ThirdPartyLoginViewModel.Factory> factoryProvider4;

    private Provider<FeaturedViewModel> featuredViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<IapSignUpViewModel> iapSignUpViewModelProvider;

    private Provider<InstaCreditPurchaseViewModel> instaCreditPurchaseViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MediaPlayerViewModel> mediaPlayerViewModelProvider;

    private Provider<MembersDealsViewModel> membersDealsViewModelProvider;

    private Provider<MyActivityViewModel> myActivityViewModelProvider;

    private Provider<MyInfoViewModel> myInfoViewModelProvider;

    private Provider<MyLibraryViewModel> myLibraryViewModelProvider;

    private Provider<MyNotesViewModel> myNotesViewModelProvider;

    private Provider<MyReviewsViewModel> myReviewsViewModelProvider;

    private Provider<MyStatsViewModel> myStatsViewModelProvider;

    private Provider<NativeSignUpViewModel> nativeSignUpViewModelProvider;

    private Provider<PromoOfferViewModel> promoOfferViewModelProvider;

    private Provider<RecommendationsViewModel> recommendationsViewModelProvider;

    private Provider<ReferAFriendViewModel> referAFriendViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<UserBookListAddBookViewModel> userBookListAddBookViewModelProvider;

    private Provider<UserBookListDetailsViewModel> userBookListDetailsViewModelProvider;

    private Provider<UserBookListViewAllViewModel> userBookListViewAllViewModelProvider;

    private Provider<UserListViewModel> userListViewModelProvider;

    private Provider<VipRewardsViewModel> vipRewardsViewModelProvider;

    private Provider<WishlistsViewModel> wishlistsViewModelProvider;

    private Provider<WriteAReviewViewModel> writeAReviewViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // The three fields are assigned before initialize runs, so anything initialize reads from
      // this object is already set. Moving this call above the assignments would expose unset
      // fields to it.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Every call constructs a new repository; nothing in this class keeps it. Only the
     * singleton-held pieces it receives can be shared between callers.
     */
    private BookmarksRepository bookmarksRepository() {
      return new BookmarksRepository(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBookmarkServiceProvider.get(), singletonCImpl.provideBookServiceProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.databaseHandlerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private BookListRepository bookListRepository() {
      return new BookListRepository(singletonCImpl.provideBookListServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get());
    }

    private AddBookToUserBooksUseCase addBookToUserBooksUseCase() {
      return new AddBookToUserBooksUseCase(singletonCImpl.yourBookHelperProvider.get());
    }

    private PromotionsRepository promotionsRepository() {
      return new PromotionsRepository(singletonCImpl.providePromotionsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private FollowsRepository followsRepository() {
      return new FollowsRepository(singletonCImpl.provideFollowsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CategoryRepository categoryRepository() {
      return new CategoryRepository(singletonCImpl.provideCategoryServiceProvider.get());
    }

    private RemoveBookFromCurrentListensUseCase removeBookFromCurrentListensUseCase() {
      return new RemoveBookFromCurrentListensUseCase(singletonCImpl.provideBookServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CheckRedeemStateUseCase checkRedeemStateUseCase() {
      // The customer repository is obtained through a method on the singleton component, not a
      // provider field. Whether it is cached depends on that method.
      return new CheckRedeemStateUseCase(singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    private InstaCreditPurchaseRepository instaCreditPurchaseRepository() {
      return new InstaCreditPurchaseRepository(singletonCImpl.provideInstaCreditPurchaseServiceProvider.get());
    }

    private PreOrderBookUseCase preOrderBookUseCase() {
      // Gets its own InstaCreditPurchaseRepository rather than sharing one with other use cases.
      return new PreOrderBookUseCase(singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), instaCreditPurchaseRepository());
    }

    private PlayBookUseCase playBookUseCase() {
      return new PlayBookUseCase(singletonCImpl.castHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    private IsBillingAvailableUseCase isBillingAvailableUseCase() {
      return new IsBillingAvailableUseCase(singletonCImpl.billingHelperProvider.get(), singletonCImpl.featureCheckProvider.get());
    }

    private CustomerServiceRepository customerServiceRepository() {
      // Shares the singleton customer service with reactivationRepository; only the repository
      // wrappers differ.
      return new CustomerServiceRepository(singletonCImpl.provideCustomerServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.featureCheckProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private SpotlightRepository spotlightRepository() {
      return new SpotlightRepository(singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private FetchSpotlightItemsUseCase fetchSpotlightItemsUseCase() {
      // The flavor config comes from singletonModule2, while the logger in bookmarksRepository
      // comes from singletonModule. They are two separate module objects from different packages,
      // so swapping them would not compile or would give the wrong config. A fresh
      // SpotlightRepository is made per use case.
      return new FetchSpotlightItemsUseCase(singletonCImpl.accountHelper(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), spotlightRepository(), singletonCImpl.customerRepository());
    }

    private FetchFeaturedCategoriesUseCase fetchFeaturedCategoriesUseCase() {
      return new FetchFeaturedCategoriesUseCase(CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.preferencesManagerProvider.get());
    }

    private AuthRepository authRepository() {
      return new AuthRepository(singletonCImpl.provideAuthServiceProvider.get(), singletonCImpl.eventTrackerProvider.get());
    }

    private FetchAndSaveCustomerInfoUseCase fetchAndSaveCustomerInfoUseCase() {
      return new FetchAndSaveCustomerInfoUseCase(singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    private FetchAndSaveSplashCategoriesUseCase fetchAndSaveSplashCategoriesUseCase() {
      return new FetchAndSaveSplashCategoriesUseCase(categoryRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    private SyncFreeBooksUseCase syncFreeBooksUseCase() {
      return new SyncFreeBooksUseCase(singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.getBookMediaUrlsUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private HandleLoginUseCase handleLoginUseCase() {
      // Arguments are positional and Java evaluates them left to right. The two fetch-and-save use
      // cases, the BookmarksRepository and the SyncFreeBooksUseCase are built fresh for this call,
      // while the others come from the singleton component. Reordering parameters in the use case
      // means reordering here too.
      return new HandleLoginUseCase(fetchAndSaveCustomerInfoUseCase(), fetchAndSaveSplashCategoriesUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.searchFiltersRepositoryProvider.get(), bookmarksRepository(), singletonCImpl.brazeHelperProvider.get(), syncFreeBooksUseCase(), singletonCImpl.provideFirebaseAnalyticsProvider.get(), singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.chatServiceImplProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    private ReactivationRepository reactivationRepository() {
      return new ReactivationRepository(singletonCImpl.provideCustomerServiceProvider.get());
    }

    private StartUpDataLoadingUseCase startUpDataLoadingUseCase() {
      // This builds its own BookmarksRepository. It is a different instance from the one inside
      // any HandleLoginUseCase, because bookmarksRepository() never caches.
      return new StartUpDataLoadingUseCase(singletonCImpl.startUpRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.appUtils(), bookmarksRepository(), singletonCImpl.customerRepository(), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.chatServiceImplProvider.get());
    }

    private WishlistRepository wishlistRepository() {
      // Uses the same book-list service as bookListRepository but without preferences.
      return new WishlistRepository(singletonCImpl.provideBookListServiceProvider.get());
    }
  }
}
