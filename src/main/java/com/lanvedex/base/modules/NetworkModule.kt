/*
 * Builds the HTTP stack: one OkHttpClient with the app's interceptors, one Gson (Book objects go
 * through BookTypeAdapter) and one Retrofit on NetworkConstants.CURRENT_ENVIRONMENT.baseApi, and
 * each Retrofit service from it.
 */
package com.lanvedex.base.modules

import com.lanvedex.base.adapters.BookTypeAdapter
import com.lanvedex.base.helpers.MessageHandler
import com.lanvedex.base.interfaces.MessageObserver
import com.lanvedex.base.interfaces.MessagePoster
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.AuthService
import com.lanvedex.base.network.BookListService
import com.lanvedex.base.network.BookService
import com.lanvedex.base.network.BookmarkService
import com.lanvedex.base.network.CategoryService
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.CustomerService
import com.lanvedex.base.network.FollowsService
import com.lanvedex.base.network.InstaCreditPurchaseService
import com.lanvedex.base.network.LibraryService
import com.lanvedex.base.network.LogService
import com.lanvedex.base.network.MessageService
import com.lanvedex.base.network.MyStatsService
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.network.NotificationsService
import com.lanvedex.base.network.ProfileService
import com.lanvedex.base.network.PromotionsService
import com.lanvedex.base.network.RecommendationsService
import com.lanvedex.base.network.ReferAFriendService
import com.lanvedex.base.network.ReferrerService
import com.lanvedex.base.network.ReportContentService
import com.lanvedex.base.network.ReviewService
import com.lanvedex.base.network.SearchService
import com.lanvedex.base.network.SignUpService
import com.lanvedex.base.network.StartUpService
import com.lanvedex.base.network.interceptors.AppHeadersInterceptor
import com.lanvedex.base.network.interceptors.BodyParamInterceptor
import com.lanvedex.base.network.interceptors.CustomerAppMessageInterceptor
import com.lanvedex.base.network.interceptors.LoggingInterceptor
import com.lanvedex.base.network.interceptors.NetworkConnectionInterceptor
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A class module that Hilt instantiates itself. All its singletons share one Gson, one
 * OkHttpClient and one Retrofit, so every service made here goes through the same interceptors,
 * timeouts and Book adapter.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    /**
     * registerTypeAdapter binds BookTypeAdapter only to the exact type Book, not to its
     * subclasses. Retrofit bodies, through the converter factory, and
     * CustomerAppMessageInterceptor get this same Gson, so all of them parse Book objects alike.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(Book::class.java, BookTypeAdapter())
        .create()

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    /**
     * Wraps the Gson above, so every Retrofit reply decoded by a service below goes through
     * BookTypeAdapter where a Book is expected.
     */
    @Provides
    @Singleton
    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

    @Provides
    @Singleton
    fun providePostParamInterceptor(preferencesManager: PreferencesManager): BodyParamInterceptor =
        BodyParamInterceptor(preferencesManager)

    @Provides
    @Singleton
    fun provideNetworkConnectionInterceptor(connectionHelper: ConnectionHelper): NetworkConnectionInterceptor =
        NetworkConnectionInterceptor(connectionHelper)

    @Provides
    @Singleton
    fun provideLoggingInterceptor(preferencesManager: PreferencesManager, logger: Logger): LoggingInterceptor =
        LoggingInterceptor(preferencesManager, logger)

    /**
     * Its USER_AGENT is also the "User-agent" header that APIVolleyRequest sends, so the Retrofit
     * and Volley stacks identify the app in the same way.
     */
    @Provides
    @Singleton
    fun provideAppHeadersInterceptor(): AppHeadersInterceptor = AppHeadersInterceptor()

    /**
     * The interceptor gets the singleton MessageHandler as the side that posts messages; the main
     * screen reads the same instance through MessageObserver, which is how messages carried by
     * replies reach the UI.
     */
    @Provides
    @Singleton
    fun provideCustomerAppMessageInterceptor(
        gson: Gson,
        logger: Logger,
        messageHandler: MessageHandler
    ): CustomerAppMessageInterceptor = CustomerAppMessageInterceptor(gson, logger, messageHandler)

    @Provides
    fun provideMessageObserver(messageHandler: MessageHandler): MessageObserver = messageHandler

    @Provides
    fun provideMessagePoster(messageHandler: MessageHandler): MessagePoster = messageHandler

    /**
     * The connection check runs first, so an offline call fails before anything else; the session
     * fields are added before the logging sees the request.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        bodyParamInterceptor: BodyParamInterceptor,
        networkConnectionInterceptor: NetworkConnectionInterceptor,
        loggingInterceptor: LoggingInterceptor,
        appHeadersInterceptor: AppHeadersInterceptor,
        customerAppMessageInterceptor: CustomerAppMessageInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkConnectionInterceptor)
        .addInterceptor(appHeadersInterceptor)
        .addInterceptor(bodyParamInterceptor)
        .addInterceptor(customerAppMessageInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * baseUrl is read only once, when this singleton is built, so changing CURRENT_ENVIRONMENT
     * later does not move services that already exist, whereas APIVolleyRequest.getUrlFromUri
     * reads it again on every request. Retrofit rejects a base url whose path does not end in "/".
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gsonConverterFactory: GsonConverterFactory): Retrofit =
        Retrofit.Builder()
            .baseUrl(NetworkConstants.CURRENT_ENVIRONMENT.baseApi)
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .build()

    @Provides @Singleton
    fun provideAuthService(retrofit: Retrofit): AuthService = retrofit.create(AuthService::class.java)

    @Provides @Singleton
    fun provideBookListService(retrofit: Retrofit): BookListService = retrofit.create(BookListService::class.java)

    @Provides @Singleton
    fun provideBookService(retrofit: Retrofit): BookService = retrofit.create(BookService::class.java)

    @Provides @Singleton
    fun provideBookmarkService(retrofit: Retrofit): BookmarkService = retrofit.create(BookmarkService::class.java)

    @Provides @Singleton
    fun provideCategoryService(retrofit: Retrofit): CategoryService = retrofit.create(CategoryService::class.java)

    @Provides @Singleton
    fun provideCustomerService(retrofit: Retrofit): CustomerService = retrofit.create(CustomerService::class.java)

    @Provides @Singleton
    fun provideFollowsService(retrofit: Retrofit): FollowsService = retrofit.create(FollowsService::class.java)

    @Provides @Singleton
    fun provideInstaCreditPurchaseService(retrofit: Retrofit): InstaCreditPurchaseService =
        retrofit.create(InstaCreditPurchaseService::class.java)

    @Provides @Singleton
    fun provideLibraryService(retrofit: Retrofit): LibraryService = retrofit.create(LibraryService::class.java)

    @Provides @Singleton
    fun provideLogService(retrofit: Retrofit): LogService = retrofit.create(LogService::class.java)

    @Provides @Singleton
    fun provideMessageService(retrofit: Retrofit): MessageService = retrofit.create(MessageService::class.java)

    @Provides @Singleton
    fun provideMyStatsService(retrofit: Retrofit): MyStatsService = retrofit.create(MyStatsService::class.java)

    @Provides @Singleton
    fun provideNotificationsService(retrofit: Retrofit): NotificationsService =
        retrofit.create(NotificationsService::class.java)

    @Provides @Singleton
    fun provideProfileService(retrofit: Retrofit): ProfileService = retrofit.create(ProfileService::class.java)

    @Provides @Singleton
    fun providePromotionsService(retrofit: Retrofit): PromotionsService = retrofit.create(PromotionsService::class.java)

    /**
     * LegacySingletons.recommendationsService() reaches this same binding, so code that Hilt does
     * not inject uses the proxy built here.
     */
    @Provides @Singleton
    fun provideRecommendationsService(retrofit: Retrofit): RecommendationsService =
        retrofit.create(RecommendationsService::class.java)

    @Provides @Singleton
    fun provideReferAFriendService(retrofit: Retrofit): ReferAFriendService =
        retrofit.create(ReferAFriendService::class.java)

    @Provides @Singleton
    fun provideReferrerService(retrofit: Retrofit): ReferrerService = retrofit.create(ReferrerService::class.java)

    @Provides @Singleton
    fun provideReportContentService(retrofit: Retrofit): ReportContentService =
        retrofit.create(ReportContentService::class.java)

    @Provides @Singleton
    fun provideReviewService(retrofit: Retrofit): ReviewService = retrofit.create(ReviewService::class.java)

    @Provides @Singleton
    fun provideSearchService(retrofit: Retrofit): SearchService = retrofit.create(SearchService::class.java)

    @Provides @Singleton
    fun provideSignUpService(retrofit: Retrofit): SignUpService = retrofit.create(SignUpService::class.java)

    @Provides @Singleton
    fun provideStartupService(retrofit: Retrofit): StartUpService = retrofit.create(StartUpService::class.java)

    companion object {
        // Applies to connecting and to reading; write and call timeouts keep OkHttp's defaults (10
        // s for writes, none for a whole call). Volley requests use their own 15 000 ms timeout
        // with one retry.
        private const val TIMEOUT_SECONDS = 30L
    }
}
