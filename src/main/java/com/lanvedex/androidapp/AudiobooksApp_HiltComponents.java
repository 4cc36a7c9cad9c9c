/*
 * Declares the Dagger component tree behind the app's Hilt graph: a root singleton component plus
 * subcomponents for activity-retained, view-model, activity, fragment, view, view-with-fragment
 * and service lifetimes. A parent reaches a child only through a nested module whose subcomponents
 * attribute names that child and whose single @Binds method exposes the child's builder under the
 * matching Hilt builder interface. The tree is SingletonC to ActivityRetainedC and ServiceC,
 * ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC
 * to ViewWithFragmentC. Bindings installed in a component are visible to all of its descendants
 * but never to its parent or siblings. Components gain inject methods by implementing per-class
 * injector interfaces, and hand objects to Hilt's managers by implementing entry-point interfaces.
 */
package com.lanvedex.androidapp;

import com.lanvedex.androidapp.core.MainActivity_GeneratedInjector;
import com.lanvedex.androidapp.core.MainViewModel_HiltModules;
import com.lanvedex.androidapp.core.tabs.TabbedFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.auth.login.ForgotPasswordViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.login.LoginFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.auth.login.LoginViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.auth.signup.legacy.NativeSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.auth.signup.legacy.SignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.auto.AudiobooksBrowserService_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.BrowseFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.books.BrowseBooksViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.contentdiscovery.ContentDiscoveryViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel_HiltModules;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.browse.recommendations.RecommendationsViewModel_HiltModules;
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.BookDetailsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.details.BookDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.details.reviews.BookReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.details.reviews.WriteAReviewViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.HomeMainFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.UserBookListsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.booklists.addbook.UserBookListAddBookViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.addtolist.AddBookToUserBookListViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.booklists.viewall.UserBookListViewAllViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.featured.FeaturedFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.featured.FeaturedViewModel_HiltModules;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsViewModel_HiltModules;
import com.lanvedex.androidapp.features.iap.IapSignUpFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.iap.IapSignUpViewModel_HiltModules;
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.library.currentlistens.CurrentListensViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.library.mylibrary.MyLibraryViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarkFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.library.mynotes.AddAndEditBookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.library.mynotes.BookmarksViewModel_HiltModules;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.library.mynotes.MyNotesViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.EnterprisePerksFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.PerksFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.memberdeals.BOGOViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.memberdeals.BundleViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.memberdeals.MembersDealsViewModel_HiltModules;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.perks.viprewards.VipRewardsViewModel_HiltModules;
import com.lanvedex.androidapp.features.player.MediaPlayerViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.PublicProfileFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.PublicProfileViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.myactivity.MyActivityViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.myactivity.MyReviewsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.myinfo.MyInfoViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.mystats.MyStatsViewModel_HiltModules;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.profile.referafriend.ReferAFriendViewModel_HiltModules;
import com.lanvedex.androidapp.features.promos.PromoOfferFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.promos.PromoOfferViewModel_HiltModules;
import com.lanvedex.androidapp.features.search.SearchFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.search.SearchViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.SettingsFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.settings.SettingsViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.settings.customerservice.CustomerServiceViewModel_HiltModules;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.settings.privacy.DataAndPrivacyViewModel_HiltModules;
import com.lanvedex.androidapp.features.userlist.UserListFragment_GeneratedInjector;
import com.lanvedex.androidapp.features.userlist.UserListViewModel_HiltModules;
import com.lanvedex.androidapp.features.widgets.WidgetProvider_GeneratedInjector;
import com.lanvedex.androidapp.fragments.InstaCreditPurchaseFragment_GeneratedInjector;
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel_HiltModules;
import com.lanvedex.androidapp.modules.ApplicationModule;
import com.lanvedex.androidapp.modules.SingletonModule;
import com.lanvedex.androidapp.services.FCMService_GeneratedInjector;
import com.lanvedex.base.modules.CoroutinesDispatchersModule;
import com.lanvedex.base.modules.CoroutinesScopesModule;
import com.lanvedex.base.modules.DataStoreModule;
import com.lanvedex.base.modules.NetworkModule;
import com.lanvedex.cschat.ChatModule;
import com.lanvedex.iap.RepositoryModule;
import com.lanvedex.mediaplayer.di.DownloadModule;
import com.lanvedex.mediaplayer.di.PlaybackModule;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver_GeneratedInjector;
import com.lanvedex.mediaplayer.services.MediaPlayerService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Acts only as a namespace for the nested component and module types; the graph is defined
 * entirely by their annotations and implements clauses.
 */
public final class AudiobooksApp_HiltComponents {
  /**
   * A private constructor keeps the holder from being instantiated, since it carries no state and
   * is only referenced through its nested types.
   */
  private AudiobooksApp_HiltComponents() {
  }

