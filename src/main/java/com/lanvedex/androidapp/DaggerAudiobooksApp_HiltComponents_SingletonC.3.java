package com.lanvedex.androidapp;

import androidx.lifecycle.ViewModel;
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
import com.google.common.collect.ImmutableMap;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Map;

public final class DaggerAudiobooksApp_HiltComponents_SingletonC {

  // View model scope: providers for each view model, registered by class key.
  private static final class ViewModelCImpl extends AudiobooksApp_HiltComponents.ViewModelC {
    /**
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
     * A self-reference kept so this scope can hand itself to SwitchingProvider alongside the
     * singleton and activity-retained scopes.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These are the parent scopes. Bindings held here outlive any single view model.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Every plain view model is listed here under its fully qualified class name, and
     * LazyClassKeyMap resolves a Class lookup to that name. A view model built through an assisted
     * factory (BookDetails, BookReviews, PublicProfile, ThirdPartyLogin) is left out here and goes
     * in the assisted map below instead.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The expected size of 42 matches the 42 put calls, one per non-factory provider field, so
      // update it when adding or removing an entry. Guava's builder throws at build() if one key
      // is put twice, and it throws NullPointerException on a null value, so each provider field
      // must be assigned before this method runs. The raw (Provider) cast is needed because
      // generics are invariant: a Provider<LoginViewModel> is not a
      // javax.inject.Provider<ViewModel>. The map stores providers, not instances, so a view model
      // is created only when its provider is asked for one.
      return LazyClassKeyMap.<ViewModel>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(42).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_AddAndEditBookmarksViewModel, ((Provider) addAndEditBookmarksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addtolist_AddBookToUserBookListViewModel, ((Provider) addBookToUserBookListViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BOGOViewModel, ((Provider) bOGOViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_BookListsViewModel, ((Provider) bookListsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_BookmarksViewModel, ((Provider) bookmarksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_books_BrowseBooksViewModel, ((Provider) browseBooksViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_genres_BrowseGenresViewModel, ((Provider) browseGenresViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_BundleViewModel, ((Provider) bundleViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_categorydetails_CategoryDetailsViewModel, ((Provider) categoryDetailsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_contentdiscovery_ContentDiscoveryViewModel, ((Provider) contentDiscoveryViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_contextmenu_ContextMenuBookViewModel, ((Provider) contextMenuBookViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_currentlistens_CurrentListensViewModel, ((Provider) currentListensViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_customerservice_CustomerServiceViewModel, ((Provider) customerServiceViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_privacy_DataAndPrivacyViewModel, ((Provider) dataAndPrivacyViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_featured_FeaturedViewModel, ((Provider) featuredViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_ForgotPasswordViewModel, ((Provider) forgotPasswordViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_iap_IapSignUpViewModel, ((Provider) iapSignUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_instacredit_InstaCreditPurchaseViewModel, ((Provider) instaCreditPurchaseViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_core_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_player_MediaPlayerViewModel, ((Provider) mediaPlayerViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_memberdeals_MembersDealsViewModel, ((Provider) membersDealsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyActivityViewModel, ((Provider) myActivityViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myinfo_MyInfoViewModel, ((Provider) myInfoViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mylibrary_MyLibraryViewModel, ((Provider) myLibraryViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_library_mynotes_MyNotesViewModel, ((Provider) myNotesViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_myactivity_MyReviewsViewModel, ((Provider) myReviewsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_mystats_MyStatsViewModel, ((Provider) myStatsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_NativeSignUpViewModel, ((Provider) nativeSignUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_promos_PromoOfferViewModel, ((Provider) promoOfferViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_browse_recommendations_RecommendationsViewModel, ((Provider) recommendationsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_referafriend_ReferAFriendViewModel, ((Provider) referAFriendViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_search_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_auth_signup_legacy_SignUpViewModel, ((Provider) signUpViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_addbook_UserBookListAddBookViewModel, ((Provider) userBookListAddBookViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_details_UserBookListDetailsViewModel, ((Provider) userBookListDetailsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_booklists_viewall_UserBookListViewAllViewModel, ((Provider) userBookListViewAllViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_userlist_UserListViewModel, ((Provider) userListViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_perks_viprewards_VipRewardsViewModel, ((Provider) vipRewardsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_home_wishlists_WishlistsViewModel, ((Provider) wishlistsViewModelProvider)).put(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_WriteAReviewViewModel, ((Provider) writeAReviewViewModelProvider)).build());
    }

    /**
     * Maps each assisted view model's class name to its factory object rather than to a provider.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Unlike the map above, this calls get() on all four factory providers each time the map is
      // built, so every factory is obtained up front. ImmutableMap.of rejects duplicate keys and
      // null values. A key listed here should not also appear in the plain map for the same class.
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>of(LazyClassKeyProvider.com_lanvedex_androidapp_features_details_BookDetailsViewModel, factoryProvider.get(), LazyClassKeyProvider.com_lanvedex_androidapp_features_details_reviews_BookReviewsViewModel, factoryProvider2.get(), LazyClassKeyProvider.com_lanvedex_androidapp_features_profile_PublicProfileViewModel, factoryProvider3.get(), LazyClassKeyProvider.com_lanvedex_androidapp_helpers_login_ThirdPartyLoginViewModel, factoryProvider4.get()));
    }

    /**
     * One provider class serves every binding in this scope. Instances differ only by id, and the
     * three scope references let it reach bindings at the singleton, activity-retained and view
     * model levels.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Selects which binding this provider stands for. Each binding needs its own id, because two
       * bindings that share an id would yield the same object type.
       */
      private final int id;

      /**
       * All three scope references and the id are fixed at construction. A provider made with a
       * given id keeps that meaning for its whole life.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }
    }
  }
}
