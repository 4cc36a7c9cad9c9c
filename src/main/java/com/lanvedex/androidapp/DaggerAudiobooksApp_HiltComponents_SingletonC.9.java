package com.lanvedex.androidapp;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.features.auto.AutoMenuProvider;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.modules.ApplicationModule_ProvideAppFactory;
import com.lanvedex.androidapp.modules.SingletonModule_ProvidesConnectivityManagerFactory;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.helpers.PreOrdersHelper;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory;
import com.lanvedex.base.modules.CoroutinesDispatchersModule_ProvidesIoDispatcherFactory;
import com.lanvedex.base.modules.CoroutinesScopesModule_ProvidesCoroutineScopeFactory;
import com.lanvedex.base.modules.DataStoreModule_ProvideCartDataStoreFactory;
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
import com.lanvedex.base.modules.SingletonModule_ProvideAudiobooksLoggerFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideBrazeFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideFirebaseAnalyticsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvideFirebaseCrashlyticsFactory;
import com.lanvedex.base.modules.SingletonModule_ProvidePreferencesDataStoreFactory;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.ResponseCacheRepository;
import com.lanvedex.base.repository.SearchFiltersRepository;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.usecase.GetTextDurationUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.ImageManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.cschat.ChatServiceImpl;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.RepositoryModule_ProvideSubscriptionProductRepositoryFactory;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

