package com.lanvedex.androidapp;

import android.app.Activity;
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
import dagger.internal.Preconditions;

/**
 * Singleton-level holder that the activity builder below depends on. The builder gets its
 * singleton and retained components from here rather than creating its own.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  /**
   * Activity-scoped component. A new instance is made for every build() call on ActivityCBuilder,
   * and it holds the activity it was built with.
   */
  private static final class ActivityCImpl extends AudiobooksApp_HiltComponents.ActivityC {
    // Class-name keys of the view models, with one typed field per view model class.
    private static final class LazyClassKeyProvider {
      /**
       * Each string must equal the fully qualified name of its view model, character for
       * character. Keys are compared as plain strings, so a class that is moved or renamed without
       * updating its string no longer matches its entry, and nothing at compile time reports the
       * mismatch.
       */
      static String com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel = "com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel";

      static String com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel = "com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel";

      static String com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel = "com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel";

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

      /**
       * These fields are never read or written here. They tie each view model type to this
       * provider by declared type, which keeps the types visible to tools that follow field types,
       * even though the lookups themselves go through the strings above.
       */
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

  /**
   * Builds one activity component at a time. activity() must be called before build(); the
   * singleton and retained components are fixed when the builder is made and are shared by every
   * component it builds.
   */
  private static final class ActivityCBuilder implements AudiobooksApp_HiltComponents.ActivityC.Builder {
    /**
     * Shared with every activity component this builder produces. It is never replaced after
     * construction.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stays null until activity() is called; build() rejects a builder still in that state.
     * Calling activity() again replaces the earlier value, so the last call before build() wins.
     */
    private Activity activity;

    /**
     * Private, so only code inside this class can create a builder. Both arguments come from the
     * enclosing components, which keeps each activity component attached to one singleton and one
     * retained component.
     */
    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Fails at once with a NullPointerException on null, so a null activity never reaches
      // build(), and the error points at the caller that passed it.
      this.activity = Preconditions.checkNotNull(activity);
      // Returns this builder so the call can be chained straight into build().
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException naming Activity when activity() was never called. This turns
      // a forgotten setter into an immediate error instead of a component holding a null activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each call returns a new component. Building twice from the same builder gives two
      // components that share the same activity, singleton and retained component but keep
      // separate activity-level state.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
