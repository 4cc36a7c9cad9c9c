package com.lanvedex.androidapp;
import android.content.ContentResolver;
import android.net.ConnectivityManager;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.lanvedex.androidapp.callbacks.MediaSessionCallback;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.features.auto.AutoMenuProvider;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.InstallReferrerHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.modules.ApplicationModule;
import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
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
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.NetworkModule;
import com.lanvedex.base.modules.SingletonModule;
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideContentResolverFactory;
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
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.LibraryRepository;
import com.lanvedex.base.repository.ResponseCacheRepository;
import com.lanvedex.base.repository.SearchFiltersRepository;
import com.lanvedex.base.repository.StartUpRepository;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCase;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.usecase.GetProfileImageFileUseCase;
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
import com.lanvedex.iap.SubscriptionProductRepository;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.braze.Braze;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Outer holder whose only member is the nested SingletonCImpl.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {

  /**
   * Root holder of application-wide objects. Each Provider field is non-final and stays null until
   * initialize assigns it, so no accessor method below may run before the constructor finishes.
   */
  private static final class SingletonCImpl extends AudiobooksApp_HiltComponents.SingletonC {
    /**
     * Self reference kept as a field so nested parts can reach the component through one named
     * field.
     */
    private final SingletonCImpl singletonCImpl = this;

    private final SingletonModule singletonModule;

    private final ApplicationContextModule applicationContextModule;

    private final NetworkModule networkModule;

    private final com.lanvedex.androidapp.modules.SingletonModule singletonModule2;

    private final ApplicationModule applicationModule;

    /**
     * Assigned outside the constructor body, so it stays null until initialize runs. The same
     * holds for every Provider field below.
     */
    private Provider<ApplicationInterface> provideAppProvider;

    private Provider<FeatureCheck> featureCheckProvider;

    private Provider<PromoOfferRepository> promoOfferRepositoryProvider;

    private Provider<ReferrerService> provideReferrerServiceProvider;

    private Provider<BodyParamInterceptor> providePostParamInterceptorProvider;

    private Provider<BookmarkHelper> bookmarkHelperProvider;

    private Provider<CartRepository> cartRepositoryProvider;

    private Provider<DataStore<Cart>> provideCartDataStoreProvider;

    private Provider<CoroutineScope> providesCoroutineScopeProvider;

    private Provider<CorporateAccountHelper> corporateAccountHelperProvider;

    private Provider<PreferencesManager> preferencesManagerProvider;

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

    private Provider<MessageHandler> messageHandlerProvider;

    private Provider<MessageObserver> provideMessageObserverProvider;

    private Provider<CategoryService> provideCategoryServiceProvider;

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

    /**
     * Module argument order here is: application context, application module, network, app-package
     * SingletonModule, base-package SingletonModule. Callers must pass them in this order; the two
     * SingletonModule types differ only by package.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam, ApplicationModule appModuleParam,
        NetworkModule networkModuleParam, com.lanvedex.androidapp.modules.SingletonModule singletonModuleParam,
        SingletonModule singletonModule2Param) {
      // The parameter names and field names cross on purpose, and the types enforce it. The field
      // singletonModule holds the base-package SingletonModule (singletonModule2Param). The field
      // singletonModule2 holds the app-package SingletonModule (singletonModuleParam). Swapping
      // them will not compile.
      singletonModule = singletonModule2Param;
      applicationContextModule = applicationContextModuleParam;
      networkModule = networkModuleParam;
      // The app-package module is kept even though no method shown here reads it. Removing it
      // changes the constructor contract.
      singletonModule2 = singletonModuleParam;
      applicationModule = appModuleParam;
      // All module fields are assigned before initialize runs, so anything initialize builds from
      // them sees non-null modules. Keep this call last in the constructor.
      initialize(applicationContextModuleParam, appModuleParam, networkModuleParam, singletonModuleParam, singletonModule2Param);
    }

    /**
     * AccountHelper receives the providers themselves, not their values. PreferencesManager and
     * CorporateAccountHelper are resolved whenever AccountHelper calls get, not when it is
     * constructed. A new AccountHelper is created on every call.
     */
    private AccountHelper accountHelper() {
      return new AccountHelper(preferencesManagerProvider, corporateAccountHelperProvider);
    }

    /**
     * Each call builds a fresh CustomerRepository. Two callers never share one instance, so any
     * state it keeps is per caller. The three provider lookups happen at call time, so the
     * matching providers must already be initialized.
     */
    private CustomerRepository customerRepository() {
      return new CustomerRepository(provideCustomerServiceProvider.get(), preferencesManagerProvider.get(), preOrdersHelperProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * A new IsLoggedInUseCase and a new CustomerRepository under it are created per call. For
     * example, darkModeHelper and getProfileImageFileUseCase each end up with their own
     * repository.
     */
    private IsLoggedInUseCase isLoggedInUseCase() {
      return new IsLoggedInUseCase(customerRepository());
    }

    /**
     * The application context and the logger come straight from module factory calls rather than
     * from stored providers. Each call therefore yields a new AppUtils.
     */
    private AppUtils appUtils() {
      return new AppUtils(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonModule));
    }

    /**
     * The logger is requested from the base SingletonModule, the field singletonModule, not
     * singletonModule2. The call also builds its own AppUtils, so one call creates two objects:
     * the use case and a new AppUtils.
     */
    private SendAppEventLogUseCase sendAppEventLogUseCase() {
      return new SendAppEventLogUseCase(provideLogServiceProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonModule), provideGsonProvider.get(), appUtils(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Download-complete sends run in the shared scope from providesCoroutineScopeProvider, not in
     * a caller's scope. Cancelling the caller does not cancel work started in that scope.
     */
    private SendDownloadCompleteUseCase sendDownloadCompleteUseCase() {
      return new SendDownloadCompleteUseCase(provideBookServiceProvider.get(), providesCoroutineScopeProvider.get());
    }

    private FetchTrackListUseCase fetchTrackListUseCase() {
      return new FetchTrackListUseCase(provideBookServiceProvider.get());
    }

    private GetBookMediaUrlsUseCase getBookMediaUrlsUseCase() {
      return new GetBookMediaUrlsUseCase(provideBookServiceProvider.get());
    }

    private GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava() {
      return new GetBookMediaUrlsUseCaseJava(provideBookServiceProvider.get());
    }

    private InstallReferrerHelper installReferrerHelper() {
      return new InstallReferrerHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideReferrerServiceProvider.get());
    }

    /**
     * The ContentResolver is fetched through the base SingletonModule with the application context
     * on every call. It is never cached in a field here.
     */
    private ContentResolver contentResolver() {
      return SingletonModule_ProvideContentResolverFactory.provideContentResolver(singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Combines stored preferences with the ContentResolver from contentResolver(). A new resolver
     * lookup happens each time this use case is built.
     */
    private GetDeviceIdUseCase getDeviceIdUseCase() {
      return new GetDeviceIdUseCase(preferencesManagerProvider.get(), contentResolver());
    }

    /**
     * Three objects are created per call: DarkModeHelper, IsLoggedInUseCase and
     * CustomerRepository. The two provider values are resolved at call time.
     */
    private DarkModeHelper darkModeHelper() {
      return new DarkModeHelper(preferencesManagerProvider.get(), eventTrackerProvider.get(), isLoggedInUseCase());
    }

    private StartUpRepository startUpRepository() {
      return new StartUpRepository(provideStartupServiceProvider.get());
    }

    private LibraryRepository libraryRepository() {
      return new LibraryRepository(provideLibraryServiceProvider.get(), responseCacheRepositoryProvider.get(), provideGsonProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private BookRepository bookRepository() {
      return new BookRepository(provideSearchServiceProvider.get(), provideBookListServiceProvider.get(), provideCategoryServiceProvider.get(), provideLibraryServiceProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Gathers seven dependencies in one call, and six of them are provider lookups. All six
     * providers must be initialized first, or this call throws a NullPointerException.
     */
    private MediaSessionCallback mediaSessionCallback() {
      return new MediaSessionCallback(preferencesManagerProvider.get(), connectionHelperProvider.get(), autoMenuProvider.get(), mediaSessionManagerProvider.get(), filesManagerProvider.get(), mediaPlayerControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Builds its own CustomerRepository through customerRepository(). Files come from the
     * provider-supplied FilesManager.
     */
    private GetProfileImageFileUseCase getProfileImageFileUseCase() {
      return new GetProfileImageFileUseCase(customerRepository(), filesManagerProvider.get());
    }
  }

}
