package com.lanvedex.androidapp;
import com.lanvedex.androidapp.core.MainActivity;
import com.lanvedex.androidapp.core.MainActivity_MembersInjector;
import com.lanvedex.androidapp.core.MainViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.login.LoginViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel_HiltModules;
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.BookDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.featured.FeaturedViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel_HiltModules;
import com.lanvedex.androidapp.features.iap.IapSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel_HiltModules;
import com.lanvedex.androidapp.features.player.MediaPlayerViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.PublicProfileViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel_HiltModules;
import com.lanvedex.androidapp.features.promos.PromoOfferViewModel_HiltModules;
import com.lanvedex.androidapp.features.search.SearchViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.SettingsViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel_HiltModules;
import com.lanvedex.androidapp.features.userlist.UserListViewModel_HiltModules;
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel_HiltModules;
import com.lanvedex.androidapp.modules.SingletonModule_ProvideFlavorConfigFactory;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

/**
 * Holds the application-wide component; the activity-level component below reaches shared bindings
 * through its singletonCImpl reference.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  /**
   * Per-activity component. It keeps both parent components so the fragment, view and view-model
   * builders it hands out can reach singleton and activity-retained bindings.
   */
  private static final class ActivityCImpl extends AudiobooksApp_HiltComponents.ActivityC {
    /**
     * Self-reference passed to the fragment and view builders, so children created for this
     * activity share this activity's bindings.
     */
    private final ActivityCImpl activityCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Hilt's view-model factory uses this key set to decide which view models it may create
     * through the view-model component. A class missing from the map falls back to non-Hilt
     * creation.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The 46 passed as the expected size matches the 46 put calls; keep them equal when adding
      // or removing a view model. Guava's ImmutableMap build throws IllegalArgumentException if
      // the same key is put twice. The keys are class names held as strings, not class literals,
      // so the map can be built without loading every view model class. LazyClassKeyMap matches a
      // Class lookup against these names.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(46).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel, AddAndEditBookmarksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel, AddBookToUserBookListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel, BOGOViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_BookDetailsViewModel, BookDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_BookListsViewModel, BookListsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel, BookReviewsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel, BookmarksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel, BrowseBooksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel, BrowseGenresViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel, BundleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel, CategoryDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel, ContentDiscoveryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel, ContextMenuBookViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel, CurrentListensViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel, CustomerServiceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel, DataAndPrivacyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_featured_FeaturedViewModel, FeaturedViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_iap_IapSignUpViewModel, IapSignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel, InstaCreditPurchaseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_core_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_player_MediaPlayerViewModel, MediaPlayerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel, MembersDealsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel, MyActivityViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel, MyInfoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel, MyLibraryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel, MyNotesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel, MyReviewsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel, MyStatsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel, NativeSignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_promos_PromoOfferViewModel, PromoOfferViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_PublicProfileViewModel, PublicProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel, RecommendationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel, ReferAFriendViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_search_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel, SignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel, ThirdPartyLoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel, UserBookListAddBookViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel, UserBookListDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel, UserBookListViewAllViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_userlist_UserListViewModel, UserListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel, VipRewardsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel, WishlistsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel, WriteAReviewViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Only the singleton and activity-retained components are passed, never this activity
     * component. View models outlive a configuration change, and holding the activity would keep a
     * destroyed instance alive.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragments live inside an activity, so their builder also gets this activity component and
     * can use activity-scoped bindings.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Views get the same three parents as fragments, so a view can inject activity-scoped
     * bindings.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Field injection for MainActivity. Every dependency is set before the instance is returned,
     * so the activity must not read these fields until injection has run. The same instance is
     * returned so the call can be chained.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // Bindings read through singletonCImpl providers come from the application-wide component.
      // Whether a provider hands back a shared instance depends on how singletonCImpl built it.
      MainActivity_MembersInjector.injectYourBookHelper(instance, singletonCImpl.yourBookHelperProvider.get());
      MainActivity_MembersInjector.injectPreferencesManager(instance, singletonCImpl.preferencesManagerProvider.get());
      // The flavor config comes straight from the module's provide method on every injection, not
      // through a provider field. Any reuse of one instance is up to the module.
      MainActivity_MembersInjector.injectFlavorConfig(instance, SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonCImpl.singletonModule2));
      // Obtained through a method call rather than a provider field, so each injection calls
      // accountHelper() again.
      MainActivity_MembersInjector.injectAccountHelper(instance, singletonCImpl.accountHelper());
      MainActivity_MembersInjector.injectBookHelper(instance, singletonCImpl.bookHelperProvider.get());
      MainActivity_MembersInjector.injectNavigationRouteFragmentFactory(instance, singletonCImpl.navigationRouteFragmentFactoryProvider.get());
      MainActivity_MembersInjector.injectFeatureCheck(instance, singletonCImpl.featureCheckProvider.get());
      MainActivity_MembersInjector.injectCustomSeekUtil(instance, singletonCImpl.customSeekUtilProvider.get());
      MainActivity_MembersInjector.injectCastHelper(instance, singletonCImpl.castHelperProvider.get());
      MainActivity_MembersInjector.injectWazeHelper(instance, singletonCImpl.wazeHelperProvider.get());
      // Resolved from this activity component, not from singletonCImpl, so it follows the
      // activity's bindings rather than the application-wide ones.
      MainActivity_MembersInjector.injectBookmarksRepository(instance, bookmarksRepository());
      MainActivity_MembersInjector.injectBrazeHelper(instance, singletonCImpl.brazeHelperProvider.get());
      MainActivity_MembersInjector.injectEventTracker(instance, singletonCImpl.eventTrackerProvider.get());
      MainActivity_MembersInjector.injectBadgeHelper(instance, singletonCImpl.badgeHelperProvider.get());
      MainActivity_MembersInjector.injectConnectionHelper(instance, singletonCImpl.connectionHelperProvider.get());
      // Also obtained through a singletonCImpl method call, not a provider field, so each
      // injection calls sendDownloadCompleteUseCase() again.
      MainActivity_MembersInjector.injectSendDownloadCompleteUseCase(instance, singletonCImpl.sendDownloadCompleteUseCase());
      MainActivity_MembersInjector.injectFilesManager(instance, singletonCImpl.filesManagerProvider.get());
      MainActivity_MembersInjector.injectMediaPlayerController(instance, singletonCImpl.mediaPlayerControllerProvider.get());
      // Same as above: getBookMediaUrlsUseCaseJava() is called on each injection rather than read
      // from a provider field.
      MainActivity_MembersInjector.injectGetBookMediaUrlsUseCaseJava(instance, singletonCImpl.getBookMediaUrlsUseCaseJava());
      MainActivity_MembersInjector.injectCartRepository(instance, singletonCImpl.cartRepositoryProvider.get());
      // Like bookmarksRepository(), this comes from the activity component's own method, not from
      // singletonCImpl.
      MainActivity_MembersInjector.injectAddBookToUserBooksUseCase(instance, addBookToUserBooksUseCase());
      return instance;
    }

    /**
     * Holds the fully qualified class names used as keys in getViewModelKeys. Each string must
     * equal the view model's Class.getName() exactly. If it does not, the lookup misses and the
     * view model is treated as not injectable. Renaming or moving a view model class requires
     * changing its string here as well.
     */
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

    }
  }
}
