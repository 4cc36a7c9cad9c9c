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
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;

/**
 * These suppressions apply to the whole outer class and every nested component. Raw types,
 * unchecked casts and calls into Kotlin internal declarations anywhere below produce no warnings,
 * so new code added here gets no such warnings either.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  // Component whose lifetime is one ViewModel. It is created only through ViewModelCBuilder, which
  // insists on a SavedStateHandle and a ViewModelLifecycle.
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    /**
     * Each string below is the fully qualified name of one of the ViewModel classes imported
     * above, held as a plain String rather than a Class literal. A ViewModel that is renamed or
     * moved needs its string changed to match, or the string and the class stop agreeing.
     */
    private static final class LazyClassKeyProvider {
      /**
       * The field name is the class name with dots replaced by underscores. The value is the exact
       * dotted name, and the two must stay in step for every entry.
       */
      static String com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel = "com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel";

      static String com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel = "com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel";

      static String com_lanvedex_androidapp_core_MainViewModel = "com.lanvedex.androidapp.core.MainViewModel";

      static String com_lanvedex_androidapp_features_iap_IapSignUpViewModel = "com.lanvedex.androidapp.features.iap.IapSignUpViewModel";

      static String com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel = "com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel";

      static String com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel = "com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel";

      static String com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel = "com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel";

      static String com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel = "com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel";

      static String com_lanvedex_androidapp_features_details_BookDetailsViewModel = "com.lanvedex.androidapp.features.details.BookDetailsViewModel";

      static String com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel = "com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel";

      static String com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel = "com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel";

      static String com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel = "com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel";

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

      /**
       * These fields have the same names as the strings above plus a trailing 2, and are typed
       * with the real ViewModel classes. Nothing in this file assigns them, so they stay null
       * here.
       */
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

  // Builds the ViewModel-level component. The singleton and activity-retained parents are fixed at
  // construction. The SavedStateHandle and ViewModelLifecycle must both be supplied before
  // build().
  private static final class ViewModelCBuilder implements AudiobooksApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Non-final because it is filled in by the setter after construction. Calling the setter again
     * replaces the earlier value, so the last call wins.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    /**
     * Only the two parent components are taken here. The per-ViewModel inputs arrive later through
     * the setters, so a new builder starts with both of them null.
     */
    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected at the moment it is set, not later in build(). A caller passing null gets
      // a NullPointerException here, while forgetting the call entirely fails in build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same rule as savedStateHandle: null is refused at once with NullPointerException, and a
      // later call overwrites an earlier one.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Returns the component type rather than ViewModelCImpl, so callers only see the ViewModelC
     * interface.
     */
    @Override
    public AudiobooksApp_HiltComponents.ViewModelC build() {
      // Both requirements are checked before anything is constructed, so a half-configured
      // ViewModelCImpl is never created. Dagger's checkBuilderRequirement throws
      // IllegalStateException naming the missing type if its setter was never called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Every build() call returns a fresh ViewModelCImpl. It is handed the same singleton and
      // activity-retained components this builder was created with. Calling build() twice on one
      // builder gives two components sharing one SavedStateHandle and one ViewModelLifecycle.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Component whose lifetime is one View. It sits below the activity component and keeps
  // references to all three ancestors, so anything it provides can draw on singleton,
  // activity-retained or activity bindings.
  private static final class ViewCImpl extends AudiobooksApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self-reference kept alongside the parent references, so every component level is reachable
     * through a field of the same shape.
     */
    private final ViewCImpl viewCImpl = this;

    /**
     * Only the three parent components are stored. The View passed in is not kept in any field of
     * this class.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Builds the View-level component under one activity. Its three parent components are fixed when
  // the builder is made, and only the View is supplied afterwards.
  private static final class ViewCBuilder implements AudiobooksApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Starts null and must be set through view() before build(), otherwise build() fails.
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
      // As with the ViewModel builder, a null view fails here with NullPointerException. Never
      // calling view() fails in build() with IllegalStateException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AudiobooksApp_HiltComponents.ViewC build() {
      // The check runs before the constructor, so a ViewCImpl is never created without a View.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each call yields a new ViewCImpl. The parent components are the same instances this
      // builder was given, so Views built from one builder share the same activity component.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }
}