/**
 * Dagger component for the application's singleton scope. Each binding is built on demand by
 * SwitchingProvider, keyed by an integer id, instead of by one factory class per binding.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  @SuppressWarnings({
    "unchecked",
    "rawtypes"
  })
  private static final class SingletonCImpl extends AudiobooksApp_HiltComponents.SingletonC {
    // Self-reference handed to each SwitchingProvider so a case can reach the component's modules
    // and other providers while it builds its binding.
    private final SingletonCImpl singletonCImpl = this;

    // Single Provider class shared by every binding. The id picks which case of get() runs, so one
    // class serves all ids from 0 to 73.
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Component whose modules and providers supply the dependencies of the binding being built.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Selects the case in get(). It must match the type of the provider field it is stored in,
       * because the cast to T is unchecked.
       */
      private final int id;

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are resolved lazily, inside get(), so case order does not need to follow
        // dependency order. Case 2, for example, pulls from providers whose own cases have higher
        // ids, such as 23, 34 and 38.
        switch (id) {
            // Built first because PreferencesManager (case 3), EventTracker (case 26) and
            // BrazeHelper (case 40) all depend on the analytics provider.
            case 0:
            return (T) SingletonModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 1:
            return (T) new BookReviewManager();
            case 2:
            // This has the widest fan-in of all the cases. Building it triggers get() on
            // preferences, billing, bookmarks, media session, player controller and the database,
            // so any of those failing fails this binding too.
            return (T) new YourBookHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.billingHelperProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.accountHelper(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.getFormattedMediaUrlUseCaseProvider.get(), singletonCImpl.sendDownloadCompleteUseCase(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.mediaSessionManagerProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.databaseHandlerProvider.get(), singletonCImpl.customerRepository(), singletonCImpl.mediaPlayerControllerProvider.get(), singletonCImpl.getBookMediaUrlsUseCaseJava(), singletonCImpl.providesCoroutineScopeProvider.get());
            case 3:
            // Most helpers below take preferencesManagerProvider, which makes this one of the
            // earliest bindings reached in any dependency chain.
            return (T) new PreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.accountHelper(), singletonCImpl.provideFirebaseAnalyticsProvider.get());
            case 4:
            return (T) new CorporateAccountHelper(singletonCImpl.preferencesManagerProvider.get());
            case 5:
            // The logger and the IO dispatcher come from direct module calls on every build, not
            // from a stored provider.
            return (T) new BillingHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSubscriptionProductRepositoryProvider.get(), singletonCImpl.featureCheckProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.providesCoroutineScopeProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
            case 6:
            // Shares the Gson provider (case 7) with the converter factory, the customer app
            // message interceptor and PromoOfferRepository.
            return (T) RepositoryModule_ProvideSubscriptionProductRepositoryFactory.provideSubscriptionProductRepository(singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 7:
            return (T) NetworkModule_ProvideGsonFactory.provideGson(singletonCImpl.networkModule);
            case 8:
            return (T) new FeatureCheck(singletonCImpl.preferencesManagerProvider.get());
            case 9:
            // The shared coroutine scope runs on the default dispatcher. BillingHelper,
            // EventTracker, YourBookHelper and AutoMenuProvider all take it from
            // providesCoroutineScopeProvider.
            return (T) CoroutinesScopesModule_ProvidesCoroutineScopeFactory.providesCoroutineScope(CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
            case 10:
            return (T) new BookmarkHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBookmarkServiceProvider.get(), singletonCImpl.featureCheckProvider.get());
            case 11:
            // Every *Service binding from here on is created from provideRetrofitProvider, so all
            // of them share one client and interceptor chain configuration.
            return (T) NetworkModule_ProvideBookmarkServiceFactory.provideBookmarkService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 12:
            // Retrofit needs the OkHttp client (case 13) and the Gson converter factory (case 22).
            // The first get() here therefore builds the whole interceptor chain.
            return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.networkModule, singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonConverterFactoryProvider.get());
            case 13:
            // All five interceptors are built before the client. The interceptor set is fixed at
            // this call, and adding one means extending this argument list.
            return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.networkModule, singletonCImpl.providePostParamInterceptorProvider.get(), singletonCImpl.provideNetworkConnectionInterceptorProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.provideAppHeadersInterceptorProvider.get(), singletonCImpl.provideCustomerAppMessageInterceptorProvider.get());
            case 14:
            // Reads preferences, so the first network call also forces PreferencesManager into
            // existence.
            return (T) NetworkModule_ProvidePostParamInterceptorFactory.providePostParamInterceptor(singletonCImpl.networkModule, singletonCImpl.preferencesManagerProvider.get());
            case 15:
            // This interceptor depends on ConnectionHelper, which depends on the platform
            // ConnectivityManager (cases 16 and 17).
            return (T) NetworkModule_ProvideNetworkConnectionInterceptorFactory.provideNetworkConnectionInterceptor(singletonCImpl.networkModule, singletonCImpl.connectionHelperProvider.get());
            case 16:
            return (T) new ConnectionHelper(singletonCImpl.providesConnectivityManagerProvider.get());
            case 17:
            // Uses singletonModule2, the app-level SingletonModule, as opposed to singletonModule
            // from the base package used by the other singleton bindings.
            return (T) SingletonModule_ProvidesConnectivityManagerFactory.providesConnectivityManager(singletonCImpl.singletonModule2, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 18:
            return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor(singletonCImpl.networkModule, singletonCImpl.preferencesManagerProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 19:
            return (T) NetworkModule_ProvideAppHeadersInterceptorFactory.provideAppHeadersInterceptor(singletonCImpl.networkModule);
            case 20:
            // Takes the handler from messageHandlerProvider, the same provider the message
            // observer in case 65 uses.
            return (T) NetworkModule_ProvideCustomerAppMessageInterceptorFactory.provideCustomerAppMessageInterceptor(singletonCImpl.networkModule, singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), singletonCImpl.messageHandlerProvider.get());
            case 21:
            return (T) new MessageHandler();
            case 22:
            return (T) NetworkModule_ProvideGsonConverterFactoryFactory.provideGsonConverterFactory(singletonCImpl.networkModule, singletonCImpl.provideGsonProvider.get());
            case 23:
            // A new GetTextDurationUseCase is created inline on each build of BookHelper instead
            // of being obtained from a provider.
            return (T) new BookHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.preferencesManagerProvider.get(), new GetTextDurationUseCase(), singletonCImpl.isLoggedInUseCase());
            case 24:
            return (T) NetworkModule_ProvideCustomerServiceFactory.provideCustomerService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 25:
            return (T) new PreOrdersHelper();
            case 26:
            // Pulls analytics, crashlytics and Braze from their providers, along with a
            // log-sending use case and the shared coroutine scope.
            return (T) new EventTracker(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideFirebaseAnalyticsProvider.get(), singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.provideBrazeProvider.get(), singletonCImpl.sendAppEventLogUseCase(), singletonCImpl.providesCoroutineScopeProvider.get());
            case 27:
            return (T) SingletonModule_ProvideFirebaseCrashlyticsFactory.provideFirebaseCrashlytics(singletonCImpl.singletonModule);
            case 28:
            return (T) SingletonModule_ProvideBrazeFactory.provideBraze(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 29:
            return (T) NetworkModule_ProvideLogServiceFactory.provideLogService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 30:
            return (T) new GetFormattedMediaUrlUseCase(singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 31:
            return (T) NetworkModule_ProvideBookServiceFactory.provideBookService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 32:
            // MediaSessionManager depends on MediaPlayerController (case 34), and case 2 needs
            // both. A change that made the controller depend back on the session manager would
            // create a cycle.
            return (T) new MediaSessionManager(singletonCImpl.bookHelperProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.mediaPlayerControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 33:
            return (T) new CustomSeekUtil(singletonCImpl.preferencesManagerProvider.get());
            case 34:
            // This has the second widest fan-in. Its track list and media URL use cases come from
            // component methods, not provider fields, so they run once per build of this binding.
            return (T) new MediaPlayerController(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.bookmarkHelperProvider.get(), singletonCImpl.playbackLoggerProvider.get(), singletonCImpl.customSeekUtilProvider.get(), singletonCImpl.castHelperProvider.get(), singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.connectionHelperProvider.get(), singletonCImpl.filesManagerProvider.get(), singletonCImpl.fetchTrackListUseCase(), singletonCImpl.getBookMediaUrlsUseCase(), singletonCImpl.isLoggedInUseCase(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 35:
            return (T) new PlaybackLogger(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.customerRepository());
            case 36:
            return (T) new CastHelper(singletonCImpl.bookHelperProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 37:
            return (T) new FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 38:
            return (T) new DatabaseHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 39:
            return (T) NetworkModule_ProvideReferrerServiceFactory.provideReferrerService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 40:
            return (T) new BrazeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.provideBrazeProvider.get(), singletonCImpl.provideFirebaseAnalyticsProvider.get());
            case 41:
            // Android Auto menu provider. It combines the startup, library and book repositories
            // with YourBookHelper (case 2), so building it builds almost the whole graph.
            return (T) new AutoMenuProvider(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.getDeviceIdUseCase(), singletonCImpl.yourBookHelperProvider.get(), singletonCImpl.startUpRepository(), singletonCImpl.libraryRepository(), singletonCImpl.bookRepository(), singletonCImpl.appUtils(), singletonCImpl.isLoggedInUseCase(), singletonCImpl.databaseHandlerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineScopeProvider.get(), CoroutinesDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
            case 42:
            return (T) NetworkModule_ProvideStartupServiceFactory.provideStartupService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 43:
            return (T) NetworkModule_ProvideLibraryServiceFactory.provideLibraryService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 44:
            // Backed by the preferences DataStore from case 45.
            return (T) new ResponseCacheRepository(singletonCImpl.providePreferencesDataStoreProvider.get(), singletonCImpl.preferencesManagerProvider.get());
            case 45:
            return (T) SingletonModule_ProvidePreferencesDataStoreFactory.providePreferencesDataStore(singletonCImpl.singletonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 46:
            return (T) NetworkModule_ProvideSearchServiceFactory.provideSearchService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 47:
            return (T) NetworkModule_ProvideBookListServiceFactory.provideBookListService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 48:
            return (T) NetworkModule_ProvideCategoryServiceFactory.provideCategoryService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 49:
            return (T) new ChatServiceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 50:
            return (T) new WazeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 51:
            return (T) new NavigationRouteFragmentFactory();
            case 52:
            return (T) new BadgeHelper(singletonCImpl.preferencesManagerProvider.get(), singletonCImpl.getFormattedMediaUrlUseCaseProvider.get());
            case 53:
            // Uses a dedicated cart DataStore (case 54), separate from the general preferences
            // DataStore in case 45.
            return (T) new CartRepository(singletonCImpl.provideCartDataStoreProvider.get(), singletonCImpl.eventTrackerProvider.get());
            case 54:
            return (T) DataStoreModule_ProvideCartDataStoreFactory.provideCartDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            case 55:
            return (T) new PopupManager(singletonCImpl.preferencesManagerProvider.get());
            case 56:
            return (T) NetworkModule_ProvideAuthServiceFactory.provideAuthService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 57:
            // Depends on BillingHelper (case 5), so building it also builds the subscription
            // product repository and FeatureCheck.
            return (T) new PromoOfferRepository(singletonCImpl.billingHelperProvider.get(), singletonCImpl.eventTrackerProvider.get(), singletonCImpl.provideGsonProvider.get(), SingletonModule_ProvideAudiobooksLoggerFactory.provideAudiobooksLogger(singletonCImpl.singletonModule));
            case 58:
            return (T) NetworkModule_ProvidePromotionsServiceFactory.providePromotionsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 59:
            // Moshi is provided alongside Gson. The Retrofit converter in case 22 uses Gson only.
            return (T) NetworkModule_ProvideMoshiFactory.provideMoshi(singletonCImpl.networkModule);
            case 60:
            return (T) NetworkModule_ProvideFollowsServiceFactory.provideFollowsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 61:
            return (T) NetworkModule_ProvideInstaCreditPurchaseServiceFactory.provideInstaCreditPurchaseService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 62:
            return (T) new SearchFiltersRepository(singletonCImpl.preferencesManagerProvider.get());
            case 63:
            return (T) NetworkModule_ProvideMessageServiceFactory.provideMessageService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 64:
            return (T) NetworkModule_ProvideSignUpServiceFactory.provideSignUpService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 65:
            return (T) NetworkModule_ProvideMessageObserverFactory.provideMessageObserver(singletonCImpl.networkModule, singletonCImpl.messageHandlerProvider.get());
            case 66:
            return (T) NetworkModule_ProvideReviewServiceFactory.provideReviewService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 67:
            return (T) NetworkModule_ProvideProfileServiceFactory.provideProfileService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 68:
            // The image manager receives a profile image use case built by a component method on
            // each build.
            return (T) new ImageManager(singletonCImpl.getProfileImageFileUseCase());
            case 69:
            return (T) NetworkModule_ProvideMyStatsServiceFactory.provideMyStatsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 70:
            return (T) NetworkModule_ProvideRecommendationsServiceFactory.provideRecommendationsService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 71:
            return (T) NetworkModule_ProvideReferAFriendServiceFactory.provideReferAFriendService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 72:
            return (T) NetworkModule_ProvideReportContentServiceFactory.provideReportContentService(singletonCImpl.networkModule, singletonCImpl.provideRetrofitProvider.get());
            case 73:
            // Exposes the application object from ApplicationModule. This is the highest id
            // handled here.
            return (T) ApplicationModule_ProvideAppFactory.provideApp(singletonCImpl.applicationModule);
            default:
            // An id without a matching case is a wiring error. It fails at the first get() and
            // carries the bad id in the AssertionError.
            throw new AssertionError(id);
        }
      }
    }
  }
}
