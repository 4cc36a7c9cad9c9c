package com.lanvedex.androidapp;
import androidx.lifecycle.SavedStateHandle;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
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
import com.lanvedex.androidapp.usecase.GetAppVersionUseCase;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

/**
 * This is the application-wide component. It contains ViewModelCImpl, which builds each ViewModel
 * on request.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {

  /**
   * This class is the per-ViewModel component. One instance backs one ViewModel's lifetime and
   * owns its savedStateHandle. Repositories reached through viewModelCImpl methods are requested
   * from this component, not from the singleton one.
   */
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    /**
     * There is one handle per component instance. Every ViewModel built by this component receives
     * this same handle, whether directly or through a factory's create() call.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * This is the enclosing application-wide component. The singletonCImpl.*Provider fields and
     * methods on it supply dependencies shared across ViewModels. The viewModelCImpl.* methods
     * supply those tied to this ViewModel component.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * The nested providers hold this reference so they can reach the component's per-ViewModel
     * bindings and savedStateHandle. They may be created before the constructor finishes, which is
     * why the field is set in its declaration.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * A single provider class serves every binding in this component. It picks what to build by
     * the integer id instead of having one class per ViewModel. The id is fixed per instance, so
     * one provider always yields the same kind of object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * The id selects a case in get(). Valid values run from 0 to 45, and any other value ends in
       * an AssertionError.
       */
      private final int id;

      /**
       * The cast cannot be checked because T is erased. If a caller holds a SwitchingProvider
       * whose T does not match the class built for its id, this line does not fail. The
       * ClassCastException appears later, where the caller uses the result as T.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each id below 42 builds a fresh ViewModel on every get() call; nothing here caches the
        // instance. Ids 42 to 45 instead return a fresh factory object. An id with no case reaches
        // the AssertionError at the end, so ids and cases must stay in step.
        switch (id) {
          case 0: // com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel 
          return (T) new AddAndEditBookmarksViewModel(singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.bookmarksRepository(), viewModelCImpl.savedStateHandle);

          case 1: // com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel 
          return (T) new AddBookToUserBookListViewModel(viewModelCImpl.bookListRepository());

          case 2: // com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel 
          return (T) new BOGOViewModel(viewModelCImpl.addBookToUserBooksUseCase(), viewModelCImpl.promotionsRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.savedStateHandle);

          case 3: // com.lanvedex.androidapp.features.home.booklists.BookListsViewModel 
          return (T) new BookListsViewModel(viewModelCImpl.bookListRepository(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.accountHelper());

          case 4: // com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel 
          // The logger is obtained by a direct call on singletonModule, the module from
          // com.lanvedex.base.modules. It is called anew on every construction rather than
          // through a provider field. Using singletonModule2 here would pass the wrong module
          // type.
          return (T) new BookmarksViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.castHelperProvider.get(), viewModelCImpl.bookmarksRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideMoshiProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.isLoggedInUseCase(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 5: // com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel 
          return (T) new BrowseBooksViewModel(viewModelCImpl.followsRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.corporateAccountHelperProvider.get());

          case 6: // com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel 
          return (T) new BrowseGenresViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.categoryRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.corporateAccountHelperProvider.get(), singletonCImpl.accountHelper());

          case 7: // com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel 
          return (T) new BundleViewModel(viewModelCImpl.addBookToUserBooksUseCase(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.promotionsRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.savedStateHandle);

          case 8: // com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel 
          return (T) new CategoryDetailsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.isLoggedInUseCase());

          case 9: // com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel 
          return (T) new ContentDiscoveryViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.categoryRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get());

          case 10: // com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel 
          return (T) new ContextMenuBookViewModel(singletonCImpl.isLoggedInUseCase(), singletonCImpl.customerRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.yourBookHelperProvider.get(), viewModelCImpl.followsRepository(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.removeBookFromCurrentListensUseCase(), viewModelCImpl.checkRedeemStateUseCase(), singletonCImpl.filesManagerProvider.get(), viewModelCImpl.preOrderBookUseCase(), singletonCImpl.cartRepositoryProvider.get());

          case 11: // com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel 
          return (T) new CurrentListensViewModel(singletonCImpl.bookHelperProvider.get(), viewModelCImpl.playBookUseCase(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.sendDownloadCompleteUseCase(), singletonCImpl.accountHelper(), viewModelCImpl.isBillingAvailableUseCase(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.libraryRepository(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.getBookMediaUrlsUseCaseJava());

          case 12: // com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel 
          // Flavor config always comes from singletonModule2, the module from
          // com.lanvedex.androidapp.modules. The two module fields are not interchangeable.
          return (T) new CustomerServiceViewModel(viewModelCImpl.customerServiceRepository(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.appUtils(), singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.chatServiceImplProvider.get());

          case 13: // com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel 
          return (T) new DataAndPrivacyViewModel(singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.yourBookHelperProvider.get());

          case 14: // com.lanvedex.androidapp.features.home.featured.FeaturedViewModel 
          return (T) new FeaturedViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.fetchSpotlightItemsUseCase(), viewModelCImpl.fetchFeaturedCategoriesUseCase(), singletonCImpl.bookRepository(), viewModelCImpl.categoryRepository(), singletonCImpl.eventTrackerProvider.get());

          case 15: // com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(singletonCImpl.customerRepository());

          case 16: // com.lanvedex.androidapp.features.iap.IapSignUpViewModel 
          return (T) new IapSignUpViewModel(singletonCImpl.billingHelperProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.isLoggedInUseCase());

          case 17: // com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel 
          return (T) new InstaCreditPurchaseViewModel(singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.billingHelperProvider.get(), singletonCImpl.customerRepository(), viewModelCImpl.instaCreditPurchaseRepository(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));

          case 18: // com.lanvedex.androidapp.features.auth.login.LoginViewModel 
          // The IO dispatcher comes from a static module call with no module instance, so it needs
          // no state from either component.
          return (T) new LoginViewModel(viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));

          case 19: // com.lanvedex.androidapp.core.MainViewModel 
          // MainViewModel takes the longest argument list here. Every argument position must match
          // the constructor, and several are providers of similar service types.
          return (T) new MainViewModel(singletonCImpl.billingHelperProvider.get(), singletonCImpl.provideMessageServiceProvider.get(), singletonCImpl.provideSignUpServiceProvider.get(), singletonCImpl.providePromotionsServiceProvider.get(), singletonCImpl.provideCustomerServiceProvider.get(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.eventTrackerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.accountHelper(), singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.reactivationRepository(), viewModelCImpl.startUpDataLoadingUseCase(), viewModelCImpl.fetchAndSaveWishlistedBooksUseCase(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), viewModelCImpl.isBillingAvailableUseCase(), viewModelCImpl.isFreeTrialAvailableUseCase(), viewModelCImpl.freeTrialDayCountUseCase(), viewModelCImpl.deepLinkProcessor(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.isLoggedInUseCase(), viewModelCImpl.fetchBookDetailsUseCase(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.provideMessageObserverProvider.get());

          case 20: // com.lanvedex.androidapp.features.player.MediaPlayerViewModel 
          return (T) new MediaPlayerViewModel(singletonCImpl.castHelperProvider.get(), singletonCImpl.playbackLoggerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 21: // com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel 
          return (T) new MembersDealsViewModel(viewModelCImpl.promotionsRepository(), singletonCImpl.eventTrackerProvider.get());

          case 22: // com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel 
          return (T) new MyActivityViewModel(viewModelCImpl.followsRepository(), viewModelCImpl.reviewRepository(), singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 23: // com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel 
          return (T) new MyInfoViewModel(viewModelCImpl.profileRepository(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.eventTrackerProvider.get());

          case 24: // com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel 
          return (T) new MyLibraryViewModel(viewModelCImpl.spotlightRepository(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.playBookUseCase(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.libraryRepository(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 25: // com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel 
          return (T) new MyNotesViewModel(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.databaseHandlerProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.isLoggedInUseCase());

          case 26: // com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel 
          return (T) new MyReviewsViewModel(viewModelCImpl.reviewRepository());

          case 27: // com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel 
          return (T) new MyStatsViewModel(viewModelCImpl.myStatsRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get());

          case 28: // com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel 
          // GetAppVersionUseCase is built with new on each construction, so instances are never
          // shared between ViewModels.
          return (T) new NativeSignUpViewModel(singletonCImpl.provideSignUpServiceProvider.get(), viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase(), new GetAppVersionUseCase(), singletonCImpl.customerRepository(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.eventTrackerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.chatServiceImplProvider.get());

          case 29: // com.lanvedex.androidapp.features.promos.PromoOfferViewModel 
          return (T) new PromoOfferViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customerRepository(), viewModelCImpl.startUpDataLoadingUseCase());

          case 30: // com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel 
          return (T) new RecommendationsViewModel(viewModelCImpl.recommendationsRepository(), singletonCImpl.eventTrackerProvider.get());

          case 31: // com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel 
          return (T) new ReferAFriendViewModel(viewModelCImpl.referAFriendRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get());

          case 32: // com.lanvedex.androidapp.features.search.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.accountHelper(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.searchFiltersRepositoryProvider.get());

          case 33: // com.lanvedex.androidapp.features.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.darkModeHelper(), singletonCImpl.appUtils());

          case 34: // com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel 
          return (T) new SignUpViewModel(SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));

          case 35: // com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel 
          return (T) new UserBookListAddBookViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.bookRepository());

          case 36: // com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel 
          return (T) new UserBookListDetailsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.eventTrackerProvider.get());

          case 37: // com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel 
          return (T) new UserBookListViewAllViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.isLoggedInUseCase());

          case 38: // com.lanvedex.androidapp.features.userlist.UserListViewModel 
          return (T) new UserListViewModel(viewModelCImpl.followsRepository(), viewModelCImpl.savedStateHandle);

          case 39: // com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel 
          return (T) new VipRewardsViewModel(singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.promotionsRepository(), viewModelCImpl.addBookToUserBooksUseCase(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.accountHelper(), singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.cartRepositoryProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 40: // com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel 
          return (T) new WishlistsViewModel(singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.wishlistRepository());

          case 41: // com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel 
          return (T) new WriteAReviewViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookReviewManagerProvider.get(), viewModelCImpl.reviewRepository());

          // Here the provider returns a factory, not a ViewModel, because menuLocation is known
          // only at the call site. The factory captures both components. Every dependency is
          // resolved when create() runs, not when the factory is returned, so each create() call
          // makes a separate set of those lookups.
          case 42: // com.lanvedex.androidapp.features.details.BookDetailsViewModel.Factory 
          return (T) new BookDetailsViewModel.Factory() {
            @Override
            public BookDetailsViewModel create(String menuLocation) {
              // savedStateHandle comes first and menuLocation second, matching the constructor's
              // parameter order. The remaining arguments must also stay in constructor order. Any
              // two of the same type could be swapped without a compile error.
              return new BookDetailsViewModel(viewModelCImpl.savedStateHandle, menuLocation, viewModelCImpl.reviewRepository(), viewModelCImpl.followsRepository(), singletonCImpl.bookRepository(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.accountHelper(), singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.bookReviewManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), viewModelCImpl.fetchBookDetailsUseCase(), viewModelCImpl.reportContentRepository(), viewModelCImpl.bookListRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.badgeHelperProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), viewModelCImpl.checkRedeemStateUseCase(), viewModelCImpl.preOrderBookUseCase(), singletonCImpl.cartRepositoryProvider.get(), singletonCImpl.preOrdersHelperProvider.get());
            }
          };

          // The Book passed to create() goes first in the constructor. The other dependencies are
          // fetched on each create() call.
          case 43: // com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel.Factory 
          return (T) new BookReviewsViewModel.Factory() {
            @Override
            public BookReviewsViewModel create(Book book) {
              return new BookReviewsViewModel(book, viewModelCImpl.reviewRepository(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.bookReviewManagerProvider.get(), viewModelCImpl.reportContentRepository(), singletonCImpl.customerRepository());
            }
          };

          // The customer id and menu location come from the caller. The remaining dependencies are
          // looked up per create() call, as in the other factories.
          case 44: // com.lanvedex.androidapp.features.profile.PublicProfileViewModel.Factory 
          return (T) new PublicProfileViewModel.Factory() {
            @Override
            public PublicProfileViewModel create(String customerId, String menuLocation2) {
              return new PublicProfileViewModel(customerId, menuLocation2, viewModelCImpl.profileRepository(), singletonCImpl.libraryRepository(), viewModelCImpl.reviewRepository(), viewModelCImpl.myStatsRepository(), viewModelCImpl.reportContentRepository(), viewModelCImpl.bookListRepository(), viewModelCImpl.wishlistRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.featureCheckProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.customerRepository());
            }
          };

          // The RequestContext is supplied by the caller at create() time because it cannot come
          // from either component.
          case 45: // com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel.Factory 
          return (T) new ThirdPartyLoginViewModel.Factory() {
            @Override
            public ThirdPartyLoginViewModel create(RequestContext amazonRequestContext) {
              return new ThirdPartyLoginViewModel(amazonRequestContext, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), viewModelCImpl.performLogoutUseCase(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase());
            }
          };

          // The id is put into the error so an unmatched id can be found from the stack trace.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