  /**
   * Leaf component for views built with a fragment; FragmentC is its parent through
   * ViewWithFragmentCBuilderModule. It installs no modules and implements no injector interface,
   * so no view class has an inject method here. It resolves bindings only from FragmentC,
   * ActivityC, ActivityRetainedC and SingletonC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

    /**
     * Extends the Hilt builder interface so ViewWithFragmentCBuilderModule can bind it under that
     * type. Hilt's view manager obtains it through the ViewWithFragmentComponentBuilderEntryPoint
     * that FragmentC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One instance serves one fragment and is a child of ActivityC. Each *_GeneratedInjector in the
   * implements clause adds the inject method for one fragment class, so a fragment absent from
   * this list cannot be field-injected through this component. FragmentEntryPoint lets a fragment
   * fetch the default view-model factory from here, and ViewWithFragmentComponentBuilderEntryPoint
   * hands out the builder for the child ViewWithFragmentC. Installing
   * ViewWithFragmentCBuilderModule is what makes that child reachable at all.
   */
  @Subcomponent(
      modules = AudiobooksApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements TabbedFragment_GeneratedInjector, ForgotPasswordFragment_GeneratedInjector, LoginFragment_GeneratedInjector, NativeSignUpFragment_GeneratedInjector, SignUpFragment_GeneratedInjector, BrowseFragment_GeneratedInjector, BrowseBooksFragment_GeneratedInjector, ContentDiscoveryFragment_GeneratedInjector, CategoryDetailsFragment_GeneratedInjector, BrowseGenresFragment_GeneratedInjector, RecommendationsFragment_GeneratedInjector, BookDetailsFragment_GeneratedInjector, BookReviewsFragment_GeneratedInjector, WriteAReviewFragment_GeneratedInjector, HomeMainFragment_GeneratedInjector, UserBookListsFragment_GeneratedInjector, UserBookListAddBookFragment_GeneratedInjector, UserBookListDetailsFragment_GeneratedInjector, UserBookListViewAllFragment_GeneratedInjector, FeaturedFragment_GeneratedInjector, WishlistsFragment_GeneratedInjector, IapSignUpFragment_GeneratedInjector, CurrentListensFragment_GeneratedInjector, MyLibraryFragment_GeneratedInjector, AddAndEditBookmarkFragment_GeneratedInjector, BookmarksFragment_GeneratedInjector, MyNotesFragment_GeneratedInjector, EnterprisePerksFragment_GeneratedInjector, PerksFragment_GeneratedInjector, BOGOFragment_GeneratedInjector, BundleFragment_GeneratedInjector, MembersDealsFragment_GeneratedInjector, VipRewardsFragment_GeneratedInjector, PublicProfileFragment_GeneratedInjector, MyActivityFragment_GeneratedInjector, MyReviewsFragment_GeneratedInjector, MyInfoFragment_GeneratedInjector, MyStatsFragment_GeneratedInjector, ReferAFriendFragment_GeneratedInjector, PromoOfferFragment_GeneratedInjector, SearchFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, CustomerServiceFragment_GeneratedInjector, DataAndPrivacyFragment_GeneratedInjector, UserListFragment_GeneratedInjector, InstaCreditPurchaseFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // FragmentCBuilderModule binds this builder under FragmentComponentBuilder. Hilt's fragment
    // manager reaches it through ActivityC's FragmentComponentBuilderEntryPoint, which means a
    // FragmentC can only be created once the hosting ActivityC exists.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached directly to an activity; ActivityC is its parent through
   * ViewCBuilderModule. Like ViewWithFragmentC, it installs no modules and implements no injector,
   * so no view class is injected through it. Fragment-level bindings are not visible from here.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {

    /**
     * Bound under ViewComponentBuilder by ViewCBuilderModule and fetched through the
     * ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A child of ActivityRetainedC, so a view model built here sees retained-scope and singleton
   * bindings but nothing from ActivityC or FragmentC. Each BindsModule puts one view model's
   * construction into the map that Hilt's view-model factory reads by class. Every view model
   * named here also has a KeyModule in ActivityRetainedC, and the two lists are kept in step one
   * for one. HiltWrapper_HiltViewModelFactory_ViewModelModule is the only entry that is not a
   * per-view-model module.
   */
  @Subcomponent(
      modules = {
          AddAndEditBookmarksViewModel_HiltModules.BindsModule.class,
          AddBookToUserBookListViewModel_HiltModules.BindsModule.class,
          BOGOViewModel_HiltModules.BindsModule.class,
          BookDetailsViewModel_HiltModules.BindsModule.class,
          BookListsViewModel_HiltModules.BindsModule.class,
          BookReviewsViewModel_HiltModules.BindsModule.class,
          BookmarksViewModel_HiltModules.BindsModule.class,
          BrowseBooksViewModel_HiltModules.BindsModule.class,
          BrowseGenresViewModel_HiltModules.BindsModule.class,
          BundleViewModel_HiltModules.BindsModule.class,
          CategoryDetailsViewModel_HiltModules.BindsModule.class,
          ContentDiscoveryViewModel_HiltModules.BindsModule.class,
          ContextMenuBookViewModel_HiltModules.BindsModule.class,
          CurrentListensViewModel_HiltModules.BindsModule.class,
          CustomerServiceViewModel_HiltModules.BindsModule.class,
          DataAndPrivacyViewModel_HiltModules.BindsModule.class,
          FeaturedViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IapSignUpViewModel_HiltModules.BindsModule.class,
          InstaCreditPurchaseViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MediaPlayerViewModel_HiltModules.BindsModule.class,
          MembersDealsViewModel_HiltModules.BindsModule.class,
          MyActivityViewModel_HiltModules.BindsModule.class,
          MyInfoViewModel_HiltModules.BindsModule.class,
          MyLibraryViewModel_HiltModules.BindsModule.class,
          MyNotesViewModel_HiltModules.BindsModule.class,
          MyReviewsViewModel_HiltModules.BindsModule.class,
          MyStatsViewModel_HiltModules.BindsModule.class,
          NativeSignUpViewModel_HiltModules.BindsModule.class,
          PromoOfferViewModel_HiltModules.BindsModule.class,
          PublicProfileViewModel_HiltModules.BindsModule.class,
          RecommendationsViewModel_HiltModules.BindsModule.class,
          ReferAFriendViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SignUpViewModel_HiltModules.BindsModule.class,
          ThirdPartyLoginViewModel_HiltModules.BindsModule.class,
          UserBookListAddBookViewModel_HiltModules.BindsModule.class,
          UserBookListDetailsViewModel_HiltModules.BindsModule.class,
          UserBookListViewAllViewModel_HiltModules.BindsModule.class,
          UserListViewModel_HiltModules.BindsModule.class,
          VipRewardsViewModel_HiltModules.BindsModule.class,
          WishlistsViewModel_HiltModules.BindsModule.class,
          WriteAReviewViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelCBuilderModule binds this builder under ViewModelComponentBuilder.
    // HiltViewModelFactory.ViewModelFactoriesEntryPoint, implemented by ViewModelC, is how the
    // factory reads the view-model map from the built component.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One instance serves one activity and is a child of ActivityRetainedC. It installs the builder
   * modules for FragmentC and ViewC plus Hilt's activity wrappers. MainActivity_GeneratedInjector
   * is the single activity injector listed, so MainActivity is the one activity class with an
   * inject method here. The two view-model entry points expose factory pieces to the activity, and
   * the two builder entry points are how fragment and view managers get child builders. The class
   * carries no scope annotation, so it holds no scoped bindings of its own.
   */
  @Subcomponent(
      modules = {
          AudiobooksApp_HiltComponents.FragmentCBuilderModule.class,
          AudiobooksApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // ActivityCBuilderModule binds this builder under ActivityComponentBuilder. Hilt's activity
    // manager reaches it through the ActivityComponentBuilderEntryPoint on ActivityRetainedC, so
    // the retained component has to exist before an ActivityC can be built.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AudiobooksApp_HiltComponents.ActivityCBuilderModule.class,
          AudiobooksApp_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          AddAndEditBookmarksViewModel_HiltModules.KeyModule.class,
          AddBookToUserBookListViewModel_HiltModules.KeyModule.class,
          BOGOViewModel_HiltModules.KeyModule.class,
          BookDetailsViewModel_HiltModules.KeyModule.class,
          BookListsViewModel_HiltModules.KeyModule.class,
          BookReviewsViewModel_HiltModules.KeyModule.class,
          BookmarksViewModel_HiltModules.KeyModule.class,
          BrowseBooksViewModel_HiltModules.KeyModule.class,
          BrowseGenresViewModel_HiltModules.KeyModule.class,
          BundleViewModel_HiltModules.KeyModule.class,
          CategoryDetailsViewModel_HiltModules.KeyModule.class,
          ContentDiscoveryViewModel_HiltModules.KeyModule.class,
          ContextMenuBookViewModel_HiltModules.KeyModule.class,
          CurrentListensViewModel_HiltModules.KeyModule.class,
          CustomerServiceViewModel_HiltModules.KeyModule.class,
          DataAndPrivacyViewModel_HiltModules.KeyModule.class,
          FeaturedViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          IapSignUpViewModel_HiltModules.KeyModule.class,
          InstaCreditPurchaseViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MediaPlayerViewModel_HiltModules.KeyModule.class,
          MembersDealsViewModel_HiltModules.KeyModule.class,
          MyActivityViewModel_HiltModules.KeyModule.class,
          MyInfoViewModel_HiltModules.KeyModule.class,
          MyLibraryViewModel_HiltModules.KeyModule.class,
          MyNotesViewModel_HiltModules.KeyModule.class,
          MyReviewsViewModel_HiltModules.KeyModule.class,
          MyStatsViewModel_HiltModules.KeyModule.class,
          NativeSignUpViewModel_HiltModules.KeyModule.class,
          PromoOfferViewModel_HiltModules.KeyModule.class,
          PublicProfileViewModel_HiltModules.KeyModule.class,
          RecommendationsViewModel_HiltModules.KeyModule.class,
          ReferAFriendViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SignUpViewModel_HiltModules.KeyModule.class,
          ThirdPartyLoginViewModel_HiltModules.KeyModule.class,
          UserBookListAddBookViewModel_HiltModules.KeyModule.class,
          UserBookListDetailsViewModel_HiltModules.KeyModule.class,
          UserBookListViewAllViewModel_HiltModules.KeyModule.class,
          UserListViewModel_HiltModules.KeyModule.class,
          VipRewardsViewModel_HiltModules.KeyModule.class,
          WishlistsViewModel_HiltModules.KeyModule.class,
          WriteAReviewViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // ActivityRetainedCBuilderModule binds this builder under ActivityRetainedComponentBuilder.
    // Hilt's retained-component manager fetches it through the builder entry point that SingletonC
    // implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A direct child of SingletonC with no modules of its own, so the three injected services see
   * only singleton bindings. Each injector interface adds the inject method for one service class.
   * The component has no builder module for any child, so nothing below a service is reachable.
   */
  @Subcomponent
  public abstract static class ServiceC implements AudiobooksBrowserService_GeneratedInjector, FCMService_GeneratedInjector, MediaPlayerService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this builder under ServiceComponentBuilder. Hilt's service
     * manager reaches it through the ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ApplicationModule.class,
          AudiobooksApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          AudiobooksApp_HiltComponents.ServiceCBuilderModule.class,
          ChatModule.class,
          CoroutinesDispatchersModule.class,
          CoroutinesScopesModule.class,
          DataStoreModule.class,
          DownloadModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          PlaybackModule.class,
          RepositoryModule.class,
          SingletonModule.class,
          com.lanvedex.base.modules.SingletonModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AudiobooksApp_GeneratedInjector, WidgetProvider_GeneratedInjector, WazeWakeUpReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Naming ViewWithFragmentC in subcomponents makes its builder injectable in whichever component
   * installs this module, which here is only FragmentC.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(AudiobooksApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, which makes FragmentC its child and gives FragmentC access to
   * ActivityC's bindings and everything above.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * This is how the entry point typed as FragmentComponentBuilder ends up returning the
     * FragmentC builder. Without this binding, fragments hosted by the activity could not get a
     * component.
     */
    @Binds
    FragmentComponentBuilder bind(AudiobooksApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, which makes ViewC its child and a sibling of FragmentC, so the
   * two share no bindings.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Makes a request for ViewComponentBuilder resolve to ViewC's builder, and this is the type
     * ActivityC's view entry point returns.
     */
    @Binds
    ViewComponentBuilder bind(AudiobooksApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed only in ActivityRetainedC, so view models are siblings of ActivityC rather than its
   * children and cannot depend on activity-level bindings.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Makes a request for ViewModelComponentBuilder resolve to ViewModelC's builder, so a fresh
     * ViewModelC can be built for each view model created.
     */
    @Binds
    ViewModelComponentBuilder bind(AudiobooksApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed only in ActivityRetainedC, which makes ActivityC its child and lets it read
   * retained-scope bindings.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Makes a request for ActivityComponentBuilder resolve to ActivityC's builder, which the
     * activity entry point on ActivityRetainedC returns.
     */
    @Binds
    ActivityComponentBuilder bind(AudiobooksApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed only in SingletonC, which makes ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Makes a request for ActivityRetainedComponentBuilder resolve to ActivityRetainedC's builder,
     * which the root's entry point hands out.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(AudiobooksApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed only in SingletonC, which makes ServiceC a direct child of the root, independent of
   * any activity component.
   */
  @dagger.Module(
      subcomponents = AudiobooksApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Makes a request for ServiceComponentBuilder resolve to ServiceC's builder, which is the type
     * returned by ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(AudiobooksApp_HiltComponents.ServiceC.Builder builder);
  }
}
