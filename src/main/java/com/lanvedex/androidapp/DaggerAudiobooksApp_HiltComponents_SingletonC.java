/*
 * Builds the app's dependency graph as nested components: one application-wide SingletonCImpl,
 * then activity, view, fragment-view and ViewModel components, each made by a builder that checks
 * its required inputs and passes the parent references down. SingletonCImpl fills its provider
 * fields in initialize and backs each of them with DoubleCheck, so every such object is built on
 * its first get() and then shared by all children. ViewModelCImpl builds ViewModels through its
 * own SwitchingProvider, serving plain ones through getHiltViewModelMap and argument-taking ones
 * through factories in getHiltViewModelAssistedMap. The key maps use class-name strings that must
 * match the ViewModel classes.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.braze.Braze;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lanvedex.androidapp.callbacks.MediaSessionCallback;
import com.lanvedex.androidapp.core.MainActivity;
import com.lanvedex.androidapp.core.MainActivity_MembersInjector;
import com.lanvedex.androidapp.core.MainViewModel;
import com.lanvedex.androidapp.core.MainViewModel_HiltModules;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.login.LoginViewModel;
import com.lanvedex.androidapp.features.auth.login.LoginViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.auto.AutoMenuProvider;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel_HiltModules;
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel;
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.BookDetailsViewModel;
import com.lanvedex.androidapp.features.details.BookDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel;
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel;
import com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.featured.FeaturedViewModel;
import com.lanvedex.androidapp.features.home.featured.FeaturedViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel_HiltModules;
import com.lanvedex.androidapp.features.iap.IapSignUpViewModel;
import com.lanvedex.androidapp.features.iap.IapSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel;
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel_HiltModules;
import com.lanvedex.androidapp.features.player.MediaPlayerViewModel;
import com.lanvedex.androidapp.features.player.MediaPlayerViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.PublicProfileViewModel;
import com.lanvedex.androidapp.features.profile.PublicProfileViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel_HiltModules;
import com.lanvedex.androidapp.features.promos.PromoOfferViewModel;
import com.lanvedex.androidapp.features.promos.PromoOfferViewModel_HiltModules;
import com.lanvedex.androidapp.features.search.SearchViewModel;
import com.lanvedex.androidapp.features.search.SearchViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.SettingsViewModel;
import com.lanvedex.androidapp.features.settings.SettingsViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel_HiltModules;
import com.lanvedex.androidapp.features.userlist.UserListViewModel;
import com.lanvedex.androidapp.features.userlist.UserListViewModel_HiltModules;
import com.lanvedex.androidapp.features.widgets.WidgetProvider;
import com.lanvedex.androidapp.features.widgets.WidgetProvider_MembersInjector;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.InstallReferrerHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel;
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel_HiltModules;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.modules.ApplicationModule;
import com.lanvedex.androidapp.modules.ApplicationModule_ProvideAppFactory;
import com.lanvedex.androidapp.modules.SingletonModule_ProvideFlavorConfigFactory;
import com.lanvedex.androidapp.modules.SingletonModule_ProvidesConnectivityManagerFactory;
import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.androidapp.repository.CustomerServiceRepository;
import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.androidapp.repository.ReactivationRepository;
import com.lanvedex.androidapp.repository.WishlistRepository;
import com.lanvedex.androidapp.usecase.AbcTierUseCase;
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase;
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveCustomerInfoUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveSplashCategoriesUseCase;
import com.lanvedex.androidapp.usecase.FetchAndSaveWishlistedBooksUseCase;
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase;
import com.lanvedex.androidapp.usecase.FetchFeaturedCategoriesUseCase;
import com.lanvedex.androidapp.usecase.FetchLoggedOutTokenUseCase;
import com.lanvedex.androidapp.usecase.FetchSpotlightItemsUseCase;
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase;
import com.lanvedex.androidapp.usecase.GetAppVersionUseCase;
import com.lanvedex.androidapp.usecase.HandleLoginUseCase;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase;
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase;
import com.lanvedex.androidapp.usecase.PlayBookUseCase;
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase;
import com.lanvedex.androidapp.usecase.RemoveBookFromCurrentListensUseCase;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase;
import com.lanvedex.androidapp.usecase.SyncFreeBooksUseCase;
import com.lanvedex.androidapp.utils.DeepLinkProcessor;
import com.lanvedex.base.Cart;
import com.lanvedex.base.FetchTrackListUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.DarkModeHelper;
import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.helpers.PreOrdersHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MessageObserver;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.CoroutinesScopesModule_ProvidesCoroutineScopeFactory;
import com.lanvedex.base.modules.DataStoreModule_ProvideCartDataStoreFactory;
import com.lanvedex.base.modules.NetworkModule;
import com.lanvedex.base.modules.NetworkModule_ProvideAppHeadersInterceptorFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideAuthServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideBookListServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideBookServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideBookmarkServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideCategoryServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideCustomerAppMessageInterceptorFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideCustomerServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideFollowsServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideGsonConverterFactoryFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideGsonFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideInstaCreditPurchaseServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideLibraryServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideLogServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideMessageObserverFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideMessageServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideMoshiFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideMyStatsServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideNetworkConnectionInterceptorFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.lanvedex.base.modules.NetworkModule_ProvidePostParamInterceptorFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideProfileServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvidePromotionsServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideRecommendationsServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideReferAFriendServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideReferrerServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideReportContentServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideRetrofitFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideReviewServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideSearchServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideSignUpServiceFactory;
import com.lanvedex.base.modules.NetworkModule_ProvideStartupServiceFactory;
import com.lanvedex.base.modules.SingletonModule;
import com.lanvedex.base.modules.SingletonModule_ProvideAppConstantsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideBrazeFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideContentResolverFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideFirebaseAnalyticsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideFirebaseCrashlyticsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvidePreferencesDataStoreFactory;
import com.lanvedex.base.network.AuthService;
import com.lanvedex.base.network.BookListService;
import com.lanvedex.base.network.BookService;
import com.lanvedex.base.network.BookmarkService;
import com.lanvedex.base.network.CategoryService;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.CustomerService;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.FollowsService;
import com.lanvedex.base.network.InstaCreditPurchaseService;
import com.lanvedex.base.network.LibraryService;
import com.lanvedex.base.network.LogService;
import com.lanvedex.base.network.MessageService;
import com.lanvedex.base.network.MyStatsService;
import com.lanvedex.base.network.ProfileService;
import com.lanvedex.base.network.PromotionsService;
import com.lanvedex.base.network.RecommendationsService;
import com.lanvedex.base.network.ReferAFriendService;
import com.lanvedex.base.network.ReferrerService;
import com.lanvedex.base.network.ReportContentService;
import com.lanvedex.base.network.ReviewService;
import com.lanvedex.base.network.SearchService;
import com.lanvedex.base.network.SignUpService;
import com.lanvedex.base.network.StartUpService;
import com.lanvedex.base.network.interceptors.AppHeadersInterceptor;
import com.lanvedex.base.network.interceptors.BodyParamInterceptor;
import com.lanvedex.base.network.interceptors.CustomerAppMessageInterceptor;
import com.lanvedex.base.network.interceptors.LoggingInterceptor;
import com.lanvedex.base.network.interceptors.NetworkConnectionInterceptor;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.AuthRepository;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.CategoryRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.repository.MyStatsRepository;
import com.lanvedex.base.repository.ProfileRepository;
import com.lanvedex.base.repository.PromotionsRepository;
import com.lanvedex.base.repository.RecommendationsRepository;
import com.lanvedex.base.repository.ReportContentRepository;
import com.lanvedex.base.repository.ResponseCacheRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.repository.SearchFiltersRepository;
import com.lanvedex.base.repository.SpotlightRepository;
import com.lanvedex.base.repository.StartUpRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.repository.referafriend.ReferAFriendRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCase;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.usecase.GetProfileImageFileUseCase;
import com.lanvedex.base.usecase.GetTextDurationUseCase;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.usecase.SendAppEventLogUseCase;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.ImageManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.cschat.ChatServiceImpl;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.RepositoryModule_ProvideSubscriptionProductRepositoryFactory;
import com.lanvedex.iap.SubscriptionProductRepository;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver_MembersInjector;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Generated dependency-injection class that wires the application's singleton component.
/**
 * Holds the nested component implementations and their builders. Construction starts at builder().
 *
 * This is the application-wide component. It contains ViewModelCImpl, which builds each ViewModel
 * on request.
 *
 * These suppressions apply to the whole outer class and every nested component. Raw types,
 * unchecked casts and calls into Kotlin internal declarations anywhere below produce no warnings,
 * so new code added here gets no such warnings either.
 *
 * Outer holder whose only member is the nested SingletonCImpl.
 *
 * Generated component that wires up singleton dependencies and injects them
 * into application, widget and receiver objects.
 *
 * Dagger component for the application's singleton scope. Each binding is built on demand by
 * SwitchingProvider, keyed by an integer id, instead of by one factory class per binding.
 *
 * Holds the application-wide component; the activity-level component below reaches shared bindings
 * through its singletonCImpl reference.
 *
 * Singleton-level holder that the activity builder below depends on. The builder gets its
 * singleton and retained components from here rather than creating its own.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  // Private, so the outer type is never instantiated. It only namespaces the nested component and
  // builder classes, and all state lives in instances of those nested classes.
  private DaggerAudiobooksApp_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on every call and keeps no reference to it, so this static method holds
  // no state between calls.
  public static Builder builder() {
    return new Builder();
  }

  // Component for a View whose host is a fragment. It declares no providers of its own and keeps
  // only the four enclosing components, so building one costs nothing beyond the object itself.
  private static final class ViewWithFragmentCImpl extends AudiobooksApp_HiltComponents.ViewWithFragmentC {
    /**
     * Self reference in the same form as the other components' self fields, so code nested in this
     * component names it through one field rather than through this.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The four parent references run from outermost to innermost: singleton, activity-retained,
     * activity, fragment. Every component built by one ViewWithFragmentCBuilder receives the same
     * four, so sibling views under one fragment share their parents.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Only copies the parent references. It does no lookup and calls no provider, so creating the
     * component triggers no object construction in any parent.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Collects a View on top of parents fixed when this builder was created. The parents are final
  // and view is mutable, so the same builder can be pointed at a new view before another build().
  private static final class ViewWithFragmentCBuilder implements AudiobooksApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Stays null until view(...) is called; build() checks it and refuses to proceed while it is
     * still unset.
     */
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
      // checkNotNull throws NullPointerException on a null view, so the error surfaces at the
      // setter rather than at build(). A second call replaces the earlier view, and returning this
      // lets the calls chain.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ViewWithFragmentC build() {
      // checkBuilderRequirement throws IllegalStateException naming View when view(...) was never
      // called. Each successful build() makes a new component, even when the same builder and view
      // are used twice.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // View model scope: providers for each view model, registered by class key.
  // Component whose lifetime is one ViewModel. It is created only through ViewModelCBuilder, which
  // insists on a SavedStateHandle and a ViewModelLifecycle.
  /**
   * Per-ViewModel component. It keeps the SavedStateHandle handed in at creation and reaches
   * wider-lived objects through the singleton and activity-retained components.
   *
   * Component for view model scope. It holds one provider per view model type and the private
   * helpers that assemble their dependencies. Objects reached through singletonCImpl are shared
   * app-wide, while everything a helper method constructs with new is fresh on each call.
   *
   * This class is the per-ViewModel component. One instance backs one ViewModel's lifetime and
   * owns its savedStateHandle. Repositories reached through viewModelCImpl methods are requested
   * from this component, not from the singleton one.
   */
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    /**
     * Every binding in this component that asks for a SavedStateHandle gets this one object,
     * including each BookDetails factory create call. They all read and write the same saved
     * state.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Parent components. Dependencies they own outlive this component and are shared with every
     * other view model scope under them.
     *
     * These are the parent scopes. Bindings held here outlive any single view model.
     *
     * This is the enclosing application-wide component. The singletonCImpl.*Provider fields and
     * methods on it supply dependencies shared across ViewModels. The viewModelCImpl.* methods
     * supply those tied to this ViewModel component.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Passed on to every SwitchingProvider created in initialize, together with the singleton
     * component and this one, so each provider carries the full parent chain.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Refers to this instance; it lets code inside the component name the component by its
     * concrete type.
     *
     * Self reference so every SwitchingProvider can call back into this component's private helper
     * methods.
     *
     * A self-reference kept so this scope can hand itself to SwitchingProvider alongside the
     * singleton and activity-retained scopes.
     *
     * The nested providers hold this reference so they can reach the component's per-ViewModel
     * bindings and savedStateHandle. They may be created before the constructor finishes, which is
     * why the field is set in its declaration.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The provider fields are not final and have no initializer, so they are assigned after the
     * constructor's field setup, by initialize.
     *
     * Plain providers for view models that take no runtime arguments. They are filled in
     * initialize and must not be read before it runs.
     *
     * These provider fields are not final. They must all be set before getHiltViewModelMap or
     * getHiltViewModelAssistedMap is called, or those calls fail with a NullPointerException.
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
     *
     * Assisted factories for view models that need runtime arguments. The numeric suffixes follow
     * the order of assignment in initialize, ids 42 to 45.
     *
     * The numbered factoryProvider fields differ only by type: the suffix does not follow any
     * order other than the one declared here. Match a field to its key by its type argument, not
     * by its number.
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

    /**
     * Backs id 19. Each get builds a MainViewModel with 23 arguments, among them fresh
     * HandleLoginUseCase, StartUpDataLoadingUseCase and DeepLinkProcessor objects and three
     * billing-related use cases, so one call constructs a large tree of new helper objects.
     */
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
     * The parents and the handle are stored before initialize runs, because the SwitchingProvider
     * instances made there read them later through viewModelCImpl. Construction builds no
     * ViewModel; only a later get() on one of the providers does.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a BookmarksRepository from shared singletons (preferences, the bookmark and book
     * services, the database handler) plus a freshly built GetDeviceIdUseCase and the IO
     * dispatcher. Cases 0 and 4, HandleLoginUseCase and StartUpDataLoadingUseCase each call it, so
     * each receives its own repository object.
     */
    private BookmarksRepository bookmarksRepository() {
      return new BookmarksRepository(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBookmarkServiceProvider.get(), singletonCImpl.provideBookServiceProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.databaseHandlerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Wraps the shared BookListService and PreferencesManager. Cases 1, 3, 35, 36 and 37 and the
     * BookDetails and PublicProfile factories each get a separate repository object.
     */
    private BookListRepository bookListRepository() {
      return new BookListRepository(singletonCImpl.provideBookListServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Wraps the single shared YourBookHelper. Cases 2, 7 and 39 each receive their own wrapper,
     * but all of them act on that one helper instance.
     */
    private AddBookToUserBooksUseCase addBookToUserBooksUseCase() {
      return new AddBookToUserBooksUseCase(singletonCImpl.yourBookHelperProvider.get());
    }

    /**
     * Used by cases 2, 7, 21 and 39. Each instance gets the same PromotionsService and
     * PreferencesManager, and the IO dispatcher from a static factory call that needs no module
     * instance.
     */
    private PromotionsRepository promotionsRepository() {
      return new PromotionsRepository(singletonCImpl.providePromotionsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Wraps the shared FollowsService; cases 5, 10, 22 and 38 and each BookDetails create call get
     * their own.
     */
    private FollowsRepository followsRepository() {
      return new FollowsRepository(singletonCImpl.provideFollowsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Wraps the shared CategoryService. Cases 6, 9 and 14 use it directly, and
     * FetchAndSaveSplashCategoriesUseCase builds one more inside the login flow.
     */
    private CategoryRepository categoryRepository() {
      return new CategoryRepository(singletonCImpl.provideCategoryServiceProvider.get());
    }

    /**
     * Used only by case 10. It takes BookService directly rather than going through a repository,
     * and is handed the IO dispatcher.
     */
    private RemoveBookFromCurrentListensUseCase removeBookFromCurrentListensUseCase() {
      return new RemoveBookFromCurrentListensUseCase(singletonCImpl.provideBookServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Combines the shared YourBookHelper and MediaPlayerController with a freshly built
     * CustomerRepository. Cases 10 and 42 each get a separate use case, and so a separate
     * CustomerRepository.
     */
    private CheckRedeemStateUseCase checkRedeemStateUseCase() {
      return new CheckRedeemStateUseCase(singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    /**
     * Wraps the shared InstaCreditPurchaseService. Case 17 takes one directly and
     * PreOrderBookUseCase builds another, so the two paths never hold the same repository object.
     */
    private InstaCreditPurchaseRepository instaCreditPurchaseRepository() {
      return new InstaCreditPurchaseRepository(singletonCImpl.provideInstaCreditPurchaseServiceProvider.get());
    }

    /**
     * Builds its own CustomerRepository and InstaCreditPurchaseRepository on each call and shares
     * only PreferencesManager with other objects. Cases 10 and 42 call it.
     */
    private PreOrderBookUseCase preOrderBookUseCase() {
      return new PreOrderBookUseCase(singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), instaCreditPurchaseRepository());
    }

    /**
     * Every collaborator here is a singleton (cast helper, event tracker, book helper, media
     * player controller), so the separate PlayBookUseCase objects in cases 11 and 24 drive the
     * same player objects.
     */
    private PlayBookUseCase playBookUseCase() {
      return new PlayBookUseCase(singletonCImpl.castHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    /**
     * Pairs the shared BillingHelper with the shared FeatureCheck. Cases 11, 19, 24, 39 and 40 and
     * each BookDetails create call get a new use case over those two singletons.
     */
    private IsBillingAvailableUseCase isBillingAvailableUseCase() {
      return new IsBillingAvailableUseCase(singletonCImpl.billingHelperProvider.get(), singletonCImpl.featureCheckProvider.get());
    }

    /**
     * Used only by case 12. It receives the connection helper and feature check beside the
     * customer service and preferences, all singletons, plus the IO dispatcher.
     */
    private CustomerServiceRepository customerServiceRepository() {
      return new CustomerServiceRepository(singletonCImpl.provideCustomerServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.featureCheckProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * FetchSpotlightItemsUseCase builds one and case 24 takes one directly, so those two paths
     * never share a SpotlightRepository object.
     */
    private SpotlightRepository spotlightRepository() {
      return new SpotlightRepository(singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used only by case 14. It builds its own SpotlightRepository and CustomerRepository and gets
     * a fresh AccountHelper that reads the shared preferences and corporate-account providers.
     */
    private FetchSpotlightItemsUseCase fetchSpotlightItemsUseCase() {
      return new FetchSpotlightItemsUseCase(singletonCImpl.accountHelper(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), spotlightRepository(), singletonCImpl.customerRepository());
    }

    /**
     * Used only by case 14. Its inputs are the IO dispatcher and the shared PreferencesManager,
     * with no network service.
     */
    private FetchFeaturedCategoriesUseCase fetchFeaturedCategoriesUseCase() {
      return new FetchFeaturedCategoriesUseCase(CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Built fresh for cases 18, 28 and 45 and again inside FetchLoggedOutTokenUseCase, so the
     * logout path in case 45 holds a second AuthRepository besides the one passed to
     * ThirdPartyLoginViewModel directly.
     */
    private AuthRepository authRepository() {
      return new AuthRepository(singletonCImpl.provideAuthServiceProvider.get(), singletonCImpl.eventTrackerProvider.get());
    }

    /**
     * Reached only through handleLoginUseCase below; it builds its own CustomerRepository.
     */
    private FetchAndSaveCustomerInfoUseCase fetchAndSaveCustomerInfoUseCase() {
      return new FetchAndSaveCustomerInfoUseCase(singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Reached only through handleLoginUseCase; it builds its own CategoryRepository, separate from
     * any a ViewModel holds.
     */
    private FetchAndSaveSplashCategoriesUseCase fetchAndSaveSplashCategoriesUseCase() {
      return new FetchAndSaveSplashCategoriesUseCase(categoryRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Takes the GetBookMediaUrlsUseCase variant, not the Java one that CurrentListensViewModel and
     * YourBookHelper use; both wrap the same BookService. Reached only through handleLoginUseCase.
     */
    private SyncFreeBooksUseCase syncFreeBooksUseCase() {
      return new SyncFreeBooksUseCase(singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.getBookMediaUrlsUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Assembles 17 collaborators. Four are built fresh here (the customer-info and splash-category
     * fetchers, a BookmarksRepository and the free-book sync) and the other thirteen come from
     * singleton providers. Cases 18, 19, 28 and factory 45 each get a separate HandleLoginUseCase,
     * yet all of them share the same PreferencesManager, search filters, promo repository and
     * player objects.
     */
    private HandleLoginUseCase handleLoginUseCase() {
      return new HandleLoginUseCase(fetchAndSaveCustomerInfoUseCase(), fetchAndSaveSplashCategoriesUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.searchFiltersRepositoryProvider.get(), bookmarksRepository(), singletonCImpl.brazeHelperProvider.get(), syncFreeBooksUseCase(), singletonCImpl.provideFirebaseAnalyticsProvider.get(), singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.chatServiceImplProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());
    }

    /**
     * Used only by case 19; it needs nothing but the shared CustomerService.
     */
    private ReactivationRepository reactivationRepository() {
      return new ReactivationRepository(singletonCImpl.provideCustomerServiceProvider.get());
    }

    /**
     * Nine collaborators, of which five are new on each call: the StartUpRepository,
     * GetDeviceIdUseCase, AppUtils, BookmarksRepository and CustomerRepository. The other four are
     * singletons. Cases 19 and 29 use it directly, and performLogoutUseCase builds one more.
     */
    private StartUpDataLoadingUseCase startUpDataLoadingUseCase() {
      return new StartUpDataLoadingUseCase(singletonCImpl.startUpRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.appUtils(), bookmarksRepository(), singletonCImpl.customerRepository(), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.chatServiceImplProvider.get());
    }

    /**
     * Built over BookListService rather than a service of its own. Cases 40 and 44 and
     * FetchAndSaveWishlistedBooksUseCase each get a separate instance.
     */
    private WishlistRepository wishlistRepository() {
      return new WishlistRepository(singletonCImpl.provideBookListServiceProvider.get());
    }

    /**
     * Used only by case 19; it builds its own WishlistRepository.
     */
    private FetchAndSaveWishlistedBooksUseCase fetchAndSaveWishlistedBooksUseCase() {
      return new FetchAndSaveWishlistedBooksUseCase(wishlistRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Creates a new AbcTierUseCase with no arguments on each call. Case 19 calls this and the
     * method below, so one MainViewModel ends up with two AbcTierUseCase objects next to one
     * shared BillingHelper.
     */
    private IsFreeTrialAvailableUseCase isFreeTrialAvailableUseCase() {
      return new IsFreeTrialAvailableUseCase(singletonCImpl.billingHelperProvider.get(), new AbcTierUseCase());
    }

    /**
     * Same shape as isFreeTrialAvailableUseCase: the shared BillingHelper plus its own
     * AbcTierUseCase. Used only by case 19.
     */
    private FreeTrialDayCountUseCase freeTrialDayCountUseCase() {
      return new FreeTrialDayCountUseCase(singletonCImpl.billingHelperProvider.get(), new AbcTierUseCase());
    }

    /**
     * Used only by case 19. It gets a fresh IsLoggedInUseCase and a fresh DarkModeHelper, whose
     * own IsLoggedInUseCase is a second, separate instance with its own CustomerRepository.
     */
    private DeepLinkProcessor deepLinkProcessor() {
      return new DeepLinkProcessor(singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.darkModeHelper());
    }

    /**
     * Wraps the shared BookService; used by case 19 and by each BookDetails create call.
     */
    private FetchBookDetailsUseCase fetchBookDetailsUseCase() {
      return new FetchBookDetailsUseCase(singletonCImpl.provideBookServiceProvider.get());
    }

    /**
     * App constants come from the base-module field singletonModule, through a module call on
     * every construction. Cases 22, 26 and 41 and the three factories 42 to 44 each get their own
     * ReviewRepository.
     */
    private ReviewRepository reviewRepository() {
      return new ReviewRepository(singletonCImpl.provideReviewServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideAppConstantsFactory.provideAppConstants(singletonCImpl.singletonModule), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Shares the singleton ImageManager but builds its own GetProfileImageFileUseCase and asks the
     * base module for a ContentResolver. ImageManager (singleton id 68) holds a different
     * GetProfileImageFileUseCase. Used by case 23 and factory 44.
     */
    private ProfileRepository profileRepository() {
      return new ProfileRepository(singletonCImpl.provideProfileServiceProvider.get(), singletonCImpl.imageManagerProvider.get(), singletonCImpl.contentResolver(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.getProfileImageFileUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by case 27 and factory 44, each getting a separate repository.
     */
    private MyStatsRepository myStatsRepository() {
      return new MyStatsRepository(singletonCImpl.provideMyStatsServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used only by case 30.
     */
    private RecommendationsRepository recommendationsRepository() {
      return new RecommendationsRepository(singletonCImpl.provideRecommendationsServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used only by case 31.
     */
    private ReferAFriendRepository referAFriendRepository() {
      return new ReferAFriendRepository(singletonCImpl.provideReferAFriendServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by factories 42, 43 and 44, so each ViewModel they create gets its own repository
     * object.
     */
    private ReportContentRepository reportContentRepository() {
      return new ReportContentRepository(singletonCImpl.provideReportContentServiceProvider.get(), singletonCImpl.preferencesManagerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Builds its own AuthRepository; reached only through performLogoutUseCase.
     */
    private FetchLoggedOutTokenUseCase fetchLoggedOutTokenUseCase() {
      return new FetchLoggedOutTokenUseCase(authRepository(), singletonCImpl.preferencesManagerProvider.get());
    }

    /**
     * Used only by factory 45. It builds a FetchLoggedOutTokenUseCase and a full
     * StartUpDataLoadingUseCase, and takes the shared CartRepository, FilesManager, chat service
     * and player objects, so it holds the same singleton objects the rest of the app uses.
     */
    private PerformLogoutUseCase performLogoutUseCase() {
      return new PerformLogoutUseCase(fetchLoggedOutTokenUseCase(), startUpDataLoadingUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.castHelperProvider.get(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.chatServiceImplProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.cartRepositoryProvider.get());
    }

    /**
     * Fills every provider field with a SwitchingProvider whose id picks the case in get(). Ids
     * are matched only by convention: pointing a field at the wrong id still compiles, and because
     * the (T) cast is unchecked, the mismatch shows up as a ClassCastException where the caller
     * uses the result.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 41 get no caching wrapper, so each get() on these providers constructs a new
      // ViewModel and new helper objects for it.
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
      // Ids 42 to 45 are wrapped in SingleCheck, so each factory is created on the first get() and
      // the same object is returned afterwards. SingleCheck caches without the locking that
      // DoubleCheck uses.
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<BookDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42));
      this.factoryProvider2 = SingleCheck.provider(new SwitchingProvider<BookReviewsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43));
      this.factoryProvider3 = SingleCheck.provider(new SwitchingProvider<PublicProfileViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44));
      this.factoryProvider4 = SingleCheck.provider(new SwitchingProvider<ThirdPartyLoginViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45));
    }

    /**
     * Builds a fresh map on every call. The expected size 42 matches the 42 entries, one for each
     * id from 0 to 41. Values are the providers themselves, so no ViewModel is constructed until a
     * caller invokes get() on one of them.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw casts let the dagger.internal.Provider fields go into a map of
      // javax.inject.Provider<ViewModel>, which works because dagger.internal.Provider extends
      // javax.inject.Provider. ImmutableMap.Builder rejects a repeated key when build() runs, so
      // two ViewModels given the same class-name key would fail here instead of one replacing the
      // other.
      return LazyClassKeyMap.<ViewModel>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(42).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel, ((Provider) addAndEditBookmarksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel, ((Provider) addBookToUserBookListViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel, ((Provider) bOGOViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_BookListsViewModel, ((Provider) bookListsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel, ((Provider) bookmarksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel, ((Provider) browseBooksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel, ((Provider) browseGenresViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel, ((Provider) bundleViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel, ((Provider) categoryDetailsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel, ((Provider) contentDiscoveryViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel, ((Provider) contextMenuBookViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel, ((Provider) currentListensViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel, ((Provider) customerServiceViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel, ((Provider) dataAndPrivacyViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_featured_FeaturedViewModel, ((Provider) featuredViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel, ((Provider) forgotPasswordViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_iap_IapSignUpViewModel, ((Provider) iapSignUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel, ((Provider) instaCreditPurchaseViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_core_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_player_MediaPlayerViewModel, ((Provider) mediaPlayerViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel, ((Provider) membersDealsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel, ((Provider) myActivityViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel, ((Provider) myInfoViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel, ((Provider) myLibraryViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel, ((Provider) myNotesViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel, ((Provider) myReviewsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel, ((Provider) myStatsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel, ((Provider) nativeSignUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_promos_PromoOfferViewModel, ((Provider) promoOfferViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel, ((Provider) recommendationsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel, ((Provider) referAFriendViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_search_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel, ((Provider) signUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel, ((Provider) userBookListAddBookViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel, ((Provider) userBookListDetailsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel, ((Provider) userBookListViewAllViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_userlist_UserListViewModel, ((Provider) userListViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel, ((Provider) vipRewardsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel, ((Provider) wishlistsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel, ((Provider) writeAReviewViewModelProvider)).build());
    }

    /**
     * Unlike the map above, this calls get() on all four factory providers while building the map,
     * so the four factories exist after the first call. SingleCheck then makes later calls return
     * the same four objects.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Values are the factory objects typed as Object, passed to ImmutableMap.of as key then
      // value. A caller must cast each value to the matching Factory type; the
      // BookDetailsViewModel key, for example, maps to a BookDetailsViewModel.Factory.
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>of(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_BookDetailsViewModel, factoryProvider.get(), LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel, factoryProvider2.get(), LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_PublicProfileViewModel, factoryProvider3.get(), LazyClassKeyProvider.com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel, factoryProvider4.get()));
    }

    /**
     * One provider class serves every binding in this scope. Instances differ only by id, and the
     * three scope references let it reach bindings at the singleton, activity-retained and view
     * model levels.
     *
     * A single provider class serves every binding in this component. It picks what to build by
     * the integer id instead of having one class per ViewModel. The id is fixed per instance, so
     * one provider always yields the same kind of object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Stored at construction and read only inside get(). That late read is what lets a provider
       * created early in initialize reach helpers and fields that are all in place by the time
       * get() is called.
       */
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Selects which binding this provider stands for. Each binding needs its own id, because two
       * bindings that share an id would yield the same object type.
       *
       * The id selects a case in get(). Valid values run from 0 to 45, and any other value ends in
       * an AssertionError.
       */
      private final int id;

      /**
       * Package-private and without checks: any int is accepted here, and a bad id surfaces only
       * when get() is first called.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case constructs with new, so repeated calls with the same id yield separate
        // objects; whether a result is reused depends only on the wrapper chosen in initialize.
        // The casts to T are unchecked and erased, so nothing here verifies that a case's type
        // matches the field it serves.
        switch (id) {
          case 0: // com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel 
          // The BookmarksRepository here is built for this ViewModel alone. It shares no
          // repository object with the ones inside HandleLoginUseCase or
          // StartUpDataLoadingUseCase, though all of them wrap the same singleton services.
          return (T) new AddAndEditBookmarksViewModel(singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.bookmarksRepository(), viewModelCImpl.savedStateHandle);

          case 1: // com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel 
          // Receives only a new BookListRepository and no SavedStateHandle, unlike the book-list
          // ViewModels in cases 35 to 37.
          return (T) new AddBookToUserBookListViewModel(viewModelCImpl.bookListRepository());

          case 2: // com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel 
          // BOGOViewModel and BundleViewModel in case 7 take the same six kinds of dependency, but
          // the promotions repository and the event tracker swap positions between the two
          // constructors. A change to either constructor needs its own argument order here.
          return (T) new BOGOViewModel(viewModelCImpl.addBookToUserBooksUseCase(), viewModelCImpl.promotionsRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.savedStateHandle);

          case 3: // com.lanvedex.androidapp.features.home.booklists.BookListsViewModel 
          // The AccountHelper and the IsLoggedInUseCase are both new. The latter builds its own
          // CustomerRepository, while the AccountHelper reads the shared preference and
          // corporate-account singletons through providers.
          return (T) new BookListsViewModel(viewModelCImpl.bookListRepository(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.accountHelper());

          // Twelve arguments, including the shared Moshi from singleton id 59; no other ViewModel
          // in this switch receives Moshi.
          case 4: // com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel 
          // The logger is obtained by a direct call on singletonModule, the module from
          // com.lanvedex.base.modules. It is called anew on every construction rather than
          // through a provider field. Using singletonModule2 here would pass the wrong module
          // type.
          return (T) new BookmarksViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.castHelperProvider.get(), viewModelCImpl.bookmarksRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideMoshiProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.isLoggedInUseCase(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 5: // com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel 
          // Takes CorporateAccountHelper straight from its singleton provider and a new
          // BookRepository, which the singleton helper assembles from four services: search, book
          // list, category and library.
          return (T) new BrowseBooksViewModel(viewModelCImpl.followsRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.corporateAccountHelperProvider.get());

          case 6: // com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel 
          // Receives the CorporateAccountHelper directly and also an AccountHelper holding a
          // provider to that same singleton, so both paths reach one CorporateAccountHelper
          // object.
          return (T) new BrowseGenresViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.categoryRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.corporateAccountHelperProvider.get(), singletonCImpl.accountHelper());

          case 7: // com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel 
          // Its AddBookToUserBooksUseCase and PromotionsRepository are new objects, separate from
          // those of any BOGOViewModel built in case 2, though both wrap the same singletons.
          return (T) new BundleViewModel(viewModelCImpl.addBookToUserBooksUseCase(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.promotionsRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.savedStateHandle);

          case 8: // com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel 
          // Unlike case 9, it receives no CategoryRepository; the only repository passed is a new
          // BookRepository.
          return (T) new CategoryDetailsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.isLoggedInUseCase());

          case 9: // com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel 
          // Receives both a CategoryRepository and a BookRepository, each built new for this
          // ViewModel, plus the shared FeatureCheck.
          return (T) new ContentDiscoveryViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.categoryRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get());

          case 10: // com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel 
          // Thirteen arguments. Four separate CustomerRepository objects are built for one
          // ViewModel: one passed directly, and one each inside the IsLoggedInUseCase,
          // CheckRedeemStateUseCase and PreOrderBookUseCase. The CartRepository is singleton id
          // 53, the same one cases 39 and 42 receive.
          return (T) new ContextMenuBookViewModel(singletonCImpl.isLoggedInUseCase(), singletonCImpl.customerRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.yourBookHelperProvider.get(), viewModelCImpl.followsRepository(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.removeBookFromCurrentListensUseCase(), viewModelCImpl.checkRedeemStateUseCase(), singletonCImpl.filesManagerProvider.get(), viewModelCImpl.preOrderBookUseCase(), singletonCImpl.cartRepositoryProvider.get());

          case 11: // com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel 
          // Fourteen arguments. It receives the Java media-URL use case and a
          // SendDownloadCompleteUseCase built on the shared CoroutineScope from singleton id 9, so
          // that use case holds the application-wide scope, not one owned by this ViewModel.
          return (T) new CurrentListensViewModel(singletonCImpl.bookHelperProvider.get(), viewModelCImpl.playBookUseCase(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.sendDownloadCompleteUseCase(), singletonCImpl.accountHelper(), viewModelCImpl.isBillingAvailableUseCase(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.libraryRepository(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.getBookMediaUrlsUseCaseJava());

          // Receives the shared ChatServiceImpl from singleton id 49, the same instance injected
          // into AudiobooksApp and handed to the login, start-up and logout use cases.
          case 12: // com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel 
          // Flavor config always comes from singletonModule2, the module from
          // com.lanvedex.androidapp.modules. The two module fields are not interchangeable.
          return (T) new CustomerServiceViewModel(viewModelCImpl.customerServiceRepository(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.appUtils(), singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.chatServiceImplProvider.get());

          case 13: // com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel 
          // Three dependencies: the shared event tracker and YourBookHelper plus a new
          // CustomerRepository.
          return (T) new DataAndPrivacyViewModel(singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.yourBookHelperProvider.get());

          case 14: // com.lanvedex.androidapp.features.home.featured.FeaturedViewModel 
          // Of its six arguments, four are new objects (both use cases, the BookRepository and the
          // CategoryRepository). Only the event tracker is a singleton, and savedStateHandle comes
          // from this component.
          return (T) new FeaturedViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.fetchSpotlightItemsUseCase(), viewModelCImpl.fetchFeaturedCategoriesUseCase(), singletonCImpl.bookRepository(), viewModelCImpl.categoryRepository(), singletonCImpl.eventTrackerProvider.get());

          case 15: // com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel 
          // Needs only a CustomerRepository, built new for each ViewModel.
          return (T) new ForgotPasswordViewModel(singletonCImpl.customerRepository());

          case 16: // com.lanvedex.androidapp.features.iap.IapSignUpViewModel 
          // Shares the SubscriptionProductRepository singleton with case 19 and every
          // HandleLoginUseCase, and the BillingHelper with case 19 and the billing use cases.
          return (T) new IapSignUpViewModel(singletonCImpl.billingHelperProvider.get(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.isLoggedInUseCase());

          case 17: // com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel 
          // Receives both the shared BillingHelper and a new InstaCreditPurchaseRepository. The
          // logger comes from a base-module call made for this construction.
          return (T) new InstaCreditPurchaseViewModel(singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.billingHelperProvider.get(), singletonCImpl.customerRepository(), viewModelCImpl.instaCreditPurchaseRepository(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));

          case 18: // com.lanvedex.androidapp.features.auth.login.LoginViewModel 
          // The IO dispatcher is passed in explicitly, and the AuthRepository and
          // HandleLoginUseCase are new objects, so the HandleLoginUseCase here shares nothing but
          // singletons with the one in case 19.
          return (T) new LoginViewModel(viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));

          case 19: // com.lanvedex.androidapp.core.MainViewModel 
          // Twenty-three arguments. The MessageObserver from singleton id 65 is built on the
          // MessageHandler of id 21, the same handler given to the CustomerAppMessageInterceptor
          // (id 20) inside the shared OkHttpClient, so this ViewModel's observer and that
          // interceptor hold one handler.
          return (T) new MainViewModel(singletonCImpl.billingHelperProvider.get(), singletonCImpl.provideMessageServiceProvider.get(), singletonCImpl.provideSignUpServiceProvider.get(), singletonCImpl.providePromotionsServiceProvider.get(), singletonCImpl.provideCustomerServiceProvider.get(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.eventTrackerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.accountHelper(), singletonCImpl.preferencesManagerProvider.get(), viewModelCImpl.reactivationRepository(), viewModelCImpl.startUpDataLoadingUseCase(), viewModelCImpl.fetchAndSaveWishlistedBooksUseCase(), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), viewModelCImpl.isBillingAvailableUseCase(), viewModelCImpl.isFreeTrialAvailableUseCase(), viewModelCImpl.freeTrialDayCountUseCase(), viewModelCImpl.deepLinkProcessor(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.isLoggedInUseCase(), viewModelCImpl.fetchBookDetailsUseCase(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.provideMessageObserverProvider.get());

          case 20: // com.lanvedex.androidapp.features.player.MediaPlayerViewModel 
          // Shares CustomSeekUtil and PlaybackLogger with MediaPlayerController (singleton id 34);
          // the CustomSeekUtil is also the object WidgetProvider receives.
          return (T) new MediaPlayerViewModel(singletonCImpl.castHelperProvider.get(), singletonCImpl.playbackLoggerProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 21: // com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel 
          // Two dependencies: a new PromotionsRepository and the shared event tracker.
          return (T) new MembersDealsViewModel(viewModelCImpl.promotionsRepository(), singletonCImpl.eventTrackerProvider.get());

          case 22: // com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel 
          // Gets new FollowsRepository, ReviewRepository and CustomerRepository objects, and the
          // IO dispatcher passed in directly rather than through a repository.
          return (T) new MyActivityViewModel(viewModelCImpl.followsRepository(), viewModelCImpl.reviewRepository(), singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 23: // com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel 
          // Its ProfileRepository is new and is built with a ContentResolver from the base module
          // and the application context.
          return (T) new MyInfoViewModel(viewModelCImpl.profileRepository(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.eventTrackerProvider.get());

          case 24: // com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel 
          // Thirteen arguments. Like case 11 it gets a new PlayBookUseCase and LibraryRepository
          // over the singleton MediaPlayerController, and a new IsBillingAvailableUseCase.
          return (T) new MyLibraryViewModel(viewModelCImpl.spotlightRepository(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.playBookUseCase(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.libraryRepository(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 25: // com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel 
          // Reads the DatabaseHandler singleton (id 38) directly, the same object used by every
          // BookmarksRepository, YourBookHelper and AutoMenuProvider.
          return (T) new MyNotesViewModel(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.databaseHandlerProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.isLoggedInUseCase());

          case 26: // com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel 
          // Only a new ReviewRepository.
          return (T) new MyReviewsViewModel(viewModelCImpl.reviewRepository());

          case 27: // com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel 
          // A new MyStatsRepository plus the preferences and feature-check singletons.
          return (T) new MyStatsViewModel(viewModelCImpl.myStatsRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get());

          case 28: // com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel 
          // Thirteen arguments. GetAppVersionUseCase is created with new and no arguments on each
          // build, outside any provider.
          return (T) new NativeSignUpViewModel(singletonCImpl.provideSignUpServiceProvider.get(), viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase(), new GetAppVersionUseCase(), singletonCImpl.customerRepository(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.eventTrackerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.chatServiceImplProvider.get());

          case 29: // com.lanvedex.androidapp.features.promos.PromoOfferViewModel 
          // Receives the PromoOfferRepository singleton (id 57), not a per-call repository, so
          // every PromoOfferViewModel and every login and start-up use case hold the same
          // repository object.
          return (T) new PromoOfferViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.promoOfferRepositoryProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.customerRepository(), viewModelCImpl.startUpDataLoadingUseCase());

          case 30: // com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel 
          // A new RecommendationsRepository and the shared event tracker.
          return (T) new RecommendationsViewModel(viewModelCImpl.recommendationsRepository(), singletonCImpl.eventTrackerProvider.get());

          case 31: // com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel 
          // A new ReferAFriendRepository and a new BookRepository, plus the event tracker.
          return (T) new ReferAFriendViewModel(viewModelCImpl.referAFriendRepository(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get());

          case 32: // com.lanvedex.androidapp.features.search.SearchViewModel 
          // SearchFiltersRepository is singleton id 62, the object every HandleLoginUseCase also
          // receives, so search and the login flow hold one filters repository.
          return (T) new SearchViewModel(singletonCImpl.accountHelper(), singletonCImpl.bookRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.searchFiltersRepositoryProvider.get());

          case 33: // com.lanvedex.androidapp.features.settings.SettingsViewModel 
          // DarkModeHelper and AppUtils are new for each ViewModel, and the DarkModeHelper brings
          // its own IsLoggedInUseCase.
          return (T) new SettingsViewModel(singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.darkModeHelper(), singletonCImpl.appUtils());

          case 34: // com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel 
          // Needs only the flavor config.
          return (T) new SignUpViewModel(SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));

          case 35: // com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel 
          // Pairs a new BookListRepository with a new BookRepository. savedStateHandle comes first
          // in the argument list, as in cases 36 and 37.
          return (T) new UserBookListAddBookViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.bookRepository());

          case 36: // com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel 
          // Like case 35, but the third argument is the event tracker instead of a BookRepository.
          return (T) new UserBookListDetailsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.eventTrackerProvider.get());

          case 37: // com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel 
          // Like case 35, but the third argument is a new IsLoggedInUseCase.
          return (T) new UserBookListViewAllViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.bookListRepository(), singletonCImpl.isLoggedInUseCase());

          case 38: // com.lanvedex.androidapp.features.userlist.UserListViewModel 
          // savedStateHandle is the last argument here, after a new FollowsRepository.
          return (T) new UserListViewModel(viewModelCImpl.followsRepository(), viewModelCImpl.savedStateHandle);

          case 39: // com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel 
          // Nine arguments. The CartRepository is singleton id 53, shared with cases 10 and 42 and
          // with logout.
          return (T) new VipRewardsViewModel(singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.promotionsRepository(), viewModelCImpl.addBookToUserBooksUseCase(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.accountHelper(), singletonCImpl.customerRepository(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.cartRepositoryProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get());

          case 40: // com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel 
          // Eight arguments, including a new WishlistRepository built over BookListService.
          return (T) new WishlistsViewModel(singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.accountHelper(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.eventTrackerProvider.get(), viewModelCImpl.wishlistRepository());

          case 41: // com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel 
          // BookReviewManager is singleton id 1, the same object injected into AudiobooksApp and
          // given to factories 42 and 43.
          return (T) new WriteAReviewViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookReviewManagerProvider.get(), viewModelCImpl.reviewRepository());

          case 42: // com.lanvedex.androidapp.features.details.BookDetailsViewModel.Factory 
          // Returns a factory, not a ViewModel. The anonymous class reads viewModelCImpl and
          // singletonCImpl through this SwitchingProvider, so every create call uses this
          // component and its one savedStateHandle; menuLocation is the only input that varies per
          // call.
          return (T) new BookDetailsViewModel.Factory() {
            @Override
            public BookDetailsViewModel create(String menuLocation) {
              // Twenty-two arguments, with a fresh set of repositories and use cases on each
              // create call. The singleton objects among them, such as CartRepository and
              // PreOrdersHelper, are the shared ones.
              return new BookDetailsViewModel(viewModelCImpl.savedStateHandle, menuLocation, viewModelCImpl.reviewRepository(), viewModelCImpl.followsRepository(), singletonCImpl.bookRepository(), viewModelCImpl.isBillingAvailableUseCase(), singletonCImpl.accountHelper(), singletonCImpl.customerRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.bookReviewManagerProvider.get(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), viewModelCImpl.fetchBookDetailsUseCase(), viewModelCImpl.reportContentRepository(), viewModelCImpl.bookListRepository(), singletonCImpl.featureCheckProvider.get(), singletonCImpl.badgeHelperProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), viewModelCImpl.checkRedeemStateUseCase(), viewModelCImpl.preOrderBookUseCase(), singletonCImpl.cartRepositoryProvider.get(), singletonCImpl.preOrdersHelperProvider.get());
            }
          };

          case 43: // com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel.Factory 
          // The Book passed to create is the only runtime input; this factory never passes
          // savedStateHandle.
          return (T) new BookReviewsViewModel.Factory() {
            @Override
            public BookReviewsViewModel create(Book book) {
              // Each create builds new ReviewRepository, ReportContentRepository and
              // CustomerRepository objects, and an IsLoggedInUseCase with yet another
              // CustomerRepository.
              return new BookReviewsViewModel(book, viewModelCImpl.reviewRepository(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.bookReviewManagerProvider.get(), viewModelCImpl.reportContentRepository(), singletonCImpl.customerRepository());
            }
          };

          case 44: // com.lanvedex.androidapp.features.profile.PublicProfileViewModel.Factory 
          // Both runtime inputs are Strings, so the compiler cannot catch them being swapped.
          // customerId goes first and menuLocation2 second, both in create and in the constructor
          // call below.
          return (T) new PublicProfileViewModel.Factory() {
            @Override
            public PublicProfileViewModel create(String customerId, String menuLocation2) {
              // Fifteen arguments, with eight new repositories per create: profile, library,
              // review, stats, report-content, book-list, wishlist and customer.
              return new PublicProfileViewModel(customerId, menuLocation2, viewModelCImpl.profileRepository(), singletonCImpl.libraryRepository(), viewModelCImpl.reviewRepository(), viewModelCImpl.myStatsRepository(), viewModelCImpl.reportContentRepository(), viewModelCImpl.bookListRepository(), viewModelCImpl.wishlistRepository(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2), singletonCImpl.featureCheckProvider.get(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.customerRepository());
            }
          };

          case 45: // com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel.Factory 
          // The RequestContext is supplied by the caller of create. The Context passed beside it
          // comes from applicationContextModule, so this ViewModel gets the application context,
          // not an activity.
          return (T) new ThirdPartyLoginViewModel.Factory() {
            @Override
            public ThirdPartyLoginViewModel create(RequestContext amazonRequestContext) {
              // Each create builds both a HandleLoginUseCase and a PerformLogoutUseCase, and the
              // logout one brings its own StartUpDataLoadingUseCase, AuthRepository and
              // CustomerRepository objects.
              return new ThirdPartyLoginViewModel(amazonRequestContext, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.authRepository(), viewModelCImpl.handleLoginUseCase(), viewModelCImpl.performLogoutUseCase(), singletonCImpl.appUtils(), singletonCImpl.getDeviceIdUseCase());
            }
          };

          // The AssertionError carries the unknown id as its message, so the stack trace names the
          // id that has no case.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Holds the class-name keys for both maps in this component. Each string must equal the
     * ViewModel's Class.getName(), since LazyClassKeyMap turns a Class lookup into that name; a
     * class moved to another package still compiles but its entry is no longer found.
     */
    private static final class LazyClassKeyProvider {
      static String com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel = "com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel";

      /**
       * Key for an assisted ViewModel. It appears only in getHiltViewModelAssistedMap, paired with
       * the factory from id 43 rather than a provider.
       */
      static String com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel = "com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel";

      static String com_lanvedex_androidapp_core_MainViewModel = "com.lanvedex.androidapp.core.MainViewModel";

      static String com_lanvedex_androidapp_features_iap_IapSignUpViewModel = "com.lanvedex.androidapp.features.iap.IapSignUpViewModel";

      static String com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel = "com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel";

      /**
       * Assisted key, paired with the factory from id 45.
       */
      static String com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel = "com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel";

      static String com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel = "com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel";

      static String com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel = "com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel";

      /**
       * Assisted key, paired with the factory from id 42.
       */
      static String com_lanvedex_androidapp_features_details_BookDetailsViewModel = "com.lanvedex.androidapp.features.details.BookDetailsViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel = "com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel";

      static String com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel = "com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel";

      /**
       * Assisted key, paired with the factory from id 44.
       */
      static String com_lanvedex_androidapp_features_profile_PublicProfileViewModel = "com.lanvedex.androidapp.features.profile.PublicProfileViewModel";

      static String com_lanvedex_androidapp_features_promos_PromoOfferViewModel = "com.lanvedex.androidapp.features.promos.PromoOfferViewModel";

      static String com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel = "com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_BookListsViewModel = "com.lanvedex.androidapp.features.home.booklists.BookListsViewModel";

      static String com_lanvedex_androidapp_features_userlist_UserListViewModel = "com.lanvedex.androidapp.features.userlist.UserListViewModel";

      static String com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel = "com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel";

      static String com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel = "com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel";

      static String com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel = "com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel";

      static String com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel = "com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel = "com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel = "com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel";

      static String com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel = "com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel";

      static String com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel = "com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel";

      static String com_lanvedex_androidapp_features_settings_SettingsViewModel = "com.lanvedex.androidapp.features.settings.SettingsViewModel";

      static String com_lanvedex_androidapp_features_player_MediaPlayerViewModel = "com.lanvedex.androidapp.features.player.MediaPlayerViewModel";

      static String com_lanvedex_androidapp_features_home_featured_FeaturedViewModel = "com.lanvedex.androidapp.features.home.featured.FeaturedViewModel";

      static String com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel = "com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel";

      static String com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel = "com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel";

      static String com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel = "com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel";

      static String com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel = "com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel = "com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel";

      static String com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel = "com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel";

      static String com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel = "com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel";

      static String com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel = "com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel";

      static String com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel = "com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel = "com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel = "com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel";

      static String com_lanvedex_androidapp_features_search_SearchViewModel = "com.lanvedex.androidapp.features.search.SearchViewModel";

      static String com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel = "com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel = "com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel";

      static String com_lanvedex_androidapp_features_auth_login_LoginViewModel = "com.lanvedex.androidapp.features.auth.login.LoginViewModel";

      static String com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel = "com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel";

      MainViewModel com_lanvedex_androidapp_core_MainViewModel2;

      LoginViewModel com_lanvedex_androidapp_features_auth_login_LoginViewModel2;

      ForgotPasswordViewModel com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel2;

      PublicProfileViewModel com_lanvedex_androidapp_features_profile_PublicProfileViewModel2;

      MyInfoViewModel com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel2;

      DataAndPrivacyViewModel com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel2;

      CustomerServiceViewModel com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel2;

      ReferAFriendViewModel com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel2;

      RecommendationsViewModel com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel2;

      MyStatsViewModel com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel2;

      CategoryDetailsViewModel com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel2;

      ThirdPartyLoginViewModel com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel2;

      IapSignUpViewModel com_lanvedex_androidapp_features_iap_IapSignUpViewModel2;

      ContextMenuBookViewModel com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel2;

      MediaPlayerViewModel com_lanvedex_androidapp_features_player_MediaPlayerViewModel2;

      SettingsViewModel com_lanvedex_androidapp_features_settings_SettingsViewModel2;

      BookDetailsViewModel com_lanvedex_androidapp_features_details_BookDetailsViewModel2;

      BookReviewsViewModel com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel2;

      WriteAReviewViewModel com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel2;

      MyActivityViewModel com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel2;

      MyReviewsViewModel com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel2;

      MyNotesViewModel com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel2;

      BookmarksViewModel com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel2;

      AddAndEditBookmarksViewModel com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel2;

      WishlistsViewModel com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel2;

      BookListsViewModel com_lanvedex_androidapp_features_home_booklists_BookListsViewModel2;

      UserBookListDetailsViewModel com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel2;

      AddBookToUserBookListViewModel com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel2;

      UserBookListViewAllViewModel com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel2;

      UserBookListAddBookViewModel com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel2;

      InstaCreditPurchaseViewModel com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel2;

      MyLibraryViewModel com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel2;

      CurrentListensViewModel com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel2;

      BrowseGenresViewModel com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel2;

      ContentDiscoveryViewModel com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel2;

      BrowseBooksViewModel com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel2;

      SearchViewModel com_lanvedex_androidapp_features_search_SearchViewModel2;

      FeaturedViewModel com_lanvedex_androidapp_features_home_featured_FeaturedViewModel2;

      SignUpViewModel com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel2;

      NativeSignUpViewModel com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel2;

      UserListViewModel com_lanvedex_androidapp_features_userlist_UserListViewModel2;

      PromoOfferViewModel com_lanvedex_androidapp_features_promos_PromoOfferViewModel2;

      VipRewardsViewModel com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel2;

      BundleViewModel com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel2;

      BOGOViewModel com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel2;

      MembersDealsViewModel com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel2;
    }
  }

  // Builder for ViewModelCImpl. Its two parents are fixed when the builder is created, for example
  // by ActivityCImpl.getViewModelComponentBuilder, and the handle and lifecycle must both be set
  // before build.
  private static final class ViewModelCBuilder implements AudiobooksApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) runs; checked first in build.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle(...) runs; checked second in build.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null at once with a NullPointerException; a later call replaces the stored handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same null check as the handle setter, and it returns this so both setters chain.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ViewModelC build() {
      // The handle is checked before the lifecycle, so a builder missing both reports
      // SavedStateHandle in its IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build makes a new ViewModelCImpl, and with it a new set of SwitchingProviders and a
      // new SingleCheck cache for the four factories.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Component for a View hosted directly by an activity. Like ViewWithFragmentCImpl it declares no
  // providers, but its parent chain stops at the activity, with no fragment between.
  private static final class ViewCImpl extends AudiobooksApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference matching the ones in the other components.
     */
    private final ViewCImpl viewCImpl = this;

    /**
     * Stores the three parents only; building it constructs nothing in them.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Builder handed out, for example, by ActivityCImpl.viewComponentBuilder. The three parents are
  // fixed, and only the view is set by the caller.
  private static final class ViewCBuilder implements AudiobooksApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until view(...) runs.
     */
    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // NullPointerException on null; a repeated call overwrites the earlier view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ViewC build() {
      // IllegalStateException naming View when view(...) was never called; otherwise a new
      // ViewCImpl on every build.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }


  /**
   * Root holder of application-wide objects. Each Provider field is non-final and stays null until
   * initialize assigns it, so no accessor method below may run before the constructor finishes.
   *
   * This is the application-wide Hilt component. Every Provider field below is written once in
   * initialize and read afterwards by SwitchingProvider and the inject methods. Child components
   * get this instance as their parent, so they share these singletons instead of making their own.
   *
   * Holds the component's dependency providers and copies their values into the app, widget and
   * receiver instances passed to it.
   */
  @SuppressWarnings({
    "unchecked",
    "rawtypes"
  })
  private static final class SingletonCImpl extends AudiobooksApp_HiltComponents.SingletonC {
    /**
     * Self reference kept as a field so nested parts can reach the component through one named
     * field.
     *
     * Self-reference under the same name that SwitchingProvider uses for its component field.
     */
    private final SingletonCImpl singletonCImpl = this;

    // Module from com.lanvedex.base.modules. It supplies the logger, app constants,
    // ContentResolver, Firebase Analytics, Crashlytics, Braze and the preferences DataStore.
    private final SingletonModule singletonModule;

    // Source of every Context in this component, through provideContext. Hilt's module supplies
    // the application context, so no binding here receives an activity.
    private final ApplicationContextModule applicationContextModule;

    // Instance passed to every NetworkModule factory call: Gson, Moshi, the interceptors, the
    // OkHttpClient, Retrofit and each service.
    private final NetworkModule networkModule;

    /**
     * Fully qualified because the imported com.lanvedex.base.modules.SingletonModule has the
     * same simple name.
     */
    private final com.lanvedex.androidapp.modules.SingletonModule singletonModule2;

    // Read only by case 73 of this component's SwitchingProvider, which supplies
    // ApplicationInterface.
    private final ApplicationModule applicationModule;

    // Backs id 73, the last provider set in initialize.
    private Provider<ApplicationInterface> provideAppProvider;

    private Provider<FeatureCheck> featureCheckProvider;

    private Provider<PromoOfferRepository> promoOfferRepositoryProvider;

    private Provider<ReferrerService> provideReferrerServiceProvider;

    private Provider<BodyParamInterceptor> providePostParamInterceptorProvider;

    private Provider<BookmarkHelper> bookmarkHelperProvider;

    private Provider<CartRepository> cartRepositoryProvider;

    // The cart DataStore from case 54; CartRepository (id 53) is its only reader in this
    // component.
    private Provider<DataStore<Cart>> provideCartDataStoreProvider;

    // One application-wide CoroutineScope on the default dispatcher, shared by BillingHelper,
    // YourBookHelper, EventTracker, AutoMenuProvider and every SendDownloadCompleteUseCase.
    private Provider<CoroutineScope> providesCoroutineScopeProvider;

    private Provider<CorporateAccountHelper> corporateAccountHelperProvider;

    // Holds a DelegateFactory, set up in initialize before its real provider is attached; see the
    // notes there.
    private Provider<PreferencesManager> preferencesManagerProvider;

    // Read only by ResponseCacheRepository (id 44).
    private Provider<DataStore<Preferences>> providePreferencesDataStoreProvider;

    private Provider<ResponseCacheRepository> responseCacheRepositoryProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<EventTracker> eventTrackerProvider;

    private Provider<ConnectionHelper> connectionHelperProvider;

    private Provider<ConnectivityManager> providesConnectivityManagerProvider;

    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private Provider<FirebaseCrashlytics> provideFirebaseCrashlyticsProvider;

    // One MessageHandler shared by the CustomerAppMessageInterceptor (id 20) and the
    // MessageObserver (id 65).
    private Provider<MessageHandler> messageHandlerProvider;

    private Provider<MessageObserver> provideMessageObserverProvider;

    private Provider<CategoryService> provideCategoryServiceProvider;

    // Every service case in SwitchingProvider calls get() on this same Retrofit, so all services
    // share one OkHttpClient and one converter factory.
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<LoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<CustomerAppMessageInterceptor> provideCustomerAppMessageInterceptorProvider;

    private Provider<NetworkConnectionInterceptor> provideNetworkConnectionInterceptorProvider;

    private Provider<AppHeadersInterceptor> provideAppHeadersInterceptorProvider;

    private Provider<AuthService> provideAuthServiceProvider;

    private Provider<ProfileService> provideProfileServiceProvider;

    private Provider<RecommendationsService> provideRecommendationsServiceProvider;

    private Provider<BookService> provideBookServiceProvider;

    private Provider<BookReviewManager> bookReviewManagerProvider;

    private Provider<ReviewService> provideReviewServiceProvider;

    private Provider<CustomSeekUtil> customSeekUtilProvider;

    // Reached from many places: YourBookHelper, MediaSessionManager, the media session callback,
    // several use cases and ViewModels, and the Waze receiver. All of them get this one instance.
    private Provider<MediaPlayerController> mediaPlayerControllerProvider;

    private Provider<LibraryService> provideLibraryServiceProvider;

    private Provider<StartUpService> provideStartupServiceProvider;

    private Provider<SignUpService> provideSignUpServiceProvider;

    private Provider<ImageManager> imageManagerProvider;

    private Provider<MyStatsService> provideMyStatsServiceProvider;

    private Provider<PromotionsService> providePromotionsServiceProvider;

    private Provider<MediaSessionManager> mediaSessionManagerProvider;

    private Provider<CastHelper> castHelperProvider;

    private Provider<BookmarkService> provideBookmarkServiceProvider;

    private Provider<FollowsService> provideFollowsServiceProvider;

    private Provider<MessageService> provideMessageServiceProvider;

    private Provider<FilesManager> filesManagerProvider;

    private Provider<ReferAFriendService> provideReferAFriendServiceProvider;

    private Provider<BadgeHelper> badgeHelperProvider;

    private Provider<InstaCreditPurchaseService> provideInstaCreditPurchaseServiceProvider;

    // Assigned from a raw SwitchingProvider in initialize; the declared type here is what gives
    // callers a YourBookHelper.
    private Provider<YourBookHelper> yourBookHelperProvider;

    private Provider<BillingHelper> billingHelperProvider;

    private Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

    private Provider<CustomerService> provideCustomerServiceProvider;

    private Provider<ReportContentService> provideReportContentServiceProvider;

    private Provider<Braze> provideBrazeProvider;

    private Provider<BrazeHelper> brazeHelperProvider;

    private Provider<AutoMenuProvider> autoMenuProvider;

    private Provider<LogService> provideLogServiceProvider;

    private Provider<DatabaseHandler> databaseHandlerProvider;

    private Provider<PlaybackLogger> playbackLoggerProvider;

    private Provider<WazeHelper> wazeHelperProvider;

    private Provider<ChatServiceImpl> chatServiceImplProvider;

    private Provider<SearchService> provideSearchServiceProvider;

    private Provider<SearchFiltersRepository> searchFiltersRepositoryProvider;

    private Provider<BookListService> provideBookListServiceProvider;

    private Provider<PopupManager> popupManagerProvider;

    private Provider<PreOrdersHelper> preOrdersHelperProvider;

    private Provider<SubscriptionProductRepository> provideSubscriptionProductRepositoryProvider;

    private Provider<BookHelper> bookHelperProvider;

    private Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

    // The parameter names cross the field names: singletonModuleParam, of the app-module type,
    // goes into singletonModule2, and singletonModule2Param, of the base-module type, goes into
    // singletonModule. The field types make a mismatched assignment fail to compile. initialize
    // only creates providers, so constructing this component builds no dependency at all.
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam, ApplicationModule appModuleParam,
        NetworkModule networkModuleParam, com.lanvedex.androidapp.modules.SingletonModule singletonModuleParam,
        SingletonModule singletonModule2Param) {
      singletonModule = singletonModule2Param;
      applicationContextModule = applicationContextModuleParam;
      networkModule = networkModuleParam;
      singletonModule2 = singletonModuleParam;
      applicationModule = appModuleParam;
      initialize(applicationContextModuleParam, appModuleParam, networkModuleParam, singletonModuleParam, singletonModule2Param);
    }

    // Passes the two providers, not their values, so making an AccountHelper never calls get().
    // That lets PreferencesManager (id 3) take an AccountHelper while CorporateAccountHelper (id
    // 4) itself needs PreferencesManager: the cycle is followed only when the helper later calls
    // get().
    private AccountHelper accountHelper() {
      return new AccountHelper(preferencesManagerProvider, corporateAccountHelperProvider);
    }

    // Every caller here and in ViewModelCImpl gets its own instance, each wrapping the same
    // CustomerService, PreferencesManager and PreOrdersHelper plus the IO dispatcher.
    private CustomerRepository customerRepository() {
      return new CustomerRepository(provideCustomerServiceProvider.get(), preferencesManagerProvider.get(), preOrdersHelperProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    // Builds a new CustomerRepository per call, so each IsLoggedInUseCase has its own.
    private IsLoggedInUseCase isLoggedInUseCase() {
      return new IsLoggedInUseCase(customerRepository());
    }

    // Built from the application context and a logger fetched through the base module on each
    // call.
    private AppUtils appUtils() {
      return new AppUtils(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonModule));
    }

    // Called only while EventTracker (id 26) is built; since that provider is DoubleCheck, this
    // use case is constructed once per component.
    private SendAppEventLogUseCase sendAppEventLogUseCase() {
      return new SendAppEventLogUseCase(provideLogServiceProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonModule), provideGsonProvider.get(), appUtils(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    // Every copy holds the application-wide CoroutineScope from id 9. Used by YourBookHelper,
    // CurrentListensViewModel and AudiobooksApp.
    private SendDownloadCompleteUseCase sendDownloadCompleteUseCase() {
      return new SendDownloadCompleteUseCase(provideBookServiceProvider.get(), providesCoroutineScopeProvider.get());
    }

    // Used only by MediaPlayerController (id 34).
    private FetchTrackListUseCase fetchTrackListUseCase() {
      return new FetchTrackListUseCase(provideBookServiceProvider.get());
    }

    // The non-Java variant, used by MediaPlayerController and SyncFreeBooksUseCase. Both variants
    // wrap the same BookService.
    private GetBookMediaUrlsUseCase getBookMediaUrlsUseCase() {
      return new GetBookMediaUrlsUseCase(provideBookServiceProvider.get());
    }

    // The Java variant, used by YourBookHelper, CurrentListensViewModel and AudiobooksApp.
    private GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava() {
      return new GetBookMediaUrlsUseCaseJava(provideBookServiceProvider.get());
    }

    // Used only when injecting AudiobooksApp; it pairs the application context with the shared
    // ReferrerService.
    private InstallReferrerHelper installReferrerHelper() {
      return new InstallReferrerHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideReferrerServiceProvider.get());
    }

    // Calls the base module with the application context on every call rather than keeping a
    // resolver here.
    private ContentResolver contentResolver() {
      return SingletonModule_ProvideContentResolverFactory.provideContentResolver(singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    // Built from the shared PreferencesManager and a ContentResolver obtained just above. Used by
    // login, sign-up, start-up, customer-service, bookmark and auto-menu code.
    private GetDeviceIdUseCase getDeviceIdUseCase() {
      return new GetDeviceIdUseCase(preferencesManagerProvider.get(), contentResolver());
    }

    // Its IsLoggedInUseCase, and that use case's CustomerRepository, are built new along with it.
    private DarkModeHelper darkModeHelper() {
      return new DarkModeHelper(preferencesManagerProvider.get(), eventTrackerProvider.get(), isLoggedInUseCase());
    }

    // Wraps the shared StartUpService; used by AutoMenuProvider and by each
    // StartUpDataLoadingUseCase.
    private StartUpRepository startUpRepository() {
      return new StartUpRepository(provideStartupServiceProvider.get());
    }

    // Each LibraryRepository is new, but all of them hold the single ResponseCacheRepository (id
    // 44) and the shared Gson, so they share one cache repository object.
    private LibraryRepository libraryRepository() {
      return new LibraryRepository(provideLibraryServiceProvider.get(), responseCacheRepositoryProvider.get(), provideGsonProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    // Combines four services (search, book list, category, library) in one repository, built anew
    // on every call.
    private BookRepository bookRepository() {
      return new BookRepository(provideSearchServiceProvider.get(), provideBookListServiceProvider.get(), provideCategoryServiceProvider.get(), provideLibraryServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    // Used only when injecting AudiobooksApp. The callback is new, but the AutoMenuProvider,
    // MediaSessionManager, FilesManager and player controller it holds are singletons.
    private MediaSessionCallback mediaSessionCallback() {
      return new MediaSessionCallback(preferencesManagerProvider.get(), connectionHelperProvider.get(), autoMenuProvider.get(), mediaSessionManagerProvider.get(), filesManagerProvider.get(), mediaPlayerControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    // ImageManager (id 68) holds one of these, and each ProfileRepository builds another.
    private GetProfileImageFileUseCase getProfileImageFileUseCase() {
      return new GetProfileImageFileUseCase(customerRepository(), filesManagerProvider.get());
    }

    // Sets every provider field and calls no get(), so nothing is constructed yet. The assignment
    // order differs from the id order (4 before 3, 7 before 6, 13 after 14 through 21); that is
    // harmless because each SwitchingProvider reads the other fields only inside get(), after all
    // of them are set.
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final ApplicationModule applicationModuleParam, final NetworkModule networkModuleParam,
        final com.lanvedex.androidapp.modules.SingletonModule singletonModuleParam,
        final SingletonModule singletonModuleParam2) {
      // DoubleCheck builds its object once under a lock and returns that same object on every
      // later get().
      this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonCImpl, 0));
      this.bookReviewManagerProvider = DoubleCheck.provider(new SwitchingProvider<BookReviewManager>(singletonCImpl, 1));
      // A DelegateFactory placeholder goes in first so the field is non-null before anything
      // captures it. accountHelper() captures the provider object itself, so an AccountHelper
      // built while PreferencesManager is constructed holds this placeholder, which forwards to
      // the real provider once setDelegate runs. Calling get() on it before then throws
      // IllegalStateException.
      this.preferencesManagerProvider = new DelegateFactory<>();
      // CorporateAccountHelper (id 4) is wired before the delegate is attached; its
      // SwitchingProvider reaches preferencesManagerProvider only when get() runs, by which time
      // the delegate is set.
      this.corporateAccountHelperProvider = DoubleCheck.provider(new SwitchingProvider<CorporateAccountHelper>(singletonCImpl, 4));
      // Attaches the real once-only provider to the placeholder. A DelegateFactory accepts one
      // delegate, and a second setDelegate call throws IllegalStateException.
      DelegateFactory.setDelegate(preferencesManagerProvider, DoubleCheck.provider(new SwitchingProvider<PreferencesManager>(singletonCImpl, 3)));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 7));
      this.provideSubscriptionProductRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionProductRepository>(singletonCImpl, 6));
      this.featureCheckProvider = DoubleCheck.provider(new SwitchingProvider<FeatureCheck>(singletonCImpl, 8));
      this.providesCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 9));
      this.billingHelperProvider = DoubleCheck.provider(new SwitchingProvider<BillingHelper>(singletonCImpl, 5));
      this.providePostParamInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<BodyParamInterceptor>(singletonCImpl, 14));
      this.providesConnectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityManager>(singletonCImpl, 17));
      this.connectionHelperProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionHelper>(singletonCImpl, 16));
      this.provideNetworkConnectionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectionInterceptor>(singletonCImpl, 15));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<LoggingInterceptor>(singletonCImpl, 18));
      this.provideAppHeadersInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AppHeadersInterceptor>(singletonCImpl, 19));
      this.messageHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MessageHandler>(singletonCImpl, 21));
      this.provideCustomerAppMessageInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<CustomerAppMessageInterceptor>(singletonCImpl, 20));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 13));
      this.provideGsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<GsonConverterFactory>(singletonCImpl, 22));
      // The single Retrofit behind every service id: 11, 24, 29, 31, 39, 42, 43, 46 to 48, 56, 58,
      // 60, 61, 63, 64, 66, 67 and 69 to 72.
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 12));
      this.provideBookmarkServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookmarkService>(singletonCImpl, 11));
      this.bookmarkHelperProvider = DoubleCheck.provider(new SwitchingProvider<BookmarkHelper>(singletonCImpl, 10));
      this.provideCustomerServiceProvider = DoubleCheck.provider(new SwitchingProvider<CustomerService>(singletonCImpl, 24));
      this.preOrdersHelperProvider = DoubleCheck.provider(new SwitchingProvider<PreOrdersHelper>(singletonCImpl, 25));
      this.bookHelperProvider = DoubleCheck.provider(new SwitchingProvider<BookHelper>(singletonCImpl, 23));
      this.provideFirebaseCrashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(singletonCImpl, 27));
      this.provideBrazeProvider = DoubleCheck.provider(new SwitchingProvider<Braze>(singletonCImpl, 28));
      this.provideLogServiceProvider = DoubleCheck.provider(new SwitchingProvider<LogService>(singletonCImpl, 29));
      // EventTracker needs Crashlytics (27), Braze (28) and the log service (29) through
      // SendAppEventLogUseCase. Those fields are assigned just before it, though only their
      // presence by the first get() matters.
      this.eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider<EventTracker>(singletonCImpl, 26));
      this.getFormattedMediaUrlUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetFormattedMediaUrlUseCase>(singletonCImpl, 30));
      this.provideBookServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookService>(singletonCImpl, 31));
      this.customSeekUtilProvider = DoubleCheck.provider(new SwitchingProvider<CustomSeekUtil>(singletonCImpl, 33));
      this.playbackLoggerProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackLogger>(singletonCImpl, 35));
      this.castHelperProvider = DoubleCheck.provider(new SwitchingProvider<CastHelper>(singletonCImpl, 36));
      this.filesManagerProvider = DoubleCheck.provider(new SwitchingProvider<FilesManager>(singletonCImpl, 37));
      this.mediaPlayerControllerProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerController>(singletonCImpl, 34));
      this.mediaSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionManager>(singletonCImpl, 32));
      this.databaseHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseHandler>(singletonCImpl, 38));
      // Created without a type argument, as a raw SwitchingProvider. The rawtypes and unchecked
      // suppressions on this class silence the warnings, and the field's declared type still fixes
      // what callers see.
      this.yourBookHelperProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 2));
      this.provideReferrerServiceProvider = DoubleCheck.provider(new SwitchingProvider<ReferrerService>(singletonCImpl, 39));
      this.brazeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BrazeHelper>(singletonCImpl, 40));
      this.provideStartupServiceProvider = DoubleCheck.provider(new SwitchingProvider<StartUpService>(singletonCImpl, 42));
      this.provideLibraryServiceProvider = DoubleCheck.provider(new SwitchingProvider<LibraryService>(singletonCImpl, 43));
      // A DataStore may exist only once per file within a process; DoubleCheck keeps this
      // component to one instance.
      this.providePreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 45));
      this.responseCacheRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ResponseCacheRepository>(singletonCImpl, 44));
      this.provideSearchServiceProvider = DoubleCheck.provider(new SwitchingProvider<SearchService>(singletonCImpl, 46));
      this.provideBookListServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookListService>(singletonCImpl, 47));
      this.provideCategoryServiceProvider = DoubleCheck.provider(new SwitchingProvider<CategoryService>(singletonCImpl, 48));
      this.autoMenuProvider = DoubleCheck.provider(new SwitchingProvider<AutoMenuProvider>(singletonCImpl, 41));
      this.chatServiceImplProvider = DoubleCheck.provider(new SwitchingProvider<ChatServiceImpl>(singletonCImpl, 49));
      // Raw SwitchingProvider again, typed only by the wazeHelperProvider field.
      this.wazeHelperProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 50));
      this.navigationRouteFragmentFactoryProvider = DoubleCheck.provider(new SwitchingProvider<NavigationRouteFragmentFactory>(singletonCImpl, 51));
      this.badgeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BadgeHelper>(singletonCImpl, 52));
      // Same single-instance rule for the cart DataStore that CartRepository uses.
      this.provideCartDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Cart>>(singletonCImpl, 54));
      this.cartRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CartRepository>(singletonCImpl, 53));
      this.popupManagerProvider = DoubleCheck.provider(new SwitchingProvider<PopupManager>(singletonCImpl, 55));
      this.provideAuthServiceProvider = DoubleCheck.provider(new SwitchingProvider<AuthService>(singletonCImpl, 56));
      this.promoOfferRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PromoOfferRepository>(singletonCImpl, 57));
      this.providePromotionsServiceProvider = DoubleCheck.provider(new SwitchingProvider<PromotionsService>(singletonCImpl, 58));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 59));
      this.provideFollowsServiceProvider = DoubleCheck.provider(new SwitchingProvider<FollowsService>(singletonCImpl, 60));
      this.provideInstaCreditPurchaseServiceProvider = DoubleCheck.provider(new SwitchingProvider<InstaCreditPurchaseService>(singletonCImpl, 61));
      // Raw SwitchingProvider, typed only by the searchFiltersRepositoryProvider field.
      this.searchFiltersRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 62));
      this.provideMessageServiceProvider = DoubleCheck.provider(new SwitchingProvider<MessageService>(singletonCImpl, 63));
      this.provideSignUpServiceProvider = DoubleCheck.provider(new SwitchingProvider<SignUpService>(singletonCImpl, 64));
      this.provideMessageObserverProvider = DoubleCheck.provider(new SwitchingProvider<MessageObserver>(singletonCImpl, 65));
      this.provideReviewServiceProvider = DoubleCheck.provider(new SwitchingProvider<ReviewService>(singletonCImpl, 66));
      this.provideProfileServiceProvider = DoubleCheck.provider(new SwitchingProvider<ProfileService>(singletonCImpl, 67));
      this.imageManagerProvider = DoubleCheck.provider(new SwitchingProvider<ImageManager>(singletonCImpl, 68));
      this.provideMyStatsServiceProvider = DoubleCheck.provider(new SwitchingProvider<MyStatsService>(singletonCImpl, 69));
      this.provideRecommendationsServiceProvider = DoubleCheck.provider(new SwitchingProvider<RecommendationsService>(singletonCImpl, 70));
      this.provideReferAFriendServiceProvider = DoubleCheck.provider(new SwitchingProvider<ReferAFriendService>(singletonCImpl, 71));
      this.provideReportContentServiceProvider = DoubleCheck.provider(new SwitchingProvider<ReportContentService>(singletonCImpl, 72));
      // Id 73 is the highest in this switch; a new singleton binding takes the next free id and
      // needs a matching case in get().
      this.provideAppProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationInterface>(singletonCImpl, 73));
    }

    // Field injection into the application object; delegates to injectAudiobooksApp2 and drops its
    // return value.
    @Override
    public void injectAudiobooksApp(AudiobooksApp audiobooksApp) {
      injectAudiobooksApp2(audiobooksApp);
    }

    // Same delegation pattern for the widget provider.
    @Override
    public void injectWidgetProvider(WidgetProvider widgetProvider) {
      injectWidgetProvider2(widgetProvider);
    }

    // Same delegation pattern for the Waze receiver.
    @Override
    public void injectWazeWakeUpReceiver(WazeWakeUpReceiver wazeWakeUpReceiver) {
      injectWazeWakeUpReceiver2(wazeWakeUpReceiver);
    }

    // No module contributes to this set, so callers always receive an empty set.
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    // Returns a new builder on each call, all tied to this one singleton component, so every
    // activity-retained component shares these singletons.
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    // A new service-component builder per call, over this same singleton component.
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    // Sets 24 fields in a fixed order, and the first get() on a provider builds its object. For
    // example, yourBookHelperProvider.get() asks in turn for PreferencesManager, BillingHelper,
    // BookmarkHelper (and through it Retrofit and the OkHttpClient), BookHelper, EventTracker,
    // MediaSessionManager and MediaPlayerController before YourBookHelper itself exists. A second
    // inject sets the same singletons again but new copies of the helper-built objects.
    private AudiobooksApp injectAudiobooksApp2(AudiobooksApp instance) {
      AudiobooksApp_MembersInjector.injectFirebaseAnalytics(instance, provideFirebaseAnalyticsProvider.get());
      AudiobooksApp_MembersInjector.injectBookReviewManager(instance, bookReviewManagerProvider.get());
      AudiobooksApp_MembersInjector.injectYourBookHelper(instance, yourBookHelperProvider.get());
      AudiobooksApp_MembersInjector.injectPreferencesManager(instance, preferencesManagerProvider.get());
      // InstallReferrerHelper, GetDeviceIdUseCase, SendDownloadCompleteUseCase, DarkModeHelper,
      // MediaSessionCallback and the Java media-URL use case are built fresh for this call; the
      // rest come from singleton providers.
      AudiobooksApp_MembersInjector.injectInstallReferrerHelper(instance, installReferrerHelper());
      AudiobooksApp_MembersInjector.injectPlaybackLogger(instance, playbackLoggerProvider.get());
      AudiobooksApp_MembersInjector.injectCastHelper(instance, castHelperProvider.get());
      AudiobooksApp_MembersInjector.injectBrazeHelper(instance, brazeHelperProvider.get());
      AudiobooksApp_MembersInjector.injectGetDeviceIdUseCase(instance, getDeviceIdUseCase());
      AudiobooksApp_MembersInjector.injectBookHelper(instance, bookHelperProvider.get());
      AudiobooksApp_MembersInjector.injectFlavorConfig(instance, SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonModule2));
      AudiobooksApp_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
      AudiobooksApp_MembersInjector.injectFirebaseCrashlytics(instance, provideFirebaseCrashlyticsProvider.get());
      AudiobooksApp_MembersInjector.injectConnectionHelper(instance, connectionHelperProvider.get());
      AudiobooksApp_MembersInjector.injectSendDownloadCompleteUseCase(instance, sendDownloadCompleteUseCase());
      AudiobooksApp_MembersInjector.injectGetFormattedMediaUrlUseCase(instance, getFormattedMediaUrlUseCaseProvider.get());
      AudiobooksApp_MembersInjector.injectDarkModeHelper(instance, darkModeHelper());
      AudiobooksApp_MembersInjector.injectMediaSessionCallback(instance, mediaSessionCallback());
      AudiobooksApp_MembersInjector.injectMediaSessionManager(instance, mediaSessionManagerProvider.get());
      AudiobooksApp_MembersInjector.injectFilesManager(instance, filesManagerProvider.get());
      AudiobooksApp_MembersInjector.injectDatabaseHandler(instance, databaseHandlerProvider.get());
      AudiobooksApp_MembersInjector.injectChatService(instance, chatServiceImplProvider.get());
      AudiobooksApp_MembersInjector.injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
      AudiobooksApp_MembersInjector.injectGetBookMediaUrlsUseCaseJava(instance, getBookMediaUrlsUseCaseJava());
      return instance;
    }

    // Three singletons; a second inject on the same widget object sets the same three instances
    // again.
    private WidgetProvider injectWidgetProvider2(WidgetProvider instance) {
      WidgetProvider_MembersInjector.injectCustomSeekUtil(instance, customSeekUtilProvider.get());
      WidgetProvider_MembersInjector.injectBookHelper(instance, bookHelperProvider.get());
      WidgetProvider_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
      return instance;
    }

    // The receiver gets the same MediaPlayerController every other consumer holds, plus the
    // singleton WazeHelper.
    private WazeWakeUpReceiver injectWazeWakeUpReceiver2(WazeWakeUpReceiver instance) {
      WazeWakeUpReceiver_MembersInjector.injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
      WazeWakeUpReceiver_MembersInjector.injectWazeHelper(instance, wazeHelperProvider.get());
      return instance;
    }

    // Singleton-scope counterpart of the ViewModel SwitchingProvider: one class, ids 0 to 73, and
    // only the singleton component as context. initialize wraps every instance in DoubleCheck, so
    // each case runs at most once per component.
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; picks the case in get().
       */
      private final int id;

      /**
       * No validation; an id with no case fails only when get() is first called.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Cases call other providers' get(), so one call can cascade through many ids. For
        // instance id 12 (Retrofit) first asks for id 13 (OkHttpClient), which asks for ids 14,
        // 15, 18, 19 and 20; id 15 asks for 16, which asks for 17.
        switch (id) {
            // Firebase Analytics from the base module and the application context; also read by
            // PreferencesManager, EventTracker, BrazeHelper and HandleLoginUseCase.
            case 0:
            return (T) SingletonModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            // No dependencies; one instance shared by AudiobooksApp, WriteAReviewViewModel and the
            // book-details and reviews factories.
            case 1:
            return (T) new BookReviewManager();
            // Seventeen collaborators, the widest singleton here. Five are new objects made for
            // this one construction (AccountHelper, SendDownloadCompleteUseCase,
            // IsLoggedInUseCase, CustomerRepository and the Java media-URL use case); the rest are
            // singletons, including the shared CoroutineScope.
            case 2:
            return (T) new YourBookHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.billingHelperProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.getFormattedMediaUrlUseCaseProvider.get(), singletonCImpl.sendDownloadCompleteUseCase(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.databaseHandlerProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.getBookMediaUrlsUseCaseJava(), singletonCImpl.providesCoroutineScopeProvider.get());
            // Takes an AccountHelper that holds providers rather than values, so building
            // PreferencesManager never asks preferencesManagerProvider for itself. It also forces
            // Firebase Analytics (id 0) to be built first.
            case 3:
            return (T) new PreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.accountHelper(), singletonCImpl.provideFirebaseAnalyticsProvider.get());
            // Its get() on preferencesManagerProvider goes through the DelegateFactory to id 3.
            case 4:
            return (T) new CorporateAccountHelper(singletonCImpl.preferencesManagerProvider.get());
            // Holds the shared CoroutineScope and SubscriptionProductRepository, plus
            // FeatureCheck, a logger and the IO dispatcher.
            case 5:
            return (T) new BillingHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.featureCheckProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.providesCoroutineScopeProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
            // Provided by the iap library's RepositoryModule factory, fed the shared Gson and a
            // logger.
            case 6:
            return (T) RepositoryModule_ProvideSubscriptionProductRepositoryFactory.provideSubscriptionProductRepository(singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            // One Gson instance also feeds the converter factory (id 22), the message interceptor
            // (id 20), the subscription repository, PromoOfferRepository, SendAppEventLogUseCase
            // and every LibraryRepository.
            case 7:
            return (T) NetworkModule_ProvideGsonFactory.provideGson(singletonCImpl.networkModule);
            // Depends only on PreferencesManager.
            case 8:
            return (T) new FeatureCheck(singletonCImpl.preferencesManagerProvider.get());
            // The scope is built from the default dispatcher, not the IO one used elsewhere; both
            // dispatchers come from static factory calls with no module instance.
            case 9:
            return (T) CoroutinesScopesModule_ProvidesCoroutineScopeFactory.providesCoroutineScope(CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
            // Needs BookmarkService, so the first BookmarkHelper get() also builds Retrofit and
            // the OkHttpClient.
            case 10:
            return (T) new BookmarkHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBookmarkServiceProvider.get(), singletonCImpl.featureCheckProvider.get());
            case 11:
            return (T) NetworkModule_ProvideBookmarkServiceFactory.provideBookmarkService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Both arguments are singletons, so every service shares one client and one converter
            // factory.
            case 12:
            return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.networkModule, singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonConverterFactoryProvider.get());
            // The five interceptors are passed in this order: body params, network connection,
            // logging, app headers, customer messages. Each is a singleton, so the client holds
            // the same interceptor objects other bindings reach.
            case 13:
            return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.networkModule, singletonCImpl.providePostParamInterceptorProvider.get(), singletonCImpl.provideNetworkConnectionInterceptorProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.provideAppHeadersInterceptorProvider.get(), singletonCImpl.provideCustomerAppMessageInterceptorProvider.get());
            // The body-param interceptor is built from PreferencesManager.
            case 14:
            return (T) NetworkModule_ProvidePostParamInterceptorFactory.providePostParamInterceptor(singletonCImpl.networkModule, singletonCImpl.preferencesManagerProvider.get());
            // Wraps ConnectionHelper (id 16), the same helper that ViewModels, YourBookHelper and
            // AudiobooksApp receive.
            case 15:
            return (T) NetworkModule_ProvideNetworkConnectionInterceptorFactory.provideNetworkConnectionInterceptor(singletonCImpl.networkModule, singletonCImpl.connectionHelperProvider.get());
            case 16:
            return (T) new ConnectionHelper(singletonCImpl.providesConnectivityManagerProvider.get());
            // ConnectivityManager comes from singletonModule2, the app module, not the base one.
            case 17:
            return (T) SingletonModule_ProvidesConnectivityManagerFactory.providesConnectivityManager(singletonCImpl.singletonModule2, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            // PreferencesManager plus a logger from the base module.
            case 18:
            return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(singletonCImpl.networkModule, singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            // The only interceptor built with nothing beyond the module itself.
            case 19:
            return (T) NetworkModule_ProvideAppHeadersInterceptorFactory.provideAppHeadersInterceptor(singletonCImpl.networkModule);
            // Receives the MessageHandler of id 21, the same object later wrapped by the
            // MessageObserver of id 65.
            case 20:
            return (T) NetworkModule_ProvideCustomerAppMessageInterceptorFactory.provideCustomerAppMessageInterceptor(singletonCImpl.networkModule, singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.messageHandlerProvider.get());
            // No dependencies; one handler for the whole component.
            case 21:
            return (T) new MessageHandler();
            case 22:
            return (T) NetworkModule_ProvideGsonConverterFactoryFactory.provideGsonConverterFactory(singletonCImpl.networkModule, singletonCImpl.provideGsonProvider.get());
            // A new GetTextDurationUseCase and a new IsLoggedInUseCase are made for this
            // construction only.
            case 23:
            return (T) new BookHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.preferencesManagerProvider.get(), new GetTextDurationUseCase(), singletonCImpl.isLoggedInUseCase());
            case 24:
            return (T) NetworkModule_ProvideCustomerServiceFactory.provideCustomerService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // No dependencies; the single instance goes to every CustomerRepository and to the
            // BookDetails factory.
            case 25:
            return (T) new PreOrdersHelper();
            // Built after Analytics, Crashlytics, Braze and a SendAppEventLogUseCase, and keeps
            // the shared CoroutineScope.
            case 26:
            return (T) new EventTracker(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideFirebaseAnalyticsProvider.get(), singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.provideBrazeProvider.get(), singletonCImpl.sendAppEventLogUseCase(), singletonCImpl.providesCoroutineScopeProvider.get());
            case 27:
            return (T) SingletonModule_ProvideFirebaseCrashlyticsFactory.provideFirebaseCrashlytics(singletonCImpl.singletonModule);
            // Braze comes from the base module with the application context; BrazeHelper (id 40)
            // and EventTracker share it.
            case 28:
            return (T) SingletonModule_ProvideBrazeFactory.provideBraze(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 29:
            return (T) NetworkModule_ProvideLogServiceFactory.provideLogService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Needs EventTracker (id 26). BadgeHelper (id 52), YourBookHelper and AudiobooksApp
            // share this one use case.
            case 30:
            return (T) new GetFormattedMediaUrlUseCase(singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 31:
            return (T) NetworkModule_ProvideBookServiceFactory.provideBookService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Needs MediaPlayerController (id 34), so getting the session manager first builds the
            // controller.
            case 32:
            return (T) new MediaSessionManager(singletonCImpl.bookHelperProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            // Depends only on PreferencesManager; shared by the controller, the session manager,
            // MediaPlayerViewModel and WidgetProvider.
            case 33:
            return (T) new CustomSeekUtil(singletonCImpl.preferencesManagerProvider.get());
            // Fourteen arguments. Its FetchTrackListUseCase, GetBookMediaUrlsUseCase and
            // IsLoggedInUseCase are new; everything else is shared, including the CastHelper and
            // PlaybackLogger that ViewModels also receive.
            case 34:
            return (T) new MediaPlayerController(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.playbackLoggerProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.castHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.fetchTrackListUseCase(), singletonCImpl.getBookMediaUrlsUseCase(), singletonCImpl.isLoggedInUseCase(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            // Keeps its own CustomerRepository beside the shared PreferencesManager.
            case 35:
            return (T) new PlaybackLogger(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.customerRepository());
            // Depends on BookHelper and EventTracker.
            case 36:
            return (T) new CastHelper(singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get());
            // Application context and a base-module logger.
            case 37:
            return (T) new FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            // Needs only the application context; one handler shared by bookmark repositories,
            // notes, YourBookHelper, AutoMenuProvider and AudiobooksApp.
            case 38:
            return (T) new DatabaseHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 39:
            return (T) NetworkModule_ProvideReferrerServiceFactory.provideReferrerService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 40:
            return (T) new BrazeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBrazeProvider.get(), singletonCImpl.provideFirebaseAnalyticsProvider.get());
            // Twelve arguments, with new StartUpRepository, LibraryRepository, BookRepository,
            // AppUtils, IsLoggedInUseCase and GetDeviceIdUseCase objects, plus the shared
            // CoroutineScope and the IO dispatcher.
            case 41:
            return (T) new AutoMenuProvider(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.startUpRepository(), singletonCImpl.libraryRepository(), singletonCImpl.bookRepository(), singletonCImpl.appUtils(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.databaseHandlerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineScopeProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
            case 42:
            return (T) NetworkModule_ProvideStartupServiceFactory.provideStartupService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 43:
            return (T) NetworkModule_ProvideLibraryServiceFactory.provideLibraryService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Gets the preferences DataStore of id 45 and PreferencesManager.
            case 44:
            return (T) new ResponseCacheRepository(singletonCImpl.providePreferencesDataStoreProvider.get(), singletonCImpl.preferencesManagerProvider.get());
            // Built from the base module with the application context; DoubleCheck keeps it to one
            // instance per component.
            case 45:
            return (T) SingletonModule_ProvidePreferencesDataStoreFactory.providePreferencesDataStore(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 46:
            return (T) NetworkModule_ProvideSearchServiceFactory.provideSearchService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 47:
            return (T) NetworkModule_ProvideBookListServiceFactory.provideBookListService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 48:
            return (T) NetworkModule_ProvideCategoryServiceFactory.provideCategoryService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Application context and a logger; one chat service for the whole component.
            case 49:
            return (T) new ChatServiceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            // Preferences and event tracker.
            case 50:
            return (T) new WazeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 51:
            return (T) new NavigationRouteFragmentFactory();
            // Shares GetFormattedMediaUrlUseCase (id 30) with YourBookHelper.
            case 52:
            return (T) new BadgeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.getFormattedMediaUrlUseCaseProvider.get());
            // Holds the cart DataStore from id 54 and the EventTracker.
            case 53:
            return (T) new CartRepository(singletonCImpl.provideCartDataStoreProvider.get(), singletonCImpl.eventTrackerProvider.get());
            // Static factory call with only the application context; no DataStoreModule instance
            // is needed.
            case 54:
            return (T) DataStoreModule_ProvideCartDataStoreFactory.provideCartDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            // Preferences only.
            case 55:
            return (T) new PopupManager(singletonCImpl.preferencesManagerProvider.get());
            case 56:
            return (T) NetworkModule_ProvideAuthServiceFactory.provideAuthService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Built from BillingHelper, EventTracker, Gson and a logger; one instance shared by
            // PromoOfferViewModel and the login, start-up and deep-link code.
            case 57:
            return (T) new PromoOfferRepository(singletonCImpl.billingHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 58:
            return (T) NetworkModule_ProvidePromotionsServiceFactory.providePromotionsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Moshi from NetworkModule; only BookmarksViewModel reads it.
            case 59:
            return (T) NetworkModule_ProvideMoshiFactory.provideMoshi(singletonCImpl.networkModule);
            case 60:
            return (T) NetworkModule_ProvideFollowsServiceFactory.provideFollowsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 61:
            return (T) NetworkModule_ProvideInstaCreditPurchaseServiceFactory.provideInstaCreditPurchaseService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Preferences only; shared by SearchViewModel and every HandleLoginUseCase.
            case 62:
            return (T) new SearchFiltersRepository(singletonCImpl.preferencesManagerProvider.get());
            case 63:
            return (T) NetworkModule_ProvideMessageServiceFactory.provideMessageService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 64:
            return (T) NetworkModule_ProvideSignUpServiceFactory.provideSignUpService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Wraps the MessageHandler of id 21; MainViewModel receives the result.
            case 65:
            return (T) NetworkModule_ProvideMessageObserverFactory.provideMessageObserver(singletonCImpl.networkModule, singletonCImpl.messageHandlerProvider.get());
            case 66:
            return (T) NetworkModule_ProvideReviewServiceFactory.provideReviewService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 67:
            return (T) NetworkModule_ProvideProfileServiceFactory.provideProfileService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // Holds its own GetProfileImageFileUseCase, built once here.
            case 68:
            return (T) new ImageManager(singletonCImpl.getProfileImageFileUseCase());
            case 69:
            return (T) NetworkModule_ProvideMyStatsServiceFactory.provideMyStatsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 70:
            return (T) NetworkModule_ProvideRecommendationsServiceFactory.provideRecommendationsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 71:
            return (T) NetworkModule_ProvideReferAFriendServiceFactory.provideReferAFriendService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 72:
            return (T) NetworkModule_ProvideReportContentServiceFactory.provideReportContentService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            // The only binding that reads applicationModule.
            case 73:
            return (T) ApplicationModule_ProvideAppFactory.provideApp(singletonCImpl.applicationModule);
            // Ids beyond 73 land here, with the id as the error message.
            default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It keeps both parent components so the fragment, view and view-model
   * builders it hands out can reach singleton and activity-retained bindings.
   *
   * Activity-scoped component. A new instance is made for every build() call on ActivityCBuilder,
   * and it holds the activity it was built with.
   */
  private static final class ActivityCImpl extends AudiobooksApp_HiltComponents.ActivityC {
    /**
     * Self reference passed to the fragment and view builders below as their activity parent.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Shared singletons, also passed to every child builder.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Copies the two parent references; building one constructs no dependency.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Fresh map on each call with 46 entries: the 42 plain ViewModels plus the four assisted ones.
     * Values come from each ViewModel's KeyModule.provide(), and keys use the same class-name
     * strings as ViewModelCImpl's maps.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(46).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel, AddAndEditBookmarksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel, AddBookToUserBookListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel, BOGOViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_BookDetailsViewModel, BookDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_BookListsViewModel, BookListsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel, BookReviewsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel, BookmarksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel, BrowseBooksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel, BrowseGenresViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel, BundleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel, CategoryDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel, ContentDiscoveryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel, ContextMenuBookViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel, CurrentListensViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel, CustomerServiceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel, DataAndPrivacyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_featured_FeaturedViewModel, FeaturedViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_iap_IapSignUpViewModel, IapSignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel, InstaCreditPurchaseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_core_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_player_MediaPlayerViewModel, MediaPlayerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel, MembersDealsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel, MyActivityViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel, MyInfoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel, MyLibraryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel, MyNotesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel, MyReviewsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel, MyStatsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel, NativeSignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_promos_PromoOfferViewModel, PromoOfferViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_PublicProfileViewModel, PublicProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel, RecommendationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel, ReferAFriendViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_search_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel, SignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel, ThirdPartyLoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel, UserBookListAddBookViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel, UserBookListDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel, UserBookListViewAllViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_userlist_UserListViewModel, UserListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel, VipRewardsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel, WishlistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel, WriteAReviewViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * New builder per call with this activity's two parents, so every ViewModel component under
     * one activity shares the same singleton and retained parents.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment builders receive this component as their activity parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View builders get the same three parents as fragment builders.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectYourBookHelper(instance, singletonCImpl.yourBookHelperProvider.get());
      MainActivity_MembersInjector.injectPreferencesManager(instance, singletonCImpl.preferencesManagerProvider.get());
      MainActivity_MembersInjector.injectFlavorConfig(instance, SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));
      MainActivity_MembersInjector.injectAccountHelper(instance, singletonCImpl.accountHelper());
      MainActivity_MembersInjector.injectBookHelper(instance, singletonCImpl.bookHelperProvider.get());
      MainActivity_MembersInjector.injectNavigationRouteFragmentFactory(instance, singletonCImpl.navigationRouteFragmentFactoryProvider.get());
      MainActivity_MembersInjector.injectFeatureCheck(instance, singletonCImpl.featureCheckProvider.get());
      MainActivity_MembersInjector.injectCustomSeekUtil(instance, singletonCImpl.customSeekUtilProvider.get());
      MainActivity_MembersInjector.injectCastHelper(instance, singletonCImpl.castHelperProvider.get());
      MainActivity_MembersInjector.injectWazeHelper(instance, singletonCImpl.wazeHelperProvider.get());
      MainActivity_MembersInjector.injectBookmarksRepository(instance, bookmarksRepository());
      MainActivity_MembersInjector.injectBrazeHelper(instance, singletonCImpl.brazeHelperProvider.get());
      MainActivity_MembersInjector.injectEventTracker(instance, singletonCImpl.eventTrackerProvider.get());
      MainActivity_MembersInjector.injectBadgeHelper(instance, singletonCImpl.badgeHelperProvider.get());
      MainActivity_MembersInjector.injectConnectionHelper(instance, singletonCImpl.connectionHelperProvider.get());
      MainActivity_MembersInjector.injectSendDownloadCompleteUseCase(instance, singletonCImpl.sendDownloadCompleteUseCase());
      MainActivity_MembersInjector.injectFilesManager(instance, singletonCImpl.filesManagerProvider.get());
      MainActivity_MembersInjector.injectMediaPlayerController(instance, singletonCImpl.mediaPlayerControllerProvider.get());
      MainActivity_MembersInjector.injectGetBookMediaUrlsUseCaseJava(instance, singletonCImpl.getBookMediaUrlsUseCaseJava());
      MainActivity_MembersInjector.injectCartRepository(instance, singletonCImpl.cartRepositoryProvider.get());
      MainActivity_MembersInjector.injectAddBookToUserBooksUseCase(instance, addBookToUserBooksUseCase());
      return instance;
    }

    private BookmarksRepository bookmarksRepository() {
      return new BookmarksRepository(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBookmarkServiceProvider.get(), singletonCImpl.provideBookServiceProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.databaseHandlerProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private AddBookToUserBooksUseCase addBookToUserBooksUseCase() {
      return new AddBookToUserBooksUseCase(singletonCImpl.yourBookHelperProvider.get());
    }

    // Class-name keys of the view models, with one typed field per view model class.
    private static final class LazyClassKeyProvider {
      /**
       * Example: the key for MainViewModel is its package, com.lanvedex.androidapp.core, joined
       * to the simple name with a dot.
       */
      static String com_lanvedex_androidapp_core_MainViewModel = "com.lanvedex.androidapp.core.MainViewModel";

      static String com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel = "com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel";

      static String com_lanvedex_androidapp_features_auth_login_LoginViewModel = "com.lanvedex.androidapp.features.auth.login.LoginViewModel";

      static String com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel = "com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel";

      static String com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel = "com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel";

      static String com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel = "com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel";

      static String com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel = "com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel";

      static String com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel = "com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel";

      static String com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel = "com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel";

      static String com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel = "com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel";

      static String com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel = "com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel";

      /**
       * Assisted key; getViewModelKeys includes it, which is why this key map has 46 entries while
       * getHiltViewModelMap has 42.
       */
      static String com_lanvedex_androidapp_features_details_BookDetailsViewModel = "com.lanvedex.androidapp.features.details.BookDetailsViewModel";

      static String com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel = "com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel";

      static String com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel = "com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_BookListsViewModel = "com.lanvedex.androidapp.features.home.booklists.BookListsViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel = "com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel = "com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel = "com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel";

      static String com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel = "com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel";

      static String com_lanvedex_androidapp_features_home_featured_FeaturedViewModel = "com.lanvedex.androidapp.features.home.featured.FeaturedViewModel";

      static String com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel = "com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel";

      static String com_lanvedex_androidapp_features_iap_IapSignUpViewModel = "com.lanvedex.androidapp.features.iap.IapSignUpViewModel";

      static String com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel = "com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel";

      static String com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel = "com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel";

      static String com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel = "com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel = "com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel = "com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel = "com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel";

      static String com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel = "com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel";

      static String com_lanvedex_androidapp_features_player_MediaPlayerViewModel = "com.lanvedex.androidapp.features.player.MediaPlayerViewModel";

      static String com_lanvedex_androidapp_features_profile_PublicProfileViewModel = "com.lanvedex.androidapp.features.profile.PublicProfileViewModel";

      static String com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel = "com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel";

      static String com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel = "com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel";

      static String com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel = "com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel";

      static String com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel = "com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel";

      static String com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel = "com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel";

      static String com_lanvedex_androidapp_features_promos_PromoOfferViewModel = "com.lanvedex.androidapp.features.promos.PromoOfferViewModel";

      static String com_lanvedex_androidapp_features_search_SearchViewModel = "com.lanvedex.androidapp.features.search.SearchViewModel";

      static String com_lanvedex_androidapp_features_settings_SettingsViewModel = "com.lanvedex.androidapp.features.settings.SettingsViewModel";

      static String com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel = "com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel";

      static String com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel = "com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel";

      static String com_lanvedex_androidapp_features_userlist_UserListViewModel = "com.lanvedex.androidapp.features.userlist.UserListViewModel";

      static String com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel = "com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel";

      MainViewModel com_lanvedex_androidapp_core_MainViewModel2;

      ForgotPasswordViewModel com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel2;

      LoginViewModel com_lanvedex_androidapp_features_auth_login_LoginViewModel2;

      NativeSignUpViewModel com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel2;

      SignUpViewModel com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel2;

      BrowseBooksViewModel com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel2;

      ContentDiscoveryViewModel com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel2;

      CategoryDetailsViewModel com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel2;

      BrowseGenresViewModel com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel2;

      RecommendationsViewModel com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel2;

      ContextMenuBookViewModel com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel2;

      BookDetailsViewModel com_lanvedex_androidapp_features_details_BookDetailsViewModel2;

      BookReviewsViewModel com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel2;

      WriteAReviewViewModel com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel2;

      BookListsViewModel com_lanvedex_androidapp_features_home_booklists_BookListsViewModel2;

      UserBookListAddBookViewModel com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel2;

      AddBookToUserBookListViewModel com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel2;

      UserBookListDetailsViewModel com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel2;

      UserBookListViewAllViewModel com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel2;

      FeaturedViewModel com_lanvedex_androidapp_features_home_featured_FeaturedViewModel2;

      WishlistsViewModel com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel2;

      IapSignUpViewModel com_lanvedex_androidapp_features_iap_IapSignUpViewModel2;

      InstaCreditPurchaseViewModel com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel2;

      CurrentListensViewModel com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel2;

      MyLibraryViewModel com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel2;

      AddAndEditBookmarksViewModel com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel2;

      BookmarksViewModel com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel2;

      MyNotesViewModel com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel2;

      BOGOViewModel com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel2;

      BundleViewModel com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel2;

      MembersDealsViewModel com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel2;

      VipRewardsViewModel com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel2;

      MediaPlayerViewModel com_lanvedex_androidapp_features_player_MediaPlayerViewModel2;

      PublicProfileViewModel com_lanvedex_androidapp_features_profile_PublicProfileViewModel2;

      MyActivityViewModel com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel2;

      MyReviewsViewModel com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel2;

      MyInfoViewModel com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel2;

      MyStatsViewModel com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel2;

      ReferAFriendViewModel com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel2;

      PromoOfferViewModel com_lanvedex_androidapp_features_promos_PromoOfferViewModel2;

      SearchViewModel com_lanvedex_androidapp_features_search_SearchViewModel2;

      SettingsViewModel com_lanvedex_androidapp_features_settings_SettingsViewModel2;

      CustomerServiceViewModel com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel2;

      DataAndPrivacyViewModel com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel2;

      UserListViewModel com_lanvedex_androidapp_features_userlist_UserListViewModel2;

      ThirdPartyLoginViewModel com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel2;

    }
  }

  // Builder for ActivityCImpl; the two parents are fixed and the Activity must be set.
  private static final class ActivityCBuilder implements AudiobooksApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity(...) runs; build() checks it.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // NullPointerException on null; a repeat call replaces the stored activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ActivityC build() {
      // IllegalStateException naming Activity when activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build makes a new ActivityCImpl with the same two parents.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
