package com.lanvedex.androidapp;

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
import com.lanvedex.androidapp.usecase.AbcTierUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveWishlistedBooksUseCase;
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase;
import com.lanvedex.androidapp.usecase.FetchLoggedOutTokenUseCase;
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase;
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase;
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase;
import com.lanvedex.androidapp.utils.DeepLinkProcessor;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideAppConstantsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import com.lanvedex.base.repository.MyStatsRepository;
import com.lanvedex.base.repository.ProfileRepository;
import com.lanvedex.base.repository.RecommendationsRepository;
import com.lanvedex.base.repository.ReportContentRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.repository.referafriend.ReferAFriendRepository;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  /**
   * Component for view model scope. It holds one provider per view model type and the private
   * helpers that assemble their dependencies. Objects reached through singletonCImpl are shared
   * app-wide, while everything a helper method constructs with new is fresh on each call.
   */
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    /**
     * Self reference so every SwitchingProvider can call back into this component's private helper
     * methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Parent components. Dependencies they own outlive this component and are shared with every
     * other view model scope under them.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Plain providers for view models that take no runtime arguments. They are filled in
     * initialize and must not be read before it runs.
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
     * Assisted factories for view models that need runtime arguments. The numeric suffixes follow
     * the order of assignment in initialize, ids 42 to 45.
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

    /**
     * Built anew on every call. Only the preferences manager is shared.
     */
    private FetchAndSaveWishlistedBooksUseCase fetchAndSaveWishlistedBooksUseCase() {
      return new FetchAndSaveWishlistedBooksUseCase(wishlistRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Builds its own AbcTierUseCase, so it never shares one with freeTrialDayCountUseCase below.
     */
    private IsFreeTrialAvailableUseCase isFreeTrialAvailableUseCase() {
      return new IsFreeTrialAvailableUseCase(singletonCImpl.billingHelperProvider.get(), new AbcTierUseCase());
    }

    /**
     * Same inputs as isFreeTrialAvailableUseCase, but each call still creates a separate
     * AbcTierUseCase.
     */
    private FreeTrialDayCountUseCase freeTrialDayCountUseCase() {
      return new FreeTrialDayCountUseCase(singletonCImpl.billingHelperProvider.get(), new AbcTierUseCase());
    }

    /**
     * Flavor config comes from singletonModule2, the app-level module. The base-module factories
     * used elsewhere take singletonModule instead.
     */
    private DeepLinkProcessor deepLinkProcessor() {
      return new DeepLinkProcessor(singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.darkModeHelper());
    }

    /**
     * Only the book service is shared, so each call yields an independent use case.
     */
    private FetchBookDetailsUseCase fetchBookDetailsUseCase() {
      return new FetchBookDetailsUseCase(singletonCImpl.provideBookServiceProvider.get());
    }

    /**
     * New repository per call, so two view models asking for one do not share repository state.
     * The IO dispatcher is passed in for its background work.
     */
    private ReviewRepository reviewRepository() {
      return new ReviewRepository(singletonCImpl.provideReviewServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideAppConstantsFactory.provideAppConstants(singletonCImpl.singletonModule), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Profile repository gets the content resolver and image helpers from the singleton component
     * and a logger from the base module.
     */
    private ProfileRepository profileRepository() {
      return new ProfileRepository(singletonCImpl.provideProfileServiceProvider.get(), singletonCImpl.imageManagerProvider.get(), singletonCImpl.contentResolver(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.getProfileImageFileUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Stats repository combines the stats service with the shared preferences manager. It is
     * rebuilt on each call.
     */
    private MyStatsRepository myStatsRepository() {
      return new MyStatsRepository(singletonCImpl.provideMyStatsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Recommendations repository needs only its service and the IO dispatcher. It is rebuilt on
     * each call.
     */
    private RecommendationsRepository recommendationsRepository() {
      return new RecommendationsRepository(singletonCImpl.provideRecommendationsServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Refer-a-friend repository is built per call like the other repositories here.
     */
    private ReferAFriendRepository referAFriendRepository() {
      return new ReferAFriendRepository(singletonCImpl.provideReferAFriendServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Report-content repository is rebuilt on each call and shares only the service and
     * preferences manager.
     */
    private ReportContentRepository reportContentRepository() {
      return new ReportContentRepository(singletonCImpl.provideReportContentServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Creates a fresh auth repository through authRepository() each time it is called.
     */
    private FetchLoggedOutTokenUseCase fetchLoggedOutTokenUseCase() {
      return new FetchLoggedOutTokenUseCase(authRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Logout reaches many app-wide singletons (player, cast, media session, files, chat, cart).
     * Anything it clears there is seen by every other scope. The token and startup-loading use
     * cases inside it are built fresh per call.
     */
    private PerformLogoutUseCase performLogoutUseCase() {
      return new PerformLogoutUseCase(fetchLoggedOutTokenUseCase(), startUpDataLoadingUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.castHelperProvider.get(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.chatServiceImplProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.cartRepositoryProvider.get());
    }

    /**
     * Runs once when the component is set up and assigns every provider field. Providers must hold
     * the id of the type their field declares, since the assignment with the diamond cannot check
     * that.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each provider is told apart only by its integer id. Ids 0 to 45 are each used exactly once
      // here, in field order, and a new entry needs an unused id that matches the type it is
      // assigned to.
      this.addAndEditBookmarksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addBookToUserBookListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bOGOViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bookListsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.bookmarksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.browseBooksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.browseGenresViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.bundleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.categoryDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.contentDiscoveryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.contextMenuBookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.currentListensViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.customerServiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.dataAndPrivacyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.featuredViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.iapSignUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.instaCreditPurchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.mediaPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.membersDealsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.myActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.myInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.myLibraryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.myNotesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.myReviewsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.myStatsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.nativeSignUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.promoOfferViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.recommendationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.referAFriendViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.signUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.userBookListAddBookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.userBookListDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.userBookListViewAllViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.userListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.vipRewardsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.wishlistsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.writeAReviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      // SingleCheck keeps the first object the wrapped provider returns and hands back that same
      // one on every later get() from this component. It takes no lock, so two threads racing on
      // the first call can each build one. The view model providers above are not wrapped, so no
      // caching happens at their level.
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<BookDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42));
      this.factoryProvider2 = SingleCheck.provider(new SwitchingProvider<BookReviewsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43));
      this.factoryProvider3 = SingleCheck.provider(new SwitchingProvider<PublicProfileViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44));
      this.factoryProvider4 = SingleCheck.provider(new SwitchingProvider<ThirdPartyLoginViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45));
    }
  }
}
