package com.lanvedex.androidapp;
import android.net.ConnectivityManager;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.features.auto.AutoMenuProvider;
import com.lanvedex.androidapp.features.widgets.WidgetProvider;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.modules.ApplicationModule;
import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.base.Cart;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.helpers.PreOrdersHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MessageObserver;
import com.lanvedex.base.modules.NetworkModule;
import com.lanvedex.base.modules.SingletonModule;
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
import com.lanvedex.base.repository.ResponseCacheRepository;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.ImageManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.cschat.ChatServiceImpl;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.SubscriptionProductRepository;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.braze.Braze;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Generated dependency-injection class that wires the application's singleton component.
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {

  /**
   * This is the application-wide Hilt component. Every Provider field below is written once in
   * initialize and read afterwards by SwitchingProvider and the inject methods. Child components
   * get this instance as their parent, so they share these singletons instead of making their own.
   */
  private static final class SingletonCImpl extends AudiobooksApp_HiltComponents.SingletonC {
    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private Provider<BookReviewManager> bookReviewManagerProvider;

    private Provider<CorporateAccountHelper> corporateAccountHelperProvider;

    private Provider<PreferencesManager> preferencesManagerProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<SubscriptionProductRepository> provideSubscriptionProductRepositoryProvider;

    private Provider<FeatureCheck> featureCheckProvider;

    private Provider<CoroutineScope> providesCoroutineScopeProvider;

    private Provider<BillingHelper> billingHelperProvider;

    private Provider<BodyParamInterceptor> providePostParamInterceptorProvider;

    private Provider<ConnectivityManager> providesConnectivityManagerProvider;

    private Provider<ConnectionHelper> connectionHelperProvider;

    private Provider<NetworkConnectionInterceptor> provideNetworkConnectionInterceptorProvider;

    private Provider<LoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<AppHeadersInterceptor> provideAppHeadersInterceptorProvider;

    private Provider<MessageHandler> messageHandlerProvider;

    private Provider<CustomerAppMessageInterceptor> provideCustomerAppMessageInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<BookmarkService> provideBookmarkServiceProvider;

    private Provider<BookmarkHelper> bookmarkHelperProvider;

    private Provider<CustomerService> provideCustomerServiceProvider;

    private Provider<PreOrdersHelper> preOrdersHelperProvider;

    private Provider<BookHelper> bookHelperProvider;

    private Provider<FirebaseCrashlytics> provideFirebaseCrashlyticsProvider;

    private Provider<Braze> provideBrazeProvider;

    private Provider<LogService> provideLogServiceProvider;

    private Provider<EventTracker> eventTrackerProvider;

    private Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

    private Provider<BookService> provideBookServiceProvider;

    private Provider<CustomSeekUtil> customSeekUtilProvider;

    private Provider<PlaybackLogger> playbackLoggerProvider;

    private Provider<CastHelper> castHelperProvider;

    private Provider<FilesManager> filesManagerProvider;

    private Provider<MediaPlayerController> mediaPlayerControllerProvider;

    private Provider<MediaSessionManager> mediaSessionManagerProvider;

    private Provider<DatabaseHandler> databaseHandlerProvider;

    private Provider<ReferrerService> provideReferrerServiceProvider;

    private Provider<BrazeHelper> brazeHelperProvider;

    private Provider<StartUpService> provideStartupServiceProvider;

    private Provider<LibraryService> provideLibraryServiceProvider;

    private Provider<DataStore<Preferences>> providePreferencesDataStoreProvider;

    private Provider<ResponseCacheRepository> responseCacheRepositoryProvider;

    private Provider<SearchService> provideSearchServiceProvider;

    private Provider<BookListService> provideBookListServiceProvider;

    private Provider<CategoryService> provideCategoryServiceProvider;

    private Provider<AutoMenuProvider> autoMenuProvider;

    private Provider<ChatServiceImpl> chatServiceImplProvider;

    private Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

    private Provider<BadgeHelper> badgeHelperProvider;

    private Provider<DataStore<Cart>> provideCartDataStoreProvider;

    private Provider<CartRepository> cartRepositoryProvider;

    private Provider<PopupManager> popupManagerProvider;

    private Provider<AuthService> provideAuthServiceProvider;

    private Provider<PromoOfferRepository> promoOfferRepositoryProvider;

    private Provider<PromotionsService> providePromotionsServiceProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<FollowsService> provideFollowsServiceProvider;

    private Provider<InstaCreditPurchaseService> provideInstaCreditPurchaseServiceProvider;

    private Provider<MessageService> provideMessageServiceProvider;

    private Provider<SignUpService> provideSignUpServiceProvider;

    private Provider<MessageObserver> provideMessageObserverProvider;

    private Provider<ReviewService> provideReviewServiceProvider;

    private Provider<ProfileService> provideProfileServiceProvider;

    private Provider<ImageManager> imageManagerProvider;

    private Provider<MyStatsService> provideMyStatsServiceProvider;

    private Provider<RecommendationsService> provideRecommendationsServiceProvider;

    private Provider<ReferAFriendService> provideReferAFriendServiceProvider;

    private Provider<ReportContentService> provideReportContentServiceProvider;

    private Provider<ApplicationInterface> provideAppProvider;

    /**
     * Creates every singleton binding once. Each SwitchingProvider holds an integer id, and each
     * id appears only once in this method, so it selects one binding. Reusing an id would make two
     * fields build the same object. Wrapping in DoubleCheck.provider makes each binding lazy and
     * memoized: nothing is built here, the first get() builds the instance, and every later get()
     * returns that same instance across threads. The unchecked suppression covers the raw
     * SwitchingProvider assignments further down.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final ApplicationModule applicationModuleParam, final NetworkModule networkModuleParam,
        final com.lanvedex.androidapp.modules.SingletonModule singletonModuleParam,
        final SingletonModule singletonModuleParam2) {
      this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonCImpl, 0));
      this.bookReviewManagerProvider = DoubleCheck.provider(new SwitchingProvider<BookReviewManager>(singletonCImpl, 1));
      // This is a placeholder, not the real provider. CorporateAccountHelper and
      // PreferencesManager take part in a dependency cycle, so a provider for PreferencesManager
      // has to exist before its real delegate can be built. Calling get() on this DelegateFactory
      // before setDelegate below throws IllegalStateException. Nothing may resolve
      // PreferencesManager during initialize.
      this.preferencesManagerProvider = new DelegateFactory<>();
      this.corporateAccountHelperProvider = DoubleCheck.provider(new SwitchingProvider<CorporateAccountHelper>(singletonCImpl, 4));
      // This fills in the placeholder created above, now that CorporateAccountHelper's provider
      // exists. It must run before anything calls get() on preferencesManagerProvider. It must
      // also run exactly once: DelegateFactory rejects a second delegate.
      DelegateFactory.setDelegate(preferencesManagerProvider, DoubleCheck.provider(new SwitchingProvider<PreferencesManager>(singletonCImpl, 3)));
      // Assignments follow dependency order rather than id order. Gson (7) comes before the
      // subscription repository (6), and FeatureCheck (8) and the coroutine scope (9) come before
      // BillingHelper (5). Keep a new binding after the bindings it depends on.
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 7));
      this.provideSubscriptionProductRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionProductRepository>(singletonCImpl, 6));
      this.featureCheckProvider = DoubleCheck.provider(new SwitchingProvider<FeatureCheck>(singletonCImpl, 8));
      this.providesCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 9));
      this.billingHelperProvider = DoubleCheck.provider(new SwitchingProvider<BillingHelper>(singletonCImpl, 5));
      this.providePostParamInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<BodyParamInterceptor>(singletonCImpl, 14));
      // This starts the HTTP stack chain, built from the bottom up. The ConnectivityManager (17)
      // feeds ConnectionHelper (16), which feeds the network-connection interceptor (15). The
      // interceptors (14, 15, 18, 19, 20) and MessageHandler (21) all come before the OkHttpClient
      // (13). The client and the Gson converter (22) come before Retrofit (12), and Retrofit comes
      // before BookmarkService (11) and BookmarkHelper (10).
      this.providesConnectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityManager>(singletonCImpl, 17));
      this.connectionHelperProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionHelper>(singletonCImpl, 16));
      this.provideNetworkConnectionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectionInterceptor>(singletonCImpl, 15));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<LoggingInterceptor>(singletonCImpl, 18));
      this.provideAppHeadersInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AppHeadersInterceptor>(singletonCImpl, 19));
      this.messageHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MessageHandler>(singletonCImpl, 21));
      this.provideCustomerAppMessageInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<CustomerAppMessageInterceptor>(singletonCImpl, 20));
      // Only one OkHttpClient and one Retrofit exist per process. Every *Service binding below is
      // resolved through this shared client, so all of them pass through the same interceptors.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 13));
      this.provideGsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<GsonConverterFactory>(singletonCImpl, 22));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 12));
      this.provideBookmarkServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookmarkService>(singletonCImpl, 11));
      this.bookmarkHelperProvider = DoubleCheck.provider(new SwitchingProvider<BookmarkHelper>(singletonCImpl, 10));
      this.provideCustomerServiceProvider = DoubleCheck.provider(new SwitchingProvider<CustomerService>(singletonCImpl, 24));
      this.preOrdersHelperProvider = DoubleCheck.provider(new SwitchingProvider<PreOrdersHelper>(singletonCImpl, 25));
      this.bookHelperProvider = DoubleCheck.provider(new SwitchingProvider<BookHelper>(singletonCImpl, 23));
      this.provideFirebaseCrashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(singletonCImpl, 27));
      this.provideBrazeProvider = DoubleCheck.provider(new SwitchingProvider<Braze>(singletonCImpl, 28));
      this.provideLogServiceProvider = DoubleCheck.provider(new SwitchingProvider<LogService>(singletonCImpl, 29));
      this.eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider<EventTracker>(singletonCImpl, 26));
      this.getFormattedMediaUrlUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetFormattedMediaUrlUseCase>(singletonCImpl, 30));
      this.provideBookServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookService>(singletonCImpl, 31));
      this.customSeekUtilProvider = DoubleCheck.provider(new SwitchingProvider<CustomSeekUtil>(singletonCImpl, 33));
      this.playbackLoggerProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackLogger>(singletonCImpl, 35));
      this.castHelperProvider = DoubleCheck.provider(new SwitchingProvider<CastHelper>(singletonCImpl, 36));
      this.filesManagerProvider = DoubleCheck.provider(new SwitchingProvider<FilesManager>(singletonCImpl, 37));
      // FilesManager (37), CastHelper (36), PlaybackLogger (35) and CustomSeekUtil (33) are
      // assigned first. MediaPlayerController (34) and then MediaSessionManager (32) follow.
      this.mediaPlayerControllerProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerController>(singletonCImpl, 34));
      this.mediaSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionManager>(singletonCImpl, 32));
      this.databaseHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseHandler>(singletonCImpl, 38));
      // These raw SwitchingProvider instances carry no type argument. The assignment relies on the
      // unchecked suppression on initialize, and the compiler cannot check the element type here.
      this.yourBookHelperProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 2));
      this.provideReferrerServiceProvider = DoubleCheck.provider(new SwitchingProvider<ReferrerService>(singletonCImpl, 39));
      this.brazeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BrazeHelper>(singletonCImpl, 40));
      this.provideStartupServiceProvider = DoubleCheck.provider(new SwitchingProvider<StartUpService>(singletonCImpl, 42));
      this.provideLibraryServiceProvider = DoubleCheck.provider(new SwitchingProvider<LibraryService>(singletonCImpl, 43));
      // The preferences DataStore (45) is assigned before ResponseCacheRepository (44), which is
      // built on it. Being a singleton also keeps a single DataStore for its file within this
      // process.
      this.providePreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 45));
      this.responseCacheRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ResponseCacheRepository>(singletonCImpl, 44));
      this.provideSearchServiceProvider = DoubleCheck.provider(new SwitchingProvider<SearchService>(singletonCImpl, 46));
      this.provideBookListServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookListService>(singletonCImpl, 47));
      this.provideCategoryServiceProvider = DoubleCheck.provider(new SwitchingProvider<CategoryService>(singletonCImpl, 48));
      this.autoMenuProvider = DoubleCheck.provider(new SwitchingProvider<AutoMenuProvider>(singletonCImpl, 41));
      this.chatServiceImplProvider = DoubleCheck.provider(new SwitchingProvider<ChatServiceImpl>(singletonCImpl, 49));
      this.wazeHelperProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 50));
      this.navigationRouteFragmentFactoryProvider = DoubleCheck.provider(new SwitchingProvider<NavigationRouteFragmentFactory>(singletonCImpl, 51));
      this.badgeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BadgeHelper>(singletonCImpl, 52));
      // The cart DataStore (54) precedes CartRepository (53) for the same reason. Both stay single
      // instances for the whole process.
      this.provideCartDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Cart>>(singletonCImpl, 54));
      this.cartRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CartRepository>(singletonCImpl, 53));
      this.popupManagerProvider = DoubleCheck.provider(new SwitchingProvider<PopupManager>(singletonCImpl, 55));
      this.provideAuthServiceProvider = DoubleCheck.provider(new SwitchingProvider<AuthService>(singletonCImpl, 56));
      this.promoOfferRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PromoOfferRepository>(singletonCImpl, 57));
      this.providePromotionsServiceProvider = DoubleCheck.provider(new SwitchingProvider<PromotionsService>(singletonCImpl, 58));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 59));
      this.provideFollowsServiceProvider = DoubleCheck.provider(new SwitchingProvider<FollowsService>(singletonCImpl, 60));
      this.provideInstaCreditPurchaseServiceProvider = DoubleCheck.provider(new SwitchingProvider<InstaCreditPurchaseService>(singletonCImpl, 61));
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
      this.provideAppProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationInterface>(singletonCImpl, 73));
    }

    @Override
    public void injectAudiobooksApp(AudiobooksApp audiobooksApp) {
      injectAudiobooksApp2(audiobooksApp);
    }

    @Override
    public void injectWidgetProvider(WidgetProvider widgetProvider) {
      injectWidgetProvider2(widgetProvider);
    }

    @Override
    public void injectWazeWakeUpReceiver(WazeWakeUpReceiver wazeWakeUpReceiver) {
      injectWazeWakeUpReceiver2(wazeWakeUpReceiver);
    }

    /**
     * An empty set means no module binds this flag, so Hilt's default fragment getContext
     * behaviour applies. Binding more than one value into this set is not allowed.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder, and each builder yields a separate activity-retained
     * component. They all share this singleton component as their parent.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new builder for a service component. The builder is tied to this
     * singleton component, so services see the same singleton bindings.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
