/*
 * Declares the state and callback contract of an AppCompatActivity, with no behaviour of its own.
 * It implements a long list of listener interfaces, so one activity object can be handed to the
 * book and podcast player controllers, the MySpin connection, the Waze SDK, cast code and many
 * fragments, and all their callbacks land on it. Its fields hold references to the navigation
 * drawer, the bottom navigation bars, the context menus, the sliding player panel, the toolbar,
 * the sort controls and several fragments, along with the flags that track them. Most fields are
 * package-private, so other classes in this package can read and write them directly. Every field
 * starts at its Java default (null, false or 0) until something assigns it.
 *
 * Builds the app's main host activity: the constructor gives every field its starting value and
 * creates the callbacks the rest of the activity hands out. The audiobook and podcast player
 * listeners fill the now-playing bar, stop the other player, attach or re-initialise the matching
 * player fragment, and expand the sliding panel. Two self-rescheduling runnables walk the user's
 * episode and book sets and start at most one download per run. Other runnables hide the
 * notification text and restart the toolbar title marquee, and a hide-animation callback clears
 * every context menu. The listeners share state with the activity through ParentActivity.this and
 * the static getInstance(), including the sleep dialog fields, the player fragment getters and
 * setters, and the skip-download lists.
 *
 * Hosts the app's main screen state: the now-playing bar, the sliding player panel, the animated
 * toolbar, the side-menu sign-up entry and the media player fragments for books and podcasts. The
 * static displayNowPlaying and displayNowPlayingPodcast methods make sure a player fragment is
 * attached to the fragment container, then fill the now-playing bar from the most recent book or
 * episode, and can collapse the player panel. hideToolBar and showToolBar slide the toolbar
 * container and track its position in isToolBarShowing. The setMenuFor methods toggle three
 * sign-up text views and one icon according to the account state and the current menu.
 *
 * Sets up analytics SDKs and picks which main menu layout to show. initializeAnalytics reads
 * feature flags from PreferencesManager: AppsFlyer is started only when its flag is set, AppSee is
 * started when its flag is set, and the Firebase and event-tracking switches on the shared
 * EventTracker are set to match their flags every time. setupMainMenuFromSplitTest chooses one of
 * three menu layouts from the split-test flag and the account type, then inflates it into the menu
 * ViewStub. It needs the activity's content view to be set first, and it can run only once per
 * view because a ViewStub inflates a single time.
 *
 * Sets up the app's main screen. onCreate wires the toolbar, the drawer sections, the sliding
 * player panel, the sort controls, the new-feature tags and five bottom navigation views, then
 * picks the first screen to show. The steps run in a fixed order: global registration and the view
 * model, then the window feature and layout, then view lookups and listeners, then restoring or
 * building the back stacks, and last the routing from the launching intent's "fragment" extra or,
 * failing that, from the user's library and connection state. Sort choices are parsed from JSON
 * into parallel label and ID lists for browse and for search, and picking one in the dialog
 * reloads the current search or book list. ParentActivityViewModel carries the flags that must
 * survive recreation, such as whether to show the first fragment and the sleep background.
 *
 * Holds a slice of the main activity's UI helpers: expanding and collapsing navigation drawer
 * submenus, setting up the Waze audio SDK, opening reviews for the playing book, and a loading
 * overlay shown while a deep link is handled. A divider click reads the child layout's visibility,
 * then either measures and grows it or shrinks and hides it, animating its height and rotating the
 * arrow beside it. The Waze SDK instance is kept in a static field on either the audiobook or the
 * podcast media player service, chosen by the app's podcast mode. The overlay methods need
 * deeplink_overlay and deeplink_spinner to be assigned before they are called.
 *
 * Routes incoming deep-link URIs to the matching screen of the activity. processDeepLink first
 * drops a repeat of the last link it handled. Email links are resolved on a background thread by
 * reading the redirect's Location header, and that target is fed back into processDeepLink on the
 * UI thread. All other links are routed 500 ms later on the activity's handler: tracking query
 * text is trimmed, then the link is tested against a fixed, ordered list of path markers. The
 * first marker found records a message id and link type in preferences, opens a screen (sometimes
 * after emptying that menu's fragment back stack), and clears the activity's intent.
 *
 * Hosts the app's main menus and the podcast player bar in one activity. Each menu handler records
 * the choice with setMenu, highlights the item and hands a fragment to addFragment under that
 * menu's tag, and per-menu stacks of fragment tags keep each menu's history. Deep-link handlers
 * for sleep, news, magazines and summaries parse a podcast id from the link and route it to the
 * matching bottom navigation view, falling back to the plain menu. Podcast player state callbacks
 * show, expand and update the now playing bar. Featured, search and classic My Books fragments are
 * cached in soft references so they can be reused until the system clears them under memory
 * pressure.
 *
 * Hosts the app's screens as fragments and keeps a separate stack of fragment tags for each menu
 * in backStacks, keyed by the string form of the current MenuType. Menu click handlers switch the
 * menu, send a tap event when a real view was tapped, and add a fragment through the addFragment
 * overloads, which default the tag to null and back-stack use to true. Book, review and profile
 * screens reach the same overloads from fragment listener callbacks. Stack clearing pops tags from
 * the current menu's stack and removes the matching fragments with commitNow, so the removal is
 * finished before the next fragment is added. A static currentInstance lets code without a
 * reference to the activity reach it.
 *
 * Hosts the app's fragments and drives search, a "loading more results" banner and per-menu
 * fragment navigation. Navigation keeps a map from menu name to a stack of fragment tags.
 * addFragment detaches the top fragment of the previous or current stack, then clears, trims,
 * reuses or pushes onto the current menu's stack, and commits one transaction synchronously. Flags
 * such as menuSelectRequest, nextFragmentIsADeepLink, loadingFromSavedInstance and isNewSearch are
 * set by other methods before addFragment runs, and addFragment reads them and resets some of
 * them. The reset methods empty one named stack and remove its fragments in a single commit.
 *
 * Hosts the app's screens as AudiobooksFragment instances in one container, with a separate stack
 * of fragment tags for each menu in backStacks; the stack used on back is the one for currentMenu.
 * The show and display methods build a fragment, first recording browse state such as the genre
 * id, list category id or action URL, then hand it to addFragment. addFragment adds or attaches
 * the fragment in a caller-supplied transaction and pushes its tag. onBackPressed checks, in
 * order: overlays, the drawer, the expanded player, profile edit mode, deep links, the fragment's
 * own back handler, and finally a stack pop or a double-press exit.
 *
 * Hosts the app's side menu and keeps a separate navigation history of fragments for each menu
 * section, alongside the many listener roles the activity plays. Each menu section owns a stack of
 * fragment tags in backStacks, keyed by the menu type's string form. currentMenu picks which stack
 * the pop method works on, and the show methods open new screens through addFragment. The stacks
 * are built by putMenusIntoBackStack, can be rebuilt from a serialized map with
 * convertSerializable and convertToStack, and are topped up by checkInstancesOfStacks so every
 * known menu has one. loadMenuViews binds the menu rows and fills menuViewsList, and
 * setMenuItemToGrey resets every menu icon to its inactive image.
 *
 * Drives how the navigation menu looks for the activity. It takes the stored menu key and resolves
 * it to a menu type, paints that row and its icon as active, and resets every other row. It then
 * decides which section bottom bars, background animations and toolbar go with that menu. The
 * isAnyOf helpers group menu types into the Podcasts, Sleep, News, Magazines and Summaries
 * sections, each in an enum form and a string form that compares against the enum's toString.
 * currentMenu is the state shared by the highlighting and by both getters, and the sleep setup
 * records in the view model whether its background animation is on.
 *
 * Hosts the app's main screen and acts as the listener for its fragments, media players, the
 * car-connection and navigation SDKs, and in-app messages. A static reference, currentInstance,
 * lets static entry points either reuse the running activity or launch a new one. The
 * activityRunning and activityStopped flags follow onStart and onStop. The options menu builds a
 * collapsible search box that hands typed text to performSearch and switches to the search
 * fragment. Server messages pass through showMessageDialog, which holds isMessagesDialogShowing so
 * only one message dialog is up at a time; dismissing it reports the ids back to the server.
 *
 * ParentActivity is the host activity for the app's screens: it builds the navigation drawer,
 * keeps a stack of fragment tags for each menu, and shows fragments from those stacks. It forwards
 * every activity result to all attached fragments, then handles two flows itself: picking and
 * cropping a profile image into imageUploadView, and completing a Google sign-in into the LOGIN
 * fragment. onResume registers the in-app message manager, Waze, cast and shortcut hooks, and
 * onPause undoes most of them and detaches the top fragment of the current menu. It can also read
 * the advertising id and post it to the server once.
 *
 * Hosts the main screen and brings it back up to date each time its fragments resume. When
 * MySpinServerSDK reports a connection, onResumeFragments hands off to
 * onConnectionStateChanged(true) and does nothing else. Otherwise it sets up the following, in
 * this order: the menu, the static player listeners, the mini-player, the back stack of the
 * current menu, the sort options, menu visibility, the toolbar title and any pending deep link or
 * post-signup book. State is shared through static hooks such as currentInstance and the static
 * media services, which receive this activity as their callback.
 *
 * Routes navigation requests for podcasts, sleep, news, magazines, summaries, recommendations and
 * Learn More to the fragment that should be shown. The click handlers take a View that is non-null
 * only when a user tap triggered them; they send analytics events only in that case and then call
 * one of the show methods. Logged-in users land on whichever tab their section's bottom navigation
 * view reports; logged-out users always land on that section's discover home. Most show methods
 * set the menu type, title and highlight before calling addFragment, tagging the fragment with the
 * menu type's string. The class also keeps a synchronized resumed flag and remembers which
 * recommendation stage was opened last.
 *
 * Acts as the single host screen for the app and ties together the toolbar title marquee, system
 * UI visibility, a tutorial pager shown over the content, a sliding-up player panel, skip controls
 * and custom bookmark actions. Fragments, player controllers and SDK callbacks reach it through
 * its listener interfaces or the static currentInstance. setSliderListener must run before any
 * method that reads slidingLayout, and showTutorial must run before closeTutorial because only
 * showTutorial creates tutorialAdapter. Navigation state (currentMenu and backStacks) goes through
 * the saved-instance bundle, and the bookmark dialog options read position and duration values
 * stored earlier in the two temporary holder fields.
 *
 * Builds the dialogs behind the player controls and drives the side menu and the sliding player
 * panel. Taps on the bookmark, sleep-timer and speed controls open pickers whose choices go to the
 * shared MediaPlayerController and MediaPlayerControllerPodcast singletons, and whose settings
 * persist through PreferencesManager. Menu handlers set and highlight a menu type before adding
 * the matching fragment, and currentMenu is what the player's jump-to-podcast action checks. Each
 * dialog is shown only while the activity is not finishing, and the club title depends on setTitle
 * running before the subtitle is stored.
 *
 * Main activity shell that drives the sliding now-playing panel, the side menu drawer, the action
 * bar title and the sort bar above browse results, and reacts to callbacks from the book and
 * podcast player controllers, the cast helper, the in-car connection SDK and the hosted fragments.
 * Player callbacks flow into playerStateChanged, which shows and expands the now-playing bar and
 * picks the play or pause icon. It also raises sample or sleep dialogs. The sort bar reads two
 * parallel server lists of sort ids and labels through the shared index currentSortBrowseOption.
 * currentMenu decides which fragment a genre refresh reaches, and mIsPaused suppresses panel
 * updates while the activity is paused.
 *
 * Hosts the app's side menu and serves as the single listener for its fragments, the media player,
 * the car and navigation SDK callbacks, and deep-link intents. Connectivity changes enter through
 * networkStatusUpdate or refreshMenu, which pick activateOfflineMode or activateOnlineMode; both
 * rewrite which menu entries are visible and then tell the book and podcast fragments the new
 * status. The onlineMode field is shared state: each mode method overwrites it, and
 * networkStatusUpdate reads the old value first to decide whether to show a toast. Most listener
 * callbacks forward to the activity's own display methods, while onPlayFullAudiobook and
 * onRedeemBookAfterSignup run the checks for free books, login and redeem state before playback
 * starts.
 *
 * Routes fragment and player callbacks to playback, navigation and overlay views, and owns the
 * overlays drawn over the screen. Book, podcast and episode context menus and the image upload
 * view all share one container, context_menu_container. Each show method empties that container,
 * builds a new view, attaches listeners and only then shows it, so only one of these overlays is
 * on screen at a time. Each menu kind is kept in its own field, and a non-null field means that
 * menu has not yet been hidden through hideContextMenuForBook. A family-plan preference decides
 * which My Books fragment gets refresh and network-status updates.
 *
 * Coordinates the main screen's shared chrome: a grey overlay and a popup container, the
 * per-section bottom navigation bars, a toolbar whose color animates between section colors, a
 * Waze navigation bar sitting above a sliding panel, and a Google Cast connection callback.
 * Showing a section bar records a flag, recolors the toolbar through changeToolBarColor, then
 * shows the bar's menu. The toolbar color relies on two fields: the last requested target and the
 * last animated value. The Waze close listener and a layout listener share the isWazeBarClosing
 * flag, and the Cast callbacks share mWaitingForReconnect so a resumed connection does not
 * relaunch the receiver.
 */
package com.lanvedex.androidapp.activities;

import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.appsee.Appsee;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.braintreepayments.api.BraintreeFragment;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.joanzapata.iconify.widget.IconTextView;
import com.lanvedex.androidapp.ArchivedMessagesListFragment;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.Message;
import com.lanvedex.androidapp.MessageDetailsFragment;
import com.lanvedex.androidapp.MessagesListFragment;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.adapters.TutorialViewPagerAdapter;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.callbacks.DataRefreshedListener;
import com.lanvedex.androidapp.dialog.InDialogMessageObject;
import com.lanvedex.androidapp.dialog.MessageDialog;
import com.lanvedex.androidapp.fragments.AddAndEditCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.AllReviewsFragment;
import com.lanvedex.androidapp.fragments.BOGOFragment;
import com.lanvedex.androidapp.fragments.BundleFragment;
import com.lanvedex.androidapp.fragments.CommonPodastDiscoverHomeFragment;
import com.lanvedex.androidapp.fragments.CustomerServiceFragment;
import com.lanvedex.androidapp.fragments.DiscoverGenresFragment;
import com.lanvedex.androidapp.fragments.DiscoverHomeFragment;
import com.lanvedex.androidapp.fragments.DiscoverHomeSleepFragment;
import com.lanvedex.androidapp.fragments.DiscoverSearchResultsFragment;
import com.lanvedex.androidapp.fragments.EpisodeDetailsFragment;
import com.lanvedex.androidapp.fragments.ForgotPasswordFragment;
import com.lanvedex.androidapp.fragments.LearnMoreWebViewFragment;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.androidapp.fragments.LoginFragmentFreeApp;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.MembersDealsFragment;
import com.lanvedex.androidapp.fragments.MyBooksLoggedOutFragment;
import com.lanvedex.androidapp.fragments.MyPodcastsHomeFragment;
import com.lanvedex.androidapp.fragments.NewsGenrePageFragment;
import com.lanvedex.androidapp.fragments.InstaCreditPurchaseFragment;
import com.lanvedex.androidapp.fragments.MyBooksMainFragment;
import com.lanvedex.androidapp.fragments.MyEpisodesHomeFragment;
import com.lanvedex.androidapp.fragments.MyJourneySleepFragment;
import com.lanvedex.androidapp.fragments.MyNotesFragment;
import com.lanvedex.androidapp.fragments.MyProfileMainFragment;
import com.lanvedex.androidapp.fragments.MyRecommendationsGenreSelectorFragment;
import com.lanvedex.androidapp.fragments.NativeSignUpCompleteFragment;
import com.lanvedex.androidapp.fragments.NativeSignUpFragment;
import com.lanvedex.androidapp.fragments.NativeSignupParialFragment;
import com.lanvedex.androidapp.fragments.NewEpisodesCommonFragment;
import com.lanvedex.androidapp.fragments.NewEpisodesSleepFragment;
import com.lanvedex.androidapp.fragments.PodcastCollapsingFragment;
import com.lanvedex.androidapp.fragments.PodcastPlaylistCommon;
import com.lanvedex.androidapp.fragments.PodcsatCommonGenrePageFragment;
import com.lanvedex.androidapp.fragments.PremiumUpSellFragment;
import com.lanvedex.androidapp.fragments.RVBrowseRecommendedBooksFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.RecommendationsBookSelectorFragment;
import com.lanvedex.androidapp.fragments.RecommendationsStatusFragment;
import com.lanvedex.androidapp.fragments.SettingsFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.VIPDealsFragment;
import com.lanvedex.androidapp.fragments.ViewCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.WriteAReviewFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.helpers.BookmarksHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.NewFeaturesTagHandler;
import com.lanvedex.androidapp.helpers.NewTagType;
import com.lanvedex.androidapp.helpers.ShortcutsHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.utils.DetailsTransition;
import com.lanvedex.androidapp.utils.ImageManager;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.androidapp.viewmodel.factory.ParentActivityViewModelFactory;
import com.lanvedex.androidapp.views.CommonEpisodeContextMenuView;
import com.lanvedex.androidapp.views.ContextMenuBooks;
import com.lanvedex.androidapp.views.FixedSpeedScroller;
import com.lanvedex.androidapp.views.ImageUploadView;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.MyProfileMyInfoFragment;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.NotificationInterstitialPopup;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.androidapp.views.PodcastCommonContextMenuView;
import com.lanvedex.androidapp.views.PodcastListView;
import com.lanvedex.androidapp.views.PublicProfileFragment;
import com.lanvedex.androidapp.views.SearchTextView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SleepContextMenuView;
import com.lanvedex.androidapp.views.SleepEpisodeContextMenuView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.androidapp.views.SwipablePopup;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.dialog.NarrationPickerDialog;
import com.lanvedex.base.dialog.SleepDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.BookDetailsFragmentNewV2;
import com.lanvedex.base.fragments.BookReviewsFragmentV2;
import com.lanvedex.base.fragments.CarouselFragmentV2;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.fragments.RVBrowseBooksFragmentV2;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.interfaces.ContextMenuClosedInterface;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.DialogResponder;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.FragmentOnBackPressed;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.NewsGenre;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.FollowType;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.model.SleepGenre;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.InputUtil;
import com.lanvedex.base.utils.MenuManager;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;
import com.lanvedex.mediaplayer.cast.CastMainFragment;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeAudioSdkSettings;
import com.sollevel.sdk.WazeNavigationBar;
import com.sollevel.sdk.WazeSdkCallback;
import com.sollevel.sdk.WazeSdkConstants;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.validators.IntegrationValidator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks from every implemented interface arrive on this one instance and share its fields, so
 * state changed by one listener method is what the next one reads.
 *
 * Implements many player, fragment, cast, connection and navigation listener interfaces, so
 * fragments, media controllers and SDK callbacks can all call back into this one activity instead
 * of each needing its own receiver.
 *
 * Main activity hosting the now-playing bar, the sliding player panel, the toolbar,
 * the menu state and the media player fragments.
 *
 * Implements the player, fragment, casting, Waze and MySpin listener interfaces, so all of those
 * report back to this one activity.
 *
 * Besides its many listener roles, in the code shown the activity keeps the current menu key, one
 * back stack of fragment tags per menu, and the deep-link state that processDeepLink reads and
 * writes.
 *
 * Implements many listener interfaces, so fragments, the book and podcast player controllers,
 * casting and the car and navigation SDKs all call back into this one activity.
 *
 * Implements the player, car-connection, navigation and fragment listener interfaces so that
 * fragments and SDK callbacks all call back into this single activity.
 *
 * Implements the callback interfaces of the player controllers, fragments, alerts, casting and the
 * connection and navigation SDKs, so each of them calls back into this one activity.
 *
 * The activity implements the listener interfaces of its fragments, the media players, casting and
 * the car and navigation SDKs, so each of them can call back into this single host.
 *
 * The implemented interfaces let fragments, the media player controllers, the car and navigation
 * SDKs and alert dialogs call back into this one activity, so navigation and menu state live in a
 * single place.
 *
 * Implements the callback interfaces of the player controllers, fragments, alerts, casting and the
 * in-car and navigation SDKs, so those components can call back into this activity.
 *
 * Implements many fragment, player, cast and Waze listener interfaces, so fragments and services
 * call back into this one activity instead of into each other.
 *
 * Acts as the single callback target for the player services, the cast receiver and the many
 * fragment listener interfaces, so fragments and services reach the UI through this activity
 * instead of holding their own references.
 *
 * The activity implements many player, Cast, myspin, Waze and fragment listener interfaces, so
 * that fragments and player controllers can call back into this one host instead of each needing
 * its own.
 *
 * Implements the player, cast, MySpin, Waze and fragment listener interfaces so each of those
 * sources calls back into this one activity instead of a separate object per concern.
 *
 * Implements many player, fragment, alert, Cast and Waze listener interfaces so other components
 * can call back into this one activity; many of the callbacks here have empty bodies and accept
 * the call without acting.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback , WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener, AudiobooksApp.GenresListener, HomeFragmentListener, LibraryFragmentListener {

    /**
     * These two are compile-time constants, so uses of them are inlined; a type string compared
     * with equals has to match one of them exactly, including case.
     */
    static final String PLAYER_ITEM_TYPE_BOOK = "book";
    static final String PLAYER_ITEM_TYPE_EPISODE = "episode";

    //current instance of parent class
    /**
     * Static handle to an activity instance, kept by this class for code that has no activity
     * reference.
     *
     * Static reference to the most recently created activity; each onCreate overwrites it with its
     * own instance.
     *
     * Static handle on the live activity; getActionBarHeightPixel reads its theme and resources,
     * and while it is null that method returns the cached value unchanged.
     *
     * Read by showSignupPage, which does nothing while this is null.
     *
     * Static handle used by startParentActivity, displayNewSampleDialog and
     * displayCreditRedemption; when it is null those paths start a fresh activity from the
     * application context instead of calling into an existing one.
     *
     * Reassigned to this instance on every fragments-resume pass, so it points at whichever
     * ParentActivity resumed most recently.
     *
     * Static handle returned by getInstance and getCurrentInstanceCastedToActivity, so callers
     * without an activity reference can reach it; it can be null, and callers must check for that.
     */
    public static ParentActivity currentInstance = null;

    LoginFragmentFreeApp loginFragmentFreeApp;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs this field
     * initializer, which for a framework-created activity is the main thread, so work posted
     * through it runs there and may touch views.
     *
     * Created when the activity is constructed, so it is bound to that thread's looper; getHandler
     * recreates it only if the field was set to null.
     */
    Handler handler = new Handler();

    // assigned outside of this declaration block
    /**
     * Final, so the constructor must assign it exactly once; it is fixed at false for every
     * instance.
     */
    final boolean SHORTCUTSENABLED;

    /**
     * Static, so the value is one slot shared by every instance of this class and survives
     * activity recreation for the life of the process; it reads 0 until written.
     *
     * Static, so every instance shares one value; it falls back to getActionBarHeightPixel when
     * reading the support action bar throws.
     *
     * Static cache for the pixel height; 0 means not yet resolved, so lookups are retried until
     * one succeeds.
     */
    private static int actionBarHeight = 0;

    /**
	 * Application instance reference; the methods shown reach the application through
	 * AudiobooksApp.getAppInstance() instead.
	 */
    AudiobooksApp app;

    //flag for processing a deep link
    /**
     * Set to true just before a browse, search or audiobook deep link pushes its screen. The shown
     * code only sets it; whatever reads it is responsible for resetting it.
     *
     * One-shot flag: the next fragment added is marked as a deep link and the flag is cleared.
     *
     * Always cleared in onPause, so a deep-link flag never carries over into the next resume.
     */
    boolean nextFragmentIsADeepLink;
    /**
     * Full text of the last non-email link that was scheduled for routing. A later non-slider call
     * with the same text is ignored unless it is a play-book link. It is dereferenced without a
     * null check, so it needs a non-null value before the first call with isFromSlider false.
     */
    String lastDeepLinkProcessed;
    /**
     * Full-screen overlay used while a deep link loads; both overlay methods read it inside a
     * UI-thread runnable, so it must be set by then.
     */
    RelativeLayout deeplink_overlay;
    ImageView deeplink_spinner;

    /**
     * Three separate references share this view type; each can be null or set independently of the
     * other two.
     *
     * Shared by the magazine and the summaries episode menus, so opening one of them overwrites
     * the reference to the other.
     */
    CommonEpisodeContextMenuView commonEpisodeContextMenuView;
    CommonEpisodeContextMenuView episodeContextMenuView;
    CommonEpisodeContextMenuView newsEpisodeContextMenuView;
    /**
     * Each field from here to commonEpisodeContextMenuView holds one kind of menu. It stays
     * non-null from its show method until hideContextMenuForBook hides it and sets it to null.
     */
    ContextMenuBooks contextMenuBooks;
    SleepEpisodeContextMenuView sleepEpisodeContextMenuView;

    /**
     * Podcast, magazine, summaries and news menus share one view type, while the sleep menu has
     * its own, so code that handles them generically cannot treat contextViewSleep the same way.
     */
    PodcastCommonContextMenuView contextViewPodcast;
    SleepContextMenuView contextViewSleep;
    PodcastCommonContextMenuView contextViewMagazine;
    PodcastCommonContextMenuView contextViewSummaries;
    PodcastCommonContextMenuView contextViewNews;
    /**
     * Holds either a context menu or the image upload view. Every show method calls removeAllViews
     * first, so a new overlay always replaces the previous one.
     */
    LinearLayout context_menu_container;

    // bottom navigation views
    private RelativeLayout bottom_navigation_container;
    /**
     * There are five distinct bar types, one field each, and each is null until assigned.
     *
     * The five section bottom navigation views are read by the matching menu click handlers; while
     * one is still null, a logged-in click on that section shows nothing.
     */
    PodcastBottomNavigationView podcastNavigationView;
    //Menu/Navigation views
    SleepBottomNavigationView sleepNavigationView;
    NewsBottomNavigationView newsNavigationView;
    /**
     * Each bottom navigation view is created in onCreate only while still null, and all five are
     * added to bottom_navigation_container at the end of it.
     */
    MagazinesBottomNavigationView magazinesNavigationView;
    SummariesBottomNavigationView summariesNavigationView;
    /**
     * A single flag: it records only whether the podcast bar is in use and says nothing about
     * which of the other four bars is showing.
     *
     * The sleep, news, magazines and summaries flags live on mViewModel, but this podcast flag is
     * kept on the activity itself.
     */
    boolean showingPodcastBottomNav;

    //media player objects
    MediaPlayerFragment mediaPlayerFragment;
    /**
     * Two independent player fragments, each paired with its own speed label below, so a speed
     * change shown in one label does not appear in the other.
     */
    MediaPlayerPodcastFragment mediaPlayerPodcastFragment;
    /**
     * Holds the free-app login view. showFreeLoginFragment adds a view only while this container
     * is empty.
     */
    RelativeLayout free_layout_container;
    //Parent displays MediaPlayers UI in some instances
    // Slider
    /**
     * The player panel; onPause reads its state, so it must already be set before the first pause.
     */
    SlidingUpPanelLayout slidingLayout;
    private SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener = null;
    /**
     * Null until first assigned, so a read before then has to allow for a missing panel state.
     *
     * Last remembered panel state; closeTutorial reapplies it when it is non-null, so the player
     * comes back as it was before the tutorial.
     */
    SlidingUpPanelLayout.PanelState panelState;
    /**
	 * Audiobook speed label, looked up again with findViewById each time it is used, so it may be
	 * null when the player layout is absent.
	 */
    FontTextView player_speed_textview;
    FontTextView podcast_player_speed_textview;
    /**
     * All three flags start false: the player counts as collapsed, with no pending expand and not
     * hidden.
     *
     * Restored from saved state; when true, onCreate shows the toolbar instead of collapsing the
     * player panel.
     *
     * Snapshot taken in onPause of whether the sliding player panel was EXPANDED at that moment.
     *
     * One-shot flag: it is read once per resume to decide whether to reopen the player drawer,
     * then reset to false.
     */
    boolean mPlayerExpanded;
    /**
     * Set only when the now playing bar goes from hidden to visible, so the sliding panel is
     * expanded once per appearance and not on every later state change.
     */
    private boolean mNeedToExpand;
    // Other
    private boolean mHidePlayer;

    // Unlimited Banner
    private UnlimitedBanner unlimitedBanner;

    /**
     * getSimpleName is evaluated once at class initialization and tracks the class name if the
     * class is renamed.
     *
     * Logging tag taken from the simple class name; it is also passed to the MediaPlayerListener
     * constructor for the audiobook listener.
     *
     * Log tags: TAG for lifecycle logging, TAG_TWO for the Play Services check, TAG_THREE for the
     * sign-in and activity-result flow.
     */
    private static final String TAG = ParentActivity.class.getSimpleName();
    /**
     * Search term sent again, with the new sort ID, when a search sort option is picked.
     */
    private String mSearchTerm;
    // Data
    protected SearchTextView mTextSearchView;
    /**
     * Null until the options menu supplies it; the toolbar click listener checks for null before
     * expanding it.
     */
    protected MenuItem mSearchMenuItem;
    private MenuItem searchMenuItemForCollapse;
    private ImageView search_button;
    private EditText search_edittext;

    //Primary menu request if this is true
    /**
     * Set to true by every setMenu call, including the first.
     *
     * True when the add comes from choosing a menu item. addFragment then detaches the previous
     * menu's top fragment, and sets this back to false once the current stack is non-empty.
     *
     * Both flags are cleared on every addFragment call.
     */
    private boolean menuSelectRequest;
    // Are we searching...
    /**
     * Set by performSearch. When the same menu is re-selected, it makes addFragment remove the
     * whole stack instead of returning to the entry fragment.
     */
    private boolean isNewSearch;

    // track sort from back
    /**
     * JSON text parsed for the sort options when the "server_sorting_options" preference is null.
     *
     * JSON array text parsed as the sort options when the "server_sorting_options" preference is
     * absent.
     */
    String sortFallBack;

    // sorting controls
    /**
     * Browse type of the list on screen; it is passed back when a sort is chosen, and the value
     * UNLIMTED lets mClubSubTitle replace the title.
     */
    private BrowseType sortType;
    private MenuItem mSortMenuItem;
    /**
     * Container of the sort controls; hideSortMode hides it during onCreate.
     */
    private View mSortLayout;
    /**
     * Its tag decides the sort dialog's source: "search" means the search lists and search index,
     * and any other tag means the browse ones.
     */
    private IconTextView mSortButton;
    //UI references
    private FontTextView txtResultsLabel;
    /**
     * Search and browse each keep separate label and id lists; wherever a label is matched to an
     * id by position, the two lists of a mode must keep the same length and order.
     *
     * Label and sort-id lists for search and browse sorting, with the current and default indexes
     * below; all start empty or at 0, and sortFallBack holds label/sortId/isDefault entries of the
     * same shape.
     *
     * Parallel lists: the label at index i belongs to the sort ID at index i. The search lists
     * start with an extra relevance entry, so browse option i sits at index i+1 here.
     *
     * The search lists hold a leading "Relevance" entry followed by every browse entry, so a
     * search index is the matching browse index plus one.
     */
    private ArrayList<String> serverSortOptionsSearchLabels;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    /**
     * Browse labels and IDs, filled in server order from the sort JSON.
     *
     * Parallel lists: the label at index n names the sort id at index n, and
     * currentSortBrowseOption indexes both.
     */
    private ArrayList<String> serverSortOptionsBrowseLabels;
    /**
     * Server sort ids indexed by currentSortBrowseOption. Each new browse list gets the selected
     * entry, so the index must be within the list's bounds.
     */
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    /**
     * These four ints default to 0, so before assignment the current and default options of both
     * modes read as position 0.
     *
     * Current sort choices; resetCurrentSort copies the two default fields below back into them.
     *
     * Indexes into the matching label lists; they pre-check the dialog item and are overwritten
     * when an item is picked. The default pair records the server's default at parse time.
     *
     * Index into serverSortOptionsSearchSortIds; performSearch(String) reads the sort id at this
     * position.
     *
     * Index into serverSortOptionsSearchSortIds that picks the sort used by
     * performSearchForCorporateAccount.
     */
    private int currentSortSearchOption;
    private int currentSortBrowseOption;
    private int defaultSortSearchOption;
    private int defaultSortBrowseOption;

    // browse state
    /**
     * -1 means no genre: displayBrowseFragment passes -1, and getGenreid reports it as 0.
     */
    private int genreId;
    /**
     * Defaults to 0 and the action URL below to null; neither carries a category until assigned.
     *
     * Category used to reload the list when mBookListActionUrl is empty or "null".
     *
     * The category id and action URL of the book list being shown. Several show methods overwrite
     * them before building a list fragment, and actuallySetBookGenreId sets both directly.
     */
    private int mBookListCategoryID;
    /**
     * The literal text "null" counts as no URL, the same as an empty string, and selects the
     * category-ID reload path; any other value reloads from this URL.
     */
    private String mBookListActionUrl;

    // A reference to the current fragment
    /**
     * The fragment currently shown; null until a screen has been selected.
     *
     * getFeaturedBooksFragment checks this fragment's tag to decide whether the featured screen is
     * already on show.
     *
     * Checked for being a deep link in browseMenuClick and for null in
     * removeCurrentFragmentAndRestStacks.
     *
     * The fragment most recently passed to addFragment. onBackPressed reads its isADeepLink flag
     * to decide whether to clear the whole stack.
     */
    AudiobooksFragment currentFragment;

    //Hold SoftReference to any fragment that needs to preserve current state
    /**
     * Soft references let the garbage collector clear these fragments under memory pressure, so
     * get() can return null even after a fragment was stored, and each caller must check the
     * result every time; the reference fields themselves are null until first set.
     *
     * These fragments are held through SoftReference so the garbage collector may reclaim them
     * under memory pressure; get() can return null at any time, so callers must null-check the
     * result rather than the reference.
     *
     * Held softly so the garbage collector can reclaim these fragments under memory pressure.
     * Readers must expect get() to return null.
     */
    private SoftReference<YourBooksFragment> yourBooksFragmentReference;
    /**
     * Reused by getFeaturedBooksFragment so the featured screen keeps its state; a cleared
     * reference makes that method build a new instance.
     */
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference;
    /**
     * Only read by getSearchFragment, which never creates a fragment and returns null when this is
     * unset or cleared.
     *
     * Holds the newest search fragment softly, so the garbage collector may reclaim it under
     * memory pressure.
     */
    private SoftReference<RVSearchFragment> rVSearchFragmentReference;

    /**
     * Held as ordinary strong references, unlike the soft-referenced fragments above, so these
     * stay reachable for as long as the activity holds them.
     */
    MyNotesFragment myNotesFragment;
    MyProfileMainFragment myProfileMainFragment;
    ViewCustomBookmarkFragment myViewCustomBookmarkFragment;
    /**
     * While the flag is set and the tag is non-null, back returns the MyProfileMyInfoFragment with
     * this tag to its view page instead of navigating.
     */
    boolean isMyInfoEditEnabled;
    String myInfoTabFragmentTag;

    // back stacks
    //Back stacks to store the history of activity transitions for all the main Menus
    // Back stacks of fragment tags, one per menu:
    /**
     * Maps a menu name to a stack of strings for that menu; it is restored from the saved bundle
     * key "stacks" or built by putMenusIntoBackStack.
     *
     * Maps a menu's string key to a stack of fragment tags. Deep-link branches pop every tag, find
     * the fragment by that tag and remove it, all inside one transaction.
     *
     * Each menu's tags are fetched with currentMenu as the key, and the result is used without a
     * null check, so a stack must exist for every menu that can become current.
     *
     * Maps a MenuType's toString() to a stack of fragment tags. The top tag is the fragment that
     * addFragment detaches or re-adds.
     *
     * Maps a menu name to the stack of fragment tags opened under that menu. The top tag is the
     * fragment currently on screen.
     *
     * Maps a menu's MenuType.toString() value to a stack of fragment tags for that section, with
     * the most recently shown screen on top. A menu with no entry here has no history, and code
     * that looks one up by name gets null.
     *
     * Keyed by menu name; each stack holds fragment tags, and the top tag is the fragment
     * currently shown for that menu.
     *
     * Maps a menu key to a stack of strings; it is written to and read from the instance-state
     * bundle under the key "stacks".
     */
    private HashMap<String, Stack<String>> backStacks;

    // View Pager (For Tutorial)
    // Generic
    private ViewPager tutorial_viewPager;
    private TutorialViewPagerAdapter tutorialAdapter;

    NotificationInterstitialPopup notifInterPopup;

    /**
     * Holds the result of shouldUpdateInfo from an already existing signup or upsell fragment when
     * that screen is shown again with new name and email values.
     *
     * When true, the next addFragment in the SIGNUP menu removes the whole sign-up stack even if
     * the tags match, then sets this back to false.
     */
    private boolean updateSignUpInfo;
    /**
     * Set by the first back press at a menu root and cleared by a timer 2000 ms later. A second
     * press inside that window leaves through super.onBackPressed.
     */
    private boolean doubleBackToExitPressedOnce = false;

    // sample and sleep dialogs
    /**
     * Set true when a sample dialog request arrives while paused, and cleared once the dialog flow
     * actually runs.
     */
    private boolean mShouldDisplaySampleDialog;

    /**
     * displayedSampleDialog and mDisplayedSampleDialog are independent flags; setting one leaves
     * the other unchanged.
     */
    boolean displayedSampleDialog = false;
    /**
     * Guards displaySampleDialog so the end-of-sample flow runs at most once until something
     * resets it.
     */
    private boolean mDisplayedSampleDialog;
    /**
     * Null until a dialog is assigned; the boolean below defaults to false.
     *
     * Cancelled and set to null when podcast playback starts or is prepared, so a stale sleep
     * prompt does not stay open over live audio.
     */
    SleepDialog mSleepDialog;
    /**
     * Re-armed to true on every onResume.
     */
    boolean mShouldDisplaySleepDialog;

    // navigation drawer
    // general
    private DrawerLayout mDrawerLayout;
    /**
     * Links the drawer to the action bar's home button and reports drawer open and close events.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ScrollView mMenuLayout;
    /**
     * A ViewStub inflates its layout only once: after inflate() it leaves the view hierarchy, and
     * a second inflate() on the same stub throws IllegalStateException.
     */
    ViewStub menu_view_stub;
    /**
     * Full-screen overlay that showGreyFog fades in and hideGreyFog fades out and sets GONE.
     */
    private FrameLayout grey_fog;

    /**
     * Null until assigned, so it must be set before it is indexed or its length is read.
     *
     * View ids of the navigation menu rows, listed in the order the constructor fills them.
     *
     * Only its length is read here, as the bound of the highlight loop.
     */
    private int[] arrayMenuItems;

    // collapsable menu sections
    private ImageView abc_arrow;
    /**
     * The drawer sections follow one pattern, each with an arrow image, a collapsible layout and a
     * divider, so a new section needs all three fields.
     */
    private LinearLayout abc_collapsablelayout;
    private LinearLayout abc_divider;
    private ImageView account_arrow;
    private LinearLayout account_collapsablelayout;
    private LinearLayout account_divider;
    private ImageView additional_audio_arrow;
    private LinearLayout additional_audio_divider;
    private LinearLayout additional_collapsablelayout;
    private ImageView communication_arrow;
    private LinearLayout communication_collapsablelayout;
    private LinearLayout communication_divider;

    //menu_item ImageViews
    // Menu Icon Views
    /**
     * Icon views whose image is swapped to the matching type's active drawable when their row is
     * selected; several podcast, sleep, news, magazine and summary types share one icon each.
     */
    private ImageView menu_image_featured;
    /**
     * One image per drawer entry, each null until bound to its view.
     */
    private ImageView menu_image_browse;
    private ImageView menu_image_signup;
    private ImageView menu_image_login;
    private ImageView menu_image_logout;
    private ImageView menu_image_mybooks;
    private ImageView menu_image_mynotes;
    private ImageView menu_image_options;
    private ImageView menu_image_customer_service;
    private ImageView menu_image_memebers_deals;
    private ImageView menu_image_achievements;
    private ImageView menu_image_recommendations;
    private ImageView menu_image_podcasts;
    private ImageView menu_image_news;
    private ImageView menu_image_sleep;
    private ImageView menu_image_learn_more;
    private ImageView menu_image_vip;
    private ImageView menu_image_free_books;
    private ImageView menu_image_unlimited_book_clubs;
    private ImageView menu_image_magazines;
    private ImageView menu_image_summaries;
    private ImageView menu_image_bi;
    private ImageView menu_image_bi_corporate;

    //menu item LinearLayouts
    private LinearLayout featured_menu_item;
    /**
     * Most entries are LinearLayouts, but the magazines and summaries entries below are
     * RelativeLayouts, so any lookup or cast has to use the matching type.
     */
    private LinearLayout install_menu_item;
    private LinearLayout browse_menu_item;
    /**
     * Account rows whose visibility follows the sign-in state at the top of highlightMenuItem.
     */
    private LinearLayout menu_signup;
    private LinearLayout menu_login;
    private LinearLayout menu_logout;
    private LinearLayout your_books_menu_item;
    private LinearLayout my_notes_menu_item;
    private LinearLayout settings_menu_item;
    private LinearLayout customer_service_menu_item;
    private LinearLayout members_deals_menu_item;
    private LinearLayout achievements_menu_item;
    private LinearLayout my_recommendations_menu_item;
    private LinearLayout podcasts_menu_item;
    private LinearLayout sleep_menu_item;
    private LinearLayout learn_more_menu_item;
    private LinearLayout vip_menu_item;
    private LinearLayout free_books_menu_item;
    private LinearLayout unlimited_book_clubs_menu_item;
    private LinearLayout news_menu_item;
    private RelativeLayout magazines_menu_item;
    private RelativeLayout summaries_menu_item;
    private LinearLayout corporate_image;
    /**
     * Typed as View so it can hold the Linear and Relative layout entries together.
     *
     * Every side-menu row except the install row, in the order loadMenuViews adds them, so code
     * can treat all rows alike by walking one list.
     *
     * Menu row views, read by position in the highlight loop. The loop runs to
     * arrayMenuItems.length, so once loaded this list must hold at least that many entries, and an
     * empty list triggers loadMenuViews.
     */
    private ArrayList<View> menuViewsList;

    /**
     * Separate animation views for the magazines and summaries entries, which can be shown or
     * stopped independently.
     */
    private LottieAnimationView new_tag_magazines;
    private LottieAnimationView new_tag_summaries;


    //message dialog & helper fields
    MessageDialog dialog;

    /**
     * These hold Integer ids; ArrayList.remove(int) removes by position, so removing an id by
     * value needs an Integer argument, and contains() scans the whole list.
     */
    ArrayList<Integer> dontAttemptDownloadBookList;
    ArrayList<Integer> dontAttemptDownloadEpisodeList;

    /**
     * volatile makes a write from one thread visible to reads on others, but a check-then-set on
     * it is still two separate steps and not atomic.
     *
     * Guard that stops showMessageDialog from stacking dialogs; volatile so a write on one thread
     * is seen by readers on another, and cleared by the dialog's cancel and dismiss listeners and
     * by dismissMessageDialog.
     */
    volatile boolean isMessagesDialogShowing;

    /**
     * Keeping each Runnable in a field lets the same instance later be passed to removeCallbacks,
     * which matches by reference.
     */
    Runnable checkEpisodeDownloads;
    Runnable checkDownloads;
    private Runnable hideMessage;

    //dynamic Image manager to handle all dynamic images
    private ImageManager imageManager;
    /**
     * The now-playing include and its button start null until bound.
     */
    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;

    /**
     * The player animation is shown or hidden through visibility and the sleep one through alpha;
     * each is also disabled while hidden.
     */
    private LottieAnimationView player_background_animation;

    //chromecast fields
    private GoogleApiClient mApiClient;
    /**
     * The cast button and remote player reference start null, like the API client above.
     */
    private ImageButton castButton;
    private RemoteMediaPlayer mRemoteMediaPlayer;

    /******* WAZE ********/
    private WazeNavigationBar wazeNavigationBar;
    /**
     * Defaults to false, so the Waze bar counts as not closing until set.
     *
     * Shared by the close listener and the global layout listener: the close sets it, and it is
     * cleared once the panel height has been reset to 0.
     */
    private boolean isWazeBarClosing;

    /**
     * Payment fragment handed in through setBrainTreeInstance; null until a caller sets it.
     */
    private BraintreeFragment mBraintreeFragment;

    /**
     * Defaults to false until a fragment resume sets it.
     *
     * Guarded by the synchronized getter and setter below, so threads that read and write it see a
     * consistent value.
     */
    boolean fragmentResumed;

    /**
     * Null until the view model is obtained, so it cannot be read earlier.
     *
     * Obtained through ParentActivityViewModelFactory and scoped to this activity, so its flags,
     * such as shouldDisplayFirstFragment and showingBackgroundAnimation, outlive a configuration
     * change.
     *
     * View model written by the sleep setup, which sets showingBackgroundAnimation to record
     * whether the sleep background animation was turned on for the current menu.
     */
    ParentActivityViewModel mViewModel;

    // toolbar
    // Toolbar
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Kept as a field so the same Runnable instance can later be passed to removeCallbacks, which
     * matches by reference.
     *
     * Posted one second after resetTitleMarquee deselects the title.
     */
    Runnable ToolBarTitleMarqueeResetRunnable;
    ImageView main_toolbar_shadow;
    /**
     * Zero means the toolbar has not been measured yet; hideToolBar and showToolBar read it from
     * the toolbar on first use and keep it afterwards.
     */
    private int toolbarHeight;
    private LinearLayout toolbar_container;
    /**
     * True only after a show animation has ended and false after a hide animation has ended; it is
     * not changed while an animation is still running.
     */
    private boolean isToolBarShowing;
    /**
     * Set to true when the user closes the Waze bar with its close control.
     */
    private boolean navBarClosed;
    /**
     * Two separate color ints, both 0 until assigned.
     *
     * Target of the most recent toolbar animation, recorded as soon as that animation starts;
     * changeToolBarColor compares against it to skip repeat requests.
     */
    int currentToolbarColor;
    /**
     * Last ARGB value the toolbar animator wrote, starting at 0. It is passed as fromColor so each
     * new animation begins from the color actually on screen.
     */
    int currentToolbarColorValue;
    /**
     * The title and both subtitles are null until set, so they need null checks before string use.
     *
     * mTitle and mSubTitle are restored to the action bar when the drawer closes, after
     * onDrawerOpened replaced them with the app name.
     */
    private String mTitle;
    /**
     * Becomes mTitle after a browse sort choice only when sortType is UNLIMTED and this text is
     * non-empty.
     *
     * Subtitle shown under the club title; cleared by every setTitle(String) call and set only by
     * setClubTitle.
     */
    private String mClubSubTitle;
    private String mSubTitle;

    private LottieAnimationView sleep_background_animation;

    //save current menu screen
    /**
     * Key of the selected menu entry; the setMenuFor methods pass it to MenuManager.getMenu to
     * decide whether the sign-up icon uses its active drawable.
     *
     * Menu whose stack is active; saved and restored under the bundle key "currentMenu".
     *
     * String key of the menu now shown; it is compared with MenuType values and used as the key
     * into backStacks. The browse, search and audiobook branches call equals on it directly, so it
     * needs a value before those links are routed.
     *
     * Hold MenuType.toString() values; setMenu moves the current value into previousMenu before
     * storing the new one.
     *
     * Holds the string form of a MenuType and serves as the key into backStacks.
     *
     * currentMenu and previousMenu are keys into backStacks. previousMenu stays null until the
     * first addFragment copies currentMenu into it.
     *
     * Key into backStacks that selects which stack onBackPressed pops.
     *
     * Key into backStacks naming the section whose history popPreviousPodCastFragmentView works
     * on, so it must match one of the keys put into the map.
     *
     * Key of the selected menu, in the form of an AppConstants.MenuType toString. Highlighting
     * resolves it through MenuManager.getMenu and the getters compare against it, so a key outside
     * that set falls through to the raw key in getCurrentMenu.
     *
     * Name of the menu whose back stack is active; onPause uses it to find the fragment to detach.
     *
     * Key into backStacks that selects the fragment stack of the menu currently shown.
     *
     * Menu type last selected; showPodcastFragmentFromPlayer checks it to decide whether the menu
     * has to switch sections.
     *
     * Compared with MenuType strings in activateOfflineMode, so it must be set before offline mode
     * first runs, or equals() throws a NullPointerException.
     */
    private String currentMenu;
    /**
     * currentMenu and previousMenu start null, so comparing them with equals needs the non-null
     * value on the left or an explicit null check.
     *
     * Hold MenuType.toString() values; setMenu moves the current value into previousMenu before
     * storing the new one.
     */
    private String previousMenu;

    /**
     * Null until an animator set is built.
     *
     * Inflated once, on the first displayMoreResults call, and bound to the spinner found then.
     * Later calls only restart it.
     */
    private AnimatorSet spinnerRotationSet;

    ImageUploadView imageUploadView;
    /**
     * Null until an image URI is stored.
     *
     * Holds the picked image while the storage permission is requested, so
     * onRequestPermissionsResult can start the crop with it.
     */
    Uri mCropImageUri;

    /**
     * While true, every system UI visibility change calls activateImmersiveMode again, so the
     * flags cannot stay changed during that view.
     */
    private boolean showingFreeLoginView;
    private boolean showingTutorial;

    /**
     * mCanShowNowPlaying is protected and mIsPaused public, so subclasses, and for mIsPaused any
     * class, can change them directly.
     */
    protected boolean mCanShowNowPlaying;
    /**
     * Paused flag read through getInstance() both before and after the 500 ms delay; the shown
     * code only reads it.
     *
     * Set true at the end of onPause so code elsewhere can tell the activity is in the background.
     *
     * Read by displaySampleDialog: while true, a sample dialog request is deferred by setting
     * mShouldDisplaySampleDialog instead of being shown.
     *
     * Public flag read by playerStateChanged to skip UI work while paused.
     */
    public boolean mIsPaused;

    /**
     * activityRunning and activityStopped are separate public flags that both start false; one is
     * never derived from the other here, so each must be updated on its own.
     *
     * Set true in onStart and false in onStop, so it is true only while the activity is visible.
     *
     * When false, the mode toasts are not shown. activityStopped makes activateOfflineMode stop
     * right after the flag and toast, so no views are touched.
     */
    public boolean activityRunning;
    /**
	 * Set true in onStop.
	 */
    public boolean activityStopped;
    /**
     * Set only when onCreate restores from a saved bundle.
     *
     * While true, re-selecting the same menu takes the different-menu path, which sets this back
     * to false.
     */
    private boolean loadingFromSavedInstance;
    private boolean didAppStartFired;

    /**
     * Set when Free Books is opened from member deals; it is never reset here.
     *
     * When set, a back press at the root of the FREE_BOOKS menu goes to the browse menu once
     * instead of starting the exit sequence.
     */
    private boolean freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;
    private boolean shallUseVectorGraphics;
    /**
     * Set only after the server confirms the advertising id post; a failed post leaves it false.
     *
     * Gates the background advertising-id thread so it is only started while this is false.
     */
    boolean advertisingIdSent;
    /**
     * When false, highlightMenuItem skips every sign-in, sign-up, logout and notes visibility
     * change and only restyles the menu rows.
     *
     * Chooses the bookmark dialog layout: true gives the four add/view/cancel choices, false gives
     * only view and cancel.
     *
     * The mode applied last. networkStatusUpdate reads it before the mode methods overwrite it, so
     * a toast appears only on a real transition.
     */
    private boolean onlineMode;

    /**
     * Both visibility ints start at 0 until assigned.
     */
    private int SYSTEMUIVISIBLITY;
    /**
     * Captured by each activateImmersiveMode call, so it holds the flags from just before the most
     * recent call, not necessarily the window's original flags.
     */
    int defaultSystemUIVisibility;

    private RelativeLayout tutorial_container;

    /**
     * Holds the swipe popup, which is separate from context_menu_container, so a popup and a
     * context menu can be on screen together.
     *
     * Holds at most one popup, since showPodcastInterstitalPopup clears it before adding a new
     * one.
     */
    private RelativeLayout swipe_popup_container;
    SwipablePopup swipablePopupView;

    /**
     * These holders start at 0; the long beside them allows values far beyond the int range.
     *
     * Position in seconds for the bookmark dialog options; it must be set before those options
     * run, and values below 1 make addAndContinueCustomBookmarkDialogOption do nothing.
     */
    int bookmarkSecondsTemporaryValueHolder;
    /**
     * Total book duration passed to the add-bookmark screen together with the position above.
     *
     * Audiobook length and position in seconds, captured when the bookmark dialog opens; both are
     * reset to 0 first, so a stale value never survives into a new dialog.
     */
    int bookTotalDurationTemporaryValueHolder;
    /**
     * Time in milliseconds of the last accepted onPlayFullAudiobook call. It starts at 0, so the
     * first call always passes the one-second check.
     */
    long timeSinceonPlayFullAudiobookCalled;
    /**
     * Set on every play from this activity's getCurrentMenu(), separately from the app-level menu
     * that is sent with the play event.
     */
    String currentMenuWhenBookPlayed;
    /**
   * Holds "1" or "2", matching the stage number passed to RecommendationsBookSelectorFragment; in
   * this code only the two stage methods set it, so it stays null until one of them runs.
   */
    String lastRecommendationStage;
    /**
     * The isShowingContextMenu() method does not read this flag; it works out its answer from the
     * context menu view fields instead.
     */
    boolean isShowingContextMenu = false;

    /**
     * Null until a status is assigned, so a switch on it before then throws NullPointerException.
     *
     * Passed unchanged into the constructor of every context menu and of the image upload view.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatus;

    /**
     * Book and podcast listener references are kept apart, each null until set.
     *
     * Both player listeners are built in the constructor, so they exist before any lifecycle
     * callback runs and can be handed to the player controllers at any point.
     *
     * Handed to MediaPlayerReceiver on resume, so whatever value these fields hold at that moment
     * is what the receivers call.
     *
     * Passed to MediaPlayerReceiver.removeMediaPlayerInterfaceListeners in onDestroy, so it must
     * be the same object that was registered.
     */
    private MediaPlayerInterface mediaPlayerListener;
    private MediaPlayerInterfacePodcast mediaPlayerListenerPodcast;

    /**
     * Both reconnect and started flags begin false.
     *
     * Set when the Cast connection is suspended, so the next onConnected treats it as a reconnect
     * and does not launch the receiver application again.
     */
    private boolean mWaitingForReconnect;
    /**
     * Becomes true only after launchApplication reports success; a failed or thrown launch leaves
     * it unchanged.
     */
    private boolean mApplicationStarted;
    private static final String TAG_TWO = "TJGPS";
    private static final String TAG_THREE = "TJGOOGLESIGNIN";

    /**
     * Assigns every field explicitly, including values Java would default anyway, and builds the
     * anonymous listener and runnable objects that close over this instance.
     */
    public ParentActivity() {
        SHORTCUTSENABLED = false;
        nextFragmentIsADeepLink = false;
        slidingLayout = null;
        genreId = -1;
        mBookListCategoryID = -1;
        mBookListActionUrl = "";
        mediaPlayerFragment = null;
        mediaPlayerPodcastFragment = null;
        // Each starts as a SoftReference with a null referent, so the field itself is never null
        // and get() returns null until a real fragment is stored.
        yourBooksFragmentReference = new SoftReference<>(null);
        featuredBooksFragmentReference = new SoftReference<>(null);
        rVSearchFragmentReference = new SoftReference<>(null);
        currentFragment = null;
        updateSignUpInfo = false;
        mSearchMenuItem = null;
        mCanShowNowPlaying = true;
        mIsPaused = false;
        mShouldDisplaySampleDialog = false;
        displayedSampleDialog = false;
        toolbar = null;
        mSleepDialog = null;
        mShouldDisplaySleepDialog = false;
        mDisplayedSampleDialog = false;
        mPlayerExpanded = false;
        // Browsing starts in the STANDARD mode.
        sortType = BrowseType.STANDARD;
        mSortLayout = null;
        mSortButton = null;
        txtResultsLabel = null;
        serverSortOptionsSearchLabels = new ArrayList<>();
        serverSortOptionsSearchSortIds = new ArrayList<>();
        serverSortOptionsBrowseLabels = new ArrayList<>();
        serverSortOptionsBrowseSortIds = new ArrayList<>();
        currentSortSearchOption = 0;
        currentSortBrowseOption = 0;
        defaultSortSearchOption = 0;
        defaultSortBrowseOption = 0;
        toolbarHeight = 0;
        toolbar_container = null;
        // The toolbar is assumed visible at start.
        isToolBarShowing = true;
        navBarClosed = false;
        loadingFromSavedInstance = false;
        isWazeBarClosing = false;
        didAppStartFired = false;
        freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;
        searchMenuItemForCollapse = null;
        shallUseVectorGraphics = false;
        // Audiobook player callbacks; the sleep dialog and fragment attach logic below both run
        // against this activity's views and fragment manager.
        mediaPlayerListener = new MediaPlayerListener(TAG) {
            @Override
            public void displaySleepDialog() {
                // The sleep dialog is shown only while this flag is set; onDialogAction sets it
                // back to true so the next sleep event can show another dialog.
                if (!ParentActivity.this.mShouldDisplaySleepDialog) {
                    return;
                }
                // Stops a second dialog from stacking over one that is still on screen.
                if (ParentActivity.this.mSleepDialog != null && ParentActivity.this.mSleepDialog.isShowing()) {
                    return;
                }
                // runOnUiThread ensures the dialog is created and shown on the UI thread whichever
                // thread calls displaySleepDialog.
                ParentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built with two choices, OK at index 0 and Resume at index 1, which
                        // onDialogAction tells apart by index.
                        ParentActivity.this.mSleepDialog = new SleepDialog(ParentActivity.getInstance(),
                                AudiobooksApp.getInstance().getResources()
                                        .getString(com.lanvedex.network.R.string.sleeping_title),
                                AudiobooksApp.getInstance().getResources()
                                        .getString(com.lanvedex.network.R.string.sleeping_dialog),
                                new CharSequence[]{ParentActivity.this.getString(com.lanvedex.network.R.string.ok),
                                        ParentActivity.this.getString(com.lanvedex.network.R.string.resume)}, 0,
                                new SleepDialog.DialogListener() {
                                    @Override
                                    public boolean onDialogAction(CharSequence choice, int index, int selectedIndex) {
                                        L.iT("SleepTimeTest", "onDialogAction : " + index);
                                        ParentActivity.this.mShouldDisplaySleepDialog = true;
                                        // The second choice resumes playback
                                        if (index == 1) {
                                            // Resume toggles whichever player is active: the
                                            // podcast service when the app is in podcast mode,
                                            // otherwise the audiobook controller.
                                            if (AudiobooksApp.isInPodcastMode()) {
                                                MediaPlayerServicePodcast.togglePlay();
                                            } else {
                                                MediaPlayerController.getInstance().togglePlay(true);
                                            }
                                        }
                                        // Dropping the dialog reference lets the guard above treat
                                        // the next sleep event as having no dialog open.
                                        ParentActivity.this.mSleepDialog = null;
                                        return false;
                                    }
                                });
                        ParentActivity.this.mSleepDialog.showDialog();
                    }
                });
            }

            @Override
            public void onAttachMediaPlayerFragment(Book book) {
                // Fills the now-playing bar first: cover, then title and author below, each view
                // looked up by id.
                ImageHelper.loadIntoImageView(ParentActivity.this, book.getCoverUrl(),
                        com.lanvedex.network.R.id.now_playing_cover);
                // The audiobook player is stopped if it was playing before its fragment is
                // attached or re-initialised for the new book.
                MediaPlayerController.getInstance().stopIfPlaying(false);
                // Audiobooks hide the player background animation, while the podcast listener
                // shows it.
                ParentActivity.this.hidePlayerBackgroundAnimation();
                FontTextView titleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title);
                // findViewById returns null when the current layout lacks the view, so each text
                // update is guarded.
                if (titleView != null) {
                    titleView.setText(book.getTitle());
                }
                FontTextView authorView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author);
                if (authorView != null) {
                    authorView.setText(book.getAuthor());
                }
                // Reuses the existing player fragment when there is one; otherwise creates one for
                // the book.
                MediaPlayerFragment mediaPlayerFragment = ParentActivity.this.getMediaPlayerFragment();
                if (mediaPlayerFragment == null) {
                    L.iT("TJCAST", "PA 2");
                    mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(book);
                    // commitNow runs the replace synchronously, so the fragment is attached before
                    // it is stored and before setCoverImage is called on it below.
                    ParentActivity.getInstance().getSupportFragmentManager().beginTransaction()
                            .replace(com.lanvedex.mediaplayer.R.id.fragment_container, mediaPlayerFragment, "MPF")
                            .commitNow();
                    ParentActivity.this.setMediaPlayerFragment(mediaPlayerFragment);
                } else {
                    L.iT("TJCAST", "PA 3");
                    // An existing fragment is refreshed by rebuilding its layout and then
                    // re-running init, in that order.
                    mediaPlayerFragment.initLayout();
                    mediaPlayerFragment.init();
                }
                L.iT("TJMPF0", "calling setCoverImage");
                mediaPlayerFragment.setCoverImage(book.getCoverUrl());
                // slidingLayout is null until the layout has been set up, so the panel is only
                // expanded once it exists.
                if (ParentActivity.this.slidingLayout != null) {
                    ParentActivity.this.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // Looks up the My Books screen by its menu-type tag; the instanceof test also
                // rejects a null result.
                AudiobooksFragment fragment = (AudiobooksFragment) ParentActivity.this.getSupportFragmentManager()
                        .findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());
                if (fragment instanceof MyBooksMainFragment) {
                    MyBooksMainFragment myBooksMainFragment = (MyBooksMainFragment) fragment;
                    // Only a fragment that is attached and not being removed is told to reset its
                    // library modal.
                    if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving()) {
                        myBooksMainFragment.resetModalInLibrary(true);
                    }
                }
            }
        };
        // Podcast player callbacks, mirroring the audiobook listener but for an Episode and its
        // PodcastType.
        mediaPlayerListenerPodcast = new MediaPlayerListenerPodcast() {
            @Override
            public void onAttachMediaPlayerFragment(Episode episode, PodcastType type) {
                L.iT("TJPMPF", "onAttachMediaPlayerFragment");
                // The bar uses the episode thumbnail URL, while the player fragment's cover
                // further down uses getImageUrl.
                ImageHelper.loadIntoImageView(ParentActivity.this, episode.getThumbnailUrl(),
                        com.lanvedex.network.R.id.now_playing_cover);
                // The audiobook service is stopped only when it is in a playable state and
                // actually playing, so both players never run together.
                boolean inPlayableState = MediaPlayerService.isInPlayableState();
                // Stop the audiobook player before the podcast player takes over
                if (inPlayableState && MediaPlayerService.isPlaying()) {
                    MediaPlayerService.getInstance().stop(false);
                }
                ParentActivity.this.showPlayerBackgroundAnimation();
                FontTextView titleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title);
                if (titleView != null) {
                    titleView.setText(episode.getEpisodeTitle());
                }
                FontTextView podcastTitleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author);
                if (podcastTitleView != null) {
                    podcastTitleView.setText(episode.getPodcastTitle());
                }
                MediaPlayerPodcastFragment mediaPlayerFragmentPodcast = ParentActivity.this.getMediaPlayerFragmentPodcast();
                // Both type values are logged only for diagnosis; nothing branches on them.
                if (mediaPlayerFragmentPodcast != null && mediaPlayerFragmentPodcast.getPodcastType() != null) {
                    L.iT("TJNEWS", "mpf.getPodcastType() = " + mediaPlayerFragmentPodcast.getPodcastType());
                    L.iT("TJNEWS", "episode.getPodcastTypeForEpisode() = " + episode.getPodcastTypeForEpisode());
                }
                // Unlike the audiobook path, which reuses any non-null fragment, the podcast
                // fragment is reused only if it is still added to the activity.
                if (mediaPlayerFragmentPodcast != null && mediaPlayerFragmentPodcast.isAdded()) {
                    L.iT("TJPMPF0", "re init mpfp");
                    // The type is set first so the following initLayout and init calls run with
                    // the new episode's type.
                    mediaPlayerFragmentPodcast.setPodcastType(type);
                    mediaPlayerFragmentPodcast.initLayout();
                    mediaPlayerFragmentPodcast.init();
                    LinearLayout layout = (LinearLayout) ParentActivity.this.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);
                    // The now-playing bar colour depends on whether the new type is SLEEP.
                    ParentActivity.this.showNowPlayingBarColor(layout, type == PodcastType.SLEEP);
                } else {
                    // A fresh fragment is created with the episode and type and committed
                    // synchronously under the tag MPFP, then stored.
                    mediaPlayerFragmentPodcast = MediaPlayerPodcastFragment.newInstance(episode, type);
                    ParentActivity.getInstance().getSupportFragmentManager().beginTransaction()
                            .replace(com.lanvedex.mediaplayer.R.id.fragment_container, mediaPlayerFragmentPodcast,
                                    "MPFP").commitNow();
                    ParentActivity.this.setMediaPlayerFragmentPodcast(mediaPlayerFragmentPodcast);
                }
                L.iT("TJPMPF", "calling setCoverImage");
                mediaPlayerFragmentPodcast.setCoverImage(episode.getImageUrl());
                // The panel is expanded directly on slidingLayout here, rather than through
                // setPanelState as in the audiobook path.
                if (ParentActivity.this.slidingLayout != null) {
                    ParentActivity.this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // Lets the library screen re-place its modal now that the player panel is open.
                ParentActivity.this.resetModalLocationInLibrary();
            }
        };
        mWaitingForReconnect = false;
        mApplicationStarted = false;
        mViewModel = null;
        lastDeepLinkProcessed = "";
        myNotesFragment = null;
        myProfileMainFragment = null;
        myViewCustomBookmarkFragment = null;
        menuSelectRequest = false;
        isNewSearch = false;
        doubleBackToExitPressedOnce = false;
        isMyInfoEditEnabled = false;
        myInfoTabFragmentTag = "";
        // The order here is the order any code walking this array visits the menu rows.
        arrayMenuItems = new int[]{com.lanvedex.network.R.id.your_books_menu_item,
                com.lanvedex.network.R.id.my_notes_menu_item, com.lanvedex.network.R.id.featured_menu_item,
                com.lanvedex.network.R.id.settings_menu_item, com.lanvedex.network.R.id.customer_service_menu_item,
                com.lanvedex.network.R.id.browse_menu_item, com.lanvedex.network.R.id.menu_login,
                com.lanvedex.network.R.id.menu_logout, com.lanvedex.network.R.id.menu_signup,
                com.lanvedex.network.R.id.members_deals_menu_item, com.lanvedex.network.R.id.my_profile_menu_item,
                com.lanvedex.network.R.id.my_recommendations_menu_item,
                com.lanvedex.network.R.id.free_books_menu_item, com.lanvedex.network.R.id.podcast_menu_item,
                com.lanvedex.network.R.id.news_menu_item, com.lanvedex.network.R.id.magazines_menu_item,
                com.lanvedex.network.R.id.summaries_menu_item, com.lanvedex.network.R.id.sleep_menu_item,
                com.lanvedex.network.R.id.learn_more_menu_item, com.lanvedex.network.R.id.vip_menu_item,
                com.lanvedex.network.R.id.unlimited_book_clubs_menu_item,
                com.lanvedex.network.R.id.corporate_menu_item};
        menu_image_featured = null;
        menu_image_browse = null;
        menu_image_signup = null;
        menu_image_login = null;
        menu_image_logout = null;
        menu_image_mybooks = null;
        menu_image_mynotes = null;
        menu_image_options = null;
        menu_image_customer_service = null;
        menu_image_memebers_deals = null;
        menu_image_achievements = null;
        menu_image_recommendations = null;
        menu_image_podcasts = null;
        menu_image_sleep = null;
        menu_image_learn_more = null;
        menu_image_vip = null;
        menu_image_free_books = null;
        menu_image_unlimited_book_clubs = null;
        menu_image_news = null;
        menu_image_magazines = null;
        menu_image_summaries = null;
        menu_image_bi_corporate = null;
        featured_menu_item = null;
        install_menu_item = null;
        browse_menu_item = null;
        menu_signup = null;
        menu_login = null;
        menu_logout = null;
        your_books_menu_item = null;
        my_notes_menu_item = null;
        settings_menu_item = null;
        customer_service_menu_item = null;
        members_deals_menu_item = null;
        achievements_menu_item = null;
        my_recommendations_menu_item = null;
        podcasts_menu_item = null;
        sleep_menu_item = null;
        learn_more_menu_item = null;
        vip_menu_item = null;
        free_books_menu_item = null;
        unlimited_book_clubs_menu_item = null;
        news_menu_item = null;
        magazines_menu_item = null;
        summaries_menu_item = null;
        corporate_image = null;
        // Starts empty; filled with menu views later.
        menuViewsList = new ArrayList<>();
        new_tag_magazines = null;
        new_tag_summaries = null;
        dialog = null;
        isMessagesDialogShowing = false;
        // Ids of books and episodes the download runnables must not start automatically; they are
        // tested with contains, so ids match by equals.
        dontAttemptDownloadBookList = new ArrayList<>();
        dontAttemptDownloadEpisodeList = new ArrayList<>();
        // Periodically checks the user's episodes and starts the next pending download
        checkEpisodeDownloads = new Runnable() {
            @Override
            public void run() {
                try {
                    // Called with false to decide automatic downloading; a separate call with
                    // true, on AudiobookDownloader, acts as the overall gate below.
                    boolean permittedToDownload = EpisodeDownloader.isPermittedToDownload(false);
                    L.iT("EpisodeDownloader", " ");
                    L.iT("EpisodeDownloader", "run");
                    L.iT("EpisodeDownloader", "checkEpisodeDownloads");
                    L.iT("EpisodeDownloader", "automaticDownloadEnabled: " + permittedToDownload);
                    // Reschedule this check
                    ParentActivity.this.checkDownloads(ParentActivity.this.checkEpisodeDownloads, 6000);
                    // Even episode downloads are gated by AudiobookDownloader's check, so when it
                    // returns false nothing is started this run.
                    if (!AudiobookDownloader.isPermittedToDownload(true)) {
                        L.iT("EpisodeDownloader", "isPermittedToDownload(true) returned false 3");
                        return;
                    }
                    EpisodeDownloader activeDownloader = EpisodeDownloader.getActiveDownloader();
                    Episode episode;
                    if (activeDownloader != null) {
                        episode = activeDownloader.getEpisode();
                    } else {
                        episode = null;
                    }
                    if (activeDownloader != null) {
                        L.iT("EpisodeDownloader", "downloader is not null");
                    } else {
                        L.iT("EpisodeDownloader", "downloader is null");
                    }
                    // Only one episode download runs at a time: if the active downloader already
                    // has an episode, this run stops.
                    if (episode != null) {
                        L.iT("EpisodeDownloader", "currentEpisode is not null");
                        L.iT("EpisodeDownloader", "currentEpisode = " + episode.getEpisodeTitle());
                        return;
                    }
                    L.iT("EpisodeDownloader", "currentEpisode is null");
                    HashSet<Episode> myEpisodeList = MyEpisodeHelper.getInstance().getMyEpisodeList();
                    // A null set ends the run; an empty set passes through and the loops below
                    // simply do nothing.
                    if (myEpisodeList == null) {
                        L.iT("EpisodeDownloader", "episodeList is null");
                        return;
                    }
                    if (myEpisodeList.size() > 0) {
                        L.iT("EpisodeDownloader", "episodeList has entries");
                    } else {
                        L.iT("EpisodeDownloader", "episodeList is empty");
                    }
                    // This loop and the next only log each episode's downloaded, paused and
                    // requested state; they start nothing.
                    for (Episode myEpisode : myEpisodeList) {
                        L.iT("EpisodeDownloader", " ");
                        L.iT("EpisodeDownloader",
                                "myEpisodeList has : " + myEpisode.getEpisodeId() + " : " + myEpisode.getEpisodeTitle());
                        if (EpisodeDownloader.isDownloadCompleteForEpisode(myEpisode)) {
                            L.iT("EpisodeDownloader", myEpisode.getEpisodeTitle() + " is downloaded");
                            continue;
                        }
                        L.iT("EpisodeDownloader", myEpisode.getEpisodeTitle() + " is not downloaded");
                    }
                    L.iT("EpisodeDownloader", "1");
                    for (Episode myEpisode : myEpisodeList) {
                        if (EpisodeDownloader.getEpisodeStatus(myEpisode) == EpisodeDownloader.PROGRESS_COMPLETED) {
                            continue;
                        }
                        if (EpisodeDownloader.isDownloadingPaused(myEpisode)) {
                            L.iT("EpisodeDownloader - episode is paused ", myEpisode.getEpisodeTitle());
                            continue;
                        }
                        // Exceptions from the request check are caught per episode so logging
                        // continues with the next one.
                        try {
                            if (EpisodeDownloader.didUserRequestedEpisode(myEpisode)) {
                                L.iT("EpisodeDownloader",
                                        "episode I should be download = " + myEpisode.getEpisodeTitle());
                            }
                        } catch (Exception e) {}
                    }
                    L.iT("EpisodeDownloader", "2");
                    // The first episode whose status is not 2 and that is not paused decides the
                    // whole run; every branch after that returns.
                    for (Episode myEpisode : myEpisodeList) {
                        int episodeStatus = EpisodeDownloader.getEpisodeStatus(myEpisode);
                        L.iT("EpisodeDownloader", "status = " + episodeStatus);
                        // Status 2 and paused episodes are skipped without ending the loop.
                        if (episodeStatus == EpisodeDownloader.PROGRESS_COMPLETED) {
                            continue;
                        }
                        if (EpisodeDownloader.isDownloadingPaused(myEpisode)) {
                            L.iT("EpisodeDownloader", "isDownloadingPaused = true");
                            continue;
                        }
                        L.iT("EpisodeDownloader", "else");
                        // With automatic downloading on, a downloader starts unless the episode id
                        // is in dontAttemptDownloadEpisodeList; the run then returns either way.
                        if (permittedToDownload) {
                            L.iT("EpisodeDownloader", "a");
                            if (!ParentActivity.this.dontAttemptDownloadEpisodeList.contains(myEpisode.getEpisodeId())) {
                                L.iT("EpisodeDownloader", "checkDownloads starting a downloader.");
                                new EpisodeDownloader(myEpisode, true, null);
                            }
                            return;
                        }
                        L.iT("EpisodeDownloader", "b");
                        // With automatic downloading off, only an episode whose preference
                        // user_requested_episode_<id> is true is started.
                        if (PreferencesManager.getInstance()
                                .getBooleanPreference("user_requested_episode_" + myEpisode.getEpisodeId())) {
                            L.iT("EpisodeDownloader", "checkDownloads starting a downloader..");
                            new EpisodeDownloader(myEpisode, true, null);
                        }
                        // Later episodes are not examined in this run; since a HashSet has no set
                        // order, which candidate comes first can vary between runs.
                        return;
                    }
                } catch (Exception e) {}
            }
        };
        // Periodically checks the user's books and starts the next pending download
        checkDownloads = new Runnable() {
            @Override
            public void run() {
                try {
                    boolean permittedToDownload = AudiobookDownloader.isPermittedToDownload(false);
                    // Reschedule this check
                    ParentActivity.this.checkDownloads(ParentActivity.this.checkDownloads, 6000);
                    L.iT("TJDOWN", " ");
                    L.iT("TJDOWN", " ");
                    L.iT("TJDOWN", "checkDownloads");
                    // When AudiobookDownloader.isPermittedToDownload(true) returns false, the run
                    // stops here, though the next one is already queued.
                    if (!AudiobookDownloader.isPermittedToDownload(true)) {
                        L.iT("TJDOWN", "isPermittedToDownload(true) returned false 3");
                        return;
                    }
                    AudiobookDownloader activeDownloader = AudiobookDownloader.getActiveDownloader();
                    Book book;
                    if (activeDownloader != null) {
                        book = activeDownloader.getBook();
                    } else {
                        book = null;
                    }
                    if (activeDownloader != null) {
                        L.iT("TJDOWN", "downloader is not null");
                    } else {
                        L.iT("TJDOWN", "downloader is null");
                    }
                    // A downloader already working on a book means no second book download is
                    // started.
                    if (book != null) {
                        L.iT("TJDOWN", "currentBook not null");
                        L.iT("TJDOWN", "currentBook = " + book.getTitle());
                        return;
                    }
                    L.iT("TJDOWN", "currentBook is null");
                    // A null book set ends the run; an empty one leaves the loops with nothing to
                    // do.
                    HashSet<Book> yourBookList = AudiobooksApp.getInstance().getYourBookHelper().getYourBookList();
                    if (yourBookList == null) {
                        return;
                    }
                    // Only logs which eligible books were requested by the user; the loop that
                    // starts downloads follows.
                    for (Book yourBook : yourBookList) {
                        if (AudiobookDownloader.getBookStatus(yourBook) == AudiobookDownloader.PROGRESS_COMPLETED
                                || AudiobookDownloader.isDownloadingPaused(yourBook)) {
                            continue;
                        }
                        try {
                            if (AudiobookDownloader.didUserRequestedBook(yourBook)) {
                                L.iT("TJDOWN", "book I should be download = " + yourBook.getTitle());
                            }
                        } catch (Exception e) {}
                    }
                    // As for episodes, the first book that is neither status 2 nor paused decides
                    // the run. For a set visited as {A with status 2, B paused, C}, A and B are
                    // skipped and only C is considered.
                    for (Book yourBook : yourBookList) {
                        if (AudiobookDownloader.getBookStatus(yourBook) == AudiobookDownloader.PROGRESS_COMPLETED
                                || AudiobookDownloader.isDownloadingPaused(yourBook)) {
                            continue;
                        }
                        // Automatic mode starts C unless its id is in dontAttemptDownloadBookList,
                        // then returns.
                        if (permittedToDownload) {
                            if (!ParentActivity.this.dontAttemptDownloadBookList.contains(yourBook.getId())) {
                                L.iT("TJDOWN", "checkDownloads starting a downloader.");
                                new AudiobookDownloader(yourBook, true);
                            }
                            return;
                        }
                        // Otherwise the book is started only when the preference
                        // user_requested_<bookId> is true; the run returns after the first
                        // candidate regardless.
                        if (PreferencesManager.getInstance().getBooleanPreference("user_requested_" + yourBook.getId())) {
                            L.iT("TJDOWN", "checkDownloads starting a downloader..");
                            new AudiobookDownloader(yourBook, true);
                        }
                        return;
                    }
                } catch (Exception e) {}
            }
        };
        // Hides the notification text view when it is present in the current layout.
        hideMessage = new Runnable() {
            @Override
            public void run() {
                FontTextView notificationView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.mediaplayer.R.id.txt_notification);
                if (notificationView != null) {
                    notificationView.setVisibility(View.GONE);
                }
            }
        };
        // Read through AudiobooksApp's resources rather than this activity's, since the
        // constructor runs before the activity is attached to a context.
        mTitle = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.app_name);
        mClubSubTitle = "";
        mSubTitle = "";
        mNeedToExpand = false;
        mHidePlayer = false;
        activityRunning = false;
        activityStopped = false;
        now_playing_include = null;
        now_playing_button = null;
        advertisingIdSent = false;
        main_toolbar_shadow = null;
        fragmentResumed = false;
        toolbarTitle = null;
        // Re-selects the toolbar title so its marquee keeps scrolling
        ToolBarTitleMarqueeResetRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work once the activity returned by getInstance() is finishing, and
                // does nothing while the title view is still null.
                if (ParentActivity.getInstance().isFinishing()) {
                    return;
                }
                if (ParentActivity.this.toolbarTitle == null) {
                    return;
                }
                ParentActivity.this.toolbarTitle.setSelected(true);
            }
        };
        SYSTEMUIVISIBLITY = 0;
        showingTutorial = false;
        showingFreeLoginView = true;
        // Starts at -1, a value distinct from the 0 stored in SYSTEMUIVISIBLITY.
        defaultSystemUIVisibility = -1;
        // Fallback sort options as a JSON array of six entries, each with label, sortId and
        // isDefault; exactly one has isDefault 1, the fourth, at index 3, and sortId values are
        // strings that are not all numeric, such as 5a.
        sortFallBack = "[{\"isDefault\":0,\"label\":\"Publication Date\",\"sortId\":\"1\"},{\"isDefault\":0,\"label\":\"Recently Added\",\"sortId\":\"2\"},{\"isDefault\":0,\"label\":\"Highest Rated\",\"sortId\":\"3\"},{\"isDefault\":1,\"label\":\"Best Selling this Month\",\"sortId\":\"4\"},{\"isDefault\":0,\"label\":\"Book Title [A-Z]\",\"sortId\":\"5a\"},{\"isDefault\":0,\"label\":\"Book Title [Z-A]\",\"sortId\":\"5\"}]";
        // Holding values for a bookmark position and a total duration, both starting at 0.
        bookmarkSecondsTemporaryValueHolder = 0;
        bookTotalDurationTemporaryValueHolder = 0;
        // The activity starts assuming it is online.
        onlineMode = true;
        timeSinceonPlayFullAudiobookCalled = 0L;
        currentMenuWhenBookPlayed = "";
        lastRecommendationStage = "";
        isShowingContextMenu = false;
        // Clears every context menu once the hide animation has finished
        contextMenuHideAnimationStatus = new ContextViewConst.ContextMenuHideAnimationStatus() {
            @Override
            public void animationDone() {
                // The container may not exist yet, so it is only emptied when set.
                if (ParentActivity.this.context_menu_container != null) {
                    ParentActivity.this.context_menu_container.removeAllViews();
                }
                ParentActivity.this.contextMenuBooks = null;
                ParentActivity.this.imageUploadView = null;
                ParentActivity.this.contextViewPodcast = null;
                ParentActivity.this.episodeContextMenuView = null;
                ParentActivity.this.contextViewSleep = null;
                ParentActivity.this.sleepEpisodeContextMenuView = null;
                ParentActivity.this.contextViewNews = null;
                ParentActivity.this.newsEpisodeContextMenuView = null;
                ParentActivity.this.contextViewMagazine = null;
                ParentActivity.this.commonEpisodeContextMenuView = null;
            }
        };
        swipablePopupView = null;
        showingPodcastBottomNav = false;
        // Both toolbar colour fields start from the same ThemePrimary colour.
        currentToolbarColor = LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary);
        currentToolbarColorValue = LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary);
    }

    /**
     * Returns null when the activity or its views are missing, or when there is neither a running
     * player service nor a recent book; otherwise it returns the attached fragment even if filling
     * the bar throws, since the exception is caught and only logged.
     */
    public static MediaPlayerFragment displayNowPlaying(ParentActivity parentActivity, boolean shallCollapse) {
        L.iT("TJMPS", "displayNowPlaying collapsed = " + shallCollapse);

        L.iT("TJCAST", "displayNowPlaying");
        if (parentActivity == null) {
            return null;
        }

        // Both the bar and the fragment container must already be inflated; without them the
        // method stops before touching any fragment.
        RelativeLayout now_playing_include = parentActivity.get_now_playing_include();
        LinearLayout fragmentContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.mediaplayer.R.id.fragment_container);
        if (now_playing_include == null || fragmentContainer == null ) {
            return null;
        }

        // An existing fragment is reused only while it is still added; a detached or missing one
        // is replaced by a new fragment built from the most recent book and committed under the
        // tag MPF.
        MediaPlayerFragment fragment = parentActivity.getMediaPlayerFragment();
        L.iT("TJCAST", "PA 4");
        if (fragment == null) {
            L.iT("TJCAST", "PA 5");
            fragment = MediaPlayerFragment.Companion.newInstance(MediaPlayerController.getInstance().getMostRecentBook());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, fragment, "MPF").commit();
            parentActivity.setMediaPlayerFragment(fragment);
        } else {
            L.iT("TJCAST", "PA 6");
            if (!parentActivity.getMediaPlayerFragment().isAdded()) {
                L.iT("TJCAST", "PA 7");
                fragment = MediaPlayerFragment.Companion.newInstance(MediaPlayerController.getInstance().getMostRecentBook());
                parentActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, fragment, "MPF").commit();
                parentActivity.setMediaPlayerFragment(fragment);
            }
        }

        // This check runs after the fragment transaction, so a fragment may already be committed
        // when the bar is hidden and null is returned.
        if (MediaPlayerService.getInstance() == null && MediaPlayerController.getInstance().getMostRecentBook() == null) {
            now_playing_include.setVisibility(View.GONE);
            return null;
        }

        Book currentBookDetailsView = MediaPlayerController.getInstance().getMostRecentBook();
        if (currentBookDetailsView == null) {
            L.iT("TJMPS", "currentBookDetailsView = null");
        } else {
            L.iT("TJMPS", "currentBookDetailsView = " + currentBookDetailsView.getTitle());
        }

        try {

            if (currentBookDetailsView != null) {

                // The views are cast without null checks; if a layout lacks one, the catch block
                // below logs the exception and the bar keeps its previous state.
                FontTextView author = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_author);
                author.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // Despite its name, narrator refers to the now_playing_title view and receives the
                // book title.
                FontTextView narrator = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_title);
                narrator.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                LinearLayout nowPlayingLayoutContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);

                // The now-playing button and cast button are made visible only when no book is
                // currently playing; otherwise their visibility is left as it was.
                if (MediaPlayerController.getPlayingBook() == null) {
                    if (parentActivity.get_now_playing_button() != null) {
                        parentActivity.get_now_playing_button().setVisibility(View.VISIBLE);
                    }

                    if (parentActivity.castButton != null) {
                        parentActivity.castButton.setVisibility(View.VISIBLE);
                    }
                }

                L.iT("TJMPF0", "changing the now playingh text");

                author.setText(currentBookDetailsView.getAuthor());
                // Articles and title are joined with no separator added, so for example "The "
                // plus "Hobbit" shows "The Hobbit".
                narrator.setText(currentBookDetailsView.getArticles() + currentBookDetailsView.getTitle());

                // Book playback always uses the normal bar colour; only the podcast path can pass
                // the sleep flag.
                parentActivity.showNowPlayingBarColor(nowPlayingLayoutContainer, false);

                dropFullCoverIntoImageView(parentActivity, currentBookDetailsView, com.lanvedex.network.R.id.now_playing_cover);

                now_playing_include.setVisibility(View.VISIBLE);

                // Collapsing is requested only when asked for and an instance is available, and
                // only after the bar has been filled and made visible.
                if (shallCollapse && getInstance() != null) {
                    getInstance().showPlayerCollapsed();
                }
            } else {
                now_playing_include.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.iT("TJMPS", "ahem exception here! e = " + e.toString());
            L.printStackTrace(e);
        }

        return fragment;
    }

    /**
     * Podcast version of displayNowPlaying with the same return rules; it attaches
     * MediaPlayerPodcastFragment under the tag MPFP, built from the most recent episode and its
     * podcast type.
     */
    public static MediaPlayerPodcastFragment displayNowPlayingPodcast(ParentActivity parentActivity, boolean shallCollapse) {
        L.iT("TJMPS", "displayNowPlaying collapsed = " + shallCollapse);
        if (parentActivity == null) {
            return null;
        }

        RelativeLayout now_playing_include = parentActivity.get_now_playing_include();
        LinearLayout fragmentContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.mediaplayer.R.id.fragment_container);
        if (now_playing_include == null || fragmentContainer == null ) {
            return null;
        }

        MediaPlayerPodcastFragment fragment = parentActivity.getMediaPlayerFragmentPodcast();
        if (fragment == null) {
            L.iT("TJPMPF", "3");
            fragment = MediaPlayerPodcastFragment.newInstance(MediaPlayerServicePodcast.getMostRecentEpisode(), MediaPlayerServicePodcast.getMostRecentPodcastType());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, fragment, "MPFP").commit();
            parentActivity.setMediaPlayerFragmentPodcast(fragment);
        } else if (!parentActivity.getMediaPlayerFragmentPodcast().isAdded()) {
            L.iT("TJPMPF", "2");
            fragment = MediaPlayerPodcastFragment.newInstance(MediaPlayerServicePodcast.getMostRecentEpisode(), MediaPlayerServicePodcast.getMostRecentPodcastType());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, fragment, "MPFP").commit();
            parentActivity.setMediaPlayerFragmentPodcast(fragment);
        }

        // As in the book path, the fragment may already be committed when this returns null.
        if (MediaPlayerServicePodcast.currentInstance == null && MediaPlayerServicePodcast.getMostRecentEpisode() == null) {
            now_playing_include.setVisibility(View.GONE);
            return null;
        }

        Episode currentBookDetailsView = MediaPlayerServicePodcast.getMostRecentEpisode();
        PodcastType podcastType = MediaPlayerServicePodcast.getMostRecentPodcastType();

        if (currentBookDetailsView == null) {
            L.iT("TJMPS", "currentBookDetailsView = null");
        } else {
            L.iT("TJMPS", "currentBookDetailsView = " + currentBookDetailsView.getEpisodeTitle());
        }

        try {

            if (currentBookDetailsView != null) {

                FontTextView author = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_author);
                author.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                FontTextView narrator = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_title);
                narrator.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                LinearLayout nowPlayingLayoutContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);

                // The now-playing button is shown only when the book player service reports no
                // book; the cast button is always hidden below, since casting is not offered for
                // podcasts.
                if (MediaPlayerService.getBook() == null) {
                    if (parentActivity.get_now_playing_button() != null) {
                        parentActivity.get_now_playing_button().setVisibility(View.VISIBLE);
                    }
                }

                L.iT("TJMPF0", "changing the now playingh text");

                // The top line shows the podcast title and the second line the episode title.
                author.setText(currentBookDetailsView.getPodcastTitle());
                narrator.setText(currentBookDetailsView.getEpisodeTitle());

                dropFullCoverIntoImageViewPodcast(parentActivity, currentBookDetailsView, com.lanvedex.network.R.id.now_playing_cover);

                // A SLEEP podcast type turns the bar the sleep colour; every other type, including
                // a null type, gets the normal grey.
                parentActivity.showNowPlayingBarColor(nowPlayingLayoutContainer, podcastType == PodcastType.SLEEP);

                if (parentActivity.castButton != null) {
                    parentActivity.castButton.setVisibility(View.GONE);
                }

                now_playing_include.setVisibility(View.VISIBLE);


                if (shallCollapse && getInstance() != null) {
                    getInstance().showPlayerCollapsed();
                }
            } else {
                now_playing_include.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.iT("TJMPS", "ahem exception here! e = " + e.toString());
            L.printStackTrace(e);
        }

        return fragment;
    }

    /**
     * Loads the book thumbnail URL into the view with the given id in parentActivity; the book
     * must be non-null, because getThumbnailUrl is called on it directly.
     */
    public static void dropFullCoverIntoImageView(Activity parentActivity, Book book, int view_id) {
        ImageHelper.loadIntoImageView(parentActivity, book.getThumbnailUrl(), view_id);
    }

    /**
     * Same as dropFullCoverIntoImageView, but uses the episode image URL; the episode must be
     * non-null.
     */
    public static void dropFullCoverIntoImageViewPodcast(Activity parentActivity, Episode episode, int view_id) {
        ImageHelper.loadIntoImageView(parentActivity, episode.getImageUrl(), view_id);
    }

    /**
     * Colours are resolved through ContextHolder's activity rather than this one, so that holder
     * must have an activity set; a null container is ignored.
     */
    public void showNowPlayingBarColor(View nowPlayingLayoutContainer, boolean isSleep) {
        if (nowPlayingLayoutContainer != null) {
            if (isSleep) {
                nowPlayingLayoutContainer.setBackgroundColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.androidapp.R.color.sleep_a));

            } else {
                nowPlayingLayoutContainer.setBackgroundColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.network.R.color.NEWGrey5));
            }
        }
    }


    /**
     * During test runs incoming messages are dropped before any dialog is shown.
     */
    @Override
    public void onMessageReceived(JSONObject messageData, String senderId) {
        if (AudiobooksApp.getInstance().isRunningTest()) {
            return;
        }

        showMessageDialog(messageData, senderId);
    }

    /**
     * Requires both the stored flag and API level 21 or higher; on older devices it returns false
     * even when the flag is set.
     */
    public boolean shallUseVectorGraphics() {
        return shallUseVectorGraphics && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Does nothing when the layout is missing or already in the requested state. HIDDEN sets the
     * panel height to zero before changing state, and COLLAPSED sets the state first and then
     * restores the action bar height; any other non-expanded state restores the height before
     * changing state, and EXPANDED leaves the height alone.
     */
    private void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (slidingLayout != null) {
            L.iT("actionbarheight", "" + getActionBarHeightPixel());
            if (state != slidingLayout.getPanelState()) {
                if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingLayout.setPanelState(state);
                } else if (state == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    //make SL height zero
                    slidingLayout.setPanelHeight(0);
                    slidingLayout.setPanelState(state);
                } else if (state != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingLayout.setPanelHeight(getActionBarHeightPixel());
                    slidingLayout.setPanelState(state);
                } else {
                    slidingLayout.setPanelState(state);
                    slidingLayout.setPanelHeight(getActionBarHeightPixel());
                }
            }
        }
    }

    /**
     * Stores the reference without copying it; later calls replace it.
     */
    public void setBrainTreeInstance(BraintreeFragment braintreeFragment) {
        L.iT("TJBRAIN", "setBrainTreeInstance");

        mBraintreeFragment = braintreeFragment;
    }

    public BraintreeFragment getBrainTreeInstance() {
        return mBraintreeFragment;
    }

    /**
     * Returns the same layout as getSlidingUpPanelLayout.
     */
    public SlidingUpPanelLayout getSlidingLayout() {
        return slidingLayout;
    }

    /**
     * Returns early when the toolbar is already hidden. The cast button is left alone in podcast
     * mode, because the podcast bar keeps it hidden.
     */
    public void hideToolBar() {
        if (!isToolBarShowing) {
            return;
        }

        if (now_playing_button != null) {
            AnimationHelper.setVisibility(now_playing_button, View.GONE);
        }

        if (!AudiobooksApp.isInPodcastMode()) {
            AnimationHelper.setVisibility(castButton, View.GONE);
        }

        // The height is read lazily because a view reports zero before layout; if it is still zero
        // the slide distance is zero and the read is tried again on the next call.
        if (toolbarHeight == 0) {
            toolbarHeight = toolbar.getHeight();
        }

        float toPos = -toolbarHeight;
        float fromPos = 0;

        // When the navigation bar is visible the toolbar sits below it, so the slide starts at its
        // height; for example, a 120 px bar and a 56 px toolbar animate y from 120 to -56.
        if (wazeNavigationBar.getVisibility() == View.VISIBLE) {
            fromPos = wazeNavigationBar.getHeight();
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", fromPos, toPos);
        anim.setDuration(180);
        // The flag flips only when the animation finishes, so a second call made during the 180 ms
        // run starts another animation.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Mirror of hideToolBar: slides the container from minus the toolbar height down to zero, or
     * to the navigation bar height when that bar is visible, and sets the flag when the animation
     * ends.
     */
    public void showToolBar() {
        if (isToolBarShowing) {
            return;
        }

        if (toolbarHeight == 0) {
            toolbarHeight = toolbar.getHeight();
        }

        // Unlike hideToolBar, this call does not check now_playing_button for null first.
        AnimationHelper.setVisibility(now_playing_button, View.VISIBLE);

        // In podcast mode the cast button is kept hidden, matching displayNowPlayingPodcast.
        if (!AudiobooksApp.isInPodcastMode()) {
            AnimationHelper.setVisibility(castButton, View.VISIBLE);
        }

        float fromPos = -toolbarHeight;
        float toPos = 0;
        // With a 120 px visible navigation bar and a 56 px toolbar this animates y from -56 to
        // 120, so the toolbar ends just below that bar.
        if (wazeNavigationBar.getVisibility() == View.VISIBLE) {
            toPos = wazeNavigationBar.getHeight();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", fromPos, toPos);
        anim.setDuration(180);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarShowing = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingLayout;
    }

    /**
     * Restores both sort choices to their defaults; the defaults themselves are not changed.
     */
    @Override
    public void resetCurrentSort() {
        L.iT("TJSORT1", "resetCurrentSort");
        currentSortSearchOption = defaultSortSearchOption;
        currentSortBrowseOption = defaultSortBrowseOption;
    }

    /**
     * A failed payment takes priority over a stub account, and both need a logged-in user; every
     * other case, including logged-out users, restores the normal sign-up entry. The calls go
     * through getInstance() rather than this object.
     */
    public void setMenuForAccountType() {
        if (AccountHelper.getInstance().isPaymentFailed() && AudiobooksApp.getInstance().isLoggedIn()) {
            getInstance().setMenuForPaymentFailed();
        } else if (AccountHelper.getInstance().isStubAccount() && AudiobooksApp.getInstance().isLoggedIn()) {
            getInstance().setMenuForStubAccount();
        } else {
            getInstance().unSetMenuForPaymentFailed();
        }
    }

    /**
     * Each menu method makes exactly one of the three sign-up text views visible; here it is the
     * bold sign-up text. The icon uses its active drawable only while the current menu maps to
     * SIGNUP.
     */
    public void setMenuForPaymentFailed() {
        if (MenuManager.getMenu(currentMenu) == AppContants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup);
        }

        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.VISIBLE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.GONE);
    }

    /**
     * Shows the plain sign-up text with the same active or inactive icon choice as
     * setMenuForPaymentFailed, hiding the bold and upgrade texts.
     */
    public void unSetMenuForPaymentFailed() {
        if (MenuManager.getMenu(currentMenu) == AppContants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup);
        }

        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.VISIBLE);
    }

    /**
     * Stub accounts see the upgrade text and a premium icon in place of the sign-up icon, again
     * choosing the active drawable when the current menu maps to SIGNUP.
     */
    public void setMenuForStubAccount() {
        if (MenuManager.getMenu(currentMenu) == AppContants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update);
        }

        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.VISIBLE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.GONE);
    }

    /**
     * Adds the completion screen under the SIGNUP menu key, passing false as the last argument to
     * addFragment.
     */
    public void showSignupComplete() {
        L.iT("TJSIGNUP", "showSignupComplete");
        addFragment(new NativeSignUpCompleteFragment(), AppContants.MenuType.SIGNUP.toString(), false);
    }

    /**
     * Accommodate each analytics SDK
     * used by the app
     */
    public void initializeAnalytics()
    {
        // If AppsFlyer is enabled
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")) {
            // AppsFlyer's init takes a conversion listener, so one is built here even though its
            // callbacks take no action.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                }

                @Override
                public void onConversionDataFail(String s) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {

                }

                @Override
                public void onAttributionFailure(String s) {
                }
            };
            // Init has to come before setCustomerUserId and startTracking, so that later tracking
            // uses this listener and this context.
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
            // The customer id is attached only for a logged-in user, and before tracking starts,
            // so attribution is tied to that customer from the first event.
            if (AudiobooksApp.getInstance().isLoggedIn())
                AppsFlyerLib.getInstance().setCustomerUserId(AudiobooksApp.getInstance().getCustomerId());
            AppsFlyerLib.getInstance().start(AudiobooksApp.getInstance());
        }

        // This flag is read with getBooleanPreference, while the other analytics flags here use
        // getGlobalBooleanPreference.
        if (PreferencesManager.getInstance().getBooleanPreference("AppSeeEnabled")) {
            Appsee.start("YOUR_APPSEE_API_KEY");
        }
        // Both branches call the setter, so a flag that has since turned off disables Firebase on
        // the shared tracker instead of leaving an earlier true in place.
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("fireBaseEnabled")) {
            EventTracker.getInstance().setFirebaseEnabled(true);
        } else {
            EventTracker.getInstance().setFirebaseEnabled(false);
        }

        // Same rule as Firebase: the tracker's event switch always matches the current trackEvents
        // flag, true or false.
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("trackEvents")) {
            EventTracker.getInstance().setAbcEventsEnabled(true);
        } else {
            EventTracker.getInstance().setAbcEventsEnabled(false);
        }

    }

    void setupMainMenuFromSplitTest(){
        // findViewById finds nothing until the activity's content view is set, so call this method
        // only after setContentView.
        menu_view_stub = findViewById(com.lanvedex.mediaplayer.R.id.menu_view_stub);

        // New menu option from split test
        if (FeatureCheck.useMainMenuFromSplitTest()){
            // Corporate Account Main Menu View
            if (AccountHelper.isCorporateAccount()){
                // setLayoutResource must come before inflate. After inflate the stub is replaced
                // by the menu layout, and a second inflate of the same stub throws.
                menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu_corporate_account);
                menu_view_stub.inflate();
                // Adding onClickListener to the divider
                setOnDividerClickListener(abc_divider, abc_collapsablelayout , abc_arrow);
                // Display corporate logo for Corp accounts
                menu_image_bi = findViewById(com.lanvedex.network.R.id.menu_image_bi);
                // The logo URL is checked for null so that a corporate account without a logo
                // keeps the layout's default image.
                if (CorporateAccountHelper.getCorporateLogoURL() != null) {
                    // Image loading errors are caught and printed here, so a bad logo URL cannot
                    // stop the menu from being set up.
                    try {
                        ImageHelper.loadIntoImageViewNew(CorporateAccountHelper.getCorporateLogoURL(), menu_image_bi);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            else {
                // Accounts that are not corporate get the split-test menu that has the new
                // section.
                menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu_with_new_section);
                menu_view_stub.inflate();
            }
        }
        else {
            // Unchanged Main Menu
            menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu);
            // When the split test is off, every account gets the original menu layout, whatever
            // its account type.
            menu_view_stub.inflate();
        }
    }

    /**
     * A restored activity that already has fragments on the back stack returns partway through,
     * before downloads, intent routing, sort parsing and attaching the bottom navigation views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("ParentActivity", "onCreate called");
        L.iT("TJUTRACE", "PA>onCreate");


        L.iT("TJSTARTSCREEN", "onCreate");



        L.iT("Life_state :","ParentActivity oncreate");


        // The application context is cast to AudiobooksApp, so it must be that class.
        app = (AudiobooksApp) getApplicationContext();

        // These static and holder references are set before the view model and views exist, so
        // anything reading them during the rest of onCreate sees a partly built activity.
        currentInstance = this;
        ContextHolder.setActivity(this);

        ParentActivityViewModelFactory parentActivityViewModelFactory = new ParentActivityViewModelFactory();

        // Because the provider is scoped to this activity, a recreated activity gets the same view
        // model back.
        mViewModel = new ViewModelProvider(this, parentActivityViewModelFactory).get(ParentActivityViewModel.class);

        // Whether the app-start event has already fired is read once, then stored back as the
        // foreground-since-app-start flag.
        didAppStartFired = EventTracker.getInstance().getAppStartCalled();

        EventTracker.getInstance().setAppInForegroundSinceAppStart(didAppStartFired);

        imageManager = ImageManager.getInstance();

        // The vector animation choice comes from a global preference and is pushed into the player
        // controller singleton.
        MediaPlayerController.getInstance().setShallUseVectorGraphics(PreferencesManager.getInstance().getGlobalBooleanPreference("use_vector_animations"));

        // A registration failure is printed and ignored, so startup carries on.
        try {
            MySpinServerSDK.sharedInstance().registerApplication(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android requires requestFeature before setContentView and throws otherwise, which is why
        // this sits above the layout inflation.
        if (AnimationHelper.showSharedTransition()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        // Migration and settings logging run before the layout and before the preference-driven
        // screen choice below.
        PreferencesManager.getInstance().migrateDataFromInstantApp();

        // log user settings
        PreferencesManager.getInstance().logUserSettings();

        setContentView(com.lanvedex.androidapp.app.R.layout.activity_parent);


        unlimitedBanner = (UnlimitedBanner) findViewById(com.lanvedex.androidapp.app.R.id.unlimited_banner);

        wazeNavigationBar = (WazeNavigationBar) findViewById(com.lanvedex.androidapp.app.R.id.wazeNavBar);

        main_toolbar_shadow = (ImageView) findViewById(com.lanvedex.network.R.id.main_toolbar_shadow);

        deeplink_overlay = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.deeplink_overlay);
        deeplink_spinner = (ImageView) findViewById(com.lanvedex.androidapp.app.R.id.deeplink_spinner);

        initializeAnalytics();

        // Client for the app indexing and wearable APIs; its callbacks only log, and connection
        // failures are ignored.
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d("TJGOOGLEAPI", "onConnected: " + bundle);
                    }
                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d("TJGOOGLEAPI", "onConnectionSuspeonded: " + i);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                })
                .build();
        // connect is asynchronous; nothing later in onCreate waits for onConnected.
        mApiClient.connect();

        toolbar_container = (LinearLayout) findViewById(com.lanvedex.androidapp.app.R.id.toolbar_container);
        toolbar = (Toolbar) findViewById(com.lanvedex.androidapp.app.R.id.main_toolbar);

        // Text appearances are set before the toolbar becomes the support action bar.
        toolbar.setTitleTextAppearance(this, com.lanvedex.androidapp.R.style.ActionBarTitleApperance);
        toolbar.setSubtitleTextAppearance(this, com.lanvedex.androidapp.R.style.ActionSubtitleApperance);

        // Any Throwable is swallowed here, so the rest of onCreate still runs.
        try {
            setSupportActionBar(toolbar);

        }
        catch(Throwable t){

        }


        // If reading the action bar throws, for example because it is null, the height comes from
        // getActionBarHeightPixel instead.
        try {
            actionBarHeight = getSupportActionBar().getHeight();
        } catch (Exception e) {
            actionBarHeight = getActionBarHeightPixel();
        }

        L.iT("TJFLAVOR", "BuildConfig.FLAVOR : english");

        setupMainMenuFromSplitTest();



        // Each drawer section is a triple of a divider, a collapsible layout and an arrow, and
        // every helper call below takes the triple together.
        additional_audio_divider = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.additional_audio_divider);
        additional_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.additional_collapsablelayout);
        additional_audio_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.additional_audio_arrow);

        account_divider = (LinearLayout) findViewById(com.lanvedex.network.R.id.account_divider);
        account_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.account_collapsablelayout);
        account_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.account_arrow);

        communication_divider = (LinearLayout) findViewById(com.lanvedex.network.R.id.communication_divider);
        communication_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.communication_collapsablelayout);
        communication_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.communication_arrow);

        abc_divider = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.abc_divider);
        abc_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.abc_collapsablelayout);
        abc_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.abc_arrow);


        // Corporate accounts start with the account, communication and abc sections collapsed; the
        // additional audio section is left as laid out.
        if (AccountHelper.isCorporateAccount()) {
            this.navigationDrawSubMenuCollapse(account_collapsablelayout, account_arrow);
            this.navigationDrawSubMenuCollapse(communication_collapsablelayout, communication_arrow);
            this.navigationDrawSubMenuCollapse(abc_collapsablelayout, abc_arrow);
        }

        // All four sections get divider click listeners, corporate account or not.
        setOnDividerClickListener(account_divider, account_collapsablelayout, account_arrow);
        setOnDividerClickListener(communication_divider, communication_collapsablelayout, communication_arrow);
        setOnDividerClickListener(additional_audio_divider, additional_collapsablelayout, additional_audio_arrow);
        setOnDividerClickListener(abc_divider, abc_collapsablelayout, abc_arrow);


        new_tag_magazines = (LottieAnimationView) findViewById(com.lanvedex.androidapp.R.id.new_tag_magazines);
        new_tag_summaries = (LottieAnimationView) findViewById(com.lanvedex.androidapp.R.id.new_tag_summaries);



            // Static callback, so it keeps pointing at this instance's tag views until it is
            // replaced. It is assigned before the two handleNewFeaturesTag calls so that any show
            // or hide they trigger reaches these views. Tags other than MAGAZINES and SUMMARIES
            // match neither switch and change nothing.
            NewFeaturesTagHandler.newFeaturesTagInterface = new NewFeaturesTagHandler.NewFeaturesTagInterface() {
                @Override
                public void onHidingTag(NewTagType tag) {
                    L.iT("TJNEWFEATURES","SHOWING TAGS!");
                    switch (tag) {
                        case MAGAZINES:
                            new_tag_magazines.setVisibility(View.GONE);
                            break;
                        case SUMMARIES:
                            new_tag_summaries.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onShowingTag(NewTagType tag) {
                    L.iT("TJNEWFEATURES", "SHOWING TAGS!");
                    switch (tag) {
                        case MAGAZINES:
                            new_tag_magazines.setVisibility(View.VISIBLE);
                            break;
                        case SUMMARIES:
                            new_tag_summaries.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            };

            NewFeaturesTagHandler.handleNewFeaturesTag(NewTagType.MAGAZINES);
            NewFeaturesTagHandler.handleNewFeaturesTag(NewTagType.SUMMARIES);


        // initMenu runs before the bottom navigation views below are created.
        initMenu();

        // Each view is built only if still null, so one that already exists is kept.
        if (podcastNavigationView == null) {
            podcastNavigationView = new PodcastBottomNavigationView(this);
        }
        if (sleepNavigationView == null) {
            sleepNavigationView = new SleepBottomNavigationView(this);
        }
        if (newsNavigationView == null) {
            newsNavigationView = new NewsBottomNavigationView(this);
        }
        if (magazinesNavigationView == null) {
            magazinesNavigationView = new MagazinesBottomNavigationView(this);
        }
        if (summariesNavigationView == null) {
            summariesNavigationView = new SummariesBottomNavigationView(this);
        }

        sleep_background_animation = (LottieAnimationView) findViewById(com.lanvedex.androidapp.app.R.id.sleep_background_animation);

        // The flag lives in the view model, so the sleep background keeps its state after
        // recreation: alpha 1 with the sleep_a window colour when shown, and alpha 0, disabled,
        // with NEWGrey1 otherwise.
        if(mViewModel.showingBackgroundAnimation){
            sleep_background_animation.setAlpha(1f);
            sleep_background_animation.setEnabled(true);
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.sleep_a);
        }
        else{
            sleep_background_animation.setAlpha(0f);
            sleep_background_animation.setEnabled(false);
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.NEWGrey1);
        }

        player_background_animation = (LottieAnimationView) findViewById(com.lanvedex.androidapp.app.R.id.player_background_animation);

        context_menu_container = (LinearLayout) findViewById(com.lanvedex.androidapp.app.R.id.context_menu_container);

        free_layout_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.free_layout_container);

        swipe_popup_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.swipe_popup_container);

        bottom_navigation_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.bottom_navigation_container);

        grey_fog = (FrameLayout) findViewById(com.lanvedex.androidapp.app.R.id.grey_fog);

        // A toolbar tap expands the search field; if the menu has not yet set mSearchMenuItem, or
        // the field is already expanded, the tap does nothing.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("TJTOOLBAR", "clicked");
                if (mSearchMenuItem == null) {
                    return;
                }
                if (!mSearchMenuItem.isActionViewExpanded()) {
                    mSearchMenuItem.expandActionView();
                }
            }
        });

        // setSliderListener uses slidingLayout, so the lookup has to come first.
        slidingLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
        setSliderListener();
        mSortLayout = findViewById(com.lanvedex.androidapp.app.R.id.sort_container);
        // The sort controls and the unlimited banner start hidden.
        hideSortMode();
        setUnlimitedBannerVisibility(false);
        mSortButton = (IconTextView) findViewById(com.lanvedex.androidapp.app.R.id.sortBtn);
        txtResultsLabel = (FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.txtResultsLabel);
        // The dialog is rebuilt from the current lists on every tap, so sort options parsed later
        // in onCreate are included.
        mSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("TJSORT", "mSortButton onClick");
                CharSequence[] items;

                // The listener is attached only to mSortButton, so view and mSortButton are the
                // same view and both tag checks agree.
                if ("search".equals(view.getTag())) {
                    items = serverSortOptionsSearchLabels.toArray(new CharSequence[serverSortOptionsSearchLabels.size()]);
                } else {
                    items = serverSortOptionsBrowseLabels.toArray(new CharSequence[serverSortOptionsBrowseLabels.size()]);
                }

                int currentItem;
                if ("search".equals(mSortButton.getTag())) {
                    currentItem = currentSortSearchOption;
                } else {
                    currentItem = currentSortBrowseOption;
                }

                L.iT("TJSORT", "currentSortSearchOption = " +  currentSortSearchOption);
                L.iT("TJSORT", "currentSortBrowseOption = " +  currentSortBrowseOption);
                L.iT("TJSORT", "currentItem = " +  currentItem);

                AlertDialog.Builder builder = new AlertDialog.Builder(ParentActivity.this, com.lanvedex.androidapp.R.style.AlertDialogCustom);

                builder.setSingleChoiceItems(items, currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        L.iT("TJSORT", "choice onClick");
                        // The search path stores the picked index and runs the search again with
                        // the sort ID at the same position. Example: with relevance at 0 and
                        // server options A and B, picking position 2 sends B's sortId.
                        if ("search".equals(mSortButton.getTag())) {
                            currentSortSearchOption = position;
                            String sortId = serverSortOptionsSearchSortIds.get(position);

                            performSearch(mSearchTerm, sortId);
                        } else {

                            // For UNLIMTED lists with a club subtitle, the subtitle replaces
                            // mTitle before the reload, so the reloaded list is titled with it.
                            if(sortType == BrowseType.UNLIMTED && !TextUtils.isEmpty(mClubSubTitle)){
                                mTitle = mClubSubTitle;
                            }

                            // mBookListActionUrl must be non-null here. An empty or "null" value
                            // reloads by category with the chosen sort ID, and any other value
                            // reloads from the URL. On both paths the index is stored before the
                            // reload call.
                            if (mBookListActionUrl.equals("null") || mBookListActionUrl.isEmpty()) {
                                currentSortBrowseOption = position;
                                String id = serverSortOptionsBrowseSortIds.get(position);

                                showBooksListUsingCategoryID(mBookListCategoryID, id, mTitle, "", true, sortType);

                                L.iT("TJSORT", "1");
                                L.iT("TJSORT", "currentSortBrowseOption = " + currentSortBrowseOption);

                            } else {
                                currentSortBrowseOption = position;
                                String id = serverSortOptionsBrowseSortIds.get(position);

                                L.iT("TJSORT0", "currentSortBrowseOption = " + currentSortBrowseOption);

                                showBooksListWithLink(mTitle, mBookListActionUrl, "null", true, true, sortType);

                                L.iT("TJSORT0", "2");
                                L.iT("TJSORT0", "currentSortBrowseOption = " + currentSortBrowseOption);
                            }
                        }
                        // Dismissed on every path, after the search or reload has been started.
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();

                // Android can throw when showing a dialog for an activity that is finishing, so
                // the dialog is skipped then.
                if(!isFinishing()) {
                    alert.show();
                }
            }
        });


        // On restore, the menu, stacks and player state come from the bundle, the first-fragment
        // display is switched off and loadingFromSavedInstance is set. On a fresh start,
        // putMenusIntoBackStack fills the stacks instead.
        if (savedInstanceState != null) {
            currentMenu = savedInstanceState.getString("currentMenu");
            L.iT("TJNAV", "backstack loading from saved state: currentMenu = " + currentMenu);
            // Unchecked cast of the serialized map; if the key is missing, getSerializable yields
            // null.
            backStacks = (HashMap<String, Stack<String>>) savedInstanceState.getSerializable("stacks");
            mPlayerExpanded = savedInstanceState.getBoolean("playerExpanded", false);


            loadingFromSavedInstance = true;
            mViewModel.shouldDisplayFirstFragment = false;
        } else {
            putMenusIntoBackStack();
        }

        // Runs on both paths, once the stacks have been restored or built.
        checkInstancesOfStacks();

        if (!mPlayerExpanded) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            L.iT("TJDRAWER", "show() 1");
            showToolBar();
        }

        // The up indicator is shown while the home button stays disabled, and collapsible_edittext
        // becomes the action bar's custom view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        getSupportActionBar().setCustomView(com.lanvedex.androidapp.app.R.layout.collapsible_edittext);


        // On restore, Android's fragment manager recreates the saved fragments itself. Everything
        // below is skipped then, including intent routing, sort parsing and adding the bottom
        // navigation views to their container.
        if (savedInstanceState != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            L.iT("TJNAV", "suspicious return here in oncreate of PA");
            return;
        }



        // Both download checks get the same 3000 argument.
        checkDownloads(checkDownloads, 3000);
        checkDownloads(checkEpisodeDownloads, 3000);

        checkAndDeleteEpisodes();




        // Routes on the "fragment" extra. Each matched value clears shouldDisplayFirstFragment, so
        // the default start screen below is not shown. A DisplayCreditRedemption book is used only
        // when no value matches, and that branch leaves the flag unchanged.
        if (getIntent() != null) {

            String fragmentToDisplay = getIntent().getStringExtra("fragment");
            Book bookToDisplay = getIntent().getParcelableExtra("DisplayCreditRedemption");


            if ("login".equals(fragmentToDisplay)) {

                displayLoginFragment(true);
                mViewModel.shouldDisplayFirstFragment = false;
            }

            else if ("partial_signup".equals(fragmentToDisplay)) {

                NativeSignupParialFragment fragment = new NativeSignupParialFragment();
                setMenu(AppContants.MenuType.SIGNUP);

                addFragment(fragment, AppContants.MenuType.SIGNUP.toString(), false);
                mViewModel.shouldDisplayFirstFragment = false;
            }

            else if ("up_sell".equals(fragmentToDisplay)) {

                setMenu(AppContants.MenuType.SIGNUP);

                L.iT("THIRD_PARTY_FLOW", "adding PremiumUpSellFragment");

                // Name and email are read now and captured by the Runnable, which shows the upsell
                // 300 ms later on the handler from getHandler.
                final String firstName = PreferencesManager.getInstance().getStringPreference("firstName");
                final String lastName = PreferencesManager.getInstance().getStringPreference("lastName");
                final String email = PreferencesManager.getInstance().getStringPreference("customerEmail");

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPremiumUpSellFragment(firstName, lastName, email);
                    }
                }, 300);

                mViewModel.shouldDisplayFirstFragment = false;

            }

            else if ("discover_podcast".equals(fragmentToDisplay)) {

                // The saved browse ID is read before resetPostLoginSignupRedirectLocation is
                // called, so the value is captured first.
                int browseId = LoggedInStateHelper.INSTANCE.getBrowseIdBeforeLoginSignup();

                L.iT("PODCASTREDIRECT", "Loading Discover podcast: " + browseId);

                LoggedInStateHelper.INSTANCE.resetPostLoginSignupRedirectLocation();

                if (podcastNavigationView != null) {

                    podcastNavigationView.goToDiscoverPodcasts(browseId);

                }
                mViewModel.shouldDisplayFirstFragment = false;

            }
            else if ("complete_signup".equals(fragmentToDisplay)) {

                setMenu(AppContants.MenuType.SIGNUP);

                // The Handler is created on the thread running onCreate, so the signup-complete
                // fragment is added on that thread 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NativeSignUpCompleteFragment fragment = new NativeSignUpCompleteFragment();
                        addFragment(fragment, AppContants.MenuType.SIGNUP.toString(), false);
                    }
                }, 200);

                mViewModel.shouldDisplayFirstFragment = false;

            } else if (bookToDisplay != null) {
                displayCreditRedemption(bookToDisplay, getIntent().getStringExtra("creditIntent"));
            }

        }

        Bundle extras = getIntent().getExtras();

        // A message passed from a notification (getMessagesActivityIntent) is shown instead of the first screen.
        Message notificationMessage = extras == null ? null : extras.getParcelable("NOTIFICATION_MESSAGE");
        if (notificationMessage != null && notificationMessage.getAction() != null) {
            displayMessageDetails(notificationMessage);
            mViewModel.shouldDisplayFirstFragment = false;
        }

        // Parsing runs only while the browse list is empty, so options are not appended twice.
        // Search gets relevance with ID "0" first, then every server option, while browse gets
        // only the server options. Example: entries A, B (isDefault 1) and C give browse [A,B,C]
        // with current and default 1, and search [relevance,A,B,C] with current and default 0.
        if (serverSortOptionsBrowseLabels.isEmpty()) {
            try {
                JSONArray jsonArray;
                if(PreferencesManager.getInstance().getStringPreference("server_sorting_options") == null) {
                    jsonArray = new JSONArray(sortFallBack);
                } else {
                    jsonArray = new JSONArray(PreferencesManager.getInstance().getStringPreference("server_sorting_options"));
                }
                serverSortOptionsSearchLabels.add(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.relevance_sort));
                serverSortOptionsSearchSortIds.add("0");
                currentSortSearchOption = 0;
                defaultSortSearchOption = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sortObject = jsonArray.getJSONObject(i);
                    serverSortOptionsBrowseLabels.add(sortObject.getString("label"));
                    serverSortOptionsBrowseSortIds.add(sortObject.getString("sortId"));
                    int isDefault = sortObject.getInt("isDefault");
                    // If several entries are marked default, the last one wins; if none is, the
                    // browse indexes keep their earlier values.
                    if (isDefault == 1) {
                        currentSortBrowseOption = i;
                        defaultSortBrowseOption = i;
                    }

                    serverSortOptionsSearchLabels.add(sortObject.getString("label"));
                    serverSortOptionsSearchSortIds.add(sortObject.getString("sortId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        L.iT("TJSTARTSCREEN", "displayFirstFragment = " + mViewModel.shouldDisplayFirstFragment);

        String startFragment = getIntent().getStringExtra("fragment");

        // A null "fragment" extra means no corporate login.
        boolean isCorporateAccountLoggingIn = startFragment != null && startFragment.contains("CORPORATE_LOGIN");
        L.iT("TJSTARTSCREEN", "isCorporateAccountLoggingIn = " + isCorporateAccountLoggingIn);
        L.iT("TJSTARTSCREEN", "startFragment = " + startFragment);

        // HASBOOKS is matched with contains and NOBOOKS with equals. A value that contains
        // CORPORATE_LOGIN but matches neither still blocks the default screen below, because
        // isCorporateAccountLoggingIn is already true.
        if (mViewModel.shouldDisplayFirstFragment && isCorporateAccountLoggingIn) {
            if (startFragment.contains("CORPORATE_LOGIN_HASBOOKS")) {
                displayYourBooks(false);
                isCorporateAccountLoggingIn = true;
            }
            if (startFragment.equals("CORPORATE_LOGIN_NOBOOKS")) {
                corporateImageClick(null);
                isCorporateAccountLoggingIn = true;
            }

        }

        // Default start screen: a library with books or episodes opens podcasts in podcast mode
        // and Your Books otherwise. With an empty library, a network connection plus
        // STARTUP_SUCCESS in the extras shows Featured. Without them, or with null extras, it
        // falls back to the same podcast or Your Books choice.
        if (mViewModel.shouldDisplayFirstFragment && !isCorporateAccountLoggingIn) {
            if ((AudiobooksApp.getInstance().getYourBookHelper().getYourBooks() != null && AudiobooksApp.getInstance().getYourBookHelper().getYourBooks().size() > 0) || (MyEpisodeHelper.getInstance().getMyEpisodes() != null && MyEpisodeHelper.getInstance().getMyEpisodes().size() > 0)) {
                L.iT("TJSTARTSCREEN", "1");
                if (AudiobooksApp.isInPodcastMode()) {
                    podcastsMenuClick(null);
                } else {

                    displayYourBooks(false);
                }

            } else if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable() && extras != null && extras.getBoolean("STARTUP_SUCCESS", false)) {

                L.iT("TJSTARTSCREEN", "2");
                displayFeaturedBooks(false);
            } else {

                L.iT("TJSTARTSCREEN", "3");
                if (AudiobooksApp.isInPodcastMode()) {
                    podcastsMenuClick(null);
                } else {
                    displayYourBooks(false);
                }
            }

        }

        // App-widget pick intent; it is built but not started.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
        int appWidgetId = 2;
        intent.putExtra("appWidgetId", appWidgetId);
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<>();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(getPackageName(), "XXX.YYY");
        info.label = getString(com.lanvedex.androidapp.R.string.app_name);
        info.icon = com.lanvedex.network.R.drawable.notification_icon;
        customInfo.add(info);
        intent.putParcelableArrayListExtra("customInfo", customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<>();
        Bundle extraBundle = new Bundle();
        extraBundle.putString("a", "b");
        customExtras.add(extraBundle);
        intent.putParcelableArrayListExtra("customExtras", customExtras);

        // Re-applies the saved speed for the most recent book, read from "PLAYBACKSPEED" followed
        // by that book's value and defaulting to 1.0f; skipped when the service has no instance.
        if (MediaPlayerService.getInstance() != null) {
            MediaPlayerService.getInstance().changePlaybackSpeed(PreferencesManager.getInstance().getFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getInstance().getMostRecentBook(), 1.0f), true);
        }


        // A RelativeLayout draws its children in the order added, so news is at the bottom and
        // summaries is on top where the views overlap.
        bottom_navigation_container.addView(newsNavigationView);
        bottom_navigation_container.addView(sleepNavigationView);
        bottom_navigation_container.addView(podcastNavigationView);
        bottom_navigation_container.addView(magazinesNavigationView);
        bottom_navigation_container.addView(summariesNavigationView);

    }

    /**
     * A null dvd leaves nothing bound. The child's visibility is the only open/closed state: GONE
     * counts as closed and anything else as open, so a click during a running collapse starts
     * another collapse.
     */
    private void setOnDividerClickListener(LinearLayout dvd, final LinearLayout llChild, final ImageView iv) {
        if (dvd != null)
            dvd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llChild.getVisibility() == View.GONE) { // open navigation submenu
                        navigationDrawSubMenuExpand(llChild, iv);
                    } else { // close navigation submenu
                        navigationDrawSubMenuCollapse(llChild, iv);
                    }
                }
            });
    }

    /**
     * The child must be VISIBLE before measure, or it would not be laid out at its full size once
     * the height animation ends.
     */
    private void navigationDrawSubMenuExpand(final LinearLayout llChild, ImageView iv) {
        llChild.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs measure the child's natural height regardless of the drawer's bounds;
        // for example, three 48px rows give 144, and the height then animates from 0 to 144.
        llChild.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llChild.getMeasuredHeight(), llChild);
        mAnimator.start();
        // The arrow turns from 180 back to 0 on expand, and collapse does the reverse, so its
        // angle tracks the open state.
        rotatingArrowSubmenu(180, 0, iv);
    }

    private void navigationDrawSubMenuCollapse(final LinearLayout llChild, final ImageView iv) {
        // Starts from the current on-screen height rather than a fresh measure, so the shrink
        // begins from whatever height the layout shows now.
        int finalHeight = llChild.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0, llChild);
        // The rotation starts with the shrink. GONE is set only at the end so the rows stay
        // visible while they shrink.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rotatingArrowSubmenu(0, 180, iv);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout height is left at 0 here; the next expand sets it again on every
                // frame, so this is harmless.
                llChild.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }

    /**
     * A simple helper method to make the layout expand or collapse
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout ll) {
        // No duration is set, so the ValueAnimator default applies. Each frame writes the int into
        // the layout height and passes the params back to setLayoutParams, which triggers a new
        // layout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.height = value;
                ll.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Method is used to rotate the arrow animation on menu items
     * with sub menu items
     */
    private void rotatingArrowSubmenu(int degree, int toDegree, ImageView iv) {
        // The pivot is the image centre (0.5 of its own width and height), so the arrow spins in
        // place.
        RotateAnimation rotate = new RotateAnimation(degree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(200);
        // Without fillAfter the arrow would snap back to its start angle once the 200 ms run ends.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        iv.startAnimation(rotate);

    }

    /**
     * Re-initialises only when there is no instance or it is disconnected, so repeated calls keep
     * a live connection. This activity serves as both the SDK callback and the navigation
     * listener.
     */
    private void connectToWazeIfNeeded(){
        if(!AudiobooksApp.isInPodcastMode()){
            if (MediaPlayerService.wazeAudioSdk == null || !MediaPlayerService.wazeAudioSdk.isConnected()) {
                // The PendingIntent reopens this activity with waze_open set to true. Request code
                // 0 with FLAG_UPDATE_CURRENT makes later calls update the same PendingIntent's
                // extras rather than create a new one.
                Intent intent = new Intent(ParentActivity.this, ParentActivity.class);
                intent.putExtra("waze_open", true);
                PendingIntent setOpenAppPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                MediaPlayerService.wazeAudioSdk =
                        WazeAudioSdk.init(getApplicationContext(), new WazeAudioSdkSettings.Builder()
                                .setOpenMeIntent(setOpenAppPendingIntent)
                                .setThemeColor(0xFF2EB773)
                                .build(), this);
                MediaPlayerService.wazeAudioSdk.setNavigationListener(this);
            }
        }else{
            // Same setup as above, stored on the podcast service so each mode keeps its own SDK
            // instance.
            if (MediaPlayerServicePodcast.wazeAudioSdk == null || !MediaPlayerServicePodcast.wazeAudioSdk.isConnected()) {
                Intent intent = new Intent(ParentActivity.this, ParentActivity.class);
                intent.putExtra("waze_open", true);
                PendingIntent setOpenAppPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                MediaPlayerServicePodcast.wazeAudioSdk =
                        WazeAudioSdk.init(getApplicationContext(), new WazeAudioSdkSettings.Builder()
                                .setOpenMeIntent(setOpenAppPendingIntent)
                                .setThemeColor(0xFF2EB773)
                                .build(), this);
                MediaPlayerServicePodcast.wazeAudioSdk.setNavigationListener(this);
            }
        }
    }

    /**
     * Does nothing if there is no player fragment or no book loaded. The View parameter matches
     * the signature of an XML onClick handler.
     */
    public void showRateBook(View view) {
        if(getMediaPlayerFragment() != null ) {
            if(getMediaPlayerFragment().getBook() != null ) {
                displayBookReviewsFragment(getMediaPlayerFragment().getBook());
            }
        }
    }

    /**
     * Example: "the_great-gatsby" becomes "the great gatsby", then "The Great Gatsby".
     * WordUtils.capitalize only raises the first letter of each whitespace-separated word and
     * leaves the other letters as they are. The title must not be null, since replace is called on
     * it.
     */
    String decodeDeepLinkTitle(String title) {
        title = title.replace("_", " ");
        title = title.replace("-", " ");
        title = WordUtils.capitalize(title);
        return title;
    }

    /**
     * Posted with runOnUiThread so it can be called from background callbacks. With showSpinner
     * false only the overlay appears, but the spinner animator is still loaded and started.
     */
    void showDeeplinkOverlay(boolean showSpinner) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deeplink_overlay.setVisibility(View.VISIBLE);

                if (showSpinner) {
                    deeplink_spinner.setVisibility(View.VISIBLE);
                } else {
                    deeplink_spinner.setVisibility(View.GONE);
                }
                // Blank spaces hide the screen title while the overlay is up.
                setTitle("   ");

                // Loaded through the application context from the network module's resources. The
                // cast needs the animator resource's root to be a set.
                AnimatorSet loadingAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                        com.lanvedex.network.R.animator.spinner_rotational);

                loadingAnimator.setTarget(deeplink_spinner);

                loadingAnimator.start();
            }
        });

    }

    /**
     * Fades the overlay out over 300 ms on the UI thread. Spinner visibility is not reset here;
     * the next show sets it again.
     */
    void hideDeeplinkOverlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.animateFadeOut(deeplink_overlay, 300);
            }
        });
    }

    /**
     * Single entry point for deep links. The method is synchronized, but the lock covers only the
     * synchronous part: the redirect thread and the delayed runnable run later, outside it.
     * isFromSlider true skips the repeat check. Email links never set lastDeepLinkProcessed
     * themselves; their resolved target sets it when it re-enters this method.
     */
    @Override
    public synchronized void processDeepLink(final Uri data, final boolean isFromSlider){
        L.iT("DEEPLINK", "processDeepLink");
        // Repeat filter. Example: opening .../m-audiobook/123 twice in a row from outside the
        // slider routes it once, because the second call matches lastDeepLinkProcessed. A link
        // containing m-playbook is always let through, so a play request can be repeated.
        if (!isFromSlider && lastDeepLinkProcessed.equals(data.toString()) && !data.toString().contains("m-playbook")){
            L.iT("TJDEEPCRASH", "not showing deeplink as already did");
            return;
        } else {
            L.iT("DEEPLINKF", "gonna call postdelayed for deeplink");
            final String ablink = data.toString();
            // The overlay flag is true only for email links, which are the ones that need a
            // network round trip before routing.
            if (ablink.contains("ablink.email")){
                showDeeplinkOverlay(true);
            } else {
                showDeeplinkOverlay(false);
            }
            // This check runs after showDeeplinkOverlay, so on this early return the overlay call
            // has already been made.
            if (isFinishing()){
                return;
            }

            if (getInstance() == null && getInstance().mIsPaused){
                L.iT("DEEPLINK", "not showing deeplink activity paused");
                return;
            }

            // Email links are not routed here. Only their redirect target is, after it comes back
            // through processDeepLink.
            if (ablink.contains("ablink.email")){
                // email links are redirects; resolve the target off the main thread and process it instead
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            L.iT("DEEPLINK", "getting redirect");
                            URL url = new URL(ablink);
                            // The connection is wrapped by Firebase Performance's instrument call
                            // so the request is measured. Redirect following is turned off before
                            // anything triggers the request, so the Location header of the first
                            // response is read rather than followed.
                            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                            connection.setInstanceFollowRedirects(false);
                            // getHeaderField is what actually sends the request. A reply without a
                            // Location header gives null and leads to the else branch.
                            String newUrl = connection.getHeaderField("Location");
                            if (connection != null && newUrl != null){
                                final Uri uri = Uri.parse(newUrl);
                                L.iT("App Link", uri.toString());
                                L.iT("DEEPLINKF", "processDeepLink : internal");
                                // Routing changes fragments, so the resolved target goes back to
                                // the UI thread. It re-enters processDeepLink with the same
                                // isFromSlider flag, and unless the target is itself an email link
                                // it takes the delayed branch below.
                                ParentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        processDeepLink(uri, isFromSlider);
                                    }
                                });
                            } else {
                                // No redirect target: the overlay is hidden and nothing is routed.
                                hideDeeplinkOverlay();
                            }
                        } catch (MalformedURLException e) {
                            L.iT("DEEPLINK", "redirect error");
                            L.iT("App Link", Log.getStackTraceString(e));
                            hideDeeplinkOverlay();
                        } catch (IOException e) {
                            L.iT("DEEPLINK", "redirect error");
                            L.iT("App Link", Log.getStackTraceString(e));
                            hideDeeplinkOverlay();
                        }
                    }
                });
                thread.start();
                // The intent is cleared as soon as the thread starts, not when the redirect
                // resolves.
                setIntent(null);
            } else {
                // Recorded before the 500 ms wait, so a repeat of the same link that arrives
                // during the wait is already caught by the filter above.
                lastDeepLinkProcessed = data.toString();
                L.iT("DEEPLINK", "uri = " + data.toString());
                // Routing waits 500 ms on the activity's handler. The finishing and paused checks
                // are repeated inside because the activity may change state during the wait.
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        if (isFinishing()){
                            return;
                        }

                        if (getInstance() == null && getInstance().mIsPaused){
                            L.iT("DEEPLINK", "not showing deeplink activity paused");
                            return;
                        }
                        // Every matched branch below ends in return. An index or number error from
                        // a short or non-numeric path lands in the catches at the end, which log
                        // the link and clear the intent.
                        try {
                            L.iT("DEEPLINK", "processDeepLink uri = " + data.toString());
                            String uri = data.toString();
                            // Everything from ?refid= onward is dropped first. Example:
                            // .../m-audiobook/123?refid=ab becomes .../m-audiobook/123.
                            int referralStart = uri.indexOf("?refid=");
                            if (referralStart > -1){
                                uri = uri.substring(0, referralStart);
                            }
                            hideDeeplinkOverlay();
                            String messageId = "";
                            // This runs after the refid cut, so a messageId placed after ?refid=
                            // is already gone. The id is the text after the 11-character marker
                            // ?messageId=, and then the uri is cut at its first ?. Example:
                            // .../m-booklist/42?messageId=77 gives messageId 77 and uri
                            // .../m-booklist/42. Without the marker, messageId stays empty.
                            if (uri.contains("?messageId=")){
                                messageId = uri.substring(uri.indexOf("?messageId=") + 11);
                                L.iT("DEEPLINK", "messageId = " + messageId);
                                uri = uri.substring(0, uri.indexOf("?"));
                                L.iT("DEEPLINK", "parsed uri = " + uri);
                            }
                            // Markers are matched with contains, not by comparing whole path
                            // segments, and are tested top to bottom, so the first marker found
                            // wins. For m-category, the text after the marker is split on '/' and
                            // parts[1] is the genre id. Example: .../m-category/15 gives
                            // partialLink /15, parts ["", "15"] and genre 15.
                            if (uri.contains("m-category")){
                                L.iT("DEEPLINK", "m-category");
                                String partialLink = uri.substring(uri.indexOf("m-category") + "m-category".length());
                                String[] parts = partialLink.split("/");
                                //display right menu
                                browseMenuClick(null);
                                setGenreId(Integer.valueOf(parts[1]), BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The m-booklist, m-narrator and m-author branches all parse parts[1]
                            // as an integer id and pass it with the literal string null to
                            // showBooksListUsingCategoryID. They differ only in the deep_link_type
                            // they store. Example: .../m-author/88 opens the list for id 88 with
                            // type author.
                            if (uri.contains("m-booklist")){
                                L.iT("DEEPLINK", "m-booklist");
                                String partialLink = uri.substring(uri.indexOf("m-booklist") + "m-booklist".length());
                                String[] parts = partialLink.split("/");
                                // The message id and link type are written before the screen
                                // opens. An empty messageId is stored when the link carried none.
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "bookList");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-narrator")){
                                L.iT("DEEPLINK", "m-narrator");
                                String partialLink = uri.substring(uri.indexOf("m-narrator") + "m-narrator".length());
                                String[] parts = partialLink.split("/");
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "narrator");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-author")){
                                L.iT("DEEPLINK", "m-author");
                                String partialLink = uri.substring(uri.indexOf("m-author") + "m-author".length());
                                String[] parts = partialLink.split("/");
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "author");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // For m-deals, a link that ends at the marker opens the deals menu
                            // directly. Any other takes the last '/' segment of the whole trimmed
                            // uri as the promotion id. Example: .../m-deals/555 gives promotionId 555.
                            if (uri.contains("m-deals")){
                                L.iT("DEEPLINK", "m-deals");
                                if (uri.indexOf("m-deals") + "m-deals".length() >= uri.length()) {
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "deals");
                                    //go to deals page
                                    membersDealsMenuClick(null);
                                } else {
                                    //parse
                                    String[] parts = uri.split("/");
                                    String promotionId = parts[parts.length - 1];
                                    L.iT("DEEPLINK", "promotionId = " + promotionId);
                                    //check if current menu is Members Deals
                                    if (currentMenu != null && currentMenu.equals(AppContants.MenuType.MEMBERS_DEALS)) {

                                    } else {
                                        setMenu(AppContants.MenuType.MEMBERS_DEALS);
                                    }
                                    // Every fragment tagged in the deals stack is removed in one
                                    // transaction that is committed immediately, so the promotion
                                    // fragment added next is the only entry. If there is no stack
                                    // for deals, this step is skipped.
                                    Stack<String> fragmentStack = backStacks.get(AppContants.MenuType.MEMBERS_DEALS.toString());
                                    if (fragmentStack != null) {
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        while (fragmentStack.size() > 0) {
                                            transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentStack.pop()));
                                        }
                                        transaction.commitNow();
                                        fragmentStack.clear();
                                    }
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "deals_promotionId");
                                    // A new deals fragment is built for the promotion id and added
                                    // under the deals menu key.
                                    MembersDealsFragment fragment = MembersDealsFragment.newInstance(promotionId);
                                    addFragment(fragment, AppContants.MenuType.MEMBERS_DEALS.toString(), true);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The profile links map info, stats and activity to
                            // myProfileMenuClickSub indices 0, 1 and 2. Each stores its own link
                            // type.
                            if (uri.contains("m-profile/info")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_info");
                                myProfileMenuClickSub(0);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-profile/stats")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_stats");
                                myProfileMenuClickSub(1);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-profile/activity")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_activity");
                                myProfileMenuClickSub(2);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // m-achievements opens the profile menu itself rather than one of its
                            // sub indices.
                            if (uri.contains("m-achievements")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
                                myProfileMenuClick(null);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // This branch is gated by a server flag. With the flag off the link is
                            // still consumed and the intent is cleared, so nothing opens. It must
                            // stay above the m-audiobook check, because m-audiobookclubs also
                            // contains m-audiobook.
                            if (uri.contains("m-audiobookclubs")){
                                //go to book clubs page
                                if (FeatureCheck.unlimitedEnabledByServer()) {
                                    unlimitedBookClubsMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Gated by the VIP_ENABLED global preference. The link type stored
                            // here is the same string the achievements branch writes.
                            if (uri.contains("m-vip")){
                                //go to VIP page
                                if (PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
                                    vipMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Gated by podcasts_enabled. A numeric parts[1] is a taxonomy id for
                            // the discover view. A non-numeric id is sent to podcastsMenuClick by
                            // the catch. Example: .../m-podcasts/9 gives taxonomy 9. A bare
                            // .../m-podcasts splits "" into [""], which has length 1, and so opens
                            // the podcasts menu.
                            if (uri.contains("m-podcasts")){
                                if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
                                    String partialLink = uri.substring(uri.indexOf("m-podcasts") + "m-podcasts".length());
                                    String[] params = partialLink.split("/");
                                    if (params.length > 1){
                                        try {
                                            int taxonomyId = Integer.parseInt(params[1]);
                                            resetMyPodcast();
                                            // If the navigation view has not been set, the
                                            // taxonomy link opens nothing, though the link is
                                            // still consumed.
                                            if (podcastNavigationView != null) {
                                                if (AudiobooksApp.getInstance().isLoggedIn()) {
                                                    podcastNavigationView.goToDiscoverPodcasts(taxonomyId);
                                                } else {
                                                    podcastNavigationView.goToDiscoverPodcasts(taxonomyId);
                                                }
                                            }

                                        } catch (Exception e){
                                            podcastsMenuClick(null);
                                        }
                                    } else {
                                        podcastsMenuClick(null);
                                    }

                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");

                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The sleep, news, magazines and summaries branches each pass the
                            // trimmed uri and messageId to their own processor and then clear the
                            // intent.
                            if (uri.contains("m-sleep")){
                                processSleepDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-news")){
                                processNewsDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-magazines")){
                                processMagazineDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-summaries")){
                                processSummariesDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // separatorCount counts the '/' characters in partialLink except the
                            // last character, so a trailing slash is not counted. Example:
                            // /fiction/thrillers counts 2 and selects the sub-category form, while
                            // /fiction/ counts 1.
                            if (uri.contains("m-browse")){
                                L.iT("DEEPLINK", "m-browse");
                                String partialLink = uri.substring(uri.indexOf("m-browse") + "m-browse".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                int separatorCount = 0;
                                for (int i = 0; i < partialLink.length() - 1; i++){
                                    if (partialLink.charAt(i) == '/'){
                                        separatorCount += 1;
                                    }
                                }
                                // split drops trailing empty strings, so /fiction/ still yields
                                // ["", "fiction"] and reaches the single-category form.
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                if (parts.length > 1){
                                    //booklists deeplinks
                                    String title;
                                    String actualLink;
                                    String param;
                                    // There are three link shapes. /booklists/x uses list=x on a
                                    // fixed booklists path. /cat/sub uses subCat=sub. /cat alone
                                    // uses the literal param null. Example: /fiction/thrillers
                                    // gives actualLink booklist/category/fiction, param
                                    // subCat=thrillers and a title decoded from thrillers. A
                                    // /booklists link without a third segment throws and is caught
                                    // below.
                                    if (parts[1].equals("booklists")){
                                        title = decodeDeepLinkTitle(parts[2]);
                                        actualLink = "booklist/category/booklists/";
                                        param = "list=" + parts[2];
                                    } else if (separatorCount > 1){
                                        title = decodeDeepLinkTitle(parts[2]);
                                        actualLink = "booklist/category/" + parts[1];
                                        param = "subCat=" + parts[2];
                                    } else {
                                        title = decodeDeepLinkTitle(parts[1]);
                                        actualLink = "booklist/category/" + parts[1];
                                        param = "null";
                                    }
                                    L.iT("DEEPLINK", "currentMenu =  " + currentMenu);
                                    // The menu switches to browse only when it is not already
                                    // shown. The stack read next is keyed by currentMenu after any
                                    // switch.
                                    if (!currentMenu.equals(AppContants.MenuType.BROWSE.toString())) {
                                        L.iT("DEEPLINK", "calling setMenu");
                                        setMenu(AppContants.MenuType.BROWSE);
                                    }
                                    nextFragmentIsADeepLink = true;
                                    L.iT("DEEPLINK", "actualLink = " + actualLink);
                                    L.iT("DEEPLINK", "param = " + param);
                                    Stack<String> fragmentStack = backStacks.get(currentMenu);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    // Every fragment in this menu's stack is removed with fade
                                    // animations in one synchronous commit, so the list shown next
                                    // opens on an emptied stack.
                                    while (fragmentStack.size() > 0) {
                                        String fragmentKey = fragmentStack.pop();
                                        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                                        transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentKey));
                                    }
                                    transaction.commitNow();
                                    // When the decoded title is an integer string, the literal
                                    // null is passed as the title instead.
                                    if (AudiobooksApp.isInteger(title)) {
                                        title = "null";
                                    }
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "browse");
                                    showBooksListWithLink(title, actualLink, param, false, true, BrowseType.STANDARD);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else {
                                    //go to browse main screen
                                    browseMenuClick(null);
                                    setIntent(null);
                                    return;
                                }
                            }

                            //search
                            if (uri.contains("m-search")){
                                // m-search expects /kind/value: parts[1] is the kind and parts[2]
                                // is the URL-decoded value. Example: /narrator/Some%20Name gives
                                // kind narrator and value "Some Name". If the value segment is
                                // missing, an ArrayIndexOutOfBoundsException is thrown and caught
                                // below.
                                L.iT("DEEPLINK", "m-search");
                                String partialLink = uri.substring(uri.indexOf("m-search") + "m-search".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                String decodedValue = "";
                                try {
                                    // UTF-8 support is required by Java, so this catch is not
                                    // expected to run and decodedValue normally holds the decoded
                                    // text. URLDecoder also turns '+' into a space.
                                    decodedValue = URLDecoder.decode(parts[2], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String actualLink = "booklist/category/" + parts[1];
                                String param = "name=" + decodedValue;

                                //go to search if its search
                                //go to narrator/author if narrator/author
                                if (parts[1].equals("narrator") || parts[1].equals("author")){
                                    // Narrator and author searches open a book list in the browse
                                    // menu, after the same stack clearing as the browse branch.
                                    // The decoded value serves as both the title and the name
                                    // parameter.
                                    if (!currentMenu.equals(AppContants.MenuType.BROWSE.toString())) {
                                        setMenu(AppContants.MenuType.BROWSE);
                                    }
                                    nextFragmentIsADeepLink = true;
                                    Stack<String> fragmentStack = backStacks.get(currentMenu);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    while (fragmentStack.size() > 0) {
                                        String fragmentKey = fragmentStack.pop();
                                        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                                        transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentKey));
                                    }
                                    transaction.commitNow();

                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "search_narrator_author");
                                    showBooksListWithLink(decodedValue, actualLink, param, false, true, BrowseType.STANDARD);
                                } else {
                                    // Any other kind switches to the search menu and searches for
                                    // the decoded value. parts[1] is used only for the comparison
                                    // and the unused actualLink.
                                    if (!currentMenu.equals(AppContants.MenuType.SEARCH.toString())) {
                                        setMenu(AppContants.MenuType.SEARCH);
                                    }
                                    L.iT("DEEPLINK", "decodedValue = " + decodedValue);
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "search");
                                    performSearch(decodedValue);
                                }

                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] becomes the id in book/data/<id>. Example:
                            // .../m-audiobook/321 gives path book/data/321. Unlike the browse
                            // branch, the menu's back stack is not cleared first.
                            if (uri.contains("m-audiobook")){
                                L.iT("DEEPLINK", "m-audiobook");
                                String partialLink = uri.substring(uri.indexOf("m-audiobook") + "m-audiobook".length());
                                String[] parts = partialLink.split("/");
                                //go to book detail audiobook page
                                String path = "book/data/" + parts[1];
                                if (!currentMenu.equals(AppContants.MenuType.BROWSE.toString())) {
                                    setMenu(AppContants.MenuType.BROWSE);
                                }
                                nextFragmentIsADeepLink = true;
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "audiobook");
                                // The call goes through the static getInstance() rather than this.
                                ParentActivity.getInstance().displayBookDetails(path);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Sign-in and sign-up open only for logged-out users. The intent is
                            // cleared either way.
                            if (uri.contains("m-signin")){
                                L.iT("DEEPLINK", "m-signin");
                                if (!AudiobooksApp.getInstance().isLoggedIn()) {
                                    login(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-signup")){
                                L.iT("DEEPLINK", "m-signup");
                                //only signup when user is NOT currently logged in
                                if (!AudiobooksApp.getInstance().isLoggedIn()) {
                                    signupMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // learnMoreClicked is called for every user, with no login or feature
                            // check.
                            if (uri.contains("m-learnmore")){
                                L.iT("DEEPLINK", "m-learnmore");
                                learnMoreClicked(null);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] is parsed as a book id, and the first book in
                            // YourBookHelper's list with that id is played. An id that is not in
                            // the list plays nothing but still clears the intent. This is the only
                            // link type the repeat filter lets through again.
                            if (uri.contains("m-playbook")){
                                L.iT("DEEPLINK", "m-playbook");
                                String idToPlay = uri.substring(uri.indexOf("m-playbook") + "m-playbook".length());
                                L.iT("DEEPLINK", "bookId to play = " + idToPlay);
                                String[] parts = idToPlay.split("/");
                                int bookId = Integer.parseInt(parts[1]);
                                for (Book book : AudiobooksApp.getInstance().getYourBookHelper().getYourBooks()){
                                    if (book.getId() == bookId){
                                        MediaPlayerController.getInstance().playBook(book);
                                        break;
                                    }
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] picks a destination by exact name. A name that matches
                            // nothing falls out of this block and continues to the m-featured
                            // check and then the fallback log.
                            if (uri.contains("m-location")){
                                L.iT("DEEPLINK", "m-location");
                                String partialLink = uri.substring(uri.indexOf("m-location") + "m-location".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                //all location deeplinks
                                if (parts[1].equals("deals")){
                                    membersDealsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("myrecommendations")){
                                    myRecommendationsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("customerservice")){
                                    customerServiceMenuClick(null);

                                    return;
                                } else if (parts[1].equals("featured")){
                                    L.iT("DEEPLINK", "featured");
                                    displayFeaturedBooks();
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("browse")){
                                    L.iT("DEEPLINK", "browse");
                                    browseMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("settings")){
                                    L.iT("DEEPLINK", "settings");
                                    settingsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("mybooks")){
                                    L.iT("DEEPLINK", "mybooks");
                                    yourBooksMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("mynotes")){
                                    L.iT("DEEPLINK", "mynotes");
                                    myNotesMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("signin")){
                                    L.iT("DEEPLINK", "signin");
                                    if (!AudiobooksApp.getInstance().isLoggedIn()) {
                                        login(null);
                                    }
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("login")){
                                    L.iT("DEEPLINK", "login");
                                    if (!AudiobooksApp.getInstance().isLoggedIn()) {
                                        login(null);
                                    }
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-sleep")){
                                    L.iT("DEEPLINK", "login");
                                    processSleepDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-news")){
                                    L.iT("DEEPLINK", "login");
                                    processNewsDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-magazines")){
                                    L.iT("DEEPLINK", "login");
                                    processMagazineDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("signup") && (PreferencesManager.getInstance().getStringPreference("accountStatus") == null || PreferencesManager.getInstance().getStringPreference("accountStatus").equals("Free"))){
                                    L.iT("DEEPLINK", "signup");
                                    //only signup when the account is not a paid one
                                    displaySignupPage();
                                    //intent handled
                                    setIntent(null);
                                    return;
                                }
                            }

                            // A numeric parts[1] selects a taxonomy for the featured view. A
                            // missing or non-numeric segment falls back to the default featured
                            // screen. Example: .../m-featured/12 shows taxonomy 12, and
                            // .../m-featured/top shows the default.
                            if (uri.contains("m-featured")){
                                L.iT("DEEPLINK", "featured");
                                String partialLink = uri.substring(uri.indexOf("m-featured") + "m-featured".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                if (parts.length > 1){
                                    //id to set
                                    try {
                                        int taxonomyId = Integer.parseInt(parts[1]);
                                        displayFeaturedBooks(taxonomyId);
                                    } catch (NumberFormatException e){
                                        displayFeaturedBooks();
                                    }
                                } else {
                                    displayFeaturedBooks();
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            //all other deeplinks

                            if (uri.contains("partner/bi")){
                                // partner/bi acts only for corporate accounts, and even then it
                                // continues to the fallback log below.
                                L.iT("DEEPLINK", "BI!");
                                if (AccountHelper.isCorporateAccount()) {
                                    corporateImageClick(null);
                                }
                            }
                            // Unmatched links and partner/bi links end here without clearing the
                            // intent.
                            L.iT("DEEPLINK", "could not find any proper deeplink, returning false");
                            return;
                        }catch (IllegalStateException e) {
                            L.iT("TJDEEPCRASH", "crash!");
                        } catch (ArrayIndexOutOfBoundsException e) {
                            L.iT("DEEPLINK", "malformed deeplink: " + data.toString());
                            setIntent(null);
                        } catch (NumberFormatException e) {
                            L.iT("DEEPLINK", "malformed deeplink: " + data.toString());
                            setIntent(null);
                        }

                    }
                },500);
            }
        }
    }

    /**
     * Builds a PodcastListView from the bundle's categoryId and categoryName and appends it to the
     * end of the container. The bundle must not be null; a missing categoryId reads as 0. The view
     * is bound to the activity held by ContextHolder and to the given parent fragment.
     */
    @Override
    public void addPodcastListViewToContainer(LinearLayout view,
                                              Bundle dataBundle,
                                              DataLoadedListener dataLoadedListener,
                                              Fragment parentFragment) {

        PodcastListView podcastListView = new PodcastListView(ContextHolder.getActivity(), parentFragment,
                                                              dataBundle.getInt("categoryId"),
                                                              dataBundle.getString("categoryName"),
                                                              dataLoadedListener);
        L.iT("TJFEATUREDPOD", "adding view to container");
        view.addView(podcastListView);
    }

    /**
     * Runs only when the podcasts_enabled preference is true. The text after "m-sleep" (7
     * characters long) is split on "/", so a link ending in "m-sleep/123" gives ["", "123"] and
     * podcast 123. A missing segment or a non-numeric one falls back to opening the sleep menu.
     */
    public void processSleepDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-sleep") + 7);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    // A non-numeric segment throws here and is caught below, so it reaches the
                    // menu fallback.
                    int podcastId = Integer.parseInt(parts[1]);
                    // Reached only after the id has parsed, so a bad link never resets podcast
                    // state.
                    resetMyPodcast();
                    // If the sleep navigation view has not been created, nothing navigates, but
                    // the message preferences below are still written.
                    if (sleepNavigationView != null) {
                        // Logged-in users land on new episodes for the podcast; everyone else
                        // lands on discover podcasts for it.
                        if (AudiobooksApp.getInstance().isLoggedIn()) {
                            sleepNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            sleepNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    sleepMenuClick(null);
                }
            } else {
                sleepMenuClick(null);
            }

            // Written on every path inside the enabled check, including the fallback paths, and
            // always with the "achievements" link type.
            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow as processSleepDeeplink for news links; 6 is the length of "m-news", so parts[1]
     * is the segment after the next "/".
     */
    public void processNewsDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-news") + 6);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    // A null news view skips navigation without falling back to the menu.
                    if (newsNavigationView != null) {
                        if (AudiobooksApp.getInstance().isLoggedIn()) {
                            newsNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            newsNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    newsMenuClick(null);
                }
            } else {
                newsMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow for magazine links; 11 is the length of "m-magazines".
     */
    public void processMagazineDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-magazines") + 11);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    if (magazinesNavigationView != null) {
                        if (AudiobooksApp.getInstance().isLoggedIn()) {
                            magazinesNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            magazinesNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    magazinesMenuClick(null);
                }
            } else {
                magazinesMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow for summaries links; 11 is the length of "m-summaries".
     */
    public void processSummariesDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-summaries") + 11);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    if (summariesNavigationView != null) {
                        if (AudiobooksApp.getInstance().isLoggedIn()) {
                            summariesNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            summariesNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    summariesMenuClick(null);
                }
            } else {
                summariesMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Called by the podcast player controller on each state change. It shows and expands the now
     * playing bar when the service is playable, reacts to the new state, and finally sets the
     * play/pause icon from the service's live playing flag, not from newState.
     */
    @Override
    public void playerStateChangedPodcast(MediaPlayerState newState, Episode episode) {
        // The bar is shown only when the service reports a playable state; otherwise its
        // visibility is left as it is.
        if (MediaPlayerServicePodcast.isInPlayableState()) {
            // Checked before the bar is made visible, so only a hidden-to-visible change triggers
            // the one-time expansion.
            if (now_playing_include.getVisibility() != View.VISIBLE) {
                mNeedToExpand = true;
            }
            now_playing_include.setVisibility(View.VISIBLE);
            now_playing_button.setVisibility(View.VISIBLE);
            // The cast button is hidden while the podcast player drives the bar.
            castButton.setVisibility(View.GONE);

            if (mNeedToExpand) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mNeedToExpand = false;
            }
        }

        // PREPARING opens the now playing podcast display; none of the dialog or drawer handling
        // below runs for it.
        if (newState == MediaPlayerState.PREPARING) {
            displayNowPlayingPodcast(this, false);
        } else {
            // Once audio is started or prepared, the sample-dialog flag is cleared and any open
            // sleep dialog is cancelled.
            if (newState == MediaPlayerState.STARTED || newState == MediaPlayerState.PREPARED) {
                displayedSampleDialog = false;
                if (null != mSleepDialog && mSleepDialog.isShowing()) {
                    mSleepDialog.cancel();
                    mSleepDialog = null;
                }
            } else {
                // Only a pause whose reason is SLEEP asks mediaPlayerListener to show the sleep
                // dialog; other pause reasons change nothing except the icon.
                if (newState == MediaPlayerState.PAUSED) {
                    MediaPlayerServicePodcast.PauseReason reason = MediaPlayerServicePodcast.getPauseReason();
                    if (reason == MediaPlayerServicePodcast.PauseReason.SLEEP) {
                        //Display dialog for sleep timer
                        mediaPlayerListener.displaySleepDialog();
                    }

                } else if (newState == MediaPlayerState.PLAYBACK_COMPLETED) {
                    //Close down drawer
                    closePlayerDrawer();
                }
            }
        }

        now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);

        // The final icon follows MediaPlayerServicePodcast.isPlaying(): pause while playing, play
        // otherwise.
        if (MediaPlayerServicePodcast.isPlaying()) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
            mDisplayedSampleDialog = false;
        } else {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    /**
     * Passes 0, meaning no deep-link category.
     */
    private FeaturedBooksFragment getFeaturedBooksFragment() {
        return getFeaturedBooksFragment(0);
    }
    /**
     * Returns the cached featured fragment or builds one. A new instance gets the category id from
     * newInstance. With a cached instance and an id such as 42, it scrolls straight to category 42
     * when the current fragment's tag contains the FEATURED menu string; otherwise it stores 42
     * for later use. An id of 0 or less leaves the cached fragment unchanged.
     */
    private FeaturedBooksFragment getFeaturedBooksFragment(int deepLinkCategoryId) {
        if (featuredBooksFragmentReference == null ||
            featuredBooksFragmentReference.get() == null) {
            featuredBooksFragmentReference = new SoftReference<>(FeaturedBooksFragment.newInstance(deepLinkCategoryId));
        }
        else {
            FeaturedBooksFragment soft = featuredBooksFragmentReference.get();

            if (deepLinkCategoryId > 0) {
                if (currentFragment != null && currentFragment.getTag() != null &&
                    currentFragment.getTag().contains(AppContants.MenuType.FEATURED.toString())) {
                    soft.smoothScrollToCategory(deepLinkCategoryId);
                }
                else {
                    soft.setDeepLinkCategoryId(deepLinkCategoryId);
                }
            }
            return soft;
        }

        // Reached only on the creation path and returns the instance just cached.
        return featuredBooksFragmentReference.get();
    }

    /**
     * Never creates a fragment; callers must handle null.
     */
    private AudiobooksFragment getSearchFragment() {
        if (rVSearchFragmentReference == null || rVSearchFragmentReference.get() == null) {
            return null;
        }
        return rVSearchFragmentReference.get();
    }

    /**
     * Resolves android.R.attr.actionBarSize from the live activity's theme and converts it to
     * pixels for the current display metrics. Until a lookup succeeds the value stays 0, so later
     * calls retry.
     */
    public static int getActionBarHeightPixel() {
        if (actionBarHeight == 0 && currentInstance != null) {
            TypedValue tv = new TypedValue();
            if (currentInstance.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, currentInstance.getResources().
                                getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    /**
     * A null view marks a call from code, not a tap, so no menu tap event is sent; the same
     * convention holds for the other menu handlers.
     */
    public void yourBooksMenuClick(View v) {

        if (v != null) {
            EventTracker.getInstance().sendMenuTapEvent("My Books");
        }

        displayYourBooks(true);
    }

    /**
     * A new MyNotesFragment is built on each call and kept in myNotesFragment, so
     * updateMyNotesFragment can refresh the shown instance.
     */
    public void myNotesMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance().sendMenuTapEvent("My Notes");
        }
        setMenu(AppContants.MenuType.MY_NOTES);
        highlightMenuItem(AppContants.MenuType.MY_NOTES);
        myNotesFragment = MyNotesFragment.newInstance();
        addFragment(myNotesFragment, AppContants.MenuType.MY_NOTES.toString(), true);
    }

    /**
     * A tap sends both a menu event and a genre event with the same genre id that ShowFreeBooks
     * passes to setGenreId.
     */
    public void freeBooksMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance().sendMenuTapEvent("Free Books");
            EventTracker.getInstance().sendGenreTapEvent(1100000, "Free Books", "Free Books");
        }
        ShowFreeBooks(false);
    }

    /**
     * Coming from member deals, it sets the back-to-browse flag and empties the Free Books back
     * stack so that menu starts fresh. That stack must already exist in backStacks.
     */
    public void ShowFreeBooks(boolean bIsFromMemberDeals){
        if(bIsFromMemberDeals){
            freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = true;
            backStacks.get(AppContants.MenuType.FREE_BOOKS.toString()).clear();
        }
        setMenu(AppContants.MenuType.FREE_BOOKS);
        highlightMenuItem(AppContants.MenuType.FREE_BOOKS);
        setGenreId(1100000, BrowseType.STANDARD);
    }

    /**
     * Unlike the other handlers, this sends no tracking event, even on a tap.
     */
    public void vipMenuClick(View v) {
        setMenu(AppContants.MenuType.VIP);
        highlightMenuItem(AppContants.MenuType.VIP);
        VIPDealsFragment fragmentToDisplay = VIPDealsFragment.newInstance();
        addFragment(fragmentToDisplay, AppContants.MenuType.VIP.toString(), true);
    }

    /**
     * A tap sends two events: the achievements tap and the My Profile menu tap.
     */
    public void myProfileMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance().sendMyAchievemntsTap();
        }
        if (v != null) {
            EventTracker.getInstance().sendMenuTapEvent("My Profile");
        }
        setMenu(AppContants.MenuType.MY_PROFILE);
        highlightMenuItem(AppContants.MenuType.MY_PROFILE);
        myProfileMainFragment = MyProfileMainFragment.newInstance(0);
        addFragment(myProfileMainFragment, AppContants.MenuType.MY_PROFILE.toString(), true);
    }

    /**
     * Same as myProfileMenuClick, but opens the given sub-tab and sends no events;
     * myProfileMenuClick always passes 0.
     */
    public void myProfileMenuClickSub(int subTab) {
        L.iT("TJACHIEVEMENTS", "achievementsMenuClickSub subTab : " + subTab);
        setMenu(AppContants.MenuType.MY_PROFILE);
        highlightMenuItem(AppContants.MenuType.MY_PROFILE);
        myProfileMainFragment = MyProfileMainFragment.newInstance(subTab);
        addFragment(myProfileMainFragment, AppContants.MenuType.MY_PROFILE.toString(), true);
    }

    /**
     * Passes null to MembersDealsFragment.newInstance.
     */
    public void membersDealsMenuClick(View v) {

        if (v != null) {
            EventTracker.getInstance().sendMenuTapEvent("Member Deals");
        }
        setMenu(AppContants.MenuType.MEMBERS_DEALS);
        highlightMenuItem(AppContants.MenuType.MEMBERS_DEALS);
        MembersDealsFragment fragmentToDisplay = MembersDealsFragment.newInstance(null);
        addFragment(fragmentToDisplay, AppContants.MenuType.MEMBERS_DEALS.toString(), true);
    }

    /**
     * Refreshes the notes fragment only while the activity title equals "My Notes", so an
     * off-screen notes fragment is not updated.
     */
    public void updateMyNotesFragment() {
        L.iT("TJNOTESUPDATE", "updateMyNotesFragment");
        if (myNotesFragment != null) {
            L.iT("TJNOTESUPDATE", "myNotesFragment not null");

            if (getTitle().equals("My Notes")) {
                myNotesFragment.update();
            }
        } else L.iT("TJNOTESUPDATE", "myNotesFragment = null");
    }

    /**
     * No-op until setViewCustomBookmarkFragment has supplied a fragment.
     */
    public void updateViewCustomBookmarkFragment() {
        if (myViewCustomBookmarkFragment != null) {
            myViewCustomBookmarkFragment.update();
        }
    }

    public void setViewCustomBookmarkFragment(ViewCustomBookmarkFragment fragment) {
        myViewCustomBookmarkFragment = fragment;
    }

    /**
     * Chooses the My Books screen. When the 2019 feature check fails, it shows the logged-out
     * fragment. Otherwise it looks at the fragment on top of the My Books back stack and refreshes
     * wishlists if there is none. It then shows the classic YourBooksFragment when the user
     * preference allows and asks for it, and MyBooksMainFragment if not. A switch between the two
     * styles resets My Books and refreshes wishlists first.
     */
    public void displayYourBooks(boolean addToBackstack) {
        setMenu(AppContants.MenuType.MY_BOOKS);

        if (yourBooksFragmentReference == null || yourBooksFragmentReference.get() == null) {
            // The soft reference is filled before any branch, even the ones that end up not using
            // it.
            yourBooksFragmentReference = new SoftReference<>(YourBooksFragment.newInstance());
        }

        if (!FeatureCheck.show2019MyBooks()) {
            addFragment(MyBooksLoggedOutFragment.newInstance(),
                    AppContants.MenuType.MY_BOOKS.toString(), addToBackstack);
        }
        else {
            /**
             * Get the fragment currently on top of the My Books back stack
             */
            Stack<String> myBooksBackstack = backStacks.get(AppContants.MenuType.MY_BOOKS.toString());
            Fragment currentMyBooksFragment = null;
            if (myBooksBackstack != null && myBooksBackstack.size() > 0) {
                // Looks the fragment up by the tag on top of the stack; a tag whose fragment is
                // gone gives null.
                currentMyBooksFragment = getSupportFragmentManager().findFragmentByTag(myBooksBackstack.peek());
            }

            if (currentMyBooksFragment == null) {
                ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
            }

            if (PreferencesManager.getInstance().canUseUserPreferenceForClassicBooks() && PreferencesManager.getInstance().getBooleanPreference("audiobooksUseClassicMyBooks")) {
                // Only a switch away from a different top fragment resets the stack; returning to
                // an existing classic screen keeps its history.
                if (currentMyBooksFragment != null && !(currentMyBooksFragment instanceof YourBooksFragment)) {
                    resetMyBooks();
                    ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
                }

                addFragment(yourBooksFragmentReference.get(), AppContants.MenuType.MY_BOOKS.toString(), addToBackstack);
            } else {
                // When the stack held the classic fragment, the reference is also dropped, so a
                // later switch back builds a new YourBooksFragment.
                if (currentMyBooksFragment != null && !(currentMyBooksFragment instanceof MyBooksMainFragment)) {
                    resetMyBooks();
                    ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
                    // clear your book fragment reference
                    yourBooksFragmentReference = null;
                }

                addFragment(MyBooksMainFragment.newInstance(0),
                        AppContants.MenuType.MY_BOOKS.toString(), addToBackstack);
            }
        }
    }

    /**
     * Returns null when the fragment was never created, was dropped on a switch to
     * MyBooksMainFragment, or was cleared by the system.
     */
    public YourBooksFragment getYourBooksFragment() {
        if (yourBooksFragmentReference != null) {
            return yourBooksFragmentReference.get();
        }

        return null;
    }

    /**
     * Always sends the menu tap event, because the view is not checked here.
     */
    public void featuredMenuClick(View v) {
        EventTracker.getInstance().sendMenuTapEvent("Featured");
        displayFeaturedBooks();
    }

    /**
     * Records a menu switch. Trace: the first call only sets currentMenu; the second moves it into
     * previousMenu, but hasCurrentMenu is still false; from the third call on, hasCurrentMenu is
     * true. Only then, for a logged-out user moving to any menu other than LOGIN or SIGNUP, is the
     * post-login redirect location reset.
     */
    public void setMenu(AppContants.MenuType menuType) {
        L.iT("TJNAV", "setMenu m = " + menuType.toString());
        if (currentMenu == null) {
            menuSelectRequest = true;
            currentMenu = menuType.toString();
            AudiobooksApp.getInstance().setCurrentMenu(getCurrentMenu());
            return;
        }

        // Read before previousMenu is overwritten, so it reflects whether an earlier switch has
        // already happened.
        boolean hasCurrentMenu = previousMenu != null;
        menuSelectRequest = true;
        previousMenu = currentMenu;
        currentMenu = menuType.toString();
        AudiobooksApp.getInstance().setCurrentMenu(getCurrentMenu());

        if ((!AudiobooksApp.getInstance().isLoggedIn()) && hasCurrentMenu
                && !currentMenu.equals(AppContants.MenuType.LOGIN.toString())
                && !currentMenu.equals(AppContants.MenuType.SIGNUP.toString())) {
            LoggedInStateHelper.INSTANCE.resetPostLoginSignupRedirectLocation();
        }
    }

    /**
     * Defaults to adding to the back stack with no deep-link category.
     */
    public void displayFeaturedBooks() {
        displayFeaturedBooks(true);
    }

    /**
     * Adds to the back stack and passes the category on for scrolling or later use.
     */
    public void displayFeaturedBooks(int deepLinkCategoryId) {
        displayFeaturedBooks(true, deepLinkCategoryId);
    }

    /**
     * Uses category 0, so a cached featured fragment is reused without any scroll.
     */
    public void displayFeaturedBooks(boolean addToBackstack) {
        displayFeaturedBooks(addToBackstack, 0);
    }

    /**
     * A positive categoryId requested from another menu empties the featured stack first, so the
     * category screen starts from a clean stack. For example, categoryId 5 tapped from BROWSE pops
     * and removes every featured tag, then adds the new fragment; categoryId 0, or a tap made
     * while already in FEATURED, only switches the menu.
     */
    public void displayFeaturedBooks(boolean addToBackstack, int categoryId) {

        if (categoryId > 0 && !currentMenu.equals(MenuType.FEATURED.toString())) {
            setMenu(MenuType.FEATURED);
            Stack<String> backStack = backStacks.get(currentMenu);
            // The size is captured before the loop because each pop shrinks the stack; looping on
            // size() would stop halfway, so with 4 tags only 2 would be removed.
            int stackSize = backStack.size();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < stackSize; i++) {


                String topValue = backStack.pop();


                // Sets the enter, exit, pop-enter and pop-exit animations to the same fade pair
                // for the removals.
                ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                ft.remove(getSupportFragmentManager().findFragmentByTag(topValue));
            }
            // commitNow applies the removals synchronously, so they are done before addFragment
            // below adds the featured fragment.
            ft.commitNow();
        } else {
            setMenu(MenuType.FEATURED);
        }

        FeaturedBooksFragment fragment = getFeaturedBooksFragment(categoryId);


        addFragment(fragment, MenuType.FEATURED.toString(), addToBackstack);
    }


    /**
     * A null view means the call came from code rather than a tap, so no tap event is sent; the
     * SIGNUP item is highlighted in both cases.
     */
    public void signupMenuClick(View view) {
        highlightMenuItem(MenuType.SIGNUP);
        if (view != null)
            EventTracker.getInstance().sendMenuTapEvent("Sign Up");

        // Below API 16 the signup web page is opened in a browser and the method returns; if
        // starting that activity throws, the exception is swallowed and the native signup flow
        // runs instead.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.bookshop.example/signup"));
                startActivity(intent);
                return;
            } catch (Exception e) {
            }
        }
        setLayoutToReizeOnShowKeyboard();

        // Stub accounts get the upsell screen prefilled with the stored first name, last name and
        // email; all other accounts get the signup page with no prefill.
        if(PreferencesManager.getInstance().getBooleanPreference("is_stub_account")){
            showPremiumUpSellFragment(PreferencesManager.getInstance().getStringPreference("firstName"), PreferencesManager.getInstance().getStringPreference("lastName"), PreferencesManager.getInstance().getStringPreference("customerEmail"));
        } else {
            displaySignupPage();
        }
    }


    /**
     * When an upsell fragment with the same tag already exists, it is asked whether the new values
     * should update it before a fresh instance is added under PremiumUpSellFragment.TAG without a
     * back-stack entry.
     */
    public void showPremiumUpSellFragment(@Nullable String firstName, @Nullable String lastName, @Nullable String email) {

        if (currentMenu != MenuType.SIGNUP.toString())
            setMenu(MenuType.SIGNUP);

        PremiumUpSellFragment previousFragment = (PremiumUpSellFragment) getSupportFragmentManager().findFragmentByTag(PremiumUpSellFragment.TAG);

        if (previousFragment != null) {
            L.iT("premiumtest", "previous fragment found");
            updateSignUpInfo = previousFragment.shouldUpdateInfo(firstName, lastName, email);
        }
        PremiumUpSellFragment premiumUpSellFragment = PremiumUpSellFragment.newInstance(firstName, lastName, email);
        ParentActivity.getInstance().addFragment(premiumUpSellFragment, PremiumUpSellFragment.TAG, false);

    }

    public void showPremiumUpSellFragment() {
        showPremiumUpSellFragment(null, null, null);
    }

    /**
     * Accounts whose payment failed get the partial signup fragment; all others get the native
     * signup fragment prefilled with any given values. Both are added under the SIGNUP menu tag
     * with no back-stack entry.
     */
    public void displaySignupPage(@Nullable String firstName, @Nullable String lastName, @Nullable String email) {
        if (currentMenu != MenuType.SIGNUP.toString())
            setMenu(MenuType.SIGNUP);

        setLayoutToReizeOnShowKeyboard();

        if (AccountHelper.getInstance().isPaymentFailed())
            addFragment(new NativeSignupParialFragment(), MenuType.SIGNUP.toString(), false);
        else {

            // The SIGNUP tag is looked up so an existing signup fragment can report through
            // shouldUpdateInfo whether the new values differ from the ones it holds.
            NativeSignUpFragment previousFragment = (NativeSignUpFragment) getSupportFragmentManager().findFragmentByTag(MenuType.SIGNUP.toString());

            if (previousFragment != null && previousFragment instanceof NativeSignUpFragment) {
                L.iT("premiumtest", "previous fragment found");
                updateSignUpInfo = ((NativeSignUpFragment) previousFragment).shouldUpdateInfo(firstName, lastName, email);
            }
            ParentActivity.getInstance().addFragment(NativeSignUpFragment.newInstance(firstName, lastName, email), MenuType.SIGNUP.toString(), false);
        }
    }

    public void displaySignupPage() {
        displaySignupPage(null, null, null);
    }

    /**
     * Static entry point for code without an activity reference.
     */
    public static void showSignupPage() {
        if (currentInstance != null) {
            currentInstance.displaySignupPage();
        }
    }

    /**
     * Settings is added with a null tag and on the back stack, through the single-argument
     * addFragment overload.
     */
    public void settingsMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance().sendMenuTapEvent("Settings");


        setMenu(MenuType.SETTINGS);
        addFragment(SettingsFragment.newInstance());

    }


    public void browseMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance().sendMenuTapEvent("Browse");

        setMenu(MenuType.BROWSE);
        Stack<String> backStack = backStacks.get(currentMenu);

        // A deep-linked fragment on top of the browse stack is dropped before browsing
        if (currentFragment != null && currentFragment.isADeepLink()) {
            // The popped tag is taken to be that of currentFragment; commitNow removes it before
            // displayBrowseFragment adds the browse screen.
            String topValue = backStack.pop();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.remove(getSupportFragmentManager().findFragmentByTag(topValue));
            ft.commitNow();
        }

        displayBrowseFragment();

    }

    /**
     * Switches to BI_BROWSE, shows the corporate browse fragment, and then highlights that menu
     * item.
     */
    public void corporateImageClick(View view) {
        setMenu(MenuType.BI_BROWSE);
        Stack<String> backStack = backStacks.get(currentMenu);


        displayCorporateBrowseFragment();
        highlightMenuItem(MenuType.BI_BROWSE);


    }

    /**
     * Sends the clubs tap event every time but leaves the current menu unchanged, unlike
     * unlimitedBookClubsMenuClick, which also switches and highlights the menu.
     */
    public void unlimitedBookClubSelected() {
        EventTracker.getInstance().sendMenuTapEvent("Audiobook Clubs");
        onBrowseUnlimitedGenres(null);
    }

    public void unlimitedBookClubsMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance().sendMenuTapEvent("Audiobook Clubs");
        setMenu(MenuType.UNLIMITED_BOOK_CLUBS);
        highlightMenuItem(MenuType.UNLIMITED_BOOK_CLUBS);
        onBrowseUnlimitedGenres(null);

    }

    /**
     * Customer service is shown under its own menu tag with no back-stack entry.
     */
    public void customerServiceMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance().sendMenuTapEvent("Customer Service");
        setMenu(MenuType.CUSTOMER_SERVICE);
        highlightMenuItem(MenuType.CUSTOMER_SERVICE);
        displayCustomerServiceCentre();

    }


    /**
     * Pops every tag of the current menu and removes each fragment in its own committed
     * transaction. If a tag has no fragment, the method returns at once, leaving the remaining
     * tags on the stack and skipping resetBackstack. With no current fragment, only resetBackstack
     * runs; with no backStacks map, nothing runs.
     */
    void removeCurrentFragmentAndRestStacks() {

        if (currentFragment != null) {
            if (backStacks == null) {
                return;
            }

            Stack<String> backStack = backStacks.get(currentMenu);
            int stackSize = backStack.size();

            for (int i = 0; i < stackSize; i++) {
                String topValue = backStack.pop();
                Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag(topValue);

                if (fragmentToRemove != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(fragmentToRemove);
                    ft.commitNow();
                } else {
                    return;
                }
            }
        }
        resetBackstack();
    }

    /**
     * When logged in, a confirmation dialog is shown and button 0 (OK) runs the sign-out steps;
     * when logged out, the same menu item opens the login fragment and is tracked as "Sign In".
     */
    public void logoutMenuClick(View view) {

        if (AudiobooksApp.getInstance().isLoggedIn()) {
            if (view != null)
                EventTracker.getInstance().sendMenuTapEvent("Sign Out");

            ImprovedStyleDialog.createMultipleChoiceDialog(this, AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_logout_title), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_logout), new String[]{getString(com.lanvedex.network.R.string.ok), getString(com.lanvedex.network.R.string.cancel)}, 0, (CharSequence rawButtonText, Integer buttonId, Integer which) -> {

                    if (buttonId == 0) {

                        // On confirmed sign-out the profile item is hidden, the payment-failed
                        // menu state is undone, the session is logged out, and the current menu's
                        // fragments are cleared before the learn-more item is shown or hidden.
                        findViewById(com.lanvedex.network.R.id.my_profile_menu_item).setVisibility(View.GONE);
                        unSetMenuForPaymentFailed();

                        AudiobooksApp.getInstance().logout(true);
                        removeCurrentFragmentAndRestStacks();

                        if (shallShowLearnMore()) {
                            findViewById(com.lanvedex.network.R.id.learn_more_menu_item).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(com.lanvedex.network.R.id.learn_more_menu_item).setVisibility(View.GONE);
                        }

                    }
                    return false;
                });
        } else {

            if (view != null)
                EventTracker.getInstance().sendMenuTapEvent("Sign In");

            displayLoginFragment(false);

        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when the given context is not an Activity, for
     * example the application context.
     */
    public static void startParentActivity(Context context) {
        Intent intent = new Intent(context, ParentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null book shows an error toast and logs a stack trace before the fragment is built. The
     * new details fragment is flagged with setRemovePreviousFragmentFromBackStack(true) and added
     * with a null tag on the back stack.
     */
    public void displayBookDetailsForAbridgment(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        BookDetailsFragmentNewV2 bookDetailsFragment = BookDetailsFragmentNewV2.newInstance(book);
        bookDetailsFragment.setRemovePreviousFragmentFromBackStack(true);
        addFragment(bookDetailsFragment, null);
    }

    @Override
    public void displayBookReviewsForAlternativeAbridgment(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        BookReviewsFragmentV2 bookReviewsFragment = BookReviewsFragmentV2.newInstance(book);
        bookReviewsFragment.setRemovePreviousFragmentFromBackStack(true);
        addFragment(bookReviewsFragment, null);
    }

    /** From the write-a-review screen, the other abridgment's link opens the review form of that edition. */
    @Override
    public void displayWriteAReviewForAlternativeAbridgment(Book book) {
        displayAddReviewFragment(book);
    }


    @Override
    public void displayBookDetails(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        addFragment(BookDetailsFragmentNewV2.newInstance(book));
    }


    @Override
    public void displayBookDetails(Book book, View view, String name) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }

        BookDetailsFragmentNewV2 mBookDetailsFragment = BookDetailsFragmentNewV2.newInstance(book);

        L.iT("MMATRANSITION", "sharedElement: " + view.getId() + "--transition Name: " + name);

        addFragment(mBookDetailsFragment, view, name);
    }

    @Override
    public void onDisplayMyReviews(String userId) {
        L.iT("MyActivity", "onDisplayMyReviews Clicked");
        displayMyReviewsFragment(userId);
    }

    private void displayMyReviewsFragment(String userId) {
        addFragment(AllReviewsFragment.newInstance(userId));
    }

    @Override
    public void onShowFollowingItemWithLink(FollowType queryType, FollowItem followItem, String link, BrowseType browseType) {
        L.iT("MyActivity", "onShowFollowingItemWithLink Clicked");
        // The string "null" is passed as the third argument, following the sentinel convention
        // used in onDisplayBookCategoryId.
        showBooksListWithLink(followItem.getFollowName(), link, "null", false, true, browseType);

    }

    @Override
    public void onShowingCategoryText() {
        hideToolBarShadow();
    }

    /** The home screen's form: a category with no book of its own. */
    @Override
    public void onDisplayBookCategoryId(String categoryId, String actionUrl, String heading, BrowseType browseType) {
        onDisplayBookCategoryId(categoryId, actionUrl, heading, null, browseType);
    }

    @Override
    public void onDisplayBookCategoryId(String categoryId, String mBookListActionUrl, String currentGenreTitle, Book currentBook, BrowseType browseType) {

        if (categoryId.equals("null") && mBookListActionUrl.equals("null")) {

            if (currentBook != null)
                EventTracker.getInstance().sendBookTapEvent(getInstance().getCurrentMenu(), currentBook.getIsFree(), currentBook.getTitle(), currentBook.isAbridged(), currentBook.getDurationInSeconds(), currentBook.getId(), currentBook.getAuthor(), "spotlight", null);

            displayBookDetails(currentBook);
        } else if (categoryId.equals("null")) {
            EventTracker.getInstance().sendSliderCategoryTapEvent(mBookListActionUrl);
            getInstance().showBooksListWithLink(currentGenreTitle, mBookListActionUrl, "null", false, true, browseType);
        } else {
            EventTracker.getInstance().sendSliderCategoryTapEvent(categoryId);
            getInstance().showBooksListUsingCategoryID(Integer.valueOf(categoryId), currentGenreTitle, browseType);
        }
    }


    @Override
    public void displayBookDetails(String link) {
        BookDetailsFragmentNewV2 mBookDetailsFragment = BookDetailsFragmentNewV2.newInstance(link);
        addFragment(mBookDetailsFragment);
    }

    /**
     * Added under the CUSTOMER_SERVICE menu tag with no back-stack entry.
     */
    public void displayCustomerServiceCentre() {
        addFragment(new CustomerServiceFragment(), MenuType.CUSTOMER_SERVICE.toString(), false);
    }

    /**
     * Unread, not archived messages of the current customer, counted in the message store.
     */
    public int getNumUnreadMessages() {
        return DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 0, 0).size();
    }

    public void displayMessageDetails(Message message) {
        if (message == null) {
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        addFragment(MessageDetailsFragment.newInstance(message));
    }

    public void displayMessageCentre() {
        addFragment(MessagesListFragment.newInstance(getString(R.string.menu_navigationdrawer_no_margin_messages)), "MESSAGE_LIST", false);
    }

    public void displayArchivedMessages() {
        addFragment(ArchivedMessagesListFragment.newInstance(getString(R.string.archived_messages_title),
                DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 1, 1)), "ARCHIVED_LIST", false);
    }

    /**
     * With an activity, brings the existing ParentActivity to the front; without one (a
     * notification), starts a new task carrying the message, which onCreate then displays.
     */
    public static Intent getMessagesActivityIntent(Activity activity, Message message) {
        Intent intent;
        if (activity != null) {
            intent = new Intent(activity, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("IS_NOTIFICATION_ACTION", true);
            intent.putExtra("NOTIFICATION_MESSAGE", message);
        }
        return intent;
    }

    /**
     * The addFragment overloads chain down to the full form, defaulting the tag to null and
     * back-stack use to true.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, View view, String name) {
        addFragment(fragment, tag, true, view, name);
    }

    public void addFragment(AudiobooksFragment fragment, String tag) {
        addFragment(fragment, tag, true);
    }

    public void addFragment(AudiobooksFragment fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(AudiobooksFragment fragment, View view, String name) {
        addFragment(fragment, null, view, name);
    }

    /**
     * Click handler that always opens the login fragment with false as its argument.
     */
    public void login(View view) {
        displayLoginFragment(false);
    }

    /**
     * Writing a review requires login; in the prompt, button 0 opens login and cancel does
     * nothing.
     */
    public void displayAddReviewFragment(Book book) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            ImprovedStyleDialog.createMultipleChoiceDialog(this, getString(com.lanvedex.network.R.string.login_required_title), getString(com.lanvedex.network.R.string.login_required_to_review), new String[]{getString(com.lanvedex.network.R.string.login), getString(com.lanvedex.network.R.string.cancel)}, 0, (CharSequence rawButtonText, Integer buttonId, Integer which) -> {
                    if (buttonId == 0) {
                        displayLoginFragment(false);
                    }

                    return false;
                });
        } else {
            WriteAReviewFragment writeAReviewFragment = WriteAReviewFragment.newInstance(book);
            addFragment(writeAReviewFragment);
        }
    }

    public void displayBookReviewsFragment(Book book) {
        BookReviewsFragmentV2 bookReviewsFragmentV2 = BookReviewsFragmentV2.newInstance(book);
        addFragment(bookReviewsFragmentV2);
    }

    @Override
    public void displayPublicProfile(String userId, String userName) {
        PublicProfileFragment publicProfileFragment = PublicProfileFragment.newInstance(userId, userName);
        addFragment(publicProfileFragment);
    }

    /**
     * Buttons are 0 login, 1 create account and 2 cancel. Only create account stores a book to
     * load after login: the given book, or else the player's most recent book if there is one.
     * Cancel clears any stored book, and login leaves it as it is.
     */
    public void displayLoginOrSignupPrompt(String headerText, String messageText, final Book book, final String intent) {
        ImprovedStyleDialog.createMultipleChoiceDialog(this, headerText, messageText, new String[]{
                getString(com.lanvedex.network.R.string.login), getString(com.lanvedex.network.R.string.create_account), getString(com.lanvedex.network.R.string.cancel)}, 0, (CharSequence rawButtonText, Integer buttonId, Integer which) -> {
                L.iT("TJSIGNUPBTJSIGNUPBOOKOOK", "buttonId = " + buttonId);
                if (buttonId == 0) {
                    displayLoginFragment(false);
                } else if (buttonId == 1) {

                    if (book != null)
                        PreferencesManager.getInstance().setBookToLoadAfterLogin(book, intent);
                    else if (book == null && MediaPlayerController.getInstance().getMostRecentBook() != null)
                        PreferencesManager.getInstance().setBookToLoadAfterLogin(MediaPlayerController.getInstance().getMostRecentBook(), intent);
                    //Signup
                    displaySignupPage();

                } else if (buttonId == 2) {
                    L.iT("TJSIGNUPBOOK", "calling clearBookToLoadAfterLogin 1");

                    PreferencesManager.getInstance().clearBookToLoadAfterLogin();
                    // Cancel
                }
                return false;
            });
    }

    /**
     * Builds a launcher intent for SplashActivity with FLAG_ACTIVITY_NEW_TASK, so the app restarts
     * through the splash screen.
     */
    public static Intent getFeaturedBooksActivityIntent(Activity activity) {

        Intent intent = new Intent(AudiobooksApp.getInstance(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Uses the sort id at currentSortSearchOption, so that index must lie within
     * serverSortOptionsSearchSortIds, and the list must be non-null.
     */
    public void performSearch(String searchTerm) {
        performSearch(searchTerm, serverSortOptionsSearchSortIds.get(currentSortSearchOption));
    }


    /**
     * Hides popups and sanitizes the term, then shows it in the search box. If the term is not
     * blank, it builds a new search fragment, switches to the SEARCH menu and adds the fragment
     * under the tag "SEARCH". A null sanitized term adds nothing and shows no toast.
     */
    public void performSearch(String searchTerm, String sort) {

        hidePopupViews();

        searchTerm = sanitizeString(searchTerm);

        L.iT("TJSORT", "performSearch, searchTerm = " + searchTerm + " , sort = " +sort);

        if ( mTextSearchView != null ) {
            mTextSearchView.setText(searchTerm);
        } // end if ( mTextSearchView != null )

        if ( searchTerm != null ) {

            // A whitespace-only term such as "   " counts as empty: the user gets a toast and the
            // method returns before any fragment is built.
            if ( searchTerm.trim().equals("") ) {

                Toast.makeText(AudiobooksApp.getInstance(),getString(com.lanvedex.androidapp.R.string.enter_search_term),Toast.LENGTH_LONG).show();
                return;
            }

            RVSearchFragment rVSearchFragment = RVSearchFragment.newInstance(searchTerm,sort,false);
            rVSearchFragmentReference = new SoftReference<RVSearchFragment>(rVSearchFragment);
            setMenu(AppContants.MenuType.SEARCH);
            // Must be set before addFragment, so that re-selecting SEARCH replaces the whole stack
            // with this fragment.
            isNewSearch = true;
            addFragment(rVSearchFragment, "SEARCH");

        } // end if ( searchTerm != null )

    } // end public void performSearch(String searchTerm, String sort)

    // Shows the genre list, if not genre then shows root genres
    public void showGenreList(int genreId) {
        // An unknown genre id falls back to the root list, marked by -1.
        Genre genre = Genre.getGenreAtId(genreId, false, false);
        if (genre == null) {
            genreId = -1;
        }
        if (genreId == -1) {
            displayBrowseFragment();
        } else {
            setBookGenreId(genreId);
        }
    }

    public void showLandingPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * The feed dialog of Facebook, opened as its web page (the app carries no Facebook share SDK):
     * picture, link, name, caption and description as the feed dialog's parameters.
     */
    public void shareOnFacebook(String pictureUrl, String linkUrl, String title, String caption, String description) {
        Uri feedDialog = Uri.parse("https://m.facebook.com/dialog/feed").buildUpon()
                .appendQueryParameter("app_id", "YOUR_FACEBOOK_APP_ID")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("picture", pictureUrl)
                .appendQueryParameter("link", linkUrl)
                .appendQueryParameter("name", title)
                .appendQueryParameter("caption", caption)
                .appendQueryParameter("description", description)
                .build();
        startActivity(new Intent(Intent.ACTION_VIEW, feedDialog));
    }

    public void shareOnTwitter(String msg) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, msg);

        // The first handler whose package name contains "twitter" is targeted. If none exists, the
        // web intent URL is opened instead.
        List<ResolveInfo> resolvedInfoList = getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasTwitterClient = false;
        for (ResolveInfo resolveInfo: resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.contains("twitter")) {
                hasTwitterClient = true;
                share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                break;
            }
        }

        if (hasTwitterClient) {
            startActivity(share);
        } else {
            // The text is URL-encoded so spaces and symbols survive in the query.
            String tweetUrl = "http://twitter.com/intent/tweet?text=" + Uri.encode(msg);
            Uri uri = Uri.parse(tweetUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The Google+ share intent (plain text with the content url, for the Google+ app); without the
     * app, offers to install it from the Play Store.
     */
    public void shareOnGooglePlus(String imageUrl, String msg, String url, Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.google.android.apps.plus");
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.putExtra("com.google.android.apps.plus.CONTENT_URL", Uri.parse(url));

        share.setType("text/plain");

        try {
            L.d("The intent: " + share + " : " + share.getExtras());
            startActivityForResult(share, 0);
        } catch (ActivityNotFoundException ex) {
            ImprovedStyleDialog.createMultipleChoiceDialog(this, "Google+ not installed",
                    "You do not have Google+ installed. Would you like to go to the Play Store now and install the app?",
                    new String[] {getString(com.lanvedex.network.R.string.ok), getString(com.lanvedex.network.R.string.cancel)}, 0,
                    (CharSequence buttonText, Integer buttonId, Integer tag) -> {
                        if (buttonId == 0) {
                            String googlePlus = "com.google.android.apps.plus";
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + googlePlus)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + googlePlus)));
                            }
                        }
                        return false;
                    });
        }
    }

    /**
     * Unlike performSearch, this does not hide popups, update the search box, change the menu or
     * set isNewSearch. It passes true as the fragment's third argument.
     */
    public void performSearchForCorporateAccount(String searchTerm) {

        searchTerm = sanitizeString(searchTerm);

        // Precondition: the list is filled and the index is in range. For example, with ids
        // ["relevance","title"] and index 1, the sort is "title"; an index of 2 would make get
        // throw.
        final String sort = serverSortOptionsSearchSortIds.get(currentSortSearchOption);

        L.iT("TJSORT", "performSearchForCorporateAccount, searchTerm = " + searchTerm + " , sort = " +sort);

        if ( searchTerm != null ) {

            if ( searchTerm.trim().equals("") ) {

                Toast.makeText(AudiobooksApp.getInstance(),getString(com.lanvedex.androidapp.R.string.enter_search_term),Toast.LENGTH_LONG).show();
                return;
            }

            RVSearchFragment rVSearchFragment = RVSearchFragment.newInstance(searchTerm,sort,true);
            addFragment(rVSearchFragment);

        } // end if ( searchTerm != null )

    } // end public void performSearchForCorporateAccount(String searchTerm)

    /**
     * Shows the banner with the count, fades it in, tints the spinner by podcast type and starts
     * the spinner's rotation. hideMoreResults reverses this.
     */
    @Override
    public void displayMoreResults(int numberOfMoreResults, boolean isMoreResults, PodcastType podcastType) {

        final View moreResultsView = findViewById(com.lanvedex.androidapp.app.R.id.layout_loading_more_results);

        // Adds 100dp of bottom padding only when the user is logged in and there are more results.
        // In every other case the padding is zero.
        if (AudiobooksApp.getInstance().isLoggedIn() && isMoreResults) {
            moreResultsView.setPadding(0,0,0, ImageHelper.dpToPx(100));
        } else {
            moreResultsView.setPadding(0,0,0, 0);
        }

        FontTextView txtLoadingResults = (FontTextView)findViewById(com.lanvedex.androidapp.app.R.id.txt_loading_results);
        // The text is the loading string, the count and a space, then the more-results string. For
        // a count of 25, that is the loading text followed by "25" and the more-results text.
        txtLoadingResults.setText(getString(com.lanvedex.network.R.string.loading_wihout_dotdotdot) + numberOfMoreResults + " " + getString(com.lanvedex.network.R.string.more_results));

        // The view becomes visible when the fade starts. The fade runs from its current alpha,
        // which is 0 after hideMoreResults, up to 1.
        moreResultsView.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                moreResultsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

        ImageView spinner = (ImageView)findViewById(com.lanvedex.network.R.id.img_loading_animation);
        // With no more results the tint is removed. Otherwise each listed type sets its colour,
        // and any other type keeps whatever filter the spinner already had.
        if (!isMoreResults) {
            spinner.clearColorFilter();
        } else {
            switch (podcastType) {
                case REGULAR:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.podcast_b4));
                    break;
                case SLEEP:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_e));
                    break;
                case NEWS:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_e));
                    break;
                case MAGAZINES:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.magazines_d));
                    break;
                default:
                    break;
            }
        }
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange_small);

        // Inflated from the application context once. The target is set only here, so later calls
        // rotate the spinner found on the first call.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(spinner);
        }
        spinnerRotationSet.start();
    } // end public void displayMoreResults

    /**
     * Defaults to REGULAR, so a call with isMoreResults true gets the regular podcast tint.
     */
    @Override
    public void displayMoreResults(int numberOfMoreResults, boolean isMoreResults) {
        displayMoreResults(numberOfMoreResults, isMoreResults, PodcastType.REGULAR);
    }

    /**
     * Acts only when the banner exists and is visible. It ends the rotation and fades the banner
     * to alpha 0.
     */
    @Override
    public void hideMoreResults() {

        final LinearLayout moreResultsView = (LinearLayout)findViewById(com.lanvedex.androidapp.app.R.id.layout_loading_more_results);

        if ( ( moreResultsView != null ) && ( moreResultsView.getVisibility() == View.VISIBLE) ) {

            // runOnUiThread runs the body at once on the UI thread and posts it from any other
            // thread, so callers on any thread may use this method.
            this.runOnUiThread(new Runnable() {
                public void run() {

                    spinnerRotationSet.end();

                    moreResultsView.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            moreResultsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // Setting GONE on cancel too means an interrupted fade never leaves
                            // the banner invisible but still taking space.
                            moreResultsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                } // end public void run()
            }); // end this.runOnUiThread

        } // end     if ( ( moreResultsView != null ) && ( moreResultsView.getVisibility() == View.VISIBLE) )
    } // end public void hideMoreResults()


    /**
     * addFragment uses this for tags containing SIGNUP and the pan mode below for all other tags.
     */
    public void setLayoutToReizeOnShowKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setLayoutToPanOnShowKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Pops every tag of the recommendations stack and removes those fragments in one synchronous
     * commit. If the stack is empty or missing, the begun transaction is never committed, so
     * nothing changes.
     */
    public void resetRecommendationsNavigation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Stack<String> myRecommendationStack = backStacks.get(AppContants.MenuType.MY_RECOMMENDATIONS.toString());

        if (myRecommendationStack != null) {
            L.iT("TJREC", "myRecommendationStack.size() = " + myRecommendationStack.size());
            if (myRecommendationStack.size() == 0) {
                return;
            }
            L.iT("TJREC", "removing now");

            while (myRecommendationStack.size() > 0) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(myRecommendationStack.pop()));
            }
            transaction.commitNow();
        } else {
            L.iT("TJREC", "is null");
        }
    }

    /**
     * Both wrappers pass the menu's toString(), the same key addFragment uses in backStacks.
     */
    public void resetMyBooks() {
        resetStack(AppContants.MenuType.MY_BOOKS.toString());
    }

    public void resetMyPodcast() {
        resetStack(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString());
    }

    /**
     * Example: the stack [home, detail, reviews] pops reviews, then detail, then home, and removes
     * all three in one commit. The stack is left empty, so the next addFragment for that menu
     * takes the empty-stack path.
     */
    public void resetStack(String stackName) {
        L.iT("TJNAV", "reseting " + stackName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Stack<String> stack = backStacks.get(stackName);

        if (stack != null) {
            L.iT("TJREC", stackName + ".size() = " + stack.size());
            if (stack.size() == 0) {
                return;
            }
            L.iT("TJREC", "removing now");

            while (stack.size() > 0) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(stack.pop()));
            }
            transaction.commitNow();
        } else {
            L.iT("TJREC", "is null");
        }
    }

    /**
     * Returns silently if the activity is destroyed or finishing, or if its state is already
     * saved. In that case the fragment is dropped and flags such as nextFragmentIsADeepLink stay
     * set for the next call.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, boolean isEntryPoint, View view, String transitionId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed()) {
                return;
            }
        }

        if (this.isFinishing()) {
            return;
        }

        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }

        // A tag containing SIGNUP, for example "SIGNUP_EMAIL", makes the window resize for the
        // keyboard. Any other tag, or a null tag, makes it pan.
        if (tag != null ) {
            if (!tag.contains("SIGNUP")) {
                setLayoutToPanOnShowKeyboard();
            } else {
                setLayoutToReizeOnShowKeyboard();
            }

        } else {
            setLayoutToPanOnShowKeyboard();
        }

        L.iT("TJNAV","\naddFragment");
        L.iT("TJNAV","fragment.getTitle() = " + fragment.getTitle());
        L.iT("TJNAV","currentMenu = " + currentMenu);
        L.iT("TJNAV","previousMenu = " + previousMenu);
        L.iT("TJNAV","menuSelectRequest = " + menuSelectRequest);

        if (nextFragmentIsADeepLink) {
            fragment.setIsADeepLink(true);
            nextFragmentIsADeepLink = false;
        }

        // Resets sort, banner, drawers, menu items and the search view before every navigation,
        // and hides the more-results banner.
        resetCurrentSort();
        setUnlimitedBannerVisibility(false);
        closeMenuDrawer();
        closePlayerDrawer();
        setLoggedInMenuItems();
        collapseSearchView();

        highlightMenuItem(fragment.getMenu());

        getSupportFragmentManager();
        hideMoreResults();

        trackScreen(fragment.getTitle());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reordering lets the fragment manager combine the detach, remove and add operations below
        // into one change.
        transaction.setReorderingAllowed(true);

        // Re-selecting SEARCH trims the stack to its entry. For example, [S0,S1,S2] removes S2 and
        // S1 and keeps S0.
        if (currentMenu.equals(AppContants.MenuType.SEARCH.toString()) && menuSelectRequest) {
            Stack<String> backStack = backStacks.get(currentMenu);
            while (backStack.size() > 1) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
            }
        }

        // The sign-up stack is removed when the top tag does not contain the new tag, or when
        // updateSignUpInfo is set. With top "SIGNUP_EMAIL", a new tag "SIGNUP_PLAN" clears the
        // stack, while "SIGNUP" keeps it.
        if (currentMenu.equals(AppContants.MenuType.SIGNUP.toString())) {

            Stack<String> backStack = backStacks.get(currentMenu);

            if (backStack.size() > 0) {

                Fragment currentSignUpFragment = getSupportFragmentManager().findFragmentByTag(backStack.peek());
                if ((currentSignUpFragment.getTag() != null && tag != null && !currentSignUpFragment.getTag().contains(tag)) || updateSignUpInfo) {
                    updateSignUpInfo = false;
                    while (backStack.size() > 0) {
                        transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
                    }
                }
            }
        }


        // Precondition: backStacks has an entry for currentMenu, because the log call below
        // dereferences it.
        Stack<String> backStack = backStacks.get(currentMenu);
        L.iT("TJNAV","backStack = " + backStack.toString());


        // Reaching an unlimited genres tag without a menu selection switches to
        // UNLIMITED_BOOK_CLUBS and empties that stack. clear() drops only the tags; no fragment is
        // removed here.
        if (!currentMenu.equals(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
            if (!menuSelectRequest && tag != null && (tag.contains("UNLIMITED_GENRES_FRAGMENT") || tag.contains("UNLTD_GENRES_FRAGMENT"))) {
                setMenu(AppContants.MenuType.UNLIMITED_BOOK_CLUBS);
                highlightMenuItem(AppContants.MenuType.UNLIMITED_BOOK_CLUBS);
                backStack = backStacks.get(currentMenu);
                backStack.clear();
            }
        } else if (currentMenu.equals(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
            // Inside UNLIMITED_BOOK_CLUBS, a logged-in user with an active product whose top tag
            // is a genres fragment gets an emptied stack, so the new fragment becomes the entry.
            UnlimitedProduct t = UnlimitedProductsHelper.getInstance().getActiveProduct();
            if (AudiobooksApp.getInstance().isLoggedIn() &&
                    t != null &&
                    backStack.size() > 0 &&
                    backStack.peek().contains("UNLIMITED_GENRES_FRAGMENT")) {

                backStack.clear();
            }
        }

        // The four animations are for enter, exit, pop enter and pop exit.
        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        // On the first navigation previousMenu is still null.
        boolean isInitialMenu = false;
        // On the first call the previous menu is taken to be the current one, and isInitialMenu
        // forces a fresh add further down.
        if (previousMenu == null) {
            previousMenu = currentMenu;
            isInitialMenu = true;
        }

        Stack<String> previousBackStack = backStacks.get(previousMenu);
        L.iT("TJNAV","previousBackStack = " + previousBackStack.toString());

        // Detach previous fragment.
        if (previousBackStack.size() > 0 && menuSelectRequest) {

            // A menu selection detaches the top fragment of the previous menu. Detaching keeps the
            // fragment in the manager, so it can be re-added when that menu is chosen again.
            String fragmentTagToDetach = previousBackStack.peek();

            L.iT("TJNAV","1 detaching fragment " + fragmentTagToDetach + " from  = " + previousMenu);
            transaction.detach(getSupportFragmentManager().findFragmentByTag(fragmentTagToDetach));

        } else if (!menuSelectRequest && backStack.size() > 0) {

            // Navigation inside one menu detaches the current top fragment before the new one is
            // pushed.
            String fragmentTagToDetach = backStack.peek();
            L.iT("TJNAV","2 detaching fragment " + fragmentTagToDetach + " from  = " + currentMenu);
            transaction.detach(getSupportFragmentManager().findFragmentByTag(fragmentTagToDetach));
        }
        L.iT("TJNAV","not detaching from = " + previousMenu);

        if (backStack == null || backStack.size() < 1) {

            L.iT("TJNAV","backstack is null or empty");
            // An empty stack means the fragment is handed to the six-argument overload as a fresh
            // add (true, false).
            addFragment(fragment,tag,backStack, transaction,true,false);

        } else {

            if (menuSelectRequest) {

                L.iT("TJNAV","menuSelectRequest = " + menuSelectRequest);
                // The selection flag is consumed here, so only the first add after a menu tap is
                // treated as a selection.
                menuSelectRequest = false;

                if (previousMenu.equals(currentMenu) && !loadingFromSavedInstance ) {

                    L.iT("TJNAV","same menu");

                    // For a new search or MY_PROFILE, every fragment in the stack is removed and
                    // the new one is added. This branch commits and returns itself, so it repeats
                    // the shared-element step and skips the commit below.
                    if (isNewSearch || currentMenu.equals(AppContants.MenuType.MY_PROFILE.toString())) {

                        backStack.size();
                        while (backStack.size() > 0) {
                            transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
                        }
                        backStack.clear();

                        // A fragment that is neither added nor detached is new and goes in as
                        // (false, false). An existing one goes in as (false, true).
                        if (!fragment.isAdded() && !fragment.isDetached()) {
                            // Creating a new instance of search fragment on a new Search.
                            addFragment(fragment,tag,backStack, transaction,false,false);
                        } else {
                            addFragment(fragment,tag,backStack, transaction,false,true);
                        }

                        if (AnimationHelper.showSharedTransition() && view != null && transitionId != null) {
                            fragment.setSharedElementEnterTransition(new DetailsTransition());

                            transaction.addSharedElement(view, transitionId);
                        }

                        transaction.commitNow();

                        return;
                    } else {
                        // Already at the entry fragment: the method returns without committing, so
                        // the detach queued above is dropped.
                        if(backStack.size() == 1){
                            L.iT("TJNAV","entry point, returning");
                            return;
                        }

                        // Remove every fragment above the entry point, then clear the stack.
                        while (backStack.size() > 1) {
                            L.iT("TJNAV","REMOVING fragment " + backStack.peek() + " from  = " + currentMenu);
                            // Each removal is committed in its own transaction, with state loss
                            // allowed, apart from the main transaction. For [E, A, B], B and then
                            // A are removed. clear() then drops E's tag, but E stays in the
                            // manager.
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(backStack.pop())).commitNowAllowingStateLoss();
                        }
                        backStack.clear();
                    }

                    L.iT("TJNAV","fragment.isAdded() = " + fragment.isAdded());
                    L.iT("TJNAV","fragment.isDetached() = " + fragment.isDetached());

                    // On the very first navigation the fragment is always added as new.
                    if (!isInitialMenu) {

                        if (!fragment.isAdded() && !fragment.isDetached()) {
                            addFragment(fragment,tag,backStack, transaction,true,false);
                        } else {
                            addFragment(fragment,tag,backStack, transaction,false,true);
                        }


                    } else {
                        addFragment(fragment,tag,backStack, transaction,true,false);
                    }

                } else {

                    // Different menu.
                    loadingFromSavedInstance = false;

                    L.iT("TJNAV","different menu");

                    if (backStack.size() < 1 || (fragment.isADeepLink() && !fragment.isAdded() && !fragment.isDetached())) {
                        L.iT("TJNAV","nothing to pop");
                        addFragment(fragment,tag,backStack, transaction,true,false);

                    } else {

                        // The popped tag's fragment is looked up and re-added even if the lookup
                        // returned null, which is only logged.
                        String popTag = backStack.pop();
                        AudiobooksFragment fragmentFromBackStack = (AudiobooksFragment)getSupportFragmentManager().findFragmentByTag(popTag);

                        L.iT("TJNAV","popped a fragment from " + currentMenu);
                        if (fragmentFromBackStack == null) {
                            L.iT("TJNAV","popped fragment is null!");
                        }

                        addFragment(fragmentFromBackStack,popTag,backStack, transaction,false,true);

                    }
                } // end else {  different menu

            } else {

                L.iT("TJNAV","just traverse in the same menu");

                // Plain navigation inside the menu pushes the fragment as a fresh add.
                addFragment(fragment,tag,backStack, transaction,true,false);
            }
        } // end else {


        // Shared-element transitions are used only when animations allow them and both the view
        // and the transition id are given.
        if (AnimationHelper.showSharedTransition() && view != null && transitionId != null) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());

            transaction.addSharedElement(view, transitionId);
        }

        // commitNow runs synchronously, so the fragment list read below already reflects this
        // navigation.
        if (!isFinishing()) {
            transaction.commitNow();
        }

        // Logs the state of every AudiobooksFragment that is still held by the manager.
        List<Fragment> res = getSupportFragmentManager().getFragments();
        L.iT("TJADDFRAG", "fragments.size() = " + res.size());
        for (Fragment fra : res) {

            if (fra instanceof AudiobooksFragment) {
                AudiobooksFragment book = (AudiobooksFragment)fra;
                L.iT("TJADDFRAG","\ngetTitle = " + book.getTitle());
                L.iT("TJADDFRAG","isAdded = " + book.isAdded());
                L.iT("TJADDFRAG","isDetached = " + book.isDetached());
                L.iT("TJADDFRAG","isHidden = " + book.isHidden());
                L.iT("TJADDFRAG","isVisible = " + book.isVisible());
                L.iT("TJADDFRAG","isResumed = " + book.isResumed());
            }

        }

    }

    /**
     * Same as the full version but with no shared-element transition.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, boolean isEntryPoint) {
        addFragment(fragment, tag, isEntryPoint, null, null);
    }

    /**
     * Matches by substring, so any tag that contains one of these names keeps its plain form. All
     * other tags get a random UUID suffix in addFragment. The tag must not be null; addFragment
     * swaps null for an empty string before calling this.
     */
    boolean isTheMenuToBeTaggedWIthoutUID(String tag)
    {
        return tag.contains(AppContants.MenuType.FEATURED.toString()) ||
                tag.contains(AppContants.MenuType.BROWSE.toString()) ||
                tag.contains(AppContants.MenuType.MY_BOOKS.toString()) ||
                tag.contains("UNLIMITED_GENRES_FRAGMENT") ||
                tag.contains(AppContants.MenuType.SEARCH.toString()) ||
                tag.contains(AppContants.MenuType.CUSTOMER_SERVICE.toString()) ||
                tag.contains(AppContants.MenuType.PODCASTS_MY_EPISODES.toString()) ||
                tag.contains(AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString()) ||
                tag.contains(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString()) ||
                tag.contains(AppContants.MenuType.PODCASTS_DISCOVER.toString()) ||
                tag.contains(AppContants.MenuType.SLEEP_MY_JOURNEY.toString()) ||
                tag.contains(AppContants.MenuType.SLEEP_MY_EPISODES.toString()) ||
                tag.contains(AppContants.MenuType.SLEEP_DISCOVER.toString()) ||
                tag.contains(AppContants.MenuType.NEWS_PLAYLIST.toString()) ||
                tag.contains(AppContants.MenuType.NEWS_MY_EPISODES.toString()) ||
                tag.contains(AppContants.MenuType.NEWS_DISCOVER.toString()) ||
                tag.contains(AppContants.MenuType.MAGAZINES_PLAYLIST.toString()) ||
                tag.contains(AppContants.MenuType.MAGAZINES_MY_EPISODES.toString()) ||
                tag.contains(AppContants.MenuType.MAGAZINES_DISCOVER.toString()) ||
                tag.contains(AppContants.MenuType.SUMMARIES_PLAYLIST.toString()) ||
                tag.contains(AppContants.MenuType.SUMMARIES_MY_EPISODES.toString()) ||
                tag.contains(AppContants.MenuType.SUMMARIES_DISCOVER.toString()) ||
                tag.contains(AppContants.MenuType.LOGIN.toString())  ||
                tag.contains(PremiumUpSellFragment.TAG)
                || tag.contains(AppContants.MenuType.SIGNUP.toString());
    }

    /**
     * The caller opens the transaction and commits it afterwards; nothing is committed here. With
     * attachExisting the fragment is only re-attached, so the tag pushed onto the stack is not
     * handed to the fragment manager.
     */
    private void addFragment(AudiobooksFragment fragmentToAdd, String tag, Stack<String> backStack, FragmentTransaction transaction, boolean addUniqueTag, boolean attachExisting)
    {
        menuSelectRequest = false;
        isNewSearch = false;
        if(tag == null)
            tag = "";
        // A tag such as GENRES_FRAGMENT that contains none of the listed names becomes
        // GENRES_FRAGMENT_ followed by a UUID. That form is only used when addUniqueTag is true;
        // otherwise the given tag is used unchanged.
        String tagToUse = isTheMenuToBeTaggedWIthoutUID(tag) ? tag : tag + "_" + UUID.randomUUID().toString();
        if(addUniqueTag)
            tag = tagToUse;
        if(attachExisting)
        {
            L.iT("TJNAV", "attaching the fragment");
            transaction.attach(fragmentToAdd);
        }
        else
        {
            // The fragment is registered under the final tag, which is the string later
            // findFragmentByTag lookups on the back stack rely on.
            transaction.add(com.lanvedex.androidapp.app.R.id.main_fragment_container, fragmentToAdd, tag);
        }
        // The browse list methods set this flag through setRemovePreviousFragmentFromBackStack.
        // The previous top fragment is then removed in the same transaction and its tag popped, so
        // the new fragment takes its place instead of stacking above it.
        if(fragmentToAdd.getRemovePreviousFragmentFromBackStack())
        {
            L.iT("TJNAV", "getRemovePreviousFragmentFromBackStack = true");
            if(!backStack.isEmpty())
            {
                 String tagToRemove = backStack.pop();
                L.iT("TJNAV", "3 detaching fragment " + tagToRemove + " from  = " + currentMenu);

                transaction.remove(getSupportFragmentManager().findFragmentByTag(tagToRemove));
            }
        }
        if(tag.isEmpty())
            L.iT("TJNAV", "tag is empty");
        L.iT("TJNAV", "pushing tag = " + tag + " to backstack");
        // Pushed after any pop above, so the top of the stack is always the fragment just added.
        // An empty tag is pushed as it is.
        backStack.push(tag);
        L.iT("TJNAV", "backStack = " + backStack.toString());

        Stack<String> backStackSettings = backStacks.get(AppContants.MenuType.SETTINGS.toString());
        if(backStackSettings != null)
            L.iT("TJNAV", "settingsBackStack = " + backStackSettings.toString());
        else
            L.iT("TJNAV", "settingsBackStack is null");

        backStack.size();

        currentFragment = fragmentToAdd;
    }
    /**
     * Re-attaches whichever fragment is now on top of the stack, within the caller's transaction.
     * The stack must not be empty, because Stack.peek throws EmptyStackException.
     */
    private void showFragment(Stack<String> backStack, FragmentTransaction transaction)
    {
        String tag = backStack.peek();
        transaction.attach(getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Called with true and the fragment's tag when editing starts. onBackPressed clears both once
     * it has returned that fragment to its view page.
     */
    public void setIsMyInfoEditEnabled(boolean isMyInfoEditEnabled, String tag)
    {
        L.iT("editmode", isMyInfoEditEnabled + " : " + tag);
        this.isMyInfoEditEnabled = isMyInfoEditEnabled;
        myInfoTabFragmentTag = tag;

    }
    @Override
    public void onBackPressed() {
        // Runs on every back press, before any branch is chosen.
        hideMoreResults();
        if(isShowingContextMenu())
        {
            hideContextMenuForBook(null);
        }
        else if(isShowingImageUploadView())
        {
            hideUploadImageView();
        }
        else if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuLayout))
        {
            closeMenuDrawer();
        }
        else if(slidingLayout != null && slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            collapsePlayer();
        }
        else
        {
            // This branch always ends the back press with return, whether or not the fragment is
            // found.
            if (isMyInfoEditEnabled && myInfoTabFragmentTag != null) {
                L.iT("TJACHIEVEMENTS", "1");
                MyProfileMyInfoFragment f = ((MyProfileMyInfoFragment) getSupportFragmentManager().findFragmentByTag(myInfoTabFragmentTag));
                if (f != null) {
                    L.iT("TJACHIEVEMENTS", "2");
                    f.showViewPage();
                    isMyInfoEditEnabled = false;
                    myInfoTabFragmentTag = null;
                }
                return;

            }
            String tagToRemove = null;
            L.iT("TJBACKDEEP", "currentMenu = " + currentMenu);
            Stack<String> backStack = backStacks.get(currentMenu);
            // A deep-linked fragment has no meaningful history under this menu. Fragments are
            // popped from the stack and removed in one transaction, and then the browse screen is
            // shown fresh.
            if (currentFragment != null && currentFragment.isADeepLink())
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                while(!backStack.isEmpty())
                {
                    String tag = backStack.pop();
                    L.iT("TJBACKDEEP", "removing frag with tag = " + tag);
                    // The same fade is used for enter, exit, pop-enter and pop-exit.
                    ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                    Fragment fragmentAtStack = getSupportFragmentManager().findFragmentByTag(tag);

                    // A visible shared view is added as a shared element named after the book id,
                    // so the transition can pair it with a view of the same name. A book id of 0
                    // skips it.
                    if (AnimationHelper.showSharedTransition() && fragmentAtStack instanceof AudiobooksFragment)
                    {
                        AudiobooksFragment audiobooksFragmentAtStack = (AudiobooksFragment) fragmentAtStack;
                        if (audiobooksFragmentAtStack.getSharedView() != null && audiobooksFragmentAtStack.getBookId() != 0 && audiobooksFragmentAtStack.isSharedViewVisible())
                        {
                            ft.addSharedElement(audiobooksFragmentAtStack.getSharedView(),
                                    "" + audiobooksFragmentAtStack.getBookId());
                        }
                    }


                    ft.remove(fragmentAtStack);

                }
                // commitNow applies the removals synchronously, before the browse menu is selected
                // and its fragment added.
                ft.commitNow();
                setMenu(AppContants.MenuType.BROWSE);
                displayBrowseFragment();
                return;
            }
            else if (!backStack.isEmpty() )
            {


                // The top fragment gets first refusal. If its onBackPressed returns true, the
                // press is consumed and the stack is left as it is.
                String fragToPeek = backStack.peek();
                Fragment fragmentToPeek = getSupportFragmentManager().findFragmentByTag(fragToPeek);

                if(fragmentToPeek instanceof FragmentOnBackPressed)
                {
                    L.iT("TJBACK", "has onback function");

                    FragmentOnBackPressed fgPeek = (FragmentOnBackPressed) fragmentToPeek;

                    if(fgPeek.onBackPressed())
                    {
                        return;
                    }
                }

            }

            // With zero or one tag the user is at the menu root. For example, a first press shows
            // the toast and sets the flag. A second press within 2000 ms calls
            // super.onBackPressed. A press after the timer has cleared the flag starts over.
            if(backStack.size() < 2)
            {
                if (currentMenu.equals(AppContants.MenuType.FREE_BOOKS.toString()) && freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu)
                {
                    freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;
                    browseMenuClick(null);
                    return;
                }
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

                // The no-argument Handler posts to the looper of the calling thread, which here is
                // the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }
            else
            {
                // Inside this else branch the stack always holds at least two tags, so the top tag
                // is always popped here.
                if(backStack.size() > 1)
                {
                    tagToRemove = backStack.pop();
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is looked up by its tag before the transaction removes it.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagToRemove);

                transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

                if (AnimationHelper.showSharedTransition() && fragment instanceof AudiobooksFragment)
                {
                    AudiobooksFragment audiobooksFragment = (AudiobooksFragment)fragment;
                    if(audiobooksFragment.getSharedView() != null
                            && audiobooksFragment.getBookId() != 0
                            && audiobooksFragment.isSharedViewVisible())
                    {
                        transaction.addSharedElement(audiobooksFragment.getSharedView(), "" + audiobooksFragment.getBookId());
                    }
                }


                // The pop happened first, so showFragment peeks the tag below the removed one and
                // re-attaches it in the same transaction; commitNow then applies both
                // synchronously.
                transaction.remove(fragment);

                showFragment(backStack, transaction);
                transaction.commitNow();
            }
        }
    }

    /**
     * Unlimited browsing uses a different fixed tag from standard and corporate browsing. The
     * title is set only when the id resolves to a Genre. The method always returns true.
     */
    public boolean setGenreId(int genreId, BrowseType browseType) {
        L.iT("TJUNLIMITED", "TJGENRE","setGenreId, id = " + genreId);
        this.genreId = genreId;
        String tag = "GENRES_FRAGMENT";

        boolean isUnltdIntentSpecial = browseType == BrowseType.UNLIMTED;

        if(isUnltdIntentSpecial)
        {
            tag = "UNLTD_GENRES_FRAGMENT";
        }

        // The two boolean flags select the unlimited or corporate genre set for the lookup.
        Genre genre = Genre.getGenreAtId(genreId, isUnltdIntentSpecial, browseType == BrowseType.ENTERPRISE);

        if(genre != null)
        {
            //Set the fragment title
            setTitle(genre.getName());
        }

        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), genreId, browseType), tag);
        return true;
    }

    public void updateGenreId(int genreId)
    {
        this.genreId = genreId;
    }

    /**
     * Opens the book list of the genre with this id (the id must be a known genre), titled with
     * the genre's name.
     */
    public void setBookGenreId(int id) {
        Genre genre = Genre.getGenreAtId(id, false, false);

        // Set the page title
        setTitle(genre.getName());

        showBooksListUsingCategoryID(genre.getId(), genre.getName(), BrowseType.STANDARD);
    }

    /**
     * Maps the -1 "no genre" value to 0 for callers.
     */
    public int getGenreid() {
        return this.genreId == -1 ? 0 : this.genreId;
    }

    /**
     * Uses the currently selected server sort id, an empty sort mode, and keeps the previous
     * fragment.
     */
    public void showBooksListUsingCategoryID(int categoryID, String title, BrowseType browseType)
    {
        showBooksListUsingCategoryID(categoryID, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), title, "", false, browseType);
    }

    @Override
    public void actuallySetBookGenreId(int categoryID, String actionUrl)
    {
        mBookListCategoryID = categoryID;
        mBookListActionUrl = actionUrl;
    }

    /**
     * The category id is the third segment of link_url split on "/". For example, "/browse/42"
     * splits into "", "browse" and "42", giving 42. A shorter link or a non-numeric segment
     * throws. Note that categoryId is passed on as the title and localizedCategory as the sort
     * mode.
     */
    public void showBooksListForLinksUsingCategoryID(String link_url, String categoryId, String localizedCategory, BrowseType browseType)
    {
        String [] parts = link_url.split("/");
        mBookListCategoryID = Integer.parseInt(parts[2]);
        mBookListActionUrl = link_url;
        showBooksListUsingCategoryID(mBookListCategoryID, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), categoryId, localizedCategory, false, browseType);
    }

    /**
     * When the id resolves to a Genre, that genre's id and action URL become the current list
     * state. Otherwise only the category id is stored and the previous action URL stays. A null
     * title falls back to the books string resource.
     */
    public void showBooksListUsingCategoryID(int categoryId, String serverSortMode, String title, String sortMode, boolean removePrevious, BrowseType browseType)
    {
        L.iT("TJSORT", "performSearch, categoryId = " + categoryId + " ,sortMode = " + serverSortMode + " , title = " + title);

        Genre genre = Genre.getGenreAtId(categoryId, browseType == BrowseType.UNLIMTED, browseType == BrowseType.ENTERPRISE);

        String titleToUse = getString(com.lanvedex.network.R.string.books);
        if(title != null)
        {
            titleToUse = title;
        }
        if(genre != null)
        {
            mBookListCategoryID = genre.getId();
            mBookListActionUrl = genre.getActionURL();

        }
        else

            mBookListCategoryID = categoryId;

        L.iT("TJTITLE", "title = " + title);

        RVBrowseBooksFragmentV2 rvBrowseBooksFragmentV2 = RVBrowseBooksFragmentV2.newInstance(titleToUse, mBookListCategoryID, serverSortMode, sortMode, browseType);

        rvBrowseBooksFragmentV2.setRemovePreviousFragmentFromBackStack(removePrevious);
        addFragment(rvBrowseBooksFragmentV2);
    }

    public void showBOGOFragment(Promotion promotion)
    {
        addFragment(BOGOFragment.newInstance(promotion));
    }
    public void showBundleFragment(Promotion promotion)
    {
        addFragment(BundleFragment.newInstance(promotion));
    }

    /**
     * Records the list's action URL as the current one before pushing a new carousel.
     */
    public void showCorouselFragment(String title, String book_list_action_url, int book_id, APIRequests apiRequests, String listCat, int categoryID, int initialPosition, ArrayList<Book> listenHistory, int orderIndex, String orderBy, String orderDirection, String actionUrl)
    {
        mBookListActionUrl = book_list_action_url;
        CarouselFragmentV2 carouselFragmentV2 = CarouselFragmentV2.newInstance(title, book_list_action_url, book_id, apiRequests, listCat, categoryID, initialPosition, listenHistory, orderIndex, orderBy, orderDirection, actionUrl);
        addFragment(carouselFragmentV2);
    }

    /**
     * Same as the overload above, but the view and transition name are also passed to addFragment.
     * sharedElement must not be null, because its id is read for logging.
     */
    public void showCorouselFragment(String title, String book_list_action_url, int book_id, APIRequests apiRequests, String listCat, int categoryID, int initialPosition, ArrayList<Book> listenHistory, int orderIndex, String orderBy, String orderDirection, String actionUrl, View sharedElement, String transitionName)
    {
        mBookListActionUrl = book_list_action_url;
        CarouselFragmentV2 carouselFragmentV2 = CarouselFragmentV2.newInstance(title, book_list_action_url, book_id, apiRequests, listCat, categoryID, initialPosition, listenHistory, orderIndex, orderBy, orderDirection, actionUrl);
        L.iT("MMATRANSITION", "sharedElement: " + sharedElement.getId() + "--transition Name: " +  transitionName);
        addFragment(carouselFragmentV2, sharedElement, transitionName);
    }
    /**
     * The new list gets the caller's sort mode together with the currently selected server sort
     * id. removePrevious lets it replace the top fragment on the stack.
     */
    @Override
    public void showBooksListWithLink(String fragmentTitle, String actionURLAfterChange, String sortMode, boolean removePrevious, boolean isFolioBrowse, BrowseType browseType) {
        L.iT("TJSORT0", "showBooksListWithLink");

        mBookListActionUrl = actionURLAfterChange;

        RVBrowseBooksFragmentV2 rvBrowseBooksFragmentV2 = RVBrowseBooksFragmentV2.newInstance(fragmentTitle, actionURLAfterChange, sortMode, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), isFolioBrowse, browseType);
        rvBrowseBooksFragmentV2.setRemovePreviousFragmentFromBackStack(removePrevious);

        addFragment(rvBrowseBooksFragmentV2);
    }
    /**** BROWSE ****/
    public void displayBrowseFragment()
    {
        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), -1, BrowseType.STANDARD), "GENRES_FRAGMENT");
    }
    /**
     * Corporate browsing uses its own fixed tag, GENRES_FRAGMENT_CROP, so it is kept apart from
     * the standard genre list.
     */
    public void displayCorporateBrowseFragment() {
        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), -1, BrowseType.ENTERPRISE), "GENRES_FRAGMENT_CROP");
    }


    /***** UNLIMITED *****/
    public void displayUnlimitedBrowseFragment(Book book)
    {
        // This tag is one of the names isTheMenuToBeTaggedWIthoutUID keeps without a UUID suffix.
        addFragment(UnlimitedGenresFragment.newInstance(book), "UNLIMITED_GENRES_FRAGMENT");
    }

    public void displayForgotPasswordFragment(String initialUserName)
    {
        addFragment(ForgotPasswordFragment.newInstance(initialUserName));

    }

    /**** LOGIN FRAGMENT ****/
    @Override
    public void displayLoginFragment(boolean showMessage)
    {
        // The menu is switched to LOGIN before the fragment is added under the LOGIN tag. The
        // forced-logout dialog appears only when showMessage is true.
        setMenu(AppContants.MenuType.LOGIN);
        addFragment(LoginFragment.newInstance(showMessage), AppContants.MenuType.LOGIN.toString());
        if(showMessage)
            displayForcedLogoutDialog();
    }

    /**
     * Each podcast screen below is pushed as a new fragment through the single-argument
     * addFragment, with no fixed tag given.
     */
    public void showPodcastSearchResults(String searchTerm, PodcastGenre podcastGenre)
    {
        addFragment(DiscoverSearchResultsFragment.newInstance(searchTerm, podcastGenre));
    }

    public void showPodcastGenre(PodcastGenre podcastGenre)
    {
        addFragment(DiscoverGenresFragment.newInstance(podcastGenre));
    }
    public void showPodcastDetails(Podcast podcast, PodcastType podcastType)
    {
        addFragment(PodcastCollapsingFragment.newInstance(podcast, podcastType));
    }

    public void showPodcastGenrePageSleep(SleepGenre sleepGenre)
    {
        // The common genre page serves the sleep section by its PodcastType. A sleep genre holds the
        // same six fields as a common one and writes them to a Parcel in the same order, so it is
        // carried over through one.
        Parcel parcel = Parcel.obtain();
        sleepGenre.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CommonPodcastGenre genre = CommonPodcastGenre.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        addFragment(PodcsatCommonGenrePageFragment.newInstance(genre, PodcastType.SLEEP));
    }

    /** A news genre from the news genre list opens its own genre page. */
    public void showPodcastGenrePageNews(NewsGenre newsGenre)
    {
        addFragment(NewsGenrePageFragment.newInstance(newsGenre));
    }

    /**
     * News and magazine genre pages share one fragment class and differ only in the PodcastType
     * passed to it.
     */
    public void showPodcastGenrePageNews(CommonPodcastGenre commonPodcastGenre)
    {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(commonPodcastGenre, PodcastType.NEWS));
    }

    public void showPodcastGenrePageMagazine(CommonPodcastGenre commonPodcastGenre)
    {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(commonPodcastGenre, PodcastType.MAGAZINES));
    }

    /**
     * Opens a genre page for the summaries podcast type by handing a new fragment to addFragment;
     * the genre object is passed through unchanged.
     */
    public void showPodcastGenrePageSummaries(CommonPodcastGenre genre) {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(genre, PodcastType.SUMMARIES));
    }

    /**
     * Convenience overload that treats the podcast as the REGULAR type.
     */
    public void showPodcastDetails(int podcast_id) {
        showPodcastDetails(podcast_id, PodcastType.REGULAR);
    }

    public void showPodcastDetails(int podcast_id, PodcastType podcast_type) {
        // Negative ids are ignored and open nothing, while 0 and above open the details screen;
        // for example -1 is dropped and 0 is shown.
        if (podcast_id >= 0) {
            addFragment(PodcastCollapsingFragment.newInstance(podcast_id, podcast_type));
        }
    }

    /**
     * Goes back one screen in the current section by removing the fragment whose tag is on top of
     * that section's stack.
     */
    public void popPreviousPodCastFragmentView(){
        Stack<String> backStack = backStacks.get(currentMenu);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // With an empty stack nothing is popped and the transaction commits with no changes, so
        // the current screen stays.
        if (backStack.size() > 0) {
            // The tag is popped before the fragment is removed, so the stack and the fragment
            // manager change together in the same call.
            String topOfStack = backStack.pop();
            transaction.remove(this.getSupportFragmentManager().findFragmentByTag(topOfStack));
        }
        // commitNow runs the transaction at once rather than queueing it, so by the time this
        // method returns the fragment is already gone and later code sees the updated screen.
        transaction.commitNow();
    }

    /**
     * Opens the details screen for one episode, keeping the podcast type so the fragment knows
     * which kind of content it shows.
     */
    public void showEpisodeDetails(Episode episode, PodcastType podcast_type){
        addFragment(EpisodeDetailsFragment.newInstance(episode, podcast_type));
    }

    /**
     * Decides whether to offer the Learn More entry: never to a logged-in user, and otherwise only
     * when the stored "learn_more_2" setting is set and not "0".
     */
    public boolean shallShowLearnMore(){
        if(AudiobooksApp.getInstance().isLoggedIn()){
            return false;
        }else{
            String learn_more = PreferencesManager.getInstance().getGlobalStringPreference("learn_more_2");
            // An unset value counts as off; for example "" returns false, "0" returns false, and
            // "1" or any other text returns true.
            if(learn_more.isEmpty()){
                return false;
            }else{
                if(learn_more.equals("0")){
                    return false;
                }else{
                    return true;
                }
            }
        }
    }

    /**
     * Replaces the whole map with a fresh one holding an empty stack for each listed menu, so any
     * tags held before are dropped. Only the map changes here; fragments already in the fragment
     * manager are not touched.
     */
    public void putMenusIntoBackStack() {
        backStacks = new HashMap<String, Stack<String>>();
        backStacks.put(AppContants.MenuType.FEATURED.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.BROWSE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_BOOKS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_NOTES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LOGIN.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LOGOUT.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SETTINGS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.CUSTOMER_SERVICE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SIGNUP.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SEARCH.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MEMBERS_DEALS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_PROFILE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_RECOMMENDATIONS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.PODCASTS_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.PODCASTS_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SLEEP_MY_JOURNEY.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SLEEP_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SLEEP_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LEARN_MORE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.VIP.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.FREE_BOOKS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.NEWS_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.NEWS_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.NEWS_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MAGAZINES_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MAGAZINES_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MAGAZINES_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SUMMARIES_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SUMMARIES_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SUMMARIES_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.BI_BROWSE.toString(), new Stack<String>());
    }

    /**
     * Turns a restored map of untyped values back into menu stacks. A Stack value is kept as it
     * is, an ArrayList is copied into a new Stack, and any other value is left out, so that menu
     * simply has no entry in the result.
     */
    public HashMap<String, Stack<String>> convertSerializable(HashMap<String, Object> myHashMap) {

        HashMap<String, Stack<String>> newHashMap = new HashMap<String, Stack<String>>();

        // Restored back stacks may come back as stacks or as plain lists
        for (
                Map.Entry<String, Object> entry : myHashMap.entrySet()) {
            // Stack is checked first because it is a Vector and never an ArrayList, so each value
            // matches at most one branch. The casts are unchecked, so the element type is not
            // verified here.
            if (entry.getValue() instanceof Stack)
                newHashMap.put(entry.getKey(), (Stack<String>) entry.getValue());
            else if (entry.getValue() instanceof ArrayList) {
                newHashMap.put(entry.getKey(), convertToStack((ArrayList<String>) entry.getValue()));
            }
        }
        return newHashMap;
    }

    /**
     * Pushes the list items in order, so the last item ends up on top; for example the list [A, B,
     * C] gives a stack whose first pop returns C, matching the order in which the screens were
     * opened.
     */
    public Stack<String> convertToStack(ArrayList<String> arrayList) {
        Stack<String> newStack = new Stack<String>();
        for (String s : arrayList)
            newStack.push(s);

        return newStack;
    }

    /**
     * Makes sure the named menu has a stack, adding an empty one only when the entry is missing.
     * An existing stack, with its tags, is left untouched.
     */
    void setStack(String menuName) {
        if (backStacks.get(menuName) == null || !(backStacks.get(menuName) instanceof Stack)) {
            backStacks.put(menuName, new Stack<String>());
        }
    }

    /**
     * Fills in an empty stack for every menu listed, so lookups by these names do not return null.
     * This matters for a map that lacks some menus, such as one built by convertSerializable after
     * it dropped values of other types.
     */
    public void checkInstancesOfStacks() {
        setStack(AppContants.MenuType.FEATURED.toString());
        setStack(AppContants.MenuType.BROWSE.toString());
        setStack(AppContants.MenuType.MY_BOOKS.toString());
        setStack(AppContants.MenuType.MY_NOTES.toString());
        setStack(AppContants.MenuType.LOGIN.toString());
        setStack(AppContants.MenuType.LOGOUT.toString());
        setStack(AppContants.MenuType.SETTINGS.toString());
        setStack(AppContants.MenuType.CUSTOMER_SERVICE.toString());
        setStack(AppContants.MenuType.SIGNUP.toString());
        setStack(AppContants.MenuType.SEARCH.toString());
        setStack(AppContants.MenuType.MEMBERS_DEALS.toString());
        setStack(AppContants.MenuType.MY_PROFILE.toString());
        setStack(AppContants.MenuType.MY_RECOMMENDATIONS.toString());
        setStack(AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString());
        setStack(AppContants.MenuType.PODCASTS_MY_EPISODES.toString());
        setStack(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString());
        setStack(AppContants.MenuType.PODCASTS_DISCOVER.toString());
        setStack(AppContants.MenuType.LEARN_MORE.toString());
        setStack(AppContants.MenuType.VIP.toString());
        setStack(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString());
        setStack(AppContants.MenuType.FREE_BOOKS.toString());
        setStack(AppContants.MenuType.NEWS_PLAYLIST.toString());
        setStack(AppContants.MenuType.NEWS_MY_EPISODES.toString());
        setStack(AppContants.MenuType.NEWS_DISCOVER.toString());
        setStack(AppContants.MenuType.MAGAZINES_PLAYLIST.toString());
        setStack(AppContants.MenuType.MAGAZINES_MY_EPISODES.toString());
        setStack(AppContants.MenuType.MAGAZINES_DISCOVER.toString());
        setStack(AppContants.MenuType.SUMMARIES_PLAYLIST.toString());
        setStack(AppContants.MenuType.SUMMARIES_MY_EPISODES.toString());
        setStack(AppContants.MenuType.SUMMARIES_DISCOVER.toString());
        setStack(AppContants.MenuType.SLEEP_MY_JOURNEY.toString());
        setStack(AppContants.MenuType.SLEEP_MY_EPISODES.toString());
        setStack(AppContants.MenuType.SLEEP_DISCOVER.toString());
        setStack(AppContants.MenuType.BI_BROWSE.toString());
    }

    /**
     * Throws away all navigation history by building a new map and then making sure every listed
     * menu has a stack; the call is logged under the "TJBACKSTACK" tag.
     */
    public void resetBackstack(){
        L.iT("TJBACKSTACK","reseting backstack");
        // After this fresh map is built, every listed menu already holds an empty stack, so the
        // check that follows finds nothing to add for those names.
        putMenusIntoBackStack();
        checkInstancesOfStacks();
    }

    /**
     * Looks up each menu row by the layout id its MenuType gives. It must run after the activity's
     * layout is set, and each row must be of the type it is cast to; magazines and summaries are
     * RelativeLayout and the rest LinearLayout, or the cast throws.
     */
    void loadMenuViews() {
        featured_menu_item = (LinearLayout) findViewById(AppContants.MenuType.FEATURED.getLayoutId());
        install_menu_item = (LinearLayout) findViewById(AppContants.MenuType.INSTALL.getLayoutId());
        browse_menu_item = (LinearLayout) findViewById(AppContants.MenuType.BROWSE.getLayoutId());
        menu_signup = (LinearLayout) findViewById(AppContants.MenuType.SIGNUP.getLayoutId());
        menu_login = (LinearLayout) findViewById(AppContants.MenuType.LOGIN.getLayoutId());
        menu_logout = (LinearLayout) findViewById(AppContants.MenuType.LOGOUT.getLayoutId());
        your_books_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_BOOKS.getLayoutId());
        my_notes_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_NOTES.getLayoutId());
        settings_menu_item = (LinearLayout) findViewById(AppContants.MenuType.SETTINGS.getLayoutId());
        customer_service_menu_item = (LinearLayout) findViewById(AppContants.MenuType.CUSTOMER_SERVICE.getLayoutId());
        members_deals_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MEMBERS_DEALS.getLayoutId());
        achievements_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_PROFILE.getLayoutId());
        my_recommendations_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_RECOMMENDATIONS.getLayoutId());
        podcasts_menu_item = (LinearLayout) findViewById(AppContants.MenuType.PODCASTS_MY_EPISODES.getLayoutId());
        sleep_menu_item = (LinearLayout) findViewById(AppContants.MenuType.SLEEP_MY_JOURNEY.getLayoutId());
        learn_more_menu_item = (LinearLayout) findViewById(AppContants.MenuType.LEARN_MORE.getLayoutId());
        vip_menu_item = (LinearLayout) findViewById(AppContants.MenuType.VIP.getLayoutId());
        unlimited_book_clubs_menu_item = (LinearLayout) findViewById(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.getLayoutId());
        free_books_menu_item = (LinearLayout) findViewById(AppContants.MenuType.FREE_BOOKS.getLayoutId());
        news_menu_item = (LinearLayout) findViewById(AppContants.MenuType.NEWS_MY_EPISODES.getLayoutId());
        magazines_menu_item = (RelativeLayout) findViewById(AppContants.MenuType.MAGAZINES_MY_EPISODES.getLayoutId());
        summaries_menu_item = (RelativeLayout) findViewById(AppContants.MenuType.SUMMARIES_MY_EPISODES.getLayoutId());
        corporate_image = (LinearLayout) findViewById(AppContants.MenuType.BI_BROWSE.getLayoutId());

        // The install row is shown only when the app runs as an instant app and is hidden
        // otherwise.
        if (((ApplicationInterface)ContextHolder.getApplication()).isInstantApp()){
            install_menu_item.setVisibility(View.VISIBLE);
        }else{
            install_menu_item.setVisibility(View.GONE);
        }

        // The list is rebuilt on every call rather than added to, so calling this twice does not
        // list a row twice. The install row is not included.
        menuViewsList = new ArrayList<View>();
        menuViewsList.add(your_books_menu_item);
        menuViewsList.add(my_notes_menu_item);
        menuViewsList.add(featured_menu_item);
        menuViewsList.add(settings_menu_item);
        menuViewsList.add(customer_service_menu_item);
        menuViewsList.add(browse_menu_item);
        menuViewsList.add(menu_login);
        menuViewsList.add(menu_logout);
        menuViewsList.add(menu_signup);
        menuViewsList.add(members_deals_menu_item);
        menuViewsList.add(achievements_menu_item);
        menuViewsList.add(my_recommendations_menu_item);
        menuViewsList.add(podcasts_menu_item);
        menuViewsList.add(sleep_menu_item);
        menuViewsList.add(learn_more_menu_item);
        menuViewsList.add(vip_menu_item);
        menuViewsList.add(unlimited_book_clubs_menu_item);
        menuViewsList.add(free_books_menu_item);
        menuViewsList.add(news_menu_item);
        menuViewsList.add(magazines_menu_item);
        menuViewsList.add(summaries_menu_item);
        menuViewsList.add(corporate_image);
    }

    /**
     * Sets every menu icon to its inactive image, so the caller can then highlight the selected
     * one.
     */
    void setMenuItemToGrey() {
        try{
        // Only the featured icon is checked; if it is null, all the icon views are loaded before
        // any image is set.
        if(menu_image_featured==null){
            loadMenuIconViews();
        }
        menu_image_featured.setImageResource(AppContants.MenuType.FEATURED.getInActiveDrawable());
        menu_image_browse.setImageResource(AppContants.MenuType.BROWSE.getInActiveDrawable());
        // Stub accounts see the premium update icon in the sign-up slot in place of the normal
        // inactive sign-up image.
        if(PreferencesManager.getInstance().getBooleanPreference("is_stub_account")){
            menu_image_signup.setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update);
        }else{
            menu_image_signup.setImageResource(AppContants.MenuType.SIGNUP.getInActiveDrawable());
        }

        menu_image_login.setImageResource(AppContants.MenuType.LOGIN.getInActiveDrawable());
        menu_image_logout.setImageResource(AppContants.MenuType.LOGOUT.getInActiveDrawable());
        menu_image_mybooks.setImageResource(AppContants.MenuType.MY_BOOKS.getInActiveDrawable());
        menu_image_mynotes.setImageResource(AppContants.MenuType.MY_NOTES.getInActiveDrawable());
        menu_image_options.setImageResource(AppContants.MenuType.SETTINGS.getInActiveDrawable());
        menu_image_customer_service.setImageResource(AppContants.MenuType.CUSTOMER_SERVICE.getInActiveDrawable());
        menu_image_memebers_deals.setImageResource(AppContants.MenuType.MEMBERS_DEALS.getInActiveDrawable());
        menu_image_achievements.setImageResource(AppContants.MenuType.MY_PROFILE.getInActiveDrawable());
        menu_image_recommendations.setImageResource(AppContants.MenuType.MY_RECOMMENDATIONS.getInActiveDrawable());
        menu_image_podcasts.setImageResource(AppContants.MenuType.PODCASTS_MY_EPISODES.getInActiveDrawable());
        menu_image_sleep.setImageResource(AppContants.MenuType.SLEEP_MY_JOURNEY.getInActiveDrawable());
        menu_image_learn_more.setImageResource(AppContants.MenuType.LEARN_MORE.getInActiveDrawable());
        menu_image_vip.setImageResource(AppContants.MenuType.VIP.getInActiveDrawable());
        menu_image_unlimited_book_clubs.setImageResource(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.getInActiveDrawable());
        menu_image_free_books.setImageResource(AppContants.MenuType.FREE_BOOKS.getInActiveDrawable());
        menu_image_news.setImageResource(AppContants.MenuType.NEWS_MY_EPISODES.getInActiveDrawable());
        menu_image_magazines.setImageResource(AppContants.MenuType.MAGAZINES_MY_EPISODES.getInActiveDrawable());
        menu_image_summaries.setImageResource(AppContants.MenuType.SUMMARIES_MY_EPISODES.getInActiveDrawable());
        menu_image_bi_corporate.setImageResource(AppContants.MenuType.BI_BROWSE.getInActiveDrawable());
        }catch(Exception e){
            L.iT("TJMENU","problem = "+e.toString());
        }
    }


    /**
     * sets the nav item to highlighted color and puts the drawable images to their active state
     */
    @Override
    public void highlightMenuItem(AppContants.MenuType type) {
        // The null check on menu_login means the account rows are changed only once they are
        // bound. The other three rows are then used without checks of their own, so they must be
        // bound at the same time.
        if (onlineMode && menu_login != null) {
            // Signed in: login and logout are hidden, notes is shown, and sign-up is shown only
            // when AccountHelper asks for the upgrade entry. Signed out: login and sign-up are
            // shown, logout is hidden, and the notes row keeps whatever visibility it already had.
            if (AudiobooksApp.getInstance().isLoggedIn()) {
                menu_login.setVisibility(View.GONE);
                if (AccountHelper.getInstance().shouldShowUpgradeMenuItem()) {
                    menu_signup.setVisibility(View.VISIBLE);
                } else {
                    menu_signup.setVisibility(View.GONE);
                }
                my_notes_menu_item.setVisibility(View.VISIBLE);
                menu_logout.setVisibility(View.GONE);
            } else {
                menu_logout.setVisibility(View.GONE);
                menu_login.setVisibility(View.VISIBLE);
                menu_signup.setVisibility(View.VISIBLE);
            }
        }

        // Runs before the loop so every icon starts from its idle image; the switch below then
        // only has to set the one active icon.
        setMenuItemToGrey();

        L.iT("TJHIGH", "currentMenu = " + currentMenu);
        // The menu is resolved from the stored currentMenu key, not from the type argument, so the
        // highlighted row always follows the stored key.
        AppContants.MenuType menu = MenuManager.getMenu(currentMenu); //grab the enum that is currently chosen

        // Fills the row list on first use; without this, the get(i) below would throw on an empty
        // list.
        if (menuViewsList.size() < 1) {
            loadMenuViews();
        }

        // Walks every row. The row whose id equals the menu's layout id gets the theme colour and
        // its active icon, and every other row is reset to the selector background. If menu is
        // null, no row is changed at all.
        for (int i = 0; i < arrayMenuItems.length; i++) {
            View view = menuViewsList.get(i);
            if ((view != null) && (menu != null)) {
                if (view.getId() == menu.getLayoutId()) {
                    view.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                    L.iT("TJMENU", "i = " + i);
                    // Types in the same section light one shared icon, so PODCASTS_DISCOVER and
                    // PODCASTS_MY_EPISODES both set menu_image_podcasts. Types without a case here
                    // only get the background colour.
                    switch (menu) {
                        case FEATURED:
                            menu_image_featured.setImageResource(menu.getActiveDrawable());
                            break;
                        case BROWSE:
                            menu_image_browse.setImageResource(menu.getActiveDrawable());
                            break;
                        case SIGNUP:
                            // Stub accounts see the premium-upgrade active icon instead of the
                            // sign-up type's own active drawable.
                            if (PreferencesManager.getInstance().getBooleanPreference("is_stub_account")) {
                                menu_image_signup.setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update_active);
                            } else {
                                menu_image_signup.setImageResource(menu.getActiveDrawable());
                            }
                            break;
                        case LOGIN:
                            menu_image_login.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_BOOKS:
                            menu_image_mybooks.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_NOTES:
                            menu_image_mynotes.setImageResource(menu.getActiveDrawable());
                            break;
                        case SETTINGS:
                            menu_image_options.setImageResource(menu.getActiveDrawable());
                            break;
                        case CUSTOMER_SERVICE:
                            menu_image_customer_service.setImageResource(menu.getActiveDrawable());
                            break;
                        case MEMBERS_DEALS:
                            menu_image_memebers_deals.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_PROFILE:
                            menu_image_achievements.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_RECOMMENDATIONS:
                            menu_image_recommendations.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_EPISODES:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_PLAYLIST:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_PODCASTS:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_DISCOVER:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case LEARN_MORE:
                            // Learn More always gets a fixed white icon rather than the type's
                            // active drawable.
                            menu_image_learn_more.setImageResource(com.lanvedex.network.R.drawable.learn_more_icon_white);
                            break;
                        case VIP:
                            menu_image_vip.setImageResource(menu.getActiveDrawable());
                            break;
                        case UNLIMITED_BOOK_CLUBS:
                            menu_image_unlimited_book_clubs.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_DISCOVER:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_MY_EPISODES:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_MY_JOURNEY:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case FREE_BOOKS:
                            menu_image_free_books.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_PLAYLIST:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_MY_EPISODES:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_DISCOVER:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_PLAYLIST:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_MY_EPISODES:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_DISCOVER:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case SUMMARIES_PLAYLIST:
                        case SUMMARIES_MY_EPISODES:
                        case SUMMARIES_DISCOVER:
                            menu_image_summaries.setImageResource(menu.getActiveDrawable());
                            break;
                        case BI_BROWSE:
                            // Replaces the theme colour set just above with the corporate colour
                            // string. Color.parseColor throws IllegalArgumentException for any
                            // string it cannot parse.
                            view.setBackgroundColor(Color.parseColor(CorporateAccountHelper.getCorporateColor()));
                            break;
                        default:
                            break;
                    }
                } else {
                    view.setBackgroundResource(com.lanvedex.network.R.drawable.new_general_selector_navmenu);
                }
            }

        }

        // The podcast bottom bar needs both a signed-in user and a podcast menu; a signed-out user
        // on a podcast menu has it hidden.
        if (AudiobooksApp.getInstance().isLoggedIn() && isAnyOfPodcastMenus(menu)) {
            showPodcastBottomNavigation();
        } else {
            hidePodcastBottomNavigation();
        }

        //Handle bottom nav and background for the Sleep, News, Magazines and Summaries menus
        setupSleepBottomNavAndBackground(String.valueOf(menu));
        // Each section setup runs for every menu and hides its own bar when the menu lies outside
        // its section. Calling all four therefore clears the bars of the sections the user is not
        // in.
        setupNewsBottomNavAndBackground(String.valueOf(menu));
        setupMagazinesBottomNavAndBackground(String.valueOf(menu));
        setupSummariesBottomNavAndBackground(String.valueOf(menu));

        //Menus without their own toolbar get the default one
        if (!isAnyOfNewsMenus(menu) && !isAnyOfSleepMenus(menu) && !isAnyOfMagazinesMenus(menu) && !isAnyOfSummariesMenus(menu)) {
            // Sections with their own setup are excluded. For example, NEWS_DISCOVER skips this,
            // while FEATURED or any podcast menu gets the default toolbar.
            setToolbarForEverythingElse();
        }

    }

    /**
     * Enum form of the podcast check; a null type returns false, so a menu key that did not
     * resolve counts as outside the section.
     */
    boolean isAnyOfPodcastMenus(AppContants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppContants.MenuType.PODCASTS_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.PODCASTS_MY_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.PODCASTS_MY_PODCASTS)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.PODCASTS_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the string exactly against each podcast type's toString. Unlike the enum form it
     * has no null guard, so the caller must pass a non-null string.
     */
    boolean isAnyOfPodcastMenus(String string) {
        if (string.equals(AppContants.MenuType.PODCASTS_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.PODCASTS_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Sleep section is SLEEP_MY_JOURNEY, SLEEP_MY_EPISODES and SLEEP_DISCOVER; a null type
     * counts as outside it.
     */
    boolean isAnyOfSleepMenus(AppContants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppContants.MenuType.SLEEP_MY_JOURNEY)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.SLEEP_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.SLEEP_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Used by setupSleepBottomNavAndBackground with the menu's toString; it needs a non-null
     * string and matches only an exact toString value.
     */
    boolean isAnyOfSleepMenus(String string) {
        if (string.equals(AppContants.MenuType.SLEEP_MY_JOURNEY.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.SLEEP_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.SLEEP_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The News section is NEWS_PLAYLIST, NEWS_MY_EPISODES and NEWS_DISCOVER; a null type counts as
     * outside it.
     */
    boolean isAnyOfNewsMenus(AppContants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppContants.MenuType.NEWS_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.NEWS_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.NEWS_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Used by setupNewsBottomNavAndBackground with the menu's toString; like the other string
     * forms, it needs a non-null argument.
     */
    boolean isAnyOfNewsMenus(String string) {
        if (string.equals(AppContants.MenuType.NEWS_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.NEWS_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.NEWS_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Magazines section is MAGAZINES_PLAYLIST, MAGAZINES_MY_EPISODES and MAGAZINES_DISCOVER; a
     * null type counts as outside it.
     */
    boolean isAnyOfMagazinesMenus(AppContants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppContants.MenuType.MAGAZINES_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.MAGAZINES_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.MAGAZINES_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * String form of the Magazines check; it matches only an exact toString value and needs a
     * non-null string.
     */
    boolean isAnyOfMagazinesMenus(String string) {
        if (string.equals(AppContants.MenuType.MAGAZINES_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.MAGAZINES_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.MAGAZINES_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Summaries section is SUMMARIES_PLAYLIST, SUMMARIES_MY_EPISODES and SUMMARIES_DISCOVER,
     * the same three types that share menu_image_summaries in the highlight switch.
     */
    boolean isAnyOfSummariesMenus(AppContants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppContants.MenuType.SUMMARIES_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.SUMMARIES_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppContants.MenuType.SUMMARIES_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * String form of the Summaries check; it matches only an exact toString value and needs a
     * non-null string.
     */
    boolean isAnyOfSummariesMenus(String string) {
        if (string.equals(AppContants.MenuType.SUMMARIES_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.SUMMARIES_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppContants.MenuType.SUMMARIES_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * gets the current menu type (not human friendly)
     *
     * @return string
     */
    public String getCurrentMenuType() {
        // A null key yields an empty string, so callers never receive null.
        if (currentMenu != null) {
            return currentMenu;
        }
        return "";
    }

    /**
     * gets the current human friendly menu item name
     *
     * @return string
     */
    public String getCurrentMenu() {
        // Checks the key against each type's toString in turn. All three News types give "Audio
        // News", and likewise for Magazines and Summaries, while the podcast types give only their
        // sub-page name, such as "Discover" for PODCASTS_DISCOVER.
        if (currentMenu != null) {
            if (currentMenu.equals(AppContants.MenuType.FEATURED.toString())) {
                return "Featured";
            } else if (currentMenu.equals(AppContants.MenuType.MY_BOOKS.toString())) {
                return "My Books";
            } else if (currentMenu.equals(AppContants.MenuType.BROWSE.toString())) {
                return "Browse";
            } else if (currentMenu.equals(AppContants.MenuType.MY_NOTES.toString())) {
                return "My Notes";
            } else if (currentMenu.equals(AppContants.MenuType.MY_PROFILE.toString())) {
                return "My Achievements";
            } else if (currentMenu.equals(AppContants.MenuType.MEMBERS_DEALS.toString())) {
                return "Member Deals";
            } else if (currentMenu.equals(AppContants.MenuType.MY_RECOMMENDATIONS.toString())) {
                return "My Recommendations";
            } else if (currentMenu.equals(AppContants.MenuType.SIGNUP.toString())) {
                return "Sign Up";
            } else if (currentMenu.equals(AppContants.MenuType.LOGIN.toString())) {
                return "Sign In";
            } else if (currentMenu.equals(AppContants.MenuType.LOGOUT.toString())) {
                return "Sign Out";
            } else if (currentMenu.equals(AppContants.MenuType.SETTINGS.toString())) {
                return "Settings";
            } else if (currentMenu.equals(AppContants.MenuType.CUSTOMER_SERVICE.toString())) {
                return "Customer Service";
            } else if (currentMenu.equals(AppContants.MenuType.SEARCH.toString())) {
                return "Search";
            } else if (currentMenu.equals(AppContants.MenuType.VIP.toString())) {
                return "VIP Rewards";
            } else if (currentMenu.equals(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
                return "Audiobook Clubs";
            } else if (currentMenu.equals(AppContants.MenuType.PODCASTS_MY_EPISODES.toString())) {
                return "My Episodes";
            } else if (currentMenu.equals(AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString())) {
                return "My Playlist";
            } else if (currentMenu.equals(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString())) {
                return "My Podcasts";
            } else if (currentMenu.equals(AppContants.MenuType.PODCASTS_DISCOVER.toString())) {
                return "Discover";
            } else if (currentMenu.equals(AppContants.MenuType.FREE_BOOKS.toString())) {
                return "Free Books";
            } else if (currentMenu.equals(AppContants.MenuType.NEWS_PLAYLIST.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppContants.MenuType.NEWS_MY_EPISODES.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppContants.MenuType.NEWS_DISCOVER.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppContants.MenuType.MAGAZINES_PLAYLIST.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppContants.MenuType.MAGAZINES_MY_EPISODES.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppContants.MenuType.MAGAZINES_DISCOVER.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppContants.MenuType.SUMMARIES_PLAYLIST.toString())) {
                return "Summaries & More";
            } else if (currentMenu.equals(AppContants.MenuType.SUMMARIES_MY_EPISODES.toString())) {
                return "Summaries & More";
            } else if (currentMenu.equals(AppContants.MenuType.SUMMARIES_DISCOVER.toString())) {
                return "Summaries & More";
            } else {
                // just in case
                return currentMenu;
            }
        }
        return "";
    }

    /**
     * Puts the brand's plain background behind the screens; this layout has no background image
     * view, so it goes on the window.
     */
    public void displayWhiteBackgroundImage() {
        getWindow().setBackgroundDrawableResource(AudiobooksApp.CURRENT_BRAND.background);
    }

    /**
     * hides the background animation
     */
    void hideBackgroundAnimation() {
        // Alpha zero hides the sleep animation while keeping its place in the layout, and it is
        // also disabled. The player animation below is set GONE instead, which removes it from the
        // layout.
        sleep_background_animation.setAlpha(0f);
        sleep_background_animation.setEnabled(false);
    }

    /**
     * show the background animation
     */
    void showBackgroundAnimation() {
        // Sets full alpha at once, whereas the sleep setup below fades to it through animate().
        sleep_background_animation.setAlpha(1f);
        sleep_background_animation.setEnabled(true);
    }

    /**
     * GONE both hides the player animation and takes it out of the layout pass.
     */
    void hidePlayerBackgroundAnimation() {
        player_background_animation.setVisibility(View.GONE);
        player_background_animation.setEnabled(false);
    }

    void showPlayerBackgroundAnimation() {
        player_background_animation.setVisibility(View.VISIBLE);
        player_background_animation.setEnabled(true);
    }

    /**
     * The parameter shadows the field currentMenu and receives menu.toString(). Signed out on
     * SLEEP_DISCOVER: the bar is hidden, alpha fades to 1, the flag is set true and the method
     * returns. Signed in on it: the bar is shown instead. Any other menu: the bar is hidden, alpha
     * fades to 0, the flag is cleared and the window background becomes NEWGrey1.
     */
    void setupSleepBottomNavAndBackground(String currentMenu) {

        //Not signed in and on a Sleep menu needs bottom nav gone & background animation on.
        if (!AudiobooksApp.getInstance().isLoggedIn() && isAnyOfSleepMenus(currentMenu)) {
            hideSleepBottomNavigation();
            // animate().alpha fades over the default animator duration rather than switching at
            // once.
            sleep_background_animation.animate().alpha(1f);
            sleep_background_animation.setEnabled(true);
            mViewModel.showingBackgroundAnimation = true;
            return;
        }

        //Signed in and on a Sleep menu will show bottom nav & background animation
        if (AudiobooksApp.getInstance().isLoggedIn() && isAnyOfSleepMenus(currentMenu)) {
            showSleepBottomNavigation();
            sleep_background_animation.animate().alpha(1f);
            sleep_background_animation.setEnabled(true);
            mViewModel.showingBackgroundAnimation = true;
        } else {
            //Not on a Sleep menu so hide bottom nav and turn off background animation
            hideSleepBottomNavigation();
            sleep_background_animation.animate().alpha(0f);
            sleep_background_animation.setEnabled(false);
            mViewModel.showingBackgroundAnimation = false;
            // Only the non-Sleep path sets the window background, so Sleep menus leave it as it
            // was.
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.NEWGrey1);
        }
    }

    /**
     * News controls only its bottom bar: no animation, flag or window background is touched here.
     */
    void setupNewsBottomNavAndBackground(String currentMenu) {

        //Not signed in and on a News menu
        // hide bottom nav
        if (!AudiobooksApp.getInstance().isLoggedIn() && isAnyOfNewsMenus(currentMenu)) {
            hideNewsBottomNavigation();
            return;
        }

        //Signed in and on a News menu
        // show bottom nav
        if (AudiobooksApp.getInstance().isLoggedIn() && isAnyOfNewsMenus(currentMenu)) {
            showNewsBottomNavigation();
        } else {
            //Not on a News menu so hide bottom nav
            hideNewsBottomNavigation();
        }

    }


	/**
	 * Set up the magazine bottom navigation
	 *
	 * @param newMenu new menu type
	 */
	void setupMagazinesBottomNavAndBackground(String newMenu) {
		// Of the three branches only the logged-in case with a magazine menu shows the bar; a
		// logged-out magazine menu and any other menu both hide it.
		if (!AudiobooksApp.getInstance().isLoggedIn() && isAnyOfMagazinesMenus(newMenu)) { //is not logged in and magazine menu is displayed


			hideMagazinesBottomNavigation();
		} else if (AudiobooksApp.getInstance().isLoggedIn() && isAnyOfMagazinesMenus(newMenu)) { //is  logged in and magazine menu is displayed

			showMagazinesBottomNavigation();

		} else { //other menus
			hideMagazinesBottomNavigation();
		}
	}


	/**
	 * Set up the summary bottom navigation
	 *
	 * @param newMenu new menu type
	 */
	void setupSummariesBottomNavAndBackground(String newMenu) {
		// Same three-way choice as the magazine setup: the summary bar is shown only when the user
		// is logged in and newMenu is a summary menu.
		if (!AudiobooksApp.getInstance().isLoggedIn() && isAnyOfSummariesMenus(newMenu)) { //is not logged in and summary menu is displayed


			hideSummariesBottomNavigation();
		} else if (AudiobooksApp.getInstance().isLoggedIn() && isAnyOfSummariesMenus(newMenu)) { //is  logged in and summary menu is displayed

			showSummariesBottomNavigation();

		} else { //other menus
			hideSummariesBottomNavigation();
		}
	}



	/**
	 * Dismiss the message dialog
	 *
	 * @param messages     list of dialog messages to dismiss
	 */
	public void dismissMessageDialog(ArrayList<InDialogMessageObject> messages) {
		// Builds indexed form fields, so two messages with ids "12" and "7" post
		// customerAppMessageId[0]=12 and customerAppMessageId[1]=7 in a single request.
		final ArrayList<NameValuePair> postData = new ArrayList<>();
		for (int i = 0; i < messages.size(); i++) {
			// Integer.valueOf throws NumberFormatException on a non-numeric id, which aborts the
			// method before the request is fired or the dialog is dismissed.
			int id = Integer.valueOf(messages.get(i).getCustomerAppMessageId());
			postData.add(new BasicNameValuePair("customerAppMessageId[" + i + "]", "" + id));
		}
		// Both callbacks are empty, so the server's answer is ignored; the cache is bypassed so
		// the dismissal always reaches the network.
		APIRequest.connect(APIRequests.V2_DISMISS_APP_MESSAGE).withPostParameters(postData).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).fire(new APIWaiter() {
			@Override
			public void executionCompleted(String refreshMethod, JSONObject jsonEntity, boolean offline, String calledBy) {

			}

			@Override
			public void executionError(String refreshMethod, int statusCode) {

			}
		});

		// The dialog is closed straight away without waiting for the request, and the null check
		// covers a call made before any dialog was built.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		isMessagesDialogShowing = false;
	}

	/**
	 * Show the message dialog
	 *
	 * @param messageJsonObject     json object containing messages
	 * @param calledBy             call made for messages
	 */
	public void showMessageDialog(JSONObject messageJsonObject, String calledBy) {

		// A dialog already on screen wins; new messages that arrive meanwhile are dropped, not
		// queued.
		if(isMessagesDialogShowing) {
			return;
		}

		L.iT ("TJMESSAGEDIALOG","showMessageDialog");
        JSONArray messagesJSONArray = messageJsonObject.optJSONArray("messages");
		ArrayList<InDialogMessageObject> messages = new ArrayList<>();
		ArrayList<InDialogMessageObject> messageList = new ArrayList<>();
		// A missing "messages" array leaves the method without building or showing anything.
		if (messagesJSONArray != null) {
			if (messagesJSONArray.length() > 0) {
				L.iT("Messaging", "showing dialog for call: " + calledBy);
			}

			L.iT ("TJMESSAGEDIALOG","messagesJSONArray is not null");

			for (int i = 0; i < messagesJSONArray.length(); i++) {
				messages.add(new InDialogMessageObject(messagesJSONArray.optJSONObject(i)));
			}

			// An empty array also returns early, so the flag stays false and a later call can
			// still show a dialog.
			if(messages.isEmpty()) {
				return;
			}

			// The dismiss-all action sends every message in the list to dismissMessageDialog,
			// which reports them to the server and closes the dialog.
			dialog = new MessageDialog(ParentActivity.getInstance(),AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.new_message) , messages, AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.dismiss_all), new MessageDialog.DialogListener() {
				@Override
				public boolean onDialogAction(ArrayList<InDialogMessageObject> data) {
					dismissMessageDialog(data);
					return false;
				}
			});

			// The dialog can be cancelled with back or an outside tap; the cancel and dismiss
			// listeners below both reset the guard so the next message set can be shown.
			dialog.setCancelable(true);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isMessagesDialogShowing = false;
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isMessagesDialogShowing = false;
				}
			});

			// The flag is set before show so a second call during showing is rejected.
			isMessagesDialogShowing = true;

			// show is skipped when the activity is finishing, since a dialog cannot be attached to
			// a closing window.
			if (ParentActivity.getInstance() != null && !ParentActivity.getInstance().isFinishing()){
				dialog.show();
			}
		}



	}

	/**
	 * Starts a fresh copy of this activity in a new task and clears the old task's back stack,
	 * then finishes this one; a null fragment name falls back to "login".
	 */
	public void startNewInstance(String fragment) {
		Intent i = new Intent(this, ParentActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("fragment", fragment == null ? "login" : fragment);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}




	public void addBookToDontAttemptBookList(Book book) {
		// The contains check keeps each book id in the list at most once; the lookup is a linear
		// scan.
		if(!dontAttemptDownloadBookList.contains(book.getId())) {
			dontAttemptDownloadBookList.add(book.getId());
		}

	}


	public void addBookToDontAttemptEpisodeList(Episode episode) {

		// Same de-duplication as the book list, keyed on episode id.
		if(!dontAttemptDownloadEpisodeList.contains(episode.getEpisodeId())) {
			dontAttemptDownloadEpisodeList.add(episode.getEpisodeId());
		}

	}

	/** Check and delete episodes
	 */
	public void checkAndDeleteEpisodes() {
		// The handler is created lazily if it was cleared, so posting never hits a null handler.
		if(handler == null) {
			handler = new Handler();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any exception from the cleanup is swallowed so a failure cannot crash the
				// main-thread callback; null is passed as the helper's argument.
				try {
					MyEpisodeHelper.getInstance().checkAndDeleteCompletedEpisode(null);
				} catch(Exception e) {

				}



			}
		});
	}


	/**
	 * Schedules the caller's runnable after delay milliseconds on this activity's handler.
	 */
	public void checkDownloads(Runnable runnable, int delay) {
		if(handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(runnable, delay);
	}





	static void startParentActivity(Bundle extras) {
        // With no running instance the application context must be used, and a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (currentInstance == null) {
            Intent i = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                i.putExtras(extras);
            }
            AudiobooksApp.getInstance().startActivity(i);
        } else {
            Intent i = new Intent(currentInstance, ParentActivity.class);

            // bring the running activity to the front instead of creating a new one
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (extras != null) {
                i.putExtras(extras);
            }
            currentInstance.startActivity(i);
        }
    }



	/**
	 * A null book returns quietly; otherwise the call goes to the stored instance's
	 * displaySampleDialog.
	 */
	public static void displayNewSampleDialog(Book book) {
		L.iT("TJMPSREF", "displayNewSampleDialog");
		if(book == null) {
			return;
		}
		currentInstance.displaySampleDialog(book);
	}

	/**
	 * Routed through displayMessage, so the relogin text appears as a toast or overlay line rather
	 * than in a dialog.
	 */
	void displayForcedLogoutDialog() {
		displayMessage(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_relogin_dialog));
	}

	public void displayMessage(String message) {
        FontTextView overLayMessage = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.txt_notification);
        // Falls back to a custom toast when the overlay text view is missing or the sliding panel
        // is fully expanded; otherwise the overlay line is used.
        if (overLayMessage == null || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			View layout = getLayoutInflater().inflate(com.lanvedex.androidapp.app.R.layout.toast_layout, null);
			Toast toast = new Toast(this);


			FontTextView text = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.toast_message);
			text.setText(message);

			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			// Bottom-centred with a 100-pixel vertical offset.
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		} else {


			// Cancelling the pending hide first means a new message gets its own full 5000 ms;
			// without it an earlier timer could hide the new text early.
			overLayMessage.removeCallbacks(hideMessage);
			overLayMessage.setVisibility(View.VISIBLE);
			// The overlay renders the message as HTML, whereas the toast path shows it as plain
			// text.
			overLayMessage.setText(Html.fromHtml(message));
			overLayMessage.postDelayed(hideMessage, 5000);

			// Tapping the overlay runs the same hideMessage runnable at once instead of waiting
			// for the timer.
			overLayMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMessage.run();
                }
            });
		}
    }

	public static void displayCreditRedemption(Book bookToRedeem, String Token){
		// With a live instance the redeem check runs now; otherwise a new activity is started with
		// the request in its intent extras.
		if(currentInstance != null) {

			RedeemListener listener = new RedeemListener() {
				@Override
				public void onBookRedeemed(final Book book) {
					// On success the book is added to the user's books, a confirmation toast shows
					// its title, and playback starts; the runnable is run synchronously on the
					// thread that delivered the callback.
					Runnable mTask = new Runnable() {
						@Override
						public void run() {
							AudiobooksApp.getInstance().getYourBookHelper().addBook(book);


							Toast.makeText(AudiobooksApp.getInstance(),
									AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.book_added_part_1) + book.getMainTitle() + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.book_added_part_2), Toast.LENGTH_LONG).show();

							MediaPlayerController.getInstance().startMediaPlayer(book);
						}
					};


					mTask.run();
				}

				@Override
				public void onIAPCreditPurchase(Book book, String endpoint) {
					ParentActivity.getInstance().showInstaCreditPurchase();
				}
			};
			AudiobooksApp.getInstance().getYourBookHelper().checkRedeemState(bookToRedeem, ParentActivity.getInstance(), listener, Token, null);

		} else {
			Intent i = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
			i.putExtra("DisplayCreditRedemption", bookToRedeem);
			i.putExtra("creditIntent", Token);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AudiobooksApp.getInstance().startActivity(i);
		}
	}

	public void setLoggedInMenuItems(){
		View loginMenu = findViewById(com.lanvedex.network.R.id.menu_login);
	}

	@Override
	public void onStart() {
		super.onStart();

		L.iT("Life_state :", "ParentActivity started");

		// A Branch session is opened only when the launching intent carries a data URI; the result
		// or error is only logged.
		if (getIntent() != null && getIntent().getData() != null) {
			Branch.BranchReferralInitListener branchListener = new Branch.BranchReferralInitListener() {
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {
					if (error == null) {
						Log.i("BRANCH SDK", referringParams.toString());
					} else {
						Log.i("BRANCH SDK", error.getMessage());
					}
				}
			};
			Branch.getInstance().initSession(branchListener, getIntent().getData(), this);
		}

		activityRunning = true;
		setProgressBarIndeterminate(true);

		try {
			// Registration errors from the connection SDK are caught and printed so they cannot
			// stop the activity from starting; onStop removes the listener in the same way.
			MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {

		super.onStop();

		L.iT("ParentActivity", "onStop");

		L.iT("Life_state :", "ParentActivity onStop");

		// Cleared here and set again only in onStart, so code that checks it skips work while the
		// activity is in the background.
		activityRunning = false;

		try {
			MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		activityStopped = true;
	}



	public ImageView getBlurCover() {
		return (ImageView) findViewById(com.lanvedex.mediaplayer.R.id.blur_cover);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		L.iT("TJNEWSORT","onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// The XML menu is inflated first and the search item is added in code afterwards, so it
		// lands after the inflated items.
		inflater.inflate(com.lanvedex.androidapp.app.R.menu.menu, menu);

		// the call to add returns the menu item, so you can roll it in here.

		mSearchMenuItem = menu.add(getString(com.lanvedex.androidapp.R.string.search));

		// The item's action view is the collapsible edit-text layout, which the expand listener
		// below wires up on each expansion.
		mSearchMenuItem.setIcon(com.lanvedex.androidapp.app.R.drawable.search_icon_with_padding).setActionView(com.lanvedex.androidapp.app.R.layout.collapsible_edittext);

		MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(final MenuItem item) {

				L.iT ("TJNEWSORT","onMenuItemActionExpand");

				// Kept so code outside the listener can collapse the search box; cleared again on
				// collapse.
				searchMenuItemForCollapse = item;

				mTextSearchView = (SearchTextView)item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar);

				int colorDark = getResources().getColor(com.lanvedex.androidapp.R.color.ThemeDark);

				// Each colour row ignores the input pixel and outputs the ThemeDark component as a
				// constant, while the alpha row passes alpha through, so the field background
				// becomes flat ThemeDark with its original transparency.
				ColorMatrix matrix = new ColorMatrix(new float[]{

						0, 0, 0, 0, Color.red(colorDark),

						0, 0, 0, 0, Color.green(colorDark),

						0, 0, 0, 0, Color.blue(colorDark),

						0, 0, 0, 1, 0});

				ColorFilter filter = new ColorMatrixColorFilter(matrix);

				mTextSearchView.getBackground().setColorFilter(filter);

				mTextSearchView.setMenuItem(item);
				mTextSearchView.requestFocus();


				// Pressing the keyboard's action key hides the keyboard, closes the suggestion
				// drop-down, runs the search and collapses the box; returning true marks the event
				// as handled.
				mTextSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


						L.iT ("TJSEARCH","onEditorAction");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(toolbar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						mTextSearchView.dismissDropDown();

						performSearch(mTextSearchView.getText().toString());

						MenuItemCompat.collapseActionView(item);
						return true;
					}
				});

				// The magnifier icon is optional in the layout; when present, tapping it does the
				// same as the keyboard action except for closing the drop-down.
				if (item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.img_search_icon) != null) {
					item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.img_search_icon).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mTextSearchView != null) {
								L.iT ("TJSEARCH","shall search now");
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(toolbar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

								performSearch(mTextSearchView.getText().toString());



								L.iT("BS_SearchTerm ", "img_search_icon clicked + " + mTextSearchView.getText().toString());




								MenuItemCompat.collapseActionView(item);
							}
						}
					});
				}

				// Forces the soft keyboard open so the user can type at once into the newly
				// focused field.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

				L.iT ("TJSEARCH","here!!!");

				if (getSearchFragment() != null) {
					L.iT ("TJSEARCH","search fragment is not null");

					// The search fragment is pushed only when the current menu is not already
					// SEARCH, so expanding again does not stack another copy, and it is told to
					// offer recent results.
					if (currentMenu != AppContants.MenuType.SEARCH.toString()) {
						setMenu(AppContants.MenuType.SEARCH);
						((RVSearchFragment)getSearchFragment()).setShowTapToShowRecentResults(true);
						addFragment(getSearchFragment(), "SEARCH");
					}
				} else {
					L.iT ("TJSEARCH","getSearchFragment = null");
				}


				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				L.iT ("TJNEWSORT","onMenuItemActionCollapse");
				// Collapse keyboard
				searchMenuItemForCollapse = null;
				// The keyboard is hidden only when the search field exists and is attached to a
				// window; hideSoftInputFromWindow needs that window token.
				if(findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)!=null && findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar).getWindowToken()!= null)
				{
					InputMethodManager imm =
							(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(
							findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)
									.getWindowToken(), 0);

					((SearchTextView)item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)).requestFocus(1);
				}


				return true;
			}
		});
		// SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW makes the item start as an icon and expand into its
		// edit text when tapped, which is what fires the expand and collapse callbacks.
		mSearchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	/**
	 * Trims, keeps only letters, digits, spaces, underscores and hyphens, then drops the
	 * underscores and hyphens too; for example " Hi-there_ 42! " becomes "Hithere 42". A null
	 * argument throws NullPointerException at trim.
	 */
	String sanitizeString(String p_String) {
		p_String = p_String.trim();
		p_String = p_String.replaceAll("[^a-zA-Z0-9_ -]","");
		p_String = p_String.replaceAll("_","");
		p_String = p_String.replaceAll("-","");
		return p_String;
	}

    /**
     * Must run after the content view is set, because both views are found by id.
     */
    private void initMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(com.lanvedex.androidapp.app.R.id.drawer_layout);
        mMenuLayout = (ScrollView) findViewById(com.lanvedex.androidapp.app.R.id.menu_layout);

        // The anonymous subclass keeps the default toggle behaviour and adds title handling on
        // open and close.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                com.lanvedex.network.R.string.drawer_open,  /* "open drawer" description */
                com.lanvedex.network.R.string.drawer_close  /* "close drawer" description */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                // Puts back the screen title and subtitle that onDrawerOpened replaced.
                getSupportActionBar().setTitle(mTitle);
                getSupportActionBar().setSubtitle(mSubTitle);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //Close up any that might be open
                hideContextMenuForBook(null);
                // Before the app name is shown, closes any open book context menu and the image
                // upload panel so they are not left open behind the drawer.
                hideUploadImageView();

                // The subtitle is cleared so that only the app name shows while the drawer is
                // open.
                getSupportActionBar().setTitle(com.lanvedex.androidapp.R.string.app_name);
                getSupportActionBar().setSubtitle(null);

                // Hides the soft keyboard if the search field owns it. Without the null check,
                // opening the drawer before the search view exists would throw.
                InputMethodManager imm = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (mTextSearchView != null) {
                    imm.hideSoftInputFromWindow(mTextSearchView.getWindowToken(), 0);
                }
            }
        };

        // Aligns the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Unlocking and the shadow both apply only to the START-edge drawer.
        mDrawerLayout.setDrawerShadow(com.lanvedex.network.R.drawable.drawer_shadow, Gravity.START);
    }

    /**
     * Each icon's view id comes from its MenuType entry. A missing id leaves that field null, and
     * findViewById does not fail.
     */
    void loadMenuIconViews() {

        // Load menu icon views
        menu_image_featured = (ImageView) this.findViewById(AppContants.MenuType.FEATURED.getIconView());
        menu_image_browse = (ImageView) this.findViewById(AppContants.MenuType.BROWSE.getIconView());
        menu_image_signup = (ImageView) this.findViewById(AppContants.MenuType.SIGNUP.getIconView());
        menu_image_login = (ImageView) this.findViewById(AppContants.MenuType.LOGIN.getIconView());
        menu_image_logout = (ImageView) this.findViewById(AppContants.MenuType.LOGOUT.getIconView());
        menu_image_mybooks = (ImageView) this.findViewById(AppContants.MenuType.MY_BOOKS.getIconView());
        menu_image_mynotes = (ImageView) this.findViewById(AppContants.MenuType.MY_NOTES.getIconView());
        menu_image_options = (ImageView) this.findViewById(AppContants.MenuType.SETTINGS.getIconView());
        menu_image_customer_service = (ImageView) this.findViewById(AppContants.MenuType.CUSTOMER_SERVICE.getIconView());
        menu_image_memebers_deals = (ImageView) this.findViewById(AppContants.MenuType.MEMBERS_DEALS.getIconView());
        menu_image_achievements = (ImageView) this.findViewById(AppContants.MenuType.MY_PROFILE.getIconView());
        menu_image_recommendations =(ImageView) this.findViewById((AppContants.MenuType.MY_RECOMMENDATIONS.getIconView()));
        menu_image_podcasts = (ImageView) this.findViewById(AppContants.MenuType.PODCASTS_MY_EPISODES.getIconView());
        menu_image_sleep = (ImageView) this.findViewById(AppContants.MenuType.SLEEP_MY_JOURNEY.getIconView());
        menu_image_learn_more = (ImageView) this.findViewById(AppContants.MenuType.LEARN_MORE.getIconView());
        menu_image_vip = (ImageView) this.findViewById(AppContants.MenuType.VIP.getIconView());
        menu_image_unlimited_book_clubs = (ImageView) this.findViewById(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.getIconView());
        menu_image_free_books = (ImageView) this.findViewById(AppContants.MenuType.FREE_BOOKS.getIconView());
        menu_image_news = (ImageView) this.findViewById(AppContants.MenuType.NEWS_MY_EPISODES.getIconView());
        menu_image_magazines = (ImageView) this.findViewById(AppContants.MenuType.MAGAZINES_MY_EPISODES.getIconView());
        menu_image_summaries = (ImageView) this.findViewById(AppContants.MenuType.SUMMARIES_MY_EPISODES.getIconView());
        menu_image_bi_corporate = (ImageView) this.findViewById(AppContants.MenuType.BI_BROWSE.getIconView());
    }

    /**
     * Only calls super; the activity has no extra handling for configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public RelativeLayout get_now_playing_include() {
        return now_playing_include;
    }

    public ImageView get_now_playing_button() {
        return now_playing_button;
    }

    /**
     * Runs in three steps: every fragment sees the result first, then the image crop flow and the
     * Google sign-in flow are checked by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        L.iT(TAG_THREE, "onActivityResult requestCode = " + requestCode);

        L.iT(TAG_THREE, "onActivityResult resultCode = " + resultCode);

        // Works on an array copy of the fragment list, so a fragment that changes the list while
        // handling the result does not break the loop. Any exception is logged and the checks
        // below still run.
        try {
            FragmentManager mFragMan = getSupportFragmentManager();
            Fragment kids[] = mFragMan.getFragments().toArray(new Fragment[0]);
            for (Fragment child : kids) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }

        // A cancelled pick, where resultCode is not RESULT_OK, matches no branch here and ends the
        // flow.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // The request's answer is handled in onRequestPermissionsResult, which reads the
                // mCropImageUri saved just above.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // If the crop succeeded, the cropped image goes to the upload view, which updates its
            // picture and its views; with no upload view the result is dropped.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                if (imageUploadView != null) {
                    imageUploadView.updateProfileImg(resultUri);
                    imageUploadView.updateViews();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == 171) {
            // Google sign-in result.
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Request code 171 is treated as the Google sign-in result.
            handleSignInResult(task);
        }

    }

    /**
     * Success and failure both update the LOGIN fragment, found by the LOGIN menu tag. The account
     * is passed on success and null on failure, so the fragment can reset its sign-in UI. If no
     * LOGIN fragment is attached, nothing happens.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        L.iT(TAG_THREE, "handleSignInResult");

        try {
            // Throws ApiException when sign-in failed; control then goes to the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.

            LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
              .findFragmentByTag(AppContants.MenuType.LOGIN.toString());

            if (loginFragment != null) {
                loginFragment.updateGoogleSigninUI(account);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            L.iT(TAG_THREE, "signInResult:failed code=" + e.getStatusCode());

            LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
              .findFragmentByTag(AppContants.MenuType.LOGIN.toString());

            if (loginFragment != null) {
                loginFragment.updateGoogleSigninUI(null);
            }

        }
    }

    /**
     * Handles the two CropImage permission requests separately; other request codes do nothing
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array counts as a denial. This happens when the request is
            // interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Also cancels if mCropImageUri was never set, since there would be no image to crop.
            if (mCropImageUri != null && grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Locks the crop to a fixed aspect ratio with an oval shape, as used for a round profile
     * picture. The result arrives in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setScaleType(CropImageView.ScaleType.FIT_CENTER)
                .start(this);
    }

    /**
     * Sets the screen name on the shared analytics tracker and then sends a screen-view hit. The
     * order matters because the hit uses the name that was set.
     */
    void trackScreen(String screenName) {
        AudiobooksApp.getInstance().getDefaultTracker().setScreenName(screenName);
        AudiobooksApp.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Passes through to the application-wide cast helper, so all screens share one instance.
     */
    public CastHelper getCastHelper() {
        return AudiobooksApp.getInstance().getCastHelper();
    }

    /**
     * Undoes what onResume registered. It also detaches the top fragment of the current menu
     * unless the activity is finishing.
     */
    @Override
    public void onPause() {

        L.iT(TAG, "onPause");
        L.iT("Life_state :", "ParentActivity onPause");

        // Saved before super.onPause so the panel state is recorded exactly as the user left it.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mPlayerExpanded = true;
        } else {
            mPlayerExpanded = false;
        }

        // Reset on every pause so that a deep link only affects the next fragment shown in the
        // same foreground session.
        nextFragmentIsADeepLink = false;

        super.onPause();

        // Paired with the registration in onResume, so in-app messages are shown only while this
        // activity is in the foreground.
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this);

        EventTracker.getInstance().setAppInForegroundSinceAppStart(false);


        // The podcast player listener is removed here while paused.
        MediaPlayerReceiverPodcast.removeMediaPlayerInterfaceListeners(mediaPlayerListenerPodcast);

        Alerts.unregister(this);
        // Set after the listeners are unregistered, so anything that reads mIsPaused sees true
        // only once teardown is under way.
        mIsPaused = true;

        // If currentMenu has no stack, backStack is null. The dereference then throws inside the
        // try, the empty catch absorbs it, and nothing is detached.
        Stack<String> backStack = backStacks.get(currentMenu);
        try {
            // When the activity is finishing, the fragment is left for normal teardown and not
            // detached.
            if (!backStack.isEmpty() && !isFinishing()) {
                String tag = backStack.peek();
                L.iT("TJDETATCH", "tag = " + tag);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                // Fragments whose tags contain CUSTOMER_SERVICE, LOGIN or SIGNUP stay attached, so
                // these screens keep their state across a pause. commitNow runs the detach at
                // once, before onPause returns.
                if (!(tag.contains("CUSTOMER_SERVICE") ||
                        tag.contains("LOGIN") ||
                        tag.contains("SIGNUP"))) {
                    transaction.detach(fragment);
                    transaction.commitNow();
                }
            }
        } catch (Exception e) {

        }

        // Runs whether or not a fragment was detached, because the catch above lets control fall
        // through.
        setFragmentResumed(false);

        AudiobooksApp.getInstance().getCastHelper().onDestroy();
    }

    /**
     * Checks whether Google Play Services is available on this device.
     */
    private boolean checkPlayServices() {

        // Returns false for every result other than SUCCESS. It only logs when the problem is one
        // the user cannot resolve.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A resolvable error, such as Play Services needing an update, still returns false, but is
        // not logged.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                L.iT(TAG_TWO, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks, so this must run off the main thread. All
     * listed failures are caught and the id is simply not posted.
     */
    public void getIdThread() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AudiobooksApp.getInstance().getApplicationContext());
            String adId = adInfo.getId();
            boolean isLAT = adInfo.isLimitAdTrackingEnabled();

            if(adId != null){
                L.iT("TJNEWGCM", "advertise id = " + adId);
            }

            // Only ids longer than four characters are posted. For example, a four-character id
            // such as "abcd" fails the length check and is not sent.
            if (adId != null && !adId.isEmpty() && adId.length() > 4) {
                //we got a good one, do the request work
                postAdvertisingId(adId);
            }

        } catch (IOException exception) {

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException exception) {
            // Unrecoverable error connecting to Google Play services (e.g.,
            // the old version of the service doesn't support getting AdvertisingId).

        } catch (IllegalStateException e) {
            // Encountered an error connecting to Google Play services.
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Sends the id as the single POST field externalAdvertisingId and bypasses the cache, so each
     * call reaches the server.
     */
    public void postAdvertisingId(final String adId) {
        final ArrayList<NameValuePair> postArgs = new ArrayList<>();
        postArgs.add(new BasicNameValuePair("externalAdvertisingId", adId));

        // The request runs asynchronously; advertisingIdSent changes only when the completion
        // callback arrives.
        APIRequest.connect(APIRequests.V2_ADVERTISING_ID)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .withPostParameters(postArgs)
                .fire(new APIWaiter() {
            @Override
            public void executionCompleted(String fromUrl, JSONObject jsonObject, boolean fromCache, String ETag) {
                // Set on any completed response, whatever the JSON body holds. An error leaves the
                // flag unchanged.
                advertisingIdSent = true;
            }

            @Override
            public void executionError(String fromUrl, int error) {
            }
        });
    }

    /**
     * Each step here pairs with a teardown in onPause. Super is called first, so the activity is
     * already resumed when the listeners are attached.
     */
    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJPARENTACTIVITY", "onResume");

        L.iT("TJUADEEP", "PA>onResume");

        L.iT("TJSTARTSCREEN", "onResume");

        L.iT("Life_state :", "ParentActivity onResume");

        // Paired with the unregister call in onPause.
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this);

        EventTracker.getInstance().setAppInForegroundSinceAppStart(true);

        // Set to true on each resume.
        mShouldDisplaySleepDialog = true;
        // Stores this activity in ContextHolder on each resume.
        ContextHolder.setActivity(this);

        // Icon shortcuts are set up again on every resume.
        ShortcutsHelper.setupIconShortcuts(this, AudiobooksApp.getInstance().isLoggedIn());

        setWazeBarVisibility();

        // Sets up the shared cast helper from this activity on each resume, matching the
        // CastHelper.onDestroy call in onPause.
        AudiobooksApp.getInstance().getCastHelper().setUpCastHelperFromActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.iT("Life_state :", "ParentActivity onRestart");
    }

    /**
     * main_toolbar_shadow must be set before this or showToolBarShadow is called. INVISIBLE keeps
     * the shadow's layout space, so the content below does not shift.
     */
    public void hideToolBarShadow() {
        main_toolbar_shadow.setVisibility(View.INVISIBLE);
    }

    public void showToolBarShadow() {
        main_toolbar_shadow.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the fragment named by the top tag of the given menu's stack. The result is null for
     * a null tag, an unknown menu or an empty stack, and also when the tag names no fragment in
     * the manager.
     */
    public Fragment findTopFragmentInMenu(String tag) {

        if(tag == null){
            return null;
        }

        // A menu that was never opened has no entry, so get returns null and the check below
        // handles it.
        Stack<String> backStack = backStacks.get(tag);

        if (backStack == null || backStack.isEmpty()) {
            return null;
        }
        // Peek leaves the tag on the stack; this lookup never changes the back stack.
        String lastTag = backStack.peek();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFrag = fragmentManager
                .findFragmentByTag(lastTag);

        return currentFrag;
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // Runs the Branch SDK integration check on every resume of the fragments.
        IntegrationValidator.validate(this);

        L.iT("TJPARENTACTIVITY", "onResumeFragments");

        L.iT("TJSTARTSCREEN", "onResumeFragments");
        trackScreen("ParentActivity");

        main_toolbar_shadow = findViewById(com.lanvedex.network.R.id.main_toolbar_shadow);

        // Asks Firebase for the instance id asynchronously; the listener only logs whether a token
        // arrived, never the token itself.
        Task<InstanceIdResult> t = FirebaseInstanceId.getInstance().getInstanceId();
        t.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Catches the case where the successful task still yields a null result, so a
                // missing result is logged instead of crashing the callback.
                try {

                    // Get new Instance ID token
                    String tkn = task.getResult().getToken();
                    Log.d(TAG, "Firebase Token received: " + (tkn != null));
                } catch (NullPointerException e) {
                    Log.d(TAG, String.valueOf(e));
                }
            }
        });

        // The id is fetched on a plain background thread so the lookup cannot block the UI thread
        // during resume.
        if (!advertisingIdSent) {
            try {
                // Fetch the advertising id off the main thread:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ParentActivity.this.getIdThread();
                    }
                }).start();
            } catch (Exception e) {
            }
        }

        // Makes the window pan rather than resize when the soft keyboard opens, so the layout
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mTitle = getString(com.lanvedex.androidapp.R.string.app_name);
        currentInstance = this;
        // While the MySpin connection is active, all of the setup below is skipped and the
        // connected-state handling runs instead.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            onConnectionStateChanged(true);
        } else {
            this.activityStopped = false;

            // Registers for alerts before the menu is built, so alerts raised during the rest of
            // this setup have a receiver.
            Alerts.register(this);

            loadMenuViews();
            loadMenuIconViews();
            highlightMenuItem(null);
            initMenu();

            setSliderListener();

            // Set this as the callback listener
            MediaPlayerController.getInstance().setOnPlayerStateChangeListener(this);
            MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);
            CastReceiver.setCastInterfaceListeners(this);

            MediaPlayerServicePodcast.setOnPlayerStateChangeListener(this);
            MediaPlayerReceiverPodcast.setMediaPlayerInterfaceListeners(mediaPlayerListenerPodcast);

            now_playing_button = (ImageView) findViewById(com.lanvedex.network.R.id.now_playing_button);

            castButton = (ImageButton) findViewById(com.lanvedex.androidapp.R.id.cast_sheet_button);
            // The cast button logs a tap event, then opens the cast sheet as a dialog fragment
            // tagged "CastMainFragment".
            castButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().sendCastTappedMiniPlayerEvent();

                    CastMainFragment castMainFragment = CastMainFragment.newInstance();
                    castMainFragment.show(getSupportFragmentManager(), "CastMainFragment");
                }
            });


            player_speed_textview = (FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview);

            // The container is looked up only once and then reused on later resumes.
            if (now_playing_include == null) {
                now_playing_include = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.now_playing_include);
            }

            // The audiobook controller or the podcast service is chosen by mode. The button shows
            // pause while playing and play otherwise, and this code only ever makes the
            // mini-player visible, never hides it.
            if (!AudiobooksApp.isInPodcastMode()) {
                if (MediaPlayerController.getInstance().isPlaying())
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
                else
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);

                if (MediaPlayerController.getInstance().isInPlayableState()) {
                    now_playing_include.setVisibility(View.VISIBLE);
                }
            } else {
                showPlayerBackgroundAnimation();
                if (MediaPlayerServicePodcast.isPlaying())
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
                else
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);

                if (MediaPlayerServicePodcast.isInPlayableState()) {
                    now_playing_include.setVisibility(View.VISIBLE);
                }
            }

            /*
            ** Initialize ActionBar.
            */

            getSupportActionBar().setIcon(com.lanvedex.network.R.drawable.empty_drawable);

            mIsPaused = false;
            // Shows the sample dialog for the most recent book when an earlier step asked for it
            // through mShouldDisplaySampleDialog.
            if (mShouldDisplaySampleDialog)
                displaySampleDialog(MediaPlayerController.getInstance().getMostRecentBook());

            AudiobookDownloader.startDownload();


            if (getIntent() != null) {
                // An intent carrying showSampleDialog=true shows the dialog for the book at
                // position 0 of YourBookHelper.
                if (getIntent().getBooleanExtra("showSampleDialog", false)) {
                    Book sampleBook = AudiobooksApp.getInstance().getYourBookHelper().getBookAtPosition(0);
                    displaySampleDialog(sampleBook);
                }
            }

            WazeHelper.getInstance().removeNotificationIfNothingIsPlaying();

            // Handle Waze intents:
            if (getIntent() != null) {
                // Once the Waze helper handles the intent, the intent is cleared so later resumes
                // do not handle it again; the deep-link block below then sees no intent.
                if (WazeHelper.getInstance().checkWazeOpen(getIntent())) {
                    setIntent(null);
                }
            }

        // Takes the top tag of the current menu's stack and reattaches that fragment if it was
        // detached. commitNow attaches it synchronously, before the container requests focus.
        Stack<String> stack = backStacks.get(currentMenu);
        if (currentMenu == null) {
            L.iT("TJNEWNAV", "currentMenu is null");
        }
        L.iT("TJNEWNAV", stack.toString());
        if (!stack.isEmpty()) {
            String fragmentTag = stack.peek();

            Fragment detailsFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (detailsFragment.isDetached()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.attach(detailsFragment);
                transaction.commitNow();
            }
        }

        findViewById(com.lanvedex.androidapp.app.R.id.main_fragment_container).requestFocus();

        setLoggedInMenuItems();



        // Both the latest book and the latest episode are read, but the mode decides which one
        // fills the cover, title and second line of the mini-player.
        Book mostRecentBook = MediaPlayerController.getInstance().getMostRecentBook();

        Episode mostRecentEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();

        if (AudiobooksApp.isInPodcastMode()) {
            if (mostRecentEpisode != null) {
                L.iT("TJMPF0", "updating now playing meta data");
                // Load cover art into ImageView:
                ImageHelper.loadIntoImageView(ParentActivity.this, mostRecentEpisode.getThumbnailUrl(), com.lanvedex.network.R.id.now_playing_cover);

                // Set episode title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title)).setText(mostRecentEpisode.getEpisodeTitle());

                // Set podcast title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author)).setText(mostRecentEpisode.getPodcastTitle());
            }
        } else {
            if (mostRecentBook != null) {
                L.iT("TJMPF0", "updating now playing meta data");
                // Load cover art into ImageView:
                ImageHelper.loadIntoImageView(ParentActivity.this, mostRecentBook.getCoverUrl(), com.lanvedex.network.R.id.now_playing_cover);

                // Set audiobook title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title)).setText(mostRecentBook.getTitle());

                // Set author text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author)).setText(mostRecentBook.getAuthor());
            }
        }


            closeMenuDrawer();

            // The sliding panel is looked up again and its listener set again, since later steps
            // call getPanelState on it.
            slidingLayout = findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
            setSliderListener();


            L.iT("TJPA", "mCanShowNowPlaying = " + mCanShowNowPlaying);

            // The player is shown expanded or collapsed, depending on the one-shot flag, before
            // that flag is reset below.
            if (mCanShowNowPlaying) {
                L.iT("TJPA", "mPlayerExpanded = " + mPlayerExpanded);

            if (AudiobooksApp.isInPodcastMode())
                displayNowPlayingPodcast(ParentActivity.this, !mPlayerExpanded);
            else
                displayNowPlaying(ParentActivity.this, !mPlayerExpanded);
            }


            // Opening the drawer is posted 200 ms later on the panel rather than done immediately.
            // The runnable does not read mPlayerExpanded, so resetting the flag straight after
            // does not cancel it.
            if (mPlayerExpanded) {
                slidingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPlayerDrawer();
                    }
                }, 200);
            } else {
                L.iT("TJDRAWER", "showToolBar onResume");
                showToolBar();
            }

            mPlayerExpanded = false;


            // Both matrices discard the input RGB and replace each channel with the constant
            // accent value. The glow matrix keeps alpha unchanged, and the edge matrix halves it:
            // a pixel with alpha 200 becomes the accent colour at alpha 200 for the glow and 100
            // for the edge.
            int newColor = getResources().getColor(com.lanvedex.androidapp.R.color.ThemeAccent);
            ColorMatrix matrix = new ColorMatrix(new float[]{
                    0, 0, 0, 0, Color.red(newColor),
                    0, 0, 0, 0, Color.green(newColor),
                    0, 0, 0, 0, Color.blue(newColor),
                    0, 0, 0, 1, 0});
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);

            ColorMatrix matrixEdge = new ColorMatrix(new float[]{
                    0, 0, 0, 0, Color.red(newColor),
                    0, 0, 0, 0, Color.green(newColor),
                    0, 0, 0, 0, Color.blue(newColor),
                    0, 0, 0, 0.5f, 0});
            ColorMatrixColorFilter colorFilterEdge = new ColorMatrixColorFilter(matrixEdge);

            // getIdentifier returns 0 when the framework has no drawable by that name, so each
            // filter is applied only where the platform drawable exists.
            int id = getResources().getIdentifier("overscroll_glow", "drawable", "android");
            if (id > 0) {
                Drawable androidGlow = getResources().getDrawable(id);
                androidGlow.setColorFilter(colorFilter);
            }

            id = getResources().getIdentifier("overscroll_edge", "drawable", "android");
            if (id > 0) {
                Drawable androidEdge = getResources().getDrawable(id);
                androidEdge.setColorFilter(colorFilterEdge);
            }

            // If something is loaded, the button toggles playback. Otherwise it restarts the
            // previously played episode (with its podcast type) or the previously played book,
            // depending on the mode.
            now_playing_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (AudiobooksApp.isInPodcastMode()) {
                            if (MediaPlayerServicePodcast.getEpisode() != null) {
                                MediaPlayerServicePodcast.togglePlay();
                            } else {
                                MediaPlayerControllerPodcast.startMediaPlayerService(MediaPlayerServicePodcast.getPreviouslyPlayedEpisode(), MediaPlayerServicePodcast.getPreviouslyPlayedPodcastType());
                            }
                        } else {
                            if (MediaPlayerController.getPlayingBook() != null) {
                                MediaPlayerController.getInstance().togglePlay(true);
                            } else {
                                MediaPlayerController.getInstance().startMediaPlayer(MediaPlayerController.getInstance().getMostRecentBook());
                            }
                        }
                }
            });

            // Parses only while the browse list is empty, so later resumes reuse the lists already
            // built. The stored preference wins over sortFallBack.
            if (serverSortOptionsBrowseLabels.isEmpty()) {
                JSONArray rankings = null;

                try {
                    if (PreferencesManager.getInstance().getStringPreference("server_sorting_options") == null) {
                        rankings = new JSONArray(sortFallBack);
                    } else {
                        rankings = new JSONArray(PreferencesManager.getInstance().getStringPreference("server_sorting_options"));
                    }

                    // Search always starts with "Relevance" under sort id "0", and search defaults
                    // to index 0 no matter what the server marks as default.
                    serverSortOptionsSearchLabels.add("Relevance");

                    serverSortOptionsSearchSortIds.add("0");

                    currentSortSearchOption = 0;
                    defaultSortSearchOption = 0;

                    for (int i = 0; i < rankings.length(); ++i) {
                        JSONObject server_sorting_option = rankings.getJSONObject(i);

                        serverSortOptionsBrowseLabels.add(server_sorting_option.getString("label"));
                        serverSortOptionsBrowseSortIds.add(server_sorting_option.getString("sortId"));

                        // The last entry with isDefault == 1 sets the browse default. With three
                        // options where only the second is default, both browse indexes become 1
                        // while search stays at 0 across four entries.
                        if (server_sorting_option.getInt("isDefault") == 1) {
                            currentSortBrowseOption = i;
                            defaultSortBrowseOption = i;
                        }
                        serverSortOptionsSearchLabels.add(server_sorting_option.getString("label"));
                        serverSortOptionsSearchSortIds.add(server_sorting_option.getString("sortId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            L.iT("TJNETWORK", "in PA:onResume");

            L.iT("TJNETWORK", "in PA:onResume: AudiobooksApp.getAppInstance().isNetworkAvailable = " + AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable());

            refreshMenu();

            if (PreferencesManager.getInstance().getGlobalBooleanPreference("showReviewPrompt")) {
                AudiobooksApp.getInstance().twoStepReviewProcess(ParentActivity.this);
            }

            // The tutorial check runs before setFirstLaunchDone, so the tutorial can only appear
            // on the resume that still counts as a first launch.
            if (AudiobooksApp.getInstance().isFirstLaunch() && AudiobooksApp.getInstance().getShowTutorial()) {
                showTutorial();
            }

            // The status bar is hidden for as long as the tutorial is showing.
            if (showingTutorial) {
                hideStatusBar();
            }

            AudiobooksApp.getInstance().setFirstLaunchDone();

            setMenuForAccountType();

            if (isPlayerVisible()) {
                L.iT("TJPA", "player is visible");
            } else {
                L.iT("TJPA", "player is not visible");
            }

            L.iT("TJPA", "slidingLayout.getPanelState() = " + slidingLayout.getPanelState());

            Intent intent = getIntent();
            if (intent != null) {
                L.iT("DEEPLINK", "intent is not null : intent = " + intent.toString());
                String action = intent.getAction();
                Uri data = intent.getData();

                if (action != null) {
                    L.iT("DEEPLINK", "action = " + action);
                }
                // A data URI on the launching intent is treated as a deep link. Any exception from
                // processing it is logged, so a bad link does not abort the rest of resume.
                if (data != null) {
                    L.iT("DEEPLINK", "data = " + data.toString());
                    try {
                        L.iT("TJDEEPCRASH", "deep:5");
                        L.iT("DEEPLINKF", "processDeepLink : onResumeFragments");

                        processDeepLink(data, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.iT("DEEPLINK", "exception e = " + e.getStackTrace());
                    }

                }
            }

            // The deals item is visible only when the deals preference is on, the network is
            // available and the account is not corporate; every other combination hides it.
            if (PreferencesManager.getInstance().getGlobalBooleanPreference("dealsEnabled")) {
                if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
                    if (AccountHelper.isCorporateAccount()) {
                        members_deals_menu_item.setVisibility(View.GONE);
                    } else {
                        members_deals_menu_item.setVisibility(View.VISIBLE);
                    }
                } else {
                    members_deals_menu_item.setVisibility(View.GONE);
                }
            } else {
                members_deals_menu_item.setVisibility(View.GONE);
            }

            // Recommendations follow the same three-way rule as deals, using the
            // showRecommendations preference.
            if (PreferencesManager.getInstance().getGlobalBooleanPreference("showRecommendations")) {
                if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
                    if (AccountHelper.isCorporateAccount()) {
                        my_recommendations_menu_item.setVisibility(View.GONE);
                    } else {
                        my_recommendations_menu_item.setVisibility(View.VISIBLE);
                    }
                } else {
                    my_recommendations_menu_item.setVisibility(View.GONE);
                }
            } else {
                my_recommendations_menu_item.setVisibility(View.GONE);
            }

            if (shallShowLearnMore()) {
                learn_more_menu_item.setVisibility(View.VISIBLE);
            } else {
                learn_more_menu_item.setVisibility(View.GONE);
            }

            // Finds the first TextView child of the toolbar and treats it as the title. A repeat
            // limit of -1 means the marquee repeats forever, but it only scrolls once the view is
            // selected, so it starts unselected.
            int k = 0;
            while (k < toolbar.getChildCount()) {
                View v = toolbar.getChildAt(k);
                if (v instanceof TextView) {
                    toolbarTitle = (TextView) v;
                    toolbarTitle.setTypeface(FontsOverride.boldTypeFace);
                    toolbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    toolbarTitle.setMovementMethod(new ScrollingMovementMethod());
                    toolbarTitle.setMarqueeRepeatLimit(-1);
                    toolbarTitle.setSelected(false);
                    break;
                }
                k++;
            }
            setFragmentResumed(true);

            // The pending book and action are copied into finals for the delayed runnable.
            // Clearing the stored values right away is harmless because the runnable uses these
            // copies when it fires 300 ms later.
            if(PreferencesManager.getInstance().isThereBookToLoadAfterLoginOrSignup()) {
                L.iT("TJSIGNUPBOOK", "PA: isThereBookToLoadAfterLoginOrSignup = true");
                Book bookToLoad = PreferencesManager.getInstance().getBookToLoadAfterLogin();
                String actionToExecute = PreferencesManager.getInstance().getIntentToExecuteAfterLogin();
                Handler signupHandler = new Handler();
                final Book bookToLoad2 = bookToLoad;
                final String actionToExecute2 = actionToExecute;
                signupHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRedeemBookAfterSignup(bookToLoad2, actionToExecute2);
                    }
                }, 300);
                L.iT("TJSIGNUPBOOK", "calling clearBookToLoadAfterLogin 3");
                PreferencesManager.getInstance().clearBookToLoadAfterLogin();
            } else {
                L.iT("TJSIGNUPBOOK", "PA: isThereBookToLoadAfterLoginOrSignup = false");
            }

            // Runs last, using currentMenu as it stands after everything above.
            setupSleepBottomNavAndBackground(currentMenu);
        }
    }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The Cast helper's key handling served only systems before API 16, below the app's minimum,
    // so every key goes to the normal view hierarchy.
    boolean castHandled = false;
    return castHandled || super.dispatchKeyEvent(event);
  }

  /**
   * Synchronized on the activity instance, together with the getter, so a write from one thread is
   * visible to a read from another.
   */
  public synchronized void setFragmentResumed(boolean resumed) {
    fragmentResumed = resumed;
  }

  public synchronized boolean getFragmentResumed() {
    return fragmentResumed;
  }

  /**
   * Unlike the section handlers, this one ignores login state and always opens the recommendation
   * status screen; the two tracking events are sent only for real taps, not for calls made with a
   * null view.
   */
  public void myRecommendationsMenuClick(View v) {
    if (v != null) EventTracker.getInstance().sendRecommendationsTapEvent();
    if (v != null) EventTracker.getInstance().sendMenuTapEvent("My Recommendations");
    setMenu(AppContants.MenuType.MY_RECOMMENDATIONS);
    highlightMenuItem(AppContants.MenuType.MY_RECOMMENDATIONS);
    showRecommendationStatusFragment();
  }

  /**
   * Passing null lets code reopen the section without counting it as a menu tap in analytics.
   */
  public void podcastsMenuClick(View view) {
    if (AudiobooksApp.getInstance().isLoggedIn()) {
      if (view != null) EventTracker.getInstance().sendMenuTapEvent("Podcasts");
      if (podcastNavigationView != null) {
        // The three checks are separate ifs rather than else-ifs, and each re-reads the current
        // tab, so at most one show call runs only while the view reports a single tab value.
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.PLAYLIST) {
          showMyPlayListFragment(null);
        }
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.MY_PODCASTS) {
          // Passing -1 takes the negative-value branch of showNewEpisodesPodcastsFragment, which
          // creates the fragment without a preset episode count.
          showNewEpisodesPodcastsFragment(-1);
        }
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.DISCOVER) {
          showPodcastDiscoverHomeFragment();
        }
      }
    } else {
      // A logged-out user gets a separate free-tier event and always the discover home, whatever
      // tab the bottom navigation view holds.
      if (view != null) EventTracker.getInstance().sendFreePodcastMenuEvent();
      showPodcastDiscoverHomeFragment();
    }
  }

  public void sleepMenuClick(View view) {
    if (AudiobooksApp.getInstance().isLoggedIn()) {
      if (view != null) EventTracker.getInstance().sendMenuTapEvent("Sleep");
      // Same pattern as the podcast handler: each sleep tab maps to one show method, and -1 asks
      // for the new-episodes list without a preset count.
      if (sleepNavigationView != null) {
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.MY_JOURNEY) {
          showMyJourneySleepFragment(null);
        }
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.MY_EPISODES) {
          showNewEpisodesSleepFragment(-1);
        }
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.DISCOVER) {
          showSleepDiscoverHomeFragment();
        }
      }
    } else {
      if (view != null) EventTracker.getInstance().sendFreeSleepMenuEvent();
      showSleepDiscoverHomeFragment();
    }
  }

  public void newsMenuClick(View v) {
    L.iT("TEST", "here");
    // Logged-in users are routed by the news bottom navigation view's current tab; logged-out
    // users always go to the news discover home.
    if (AudiobooksApp.getInstance().isLoggedIn()) {
      if (v != null) EventTracker.getInstance().sendMenuTapEvent("Audio News");
      L.iT("TEST", "0");
      if (newsNavigationView != null) {
        L.iT("TEST", "1");
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.PLAYLIST) {
          showNewsPlaylistFragment(null);
        }
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.LATEST_NEWS) {
          showNewsNewEpisodesFragment(-1);
        }
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.DISCOVER) {
          showNewsDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance().sendFreeNewsMenuEvent();
      L.iT("TEST", "2");
      showNewsDiscoverHomeFragment();
    }
    L.iT("TEST", "done");
  }

  public void magazinesMenuClick(View v) {
    // The new-features tag is cleared on any real tap, before the login check, so logged-out users
    // clear it too.
    if (v != null) NewFeaturesTagHandler.disableNewFeaturesTag(NewTagType.MAGAZINES);
    if (AudiobooksApp.getInstance().isLoggedIn()) {
      if (v != null) EventTracker.getInstance().sendMenuTapEvent("Audio Magazines");
      // Playlist, latest episodes and discover tabs map to the magazine playlist, new-episodes and
      // discover home screens, in the same way as the other sections.
      if (magazinesNavigationView != null) {
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.PLAYLIST) {
          showMagazinesPlaylistFragment(null);
        }
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.LATEST_EPISODES) {
          showMagazinesNewEpisodesFragment(-1);
        }
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.DISCOVER) {
          showMagazinesDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance().sendFreeMagazinesMenuEvent();
      showMagazinesDiscoverHomeFragment();
    }
  }

  public void summariesMenuClick(View v) {
    // As with magazines, the summaries new-features tag is cleared on a real tap regardless of
    // login state.
    if (v != null) NewFeaturesTagHandler.disableNewFeaturesTag(NewTagType.SUMMARIES);
    if (AudiobooksApp.getInstance().isLoggedIn()) {
      if (v != null)
        EventTracker.getInstance().sendMenuTapEvent("Summaries & More");
      // Routes by the summaries bottom navigation view's current tab; -1 again selects the
      // new-episodes fragment without a preset count.
      if (summariesNavigationView != null) {
        if (summariesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.PLAYLIST) {
          showSummariesPlaylistFragment(null);
        }
        if (summariesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.LATEST_EPISODES) {
          showSummariesNewEpisodesFragment(-1);
        }
        if (summariesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.DISCOVER) {
          showSummariesDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance().sendFreeMagazinesMenuEvent();
      showSummariesDiscoverHomeFragment();
    }
  }

  /**
   * Two events are tracked here, but only the menu-tap event depends on a real view; the Learn
   * More tap event is sent even for programmatic calls.
   */
  public void learnMoreClicked(View view) {
    if (view != null) EventTracker.getInstance().sendMenuTapEvent("Learn More");
    EventTracker.getInstance().sendLearnMoreTap();
    setMenu(AppContants.MenuType.LEARN_MORE);
    highlightMenuItem(AppContants.MenuType.LEARN_MORE);
    showLearnMoreFragment();
  }

  /**************** Podcasts ********************/

  public void showMyEpisodesHomeFragment() {
    // Menu state, title and highlight are updated before the fragment is added, the same order the
    // other section show methods use.
    setMenu(AppContants.MenuType.PODCASTS_MY_EPISODES);
    setTitle(getString(R.string.my_episodes));
    highlightMenuItem(AppContants.MenuType.PODCASTS_MY_EPISODES);
    addFragment(MyEpisodesHomeFragment.newInstance(), AppContants.MenuType.PODCASTS_MY_EPISODES.toString(), true);
  }

  /**
   * Changes neither title nor menu highlight; it only adds the regular-podcast playlist under the
   * podcast playlist tag.
   */
  public void showViewllPlaylistFragment() {
    addFragment(PodcastPlaylistCommon.newInstance(PodcastType.REGULAR),
        AppContants.MenuType.PODCASTS_MY_PLAYLIST.toString(), true);
  }

  /**
   * Uses the one-argument addFragment overload and, unlike its neighbours, does not call setMenu,
   * so the current menu type stays as it was while the title and highlight switch to My Podcasts.
   */
  public void showMyPodcastsViewAllFragment(PodcastType podcastType) {
    setTitle(getString(R.string.my_podcasts));
    highlightMenuItem(AppContants.MenuType.PODCASTS_MY_PODCASTS);
    addFragment(MyPodcastsHomeFragment.newInstance(podcastType));
  }

  // A negative value opens the list without a preset argument.
  public void showNewEpisodesPodcastsFragment(int newestEpisodes) {
    setMenu(AppContants.MenuType.PODCASTS_MY_PODCASTS);
    setTitle(getString(R.string.my_podcasts));
    highlightMenuItem(AppContants.MenuType.PODCASTS_MY_PODCASTS);
    // Only values below zero pick the one-argument factory: 5 gives newInstance(REGULAR, 5), and 0
    // is passed on as newInstance(REGULAR, 0).
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.REGULAR) : NewEpisodesCommonFragment.newInstance(PodcastType.REGULAR, newestEpisodes),
        AppContants.MenuType.PODCASTS_MY_PODCASTS.toString(), true);
  }

  /**
   * Sleep uses its own fragment class rather than the common one; a negative count again selects
   * the no-argument factory.
   */
  public void showNewEpisodesSleepFragment(int newestEpisodes) {
    setMenu(AppContants.MenuType.SLEEP_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppContants.MenuType.SLEEP_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesSleepFragment.newInstance() : NewEpisodesSleepFragment.newInstance(newestEpisodes),
        AppContants.MenuType.SLEEP_MY_EPISODES.toString(), true);
  }

  /**
   * The news, magazines and summaries variants differ only in PodcastType, menu type and tag, all
   * sharing NewEpisodesCommonFragment and the negative-value rule.
   */
  public void showNewsNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppContants.MenuType.NEWS_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppContants.MenuType.NEWS_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.NEWS) : NewEpisodesCommonFragment.newInstance(PodcastType.NEWS, newestEpisodes),
        AppContants.MenuType.NEWS_MY_EPISODES.toString(), true);
  }

  public void showMagazinesNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppContants.MenuType.MAGAZINES_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppContants.MenuType.MAGAZINES_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.MAGAZINES) : NewEpisodesCommonFragment.newInstance(PodcastType.MAGAZINES, newestEpisodes),
        AppContants.MenuType.MAGAZINES_MY_EPISODES.toString(), true);
  }

  public void showSummariesNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppContants.MenuType.SUMMARIES_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppContants.MenuType.SUMMARIES_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.SUMMARIES) : NewEpisodesCommonFragment.newInstance(PodcastType.SUMMARIES, newestEpisodes),
        AppContants.MenuType.SUMMARIES_MY_EPISODES.toString(), true);
  }

  // A genre id of 0 or less opens the discover home without a preselected genre.
  public void showDiscoverPodcastFragment(int discoverGenreID) {
    setMenu(AppContants.MenuType.PODCASTS_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppContants.MenuType.PODCASTS_DISCOVER);
    // The test is the reverse of the episode methods: 0 here selects the no-genre factory, while 7
    // gives DiscoverHomeFragment.newInstance(7).
    addFragment(discoverGenreID > 0 ? DiscoverHomeFragment.newInstance(discoverGenreID) : DiscoverHomeFragment.newInstance(),
        AppContants.MenuType.PODCASTS_DISCOVER.toString(), true);
  }

  /**
   * Sleep has a dedicated discover fragment; ids above zero preselect that genre.
   */
  public void showDiscoverSleepFragment(int discoverGenreID) {
    setMenu(AppContants.MenuType.SLEEP_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppContants.MenuType.SLEEP_DISCOVER);
    addFragment(discoverGenreID > 0 ? DiscoverHomeSleepFragment.newInstance(discoverGenreID) : DiscoverHomeSleepFragment.newInstance(),
        AppContants.MenuType.SLEEP_DISCOVER.toString(), true);
  }

  /**
   * News, magazines and summaries share CommonPodastDiscoverHomeFragment, with the PodcastType
   * argument choosing the section's content.
   */
  public void showDiscoverNewsFragment(int discoverGenreID) {
    setMenu(AppContants.MenuType.NEWS_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppContants.MenuType.NEWS_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.NEWS) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.NEWS),
        AppContants.MenuType.NEWS_DISCOVER.toString(), true);
  }

  public void showDiscoverMagazinesFragment(int discoverGenreID) {
    setMenu(AppContants.MenuType.MAGAZINES_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppContants.MenuType.MAGAZINES_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.MAGAZINES) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.MAGAZINES),
        AppContants.MenuType.MAGAZINES_DISCOVER.toString(), true);
  }

  public void showDiscoverSummariesFragment(int discoverGenreID) {
    setMenu(AppContants.MenuType.SUMMARIES_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppContants.MenuType.SUMMARIES_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.SUMMARIES) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.SUMMARIES),
        AppContants.MenuType.SUMMARIES_DISCOVER.toString(), true);
  }

  /**
   * The five home wrappers pass 0, which fails the greater-than-zero test and so opens each
   * discover screen with no genre selected.
   */
  public void showPodcastDiscoverHomeFragment() {
    showDiscoverPodcastFragment(0);
  }

  public void showSleepDiscoverHomeFragment() {
    showDiscoverSleepFragment(0);
  }

  public void showNewsDiscoverHomeFragment() {
    showDiscoverNewsFragment(0);
  }

  public void showMagazinesDiscoverHomeFragment() {
    showDiscoverMagazinesFragment(0);
  }

  public void showSummariesDiscoverHomeFragment() {
    showDiscoverSummariesFragment(0);
  }

  /**************** Learn More ********************/
  public void showLearnMoreFragment() {
    // The page to load comes from the global string preference with key "learn_more_2"; this
    // method passes on whatever that lookup returns unchanged.
    addFragment(LearnMoreWebViewFragment.newInstance(PreferencesManager.getInstance().getGlobalStringPreference("learn_more_2")),
        AppContants.MenuType.LEARN_MORE.toString(), true);
  }

  /**************** My Recommendations ********************/
  public void showRecommendationStatusFragment() {
    // Every recommendation screen is added under the same MY_RECOMMENDATIONS tag, so the tag does
    // not tell the status, genre, stage and results screens apart.
    addFragment(RecommendationsStatusFragment.newInstance(), AppContants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsGenreFragment() {
    addFragment(MyRecommendationsGenreSelectorFragment.newInstance(), AppContants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsStageOne() {
    // The stage is recorded before the fragment is added, so lastRecommendationStage already holds
    // "1" when the selector for stage 1 appears.
    lastRecommendationStage = "1";
    addFragment(RecommendationsBookSelectorFragment.newInstance(1), AppContants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsStageTwo() {
    // Same as stage one, with "2" and selector stage 2.
    lastRecommendationStage = "2";
    addFragment(RecommendationsBookSelectorFragment.newInstance(2), AppContants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendedBooks(String bookId) {
    // The book id is handed to the recommended-books fragment unchanged; this method neither
    // checks it nor changes lastRecommendationStage.
    addFragment(RVBrowseRecommendedBooksFragment.newInstance(bookId), AppContants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

    /***************************************
     * Toolbar
     **************************************/
    @Override
    public void resetTitleMarquee() {
        // The title view may not exist yet, so the reset is skipped in that case.
        if (toolbarTitle == null) {
            return;
        }

        // A TextView marquee only scrolls while selected, so deselecting stops and rewinds it
        // until the runnable runs.
        toolbarTitle.setSelected(false);

        // Removing any pending runnable first means repeated calls restart a single one-second
        // delay rather than queuing several resets.
        toolbarTitle.removeCallbacks(ToolBarTitleMarqueeResetRunnable);
        toolbarTitle.postDelayed(ToolBarTitleMarqueeResetRunnable, 1000);
    }

    public void activateImmersiveMode() {
        View decorView = getWindow().getDecorView();
        // Saves the current flags so deactivateImmersiveMode can put them back.
        defaultSystemUIVisibility = decorView.getSystemUiVisibility();
        // Replaces all flags with LAYOUT_STABLE alone, so any other flags set earlier are cleared,
        // not merged.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void deactivateImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(defaultSystemUIVisibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain or loss, so the flags are reapplied each time the window focus
        // changes.
        activateImmersiveMode();

        // A view holds one such listener, so registering on each focus change replaces the
        // previous listener and does not stack them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int result) {
                        if (showingFreeLoginView) {
                            activateImmersiveMode();
                        }
                    }
                });
    }

    public void hideStatusBar() {
        activateImmersiveMode();
    }

    public void showStatusBar() {

        // Before API 16 the status bar is controlled through the window fullscreen flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // From API 16 on, clearing every system UI flag brings back the status and navigation
            // bars.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Hides the status bar, shows the tutorial views, swaps the pager scroller, installs the
     * tutorial adapter and locks the drawer closed until closeTutorial unlocks it.
     */
    public void showTutorial() {
        showingTutorial = true;
        hideStatusBar();

        tutorial_container = (RelativeLayout) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_container);
        tutorial_container.setVisibility(View.VISIBLE);

        tutorial_viewPager = (ViewPager) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_viewPager);
        tutorial_viewPager.setVisibility(View.VISIBLE);
        tutorial_viewPager.setAlpha(1);

        // Swap in a scroller with a fixed speed for the tutorial pages
        try {
            Field mScroller;
            // Reaches the pager's private scroller by reflection; any failure is ignored and the
            // pager keeps its default scroll speed.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new DecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(tutorial_viewPager.getContext(), sInterpolator);
            mScroller.set(tutorial_viewPager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }

        tutorialAdapter = new TutorialViewPagerAdapter(this);
        PagerAdapter adapter = tutorial_viewPager.getAdapter();

        tutorialAdapter.setView(tutorial_viewPager);

        adapter = tutorialAdapter;
        // Captured once as a final value so the page listener can compare positions against it.
        final int count = adapter.getCount();

        // Keeps three pages on each side alive so swiping between tutorial pages does not rebuild
        // them.
        tutorial_viewPager.setOffscreenPageLimit(3);

        tutorial_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.iT("TJPAGE", "state = " + position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                L.iT("TJPAGE", "position = " + position);
                L.iT("TJPAGE", "positionOffset = " + positionOffset);
                L.iT("TJPAGE", "positionOffsetPixels = " + positionOffsetPixels);

                // The last page acts as an exit: scrolling onto it closes the tutorial, while the
                // page before it fades out. With count 5 and a swipe halfway from page 3,
                // positionOffset 0.5 gives alpha 0.5; once position reaches 4 the tutorial closes.
                if (position == count - 1) {
                    closeTutorial();
                } else if (position == count - 2) {

                    tutorial_viewPager.setAlpha(1 - positionOffset);

                } else {
                    // Any earlier page resets full opacity, undoing a partial fade if the user
                    // swipes back.
                    tutorial_viewPager.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                L.iT("TJPAGE", "onPageScrollStateChanged position = " + position);
            }
        });

        tutorial_viewPager.setAdapter(adapter);

        // Locks the drawer so it cannot be pulled over the tutorial; closeTutorial unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Views are looked up again if missing, but tutorialAdapter is only created in showTutorial,
     * so that method must have run first.
     */
    public void closeTutorial() {

        showingTutorial = false;

        if (tutorial_container == null) {
            tutorial_container = (RelativeLayout) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_container);
        }

        if (tutorial_viewPager == null) {
            tutorial_viewPager = (ViewPager) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_viewPager);
        }

        tutorial_viewPager.setVisibility(View.GONE);
        tutorial_viewPager.setEnabled(false);

        // Releases whatever the tutorial adapter holds before the container is hidden.
        tutorialAdapter.freeMemory();

        tutorial_container.setVisibility(View.GONE);

        getSupportActionBar().show();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Restores the player panel state remembered before the tutorial, if one was recorded.
        if (panelState != null) {
            setPanelState(panelState);
        }

        // Clears the flags that showTutorial applied through hideStatusBar.
        showStatusBar();
    }

    public static ParentActivity getInstance() {
        return ParentActivity.currentInstance;
    }

    public static Activity getCurrentInstanceCastedToActivity() {
        return currentInstance;
    }

    /***************************************
     * Lifecycle
     **************************************/
    @Override
    public void onDestroy() {
        // Removing this activity from the static player, receiver and cast listener registries
        // keeps those registries from calling into, or holding on to, a destroyed activity.
        super.onDestroy();

        L.iT("ParentActivity", "onDestroy called");

        // Unregister receivers
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(ParentActivity.this);
        MediaPlayerReceiver.INSTANCE.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
        CastReceiver.removeCastInterfaceListeners(this);

        // Marks the app as no longer in the foreground in the event tracker.
        EventTracker.getInstance().setAppInForegroundSinceAppStart(false);

        // Release drawables held by the view tree
        try {
            // If the sliding layout is not found, the null view fails inside unbindDrawables and
            // the exception is caught, so teardown continues.
            unbindDrawables(findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout));
        } catch (Exception e) {

        }

        System.gc();

        L.iT("Life_state :", "ParentActivity destroyed");
    }

    /***************************************
     * Navigation
     **************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        L.iT("TJNAV", "onOptionsItemSelected, item = " + item.getTitle());

        // Only the home/navigation item toggles the menu and hides the keyboard, yet true is
        // returned for every item, so all items count as handled here.
        if (item.getItemId() == android.R.id.home) {

            toggleMenu();
            InputUtil.hideTheKeyboard(toolbar, this);
        }

        return true;
    }

    protected void toggleViewVisiblity(int id) {
        View view = this.findViewById(id);

        if (view == null)
            return;
        // Flips between VISIBLE and GONE; a view that is INVISIBLE counts as not visible and
        // becomes VISIBLE.
        view.setVisibility(view.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    public void back_click(View v) {

        // The seek event is sent before the skip, using the configured backward skip length in
        // seconds.
        EventTracker.getInstance().sendPlayerSeekEvent("backwards", CustomSeekUtil.getBackwardSkipInSeconds());

        // Podcast mode routes the skip to the podcast service; otherwise the audiobook controller
        // handles it.
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipBackward();
        } else {
            MediaPlayerController.getInstance().skipBackward();
        }
    }

    public void forward_click(View v) {
        EventTracker.getInstance().sendPlayerSeekEvent("forwards", CustomSeekUtil.getForwardSkipInSeconds());

        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipForward();
        } else {
            MediaPlayerController.getInstance().skipForward();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.iT("TJNAV", "onRestoreInstanceState called");
        // Reads the same keys onSaveInstanceState writes; if no stacks were saved, backStacks
        // becomes null.
        currentMenu = savedInstanceState.getString("currentMenu");
        backStacks = (HashMap<String, Stack<String>>) savedInstanceState.getSerializable("stacks");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        savedInstanceState.putBoolean("firstRun", false);
        // Stored as true only when the slider exists and is fully expanded; collapsed, anchored or
        // hidden all store false.
        savedInstanceState.putBoolean("playerExpanded",
                slidingLayout != null && slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        savedInstanceState.putString("currentMenu", currentMenu);
        // HashMap and Stack are both Serializable, so the whole map of stacks fits in the bundle.
        savedInstanceState.putSerializable("stacks", backStacks);
        super.onSaveInstanceState(savedInstanceState);
        L.iT("TJCRASH", "onSaveInstanceState");
    }

    /**
     * Must be called before isPlayerVisible or collapsePlayer, because those dereference
     * slidingLayout, which is assigned only here.
     */
    protected SlidingUpPanelLayout setSliderListener() {

        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
        slidingLayout = slidingUpPanelLayout;

        if (mPanelSlideListener != null) {
            slidingUpPanelLayout.removePanelSlideListener(mPanelSlideListener);
        }

        mPanelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            // The library reports every state change through one callback; each new state goes to
            // the handler of that state below.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case EXPANDED: onPanelExpanded(panel); break;
                    case COLLAPSED: onPanelCollapsed(panel); break;
                    case ANCHORED: onPanelAnchored(panel); break;
                    case HIDDEN: onPanelHidden(panel); break;
                    default: break;
                }
            }


            @Override
            public void onPanelSlide(View arg0, float arg1) {

                // Resets the panel height to the action bar height on every slide event.
                slidingLayout.setPanelHeight(getActionBarHeightPixel());

                // At 0.6 of the slide the toolbar switches: above hides it, below shows it, and
                // exactly 0.6 leaves it unchanged.
                if (arg1 > .6) {
                    hideToolBar();
                } else if (arg1 < .6) {
                    showToolBar();
                }
            }

            public void onPanelExpanded(View arg0) {
                // A fully expanded player hides popups and the floating now-playing and cast
                // buttons.
                hidePopupViews();
                AnimationHelper.setVisibility(now_playing_button, View.GONE);
                AnimationHelper.setVisibility(castButton, View.GONE);
            }

            public void onPanelCollapsed(View arg0) {
                L.e("PAnel is collapsed");
                // Clears the flag that hidePlayer set, once the panel reports collapsed.
                if (mHidePlayer) {
                    mHidePlayer = false;
                }

            }

            public void onPanelAnchored(View arg0) {
                L.e("Panel is anchored");
            }

            public void onPanelHidden(View arg0) {
                // When the panel is hidden, the library modal position is reset to match.
                resetModalLocationInLibrary();
            }
        };

        slidingUpPanelLayout.addPanelSlideListener(mPanelSlideListener);

        return slidingUpPanelLayout;
    }

    void resetModalLocationInLibrary() {

        // Looks up the My Books fragment by its menu tag; the instanceof check also covers a
        // missing fragment or one of another type.
        AudiobooksFragment fragment = (AudiobooksFragment) getSupportFragmentManager()
                .findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());

        MyBooksMainFragment myBooksMainFragment = null;
        if (fragment instanceof MyBooksMainFragment) {
            myBooksMainFragment = (MyBooksMainFragment) fragment;
        }

        if (myBooksMainFragment != null) {
            // Only touches the fragment while it is attached and not being removed.
            if (myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving()) {
                myBooksMainFragment.resetModalInLibrary(false);
            }
        }
    }

    public MediaPlayerFragment getMediaPlayerFragment() {
        return mediaPlayerFragment;
    }

    public MediaPlayerPodcastFragment getMediaPlayerFragmentPodcast() {
        return mediaPlayerPodcastFragment;
    }

    /**
     * Runs the end-of-sample flow: blocks it when the unlimited book limit applies, skips it if
     * already run, defers it while paused, and otherwise bookmarks near the end and starts the
     * full-book flow.
     */
    void displaySampleDialog(Book book) {
        L.iT("TJSAMPLE", "displaySampleDialog()");

        // Blocks the flow only when all three hold: the unlimited customer check passes, more than
        // one book is counted, and this book is not already counted.
        if (AudiobooksApp.getInstance().isUnlimitedCustomerOldABC() &&
                AudiobooksApp.getInstance().getYourBookHelper().getBookCount() > 1 &&
                !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book)) {

            Alerts.displayError(getString(com.lanvedex.network.R.string.unlimited_limit_message));
            return;
        }

        L.iT("TJSAMPLE", "111");

        if (mDisplayedSampleDialog) {
            return;
        }

        L.iT("TJSAMPLE", "222");

        // While paused, the request is recorded in mShouldDisplaySampleDialog and nothing is
        // shown.
        if (mIsPaused) {
            mShouldDisplaySampleDialog = true;
            mDisplayedSampleDialog = false;
            return;
        }

        L.iT("TJSAMPLE", "333");
        // Bookmarks five seconds before the end; for a 3600-second duration the bookmark lands at
        // 3595.
        MediaPlayerController.getInstance().bookmark(book, MediaPlayerController.getInstance().getDurationSeconds() - 5);

        // Flags are set before onPlayFullAudiobook, so a call made during it returns early at the
        // mDisplayedSampleDialog check.
        mDisplayedSampleDialog = true;
        mShouldDisplaySampleDialog = false;

        onPlayFullAudiobook(book);
    }

    public void hidePlayer() {
        setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        L.iT("TJDRAWER", "show() 5");
        showToolBar();
        // Set after the panel is hidden; the collapse callback clears it again.
        mHidePlayer = true;
    }

    public boolean isPlayerVisible() {
        // Any state other than HIDDEN, including collapsed or anchored, counts as visible.
        return slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    public void collapsePlayer() {
        // A hidden panel stays hidden, so collapsing never reveals a player that is not shown.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            // Dont show the player if no active playing.
        } else {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public void showPlayerCollapsed() {
        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void expandPlayer() {
        setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void forceHidePlayer() {
        // While a MySpin connection is active the player panel is left as it is.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            return;
        }
        L.iT("TJDRAWER", "show() 6");
        showToolBar();
        setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    public Handler getHandler() {
        if (handler == null) {
            this.handler = new Handler();
        }
        return handler;
    }

    /***************************************
     * Audiobook controls
     **************************************/
    @Override
    public void displayTooManyBooksDialog(Book book, boolean isUnlimitedDialog) {
        // With no book, no dialog is shown.
        if (book == null) {
            return;
        }

        String[] buttonTexts = new String[1];

        buttonTexts[0] = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.ok);

        // Shows one OK button; the listener always returns false and takes no other action.
        ImprovedStyleDialog.createMultipleChoiceDialog(
                ParentActivity.getInstance(),
                AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.maximum_two_books_title),
                AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.maximum_two_books_dialog),
                buttonTexts,
                4, (CharSequence selected, Integer which, Integer type) -> {

                        return false;
                    });
    }

    public void setMediaPlayerFragment(MediaPlayerFragment fragment) {
        this.mediaPlayerFragment = fragment;

    }

    public void setMediaPlayerFragmentPodcast(MediaPlayerPodcastFragment fragment) {
        this.mediaPlayerPodcastFragment = fragment;

    }

    /**
     * Walks the tree depth-first, detaching each background drawable's callback, then removes a
     * group's children after all of them are processed, so drawables no longer refer back to
     * views.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

    void addAndContinueCustomBookmarkDialogOption() {
        MediaPlayerService.isInPlayableState();

        Book book = null;

        // Prefers the book from the player fragment and falls back to the controller's playing
        // book.
        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }

        if (book == null) {
            book = MediaPlayerController.getPlayingBook();
        }

        // Positions under one second are ignored, so a holder left at 0 never creates a bookmark.
        if (bookmarkSecondsTemporaryValueHolder < 1) {
            return;
        }

        // Saves the bookmark at the held position with an empty note.
        new BookmarksHelper(PreferencesManager.getInstance()).setCustomBookmark(book.getId(), bookmarkSecondsTemporaryValueHolder, "", false, true);
    }

    /**
     * Opens the screen for adding a custom bookmark with a note.
     */
    void addAndLeaveNoteCustomBookmarkDialogOption() {
        MediaPlayerService.isInPlayableState();
        Book book = null;

        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }

        // Unlike the continue option, there is no fallback to the controller's book; without a
        // fragment book nothing opens.
        if (book == null) {
            return;
        }

        // Opens the add screen using the two holder values, so both must be set beforehand.
        AudiobooksFragment fragment = AddAndEditCustomBookmarkFragment.newInstance_Add(book, bookTotalDurationTemporaryValueHolder, bookmarkSecondsTemporaryValueHolder);

        addFragment(fragment);

        L.iT("TJCB", "onNegativeEvent");
    }

    /**
     * View custom bookmark dialog fragment option, inside the dialog.
     */
    void viewCustomBookmarkDialogOption() {
        L.iT("TJCB", "onNeutralEvent");
        Book book = null;
        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }
        if (book == null) {
            return;
        }
        // Opens the bookmark list for the book from the player fragment.
        AudiobooksFragment fragment = ViewCustomBookmarkFragment.newInstance(book);
        addFragment(fragment);
    }

	/**
	 * Shows the bookmark menu for the audiobook at its current position, doing nothing when the
	 * player cannot report a position of at least one second.
	 */
	public void showBookmarkOptionsDialog(View view) {
		bookTotalDurationTemporaryValueHolder = 0;
		bookmarkSecondsTemporaryValueHolder = 0;

		if (MediaPlayerController.getInstance().isInPlayableState()) {
			bookmarkSecondsTemporaryValueHolder = MediaPlayerController.getInstance().getCurrentPositionSeconds();
			bookTotalDurationTemporaryValueHolder = MediaPlayerController.getInstance().getDurationSeconds();
		}

		// Covers both a non-playable player (values stay 0) and playback within the first second,
		// so no bookmark at 0 seconds is offered.
		if (bookmarkSecondsTemporaryValueHolder < 1) {
			return;
		}

		CharSequence[] items = new CharSequence[4];
		// Offline the array is replaced by a two-item one, so indexes 2 and 3 exist only online;
		// the switch below has to match these positions.
		if (!onlineMode) {
			items = new CharSequence[]{AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.view_bookmarks_and_notes), AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel)};
		} else {
			items[0] = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.add_and_continue_listening);
			items[1] = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.add_and_leave_a_note);
			items[2] = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.view_bookmarks_and_notes);
			items[3] = AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		FontTextView titleTextView = (FontTextView) getLayoutInflater().inflate(com.lanvedex.androidapp.app.R.layout.dialog_title, null);
		if (onlineMode) {
			// Online the title asks to add a bookmark at the captured position formatted as hours,
			// minutes and seconds.
			titleTextView.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.add_bookmark_at) + " " + TimeConstants.secondsToHMS(bookmarkSecondsTemporaryValueHolder, true) + "?");
		} else {
			titleTextView.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.bookmarks_and_notes));
		}

		builder.setCustomTitle(titleTextView)
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					L.iT("TJCB", "onclick which = " + which);
					switch (which) {
						// Index 0 means "view" offline but "add and continue" online, because the
						// offline list starts with the view entry.
						case 0:
							if (!onlineMode) {
								viewCustomBookmarkDialogOption();
							} else {
								addAndContinueCustomBookmarkDialogOption();
							}
							break;
						// Offline index 1 is the cancel entry, so nothing is done for it apart
						// from the dismiss below.
						case 1:
							if (onlineMode) {
								addAndLeaveNoteCustomBookmarkDialogOption();
							}
							break;
						case 2:
							viewCustomBookmarkDialogOption();
							break;
						case 3:
							L.iT("TJCB", "onForthButton");
							break;
					}
					// Every choice, including cancel, ends by dismissing the dialog.
					dialog.dismiss();
				}
			});
		AlertDialog bookmarkDialog = builder.create();
		// Showing a dialog on an activity that is finishing is avoided by checking here.
		if (!isFinishing()) {
			bookmarkDialog.show();
		}
	}

	/**
	 * Sleep-timer picker for podcast playback; the dialog style follows the type of the most
	 * recently played podcast.
	 */
	public void showSleepPickerPodcast(final View iv) {
		List<String> delaysString = new ArrayList<>();
		delaysString.add(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel));
		delaysString.add("15 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("30 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("45 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("60 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("90 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		// List order must match the delays array in the click handler: index 0 is cancel, then 15
		// to 90 minutes.
		final CharSequence[] items = delaysString.toArray(new CharSequence[delaysString.size()]);

		AlertDialog.Builder builder = null;
		final PodcastType podcastMode = MediaPlayerServicePodcast.getMostRecentPodcastType();
		// REGULAR keeps the default dialog theme, while SLEEP, NEWS, MAGAZINES and SUMMARIES each
		// get their own style.
		switch (podcastMode) {
			case REGULAR:
				builder = new AlertDialog.Builder(this);
				break;
			case SLEEP:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep);
				break;
			case NEWS:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_news);
				break;
			case MAGAZINES:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_mags);
				break;
			case SUMMARIES:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_summaries);
				break;
			default:
				break;
		}

		builder.setTitle(getString(com.lanvedex.androidapp.R.string.set_sleep_timer));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Maps the tapped index to minutes, e.g. the third entry (index 2) gives 30.
				final int[] delays = {0, 15, 30, 45, 60, 90};
				int delay = delays[item];
				// Choosing cancel stops the timer and shows a toast only if one is running;
				// otherwise the tap does nothing.
				if (delay == 0) {
					if (MediaPlayerControllerPodcast.getInstance().isSleepTimerOn()) {
						MediaPlayerControllerPodcast.getInstance().cancelSleepTimer();
						Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
					}
				} else {
					EventTracker.getInstance().sendSleepTimerSetEvent(delay);
					// Stored in milliseconds, e.g. 45 minutes becomes 45 * 60 * 1000 = 2,700,000.
					PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", delay * 60 * 1000);
					MediaPlayerControllerPodcast.getInstance().setSleepTimer(delay);
					Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + delay + " " + getString(com.lanvedex.network.R.string.minutes), Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog sleepDialog = builder.create();
		if (getInstance() != null && !getInstance().isFinishing()) {
			sleepDialog.show();
		}
	}

	/**
	 * Sleep-timer picker for audiobook playback, adding an "End of Track" choice when the current
	 * book has tracks.
	 */
	public void showSleepPicker(final View iv) {
		List<String> delaysString = new ArrayList<>();
		delaysString.add(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel));
		delaysString.add("15 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("30 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("45 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("60 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("90 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.minutes));

		// The extra entry is index 6, which maps to -1 in the delays array; without tracks the
		// list has six entries and index 6 can never be tapped.
		if (MediaPlayerController.getInstance().getTrackList().size() > 0) {
			delaysString.add("End of Track");
		}
		final CharSequence[] items = delaysString.toArray(new CharSequence[delaysString.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(com.lanvedex.androidapp.R.string.set_sleep_timer));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// -1 marks the end-of-track choice; the other values are minutes as in the podcast
				// picker.
				final int[] delays = {0, 15, 30, 45, 60, 90, -1};
				int delay = delays[item];

				if (delay == 0) {
					if (MediaPlayerController.getInstance().isSleepTimerOn()) {
						MediaPlayerController.getInstance().cancelSleepTimer();
						Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.network.R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
					}
				} else if (delay == -1) {
					if (MediaPlayerController.getInstance().isSleepTimerOn()) {
						MediaPlayerController.getInstance().cancelSleepTimer();
					}
					MediaPlayerController.getInstance().setEndOfTrackTimer(MediaPlayerController.getInstance().getTrackPositionFromPosition(MediaPlayerController.getInstance().getCurrentPosition()));
					MediaPlayerController.getInstance().setSleepTimer(false);
					Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + "end of track", Toast.LENGTH_LONG).show();
				} else {
					// A timed choice clears any end-of-track timer first so the two modes never
					// run together.
					MediaPlayerController.getInstance().cancelEndOfTrackTimer();
					EventTracker.getInstance().sendSleepTimerSetEvent(delay);
					// The delay reaches the controller only through this preference, since
					// setSleepTimer is given a boolean and no minutes; the preference is therefore
					// written before the call.
					PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", delay * 60 * 1000);
					MediaPlayerController.getInstance().setSleepTimer(false);
					Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + delay + " " + getString(com.lanvedex.network.R.string.minutes), Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog sleepDialog = builder.create();
		if (getInstance() != null && !getInstance().isFinishing()) {
			sleepDialog.show();
		}
	}

	/**
	 * Speed control tap: in audiobook mode it opens the narration picker, in podcast mode it steps
	 * the episode speed by 0.25 each tap.
	 */
	public void changePlaybackSpeed(View iv) {
		player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview));

		if (!AudiobooksApp.isInPodcastMode()) {
			showNarrationPickerDialog();
			return;
		}

		float playbackSpeed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1.0f);
		// Cycle is 1, 1.25, 1.5, 1.75, 2, then 1 again: 2.0 + 0.25 = 2.25 is above 2 and wraps to
		// 1, while 1.75 + 0.25 = 2.0 is kept.
		float newSpeed = playbackSpeed + 0.25f;
		if (newSpeed > 2) {
			newSpeed = 1;
		}

		if (MediaPlayerServicePodcast.getInstance() != null) {
			MediaPlayerServicePodcast.getInstance().changePlaybackSpeed(newSpeed);
		}
		// The new speed is saved whether or not the podcast service is running.
		PreferencesManager.getInstance().setFloatPreference("EPISODE_PLAYBACKSPEED", newSpeed);


		podcast_player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.podcast_player_speed_textview));
		if (podcast_player_speed_textview != null) {
			// The edge speeds get short labels ("1x" and "2x"), while middle steps print the
			// float, e.g. "1.25x".
			if (newSpeed < 1.25f) {
				podcast_player_speed_textview.setText("1x");
			} else if (newSpeed > 1.75f) {
				podcast_player_speed_textview.setText("2x");
			} else {
				podcast_player_speed_textview.setText(newSpeed + "x");
			}
		}
		// Event name carries the speed, e.g. "narrationSpeedChange1.5x".
		AudiobooksApp.getInstance().getEventTracker().sendNarrationSpeedChangeEvent(newSpeed);
	}

	/**
	 * Opens the audiobook speed dialog; its listener applies speed changes to the audiobook
	 * service and, on an update, saves the speed for the current book.
	 */
	public void showNarrationPickerDialog() {
		NarrationPickerDialog dialog = new NarrationPickerDialog(PreferencesManager.getInstance(), this, MediaPlayerController.getInstance().getMostRecentBook(), new NarrationPickerDialog.NarrationPickerDialogListener() {
			@Override
			public void onNarrationSpeedChanged(float newValue) {
				// Passes false to changePlaybackSpeed, where onNarrationSpeedUpdated passes true,
				// so the service receives the two callbacks differently.
				if (MediaPlayerService.getInstance() != null) {
					MediaPlayerService.getInstance().changePlaybackSpeed(newValue, false);
				}
			}

			@Override
			public void onNarrationSpeedUpdated(float newValue) {
				if (MediaPlayerService.getInstance() != null) {
					MediaPlayerService.getInstance().changePlaybackSpeed(newValue, true);
				}
				// Speed is kept per book under "PLAYBACKSPEED" followed by the most recent book
				// value, so different books can keep different speeds.
				PreferencesManager.getInstance().setFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getInstance().getMostRecentBook(), newValue);

				player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview));
				AudiobooksApp.getInstance().getEventTracker().sendNarrationSpeedChangeEvent(newValue);
				if (player_speed_textview != null) {
					// Exactly 1 or 2 prints as "1x" or "2x"; other values use the float text, e.g.
					// 1.5 becomes "1.5x".
					if (newValue == 1) {
						player_speed_textview.setText("1x");
					} else if (newValue == 2) {
						player_speed_textview.setText("2x");
					} else {
						player_speed_textview.setText(newValue + "x");
					}
				}
			}
		});
		dialog.setCancelable(true);
		if (getInstance() != null && !getInstance().isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Sets and highlights the podcast playlist menu item, then adds the playlist fragment.
	 */
	public void showMyPlayListFragment(View iv) {
		setMenu(AppContants.MenuType.PODCASTS_MY_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppContants.MenuType.PODCASTS_MY_PLAYLIST);
		showViewllPlaylistFragment();
	}

	/**
	 * Opens the details of the podcast playing in the player, first moving the menu to that
	 * podcast type's episode section when the current menu is outside it.
	 */
	public void showPodcastFragmentFromPlayer(View iv) {
		PodcastType podcastMode = MediaPlayerPodcastFragment.getInstance().getPodcastType();
		// When the current menu already belongs to the episode's section the menu is left as is,
		// so the user stays where they were in that section.
		if (podcastMode == PodcastType.REGULAR && !isAnyOfPodcastMenus(currentMenu)) {
			setMenu(AppContants.MenuType.PODCASTS_MY_PODCASTS);
			highlightMenuItem(AppContants.MenuType.PODCASTS_MY_PODCASTS);
		} else if (podcastMode == PodcastType.SLEEP && !isAnyOfSleepMenus(currentMenu)) {
			setMenu(AppContants.MenuType.SLEEP_MY_EPISODES);
			highlightMenuItem(AppContants.MenuType.SLEEP_MY_EPISODES);
		} else if (podcastMode == PodcastType.NEWS && !isAnyOfNewsMenus(currentMenu)) {
			setMenu(AppContants.MenuType.NEWS_MY_EPISODES);
			highlightMenuItem(AppContants.MenuType.NEWS_MY_EPISODES);
		} else if (podcastMode == PodcastType.MAGAZINES && !isAnyOfMagazinesMenus(currentMenu)) {
			setMenu(AppContants.MenuType.MAGAZINES_MY_EPISODES);
			highlightMenuItem(AppContants.MenuType.MAGAZINES_MY_EPISODES);
		}

		// Podcast id comes from the episode loaded in the player fragment, so that fragment must
		// already hold an episode.
		int podcastId = MediaPlayerPodcastFragment.getInstance().getEpisode().getPodcastId();
		showPodcastDetails(podcastId, podcastMode);
	}

	public void showMyJourneySleepFragment(View iv) {
		setMenu(AppContants.MenuType.SLEEP_MY_JOURNEY);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppContants.MenuType.SLEEP_MY_JOURNEY);
		// Each section's playlist is added with its menu type's name as the fragment tag.
		addFragment(MyJourneySleepFragment.newInstance(), AppContants.MenuType.SLEEP_MY_JOURNEY.toString(), true);
	}

	public void showNewsPlaylistFragment(View iv) {
		setMenu(AppContants.MenuType.NEWS_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppContants.MenuType.NEWS_PLAYLIST);
		// Playlist screens for news, magazines and summaries share one fragment class, told apart
		// by the PodcastType passed in.
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.NEWS), AppContants.MenuType.NEWS_PLAYLIST.toString(), true);
	}

	public void showMagazinesPlaylistFragment(View iv) {
		setMenu(AppContants.MenuType.MAGAZINES_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppContants.MenuType.MAGAZINES_PLAYLIST);
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.MAGAZINES), AppContants.MenuType.MAGAZINES_PLAYLIST.toString(), true);
	}

	public void showSummariesPlaylistFragment(View iv) {
		setMenu(AppContants.MenuType.SUMMARIES_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppContants.MenuType.SUMMARIES_PLAYLIST);
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.SUMMARIES), AppContants.MenuType.SUMMARIES_PLAYLIST.toString(), true);
	}

	public void closeMenuDrawer() {
		mDrawerLayout.closeDrawer(mMenuLayout);
	}

	/**
	 * Opens the side menu and also collapses the player panel when it is visible, so the two do
	 * not overlap.
	 */
	public void openMenuDrawer(boolean closePlayerDrawer) {
		mDrawerLayout.openDrawer(mMenuLayout);
		closePlayerDrawer();
	}

	public void closePlayerDrawer() {
		// A hidden panel stays hidden; only a visible one is collapsed.
		if (slidingLayout != null && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
			setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * Expands the player panel when the sliding layout exists and does nothing otherwise.
	 */
	public void openPlayerDrawer() {
		if (slidingLayout != null)
			setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
	}

	@Override
	public void setTitle(String title) {
		if (!title.isEmpty()) {
			setTitle(title, null);
		}
		mClubSubTitle = "";
	}

	@Override
	public void setClubTitle(String secondTitle) {
		setTitle(getResources().getString(com.lanvedex.network.R.string.unlimited_book_club));
		mClubSubTitle = secondTitle;
	}

    /**
     * A null title falls back to the app_name string. The title and subtitle are also kept in
     * mTitle and mSubTitle so they can be reapplied later.
     */
    @Override
    public void setTitle(String aTitle, String aSubtitle) {

        if (aTitle == null)
            aTitle = getString(com.lanvedex.androidapp.R.string.app_name);

        super.setTitle(aTitle);

        mTitle = aTitle;
        mSubTitle = aSubtitle;
        // A subtitle that is empty or only whitespace becomes null, so the action bar shows no
        // subtitle line instead of a blank one.
        if (mSubTitle != null && "".equals(mSubTitle.trim()))
            mSubTitle = null;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(aTitle);
            getSupportActionBar().setSubtitle(mSubTitle);
        }
    }

    /**
     * Toggles the player panel: EXPANDED closes it, and any other state (collapsed, anchored,
     * hidden) opens it.
     */
    public void nowPlayingClick (View v) {
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            closePlayerDrawer();
        }
        else {
            openPlayerDrawer();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the side drawer and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key is consumed only when a search menu item exists, and then nothing
            // else happens. Otherwise it falls through to the default handling.
            if (mSearchMenuItem != null) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns true when the drawer was opened and false when it was closed. new_tag_magazines must
     * already be bound here, while new_tag_summaries may be absent and is null-checked.
     */
    public boolean toggleMenu() {
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
            closeMenuDrawer();
            return false;
        } else {
            openMenuDrawer(true);
            new_tag_magazines.playAnimation();
            if (new_tag_summaries != null)
                new_tag_summaries.playAnimation();
            return true;
        }
    }

    public void collapseSearchView () {
        if (mSearchMenuItem != null) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
        }
    }

    /**
     * Shown only when the static activity instance exists, because the dialog is attached to that
     * instance rather than to this.
     */
    private void displayExternalStorageError () {
        if (ParentActivity.getInstance() != null) {
            DialogCreator.createDismissableDialog(ParentActivity.getInstance(), getString(com.lanvedex.androidapp.R.string.error_sd_card_required_title), getString(com.lanvedex.androidapp.R.string.error_sd_card_required_message));
        }
    }

    /**
     * Locks the screen to its current physical orientation by combining the configuration
     * orientation with the display rotation. For example, landscape at ROTATION_270 gives
     * REVERSE_LANDSCAPE, and portrait at ROTATION_180 gives REVERSE_PORTRAIT. An orientation that
     * is neither landscape nor portrait keeps the initial LANDSCAPE.
     */
    public void disableRotation() {

        int rotation = ((WindowManager) getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                requestedOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                requestedOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        setRequestedOrientation(requestedOrientation);
        // While rotation is locked the window resizes for the soft keyboard. enableRotation
        // switches back to pan mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void enableRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    // The progress bar indeterminate count (used to handle multiple async requests)
    protected int progressBarIndeterminateCount = 0;

    // The runnable for ensuring the progress bar spinner is dismissed
    protected Runnable runnableCancelProgressBarVisibility = new Runnable() {
        public void run() {
            setProgressBarIndeterminateVisibility(false);
        }
    };

    /**
     * Displaying loading
     */
    public boolean addProgressBarIndetermineStatus(boolean b) {
        // Reference-counts overlapping async loads: each true adds one and each false removes one,
        // and the spinner shows while the count is above zero. For example, true, true, false
        // leaves 1 and the spinner stays visible.
        boolean result = true;
        if (b) {
            progressBarIndeterminateCount++;
        } else {
            progressBarIndeterminateCount--;
        }
        if (progressBarIndeterminateCount > 0) {
            // Each new pending request pushes the 15 second fallback back, so the spinner is
            // forced off 15 seconds after the most recent increment even if a matching decrement
            // never arrives.
            handler.removeCallbacks(runnableCancelProgressBarVisibility);
            handler.postDelayed(runnableCancelProgressBarVisibility, 15000);
            setProgressBarIndeterminateVisibility(true);
        } else {
            // Clamping to zero keeps extra "false" calls from driving the count negative;
            // otherwise a later single "true" would not show the spinner.
            progressBarIndeterminateCount = 0;
            setProgressBarIndeterminateVisibility(false);
        }
        // Reports whether any request is still pending after this call.
        result = progressBarIndeterminateCount > 0 ? true: false;
        return result;
    }

    @Override
    public void showGoogleCastButton(CastPlaybackState state) {
        // Maps the cast state to an icon: PLAYING shows the pause icon, PAUSED or COMPLETED show the play icon,
        // and any other value leaves the current icon unchanged.
        if (state == CastPlaybackState.PLAYING) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
        }
        if (state == CastPlaybackState.PAUSED || state == CastPlaybackState.COMPLETED) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    @Override
    public void onCastStateUpdated(CastPlaybackState castState) {
        // Buffering text appears during LOADING only once the player fragment exists and its seek
        // bar is set. Every other state hides it.
        if (castState == CastPlaybackState.LOADING) {
            MediaPlayerFragment mediaPlayerFragment = getMediaPlayerFragment();
            if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null
                    && mediaPlayerFragment != null
                    && mediaPlayerFragment.isSeekBarSet()) {
                this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.VISIBLE);
            }
        } else {
            if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null) {
                this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.INVISIBLE);
            }
        }
        // When cast playback completes, the panel collapses. A sample dialog is then offered only
        // if the playing book is neither free nor purchased, and a null book is passed through to
        // the dialog path.
        if (castState == CastPlaybackState.COMPLETED) {
            collapsePlayer();
            if (MediaPlayerController.getPlayingBook() != null && !MediaPlayerController.getPlayingBook().getIsFree()
            && !MediaPlayerController.getPlayingBook().getIsPurchased()) {
                displaySampleCompleteDialog(null);
            }
        }
    }

    @Override
    public void onCastConnectionChanged(boolean isConnected) {
        // The speed label is looked up through the static activity instance and hidden while
        // casting, since it is shown again only on disconnect. Disconnecting also hides any
        // leftover buffering text.
        player_speed_textview = (FontTextView) ParentActivity.getInstance().findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview);
        if (player_speed_textview != null) {
            if (isConnected) {
                player_speed_textview.setVisibility(View.INVISIBLE);
            } else {
                player_speed_textview.setVisibility(View.VISIBLE);
                if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null) {
                    this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * For a sample, a logged-in user sees the sample dialog for the most recent book. A guest gets
     * that book saved with the "play" action so it reloads after login, and then sees the login or
     * signup prompt. For a non-sample book the drawer closes, unless the user is dragging the seek
     * bar.
     */
    public void displaySampleCompleteDialog(Book book) {
        if (MediaPlayerController.isSample()) {
            L.iT("TJSAMPLE", "about to call displaySampleDialog");
            if (AudiobooksApp.getInstance().isLoggedIn()) {
                displaySampleDialog(MediaPlayerController.getInstance().getMostRecentBook());
            }
            else {
                PreferencesManager.getInstance().setBookToLoadAfterLogin(MediaPlayerController.getInstance().getMostRecentBook(), "play");
                displayLoginOrSignupPrompt(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.login_required_title),
                    AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.login_required_message), book, "play");
            }
        }
        else if (!MediaPlayerFragment.isUserSeeking()) {
            closePlayerDrawer();
        }
    }



    @Override
    public void playerStateChanged(MediaPlayerState playerState, Book book) {

        // While the activity is paused, only a finished sample with a playing book gets handled,
        // by showing the sample dialog. All panel and icon updates are skipped until the next
        // callback after resuming.
        if (this.mIsPaused) {
            if (MediaPlayerController.isSample() && MediaPlayerController.getPlayingBook() != null && playerState.equals(MediaPlayerState.PLAYBACK_COMPLETED)) {
                displaySampleDialog(MediaPlayerController.getInstance().getMostRecentBook());
            }
            return;
        }

        if (MediaPlayerService.isInPlayableState()) {

            // mNeedToExpand records that the bar was hidden before this callback, so the panel
            // expands only on that first appearance and not on every later state change.
            if (now_playing_include.getVisibility() != View.VISIBLE) {
                mNeedToExpand = true;
            }
            now_playing_include.setVisibility(View.VISIBLE);

            now_playing_button.setVisibility(View.VISIBLE);

            castButton.setVisibility(View.VISIBLE);

            if (mNeedToExpand) {
                setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mNeedToExpand = false;
            }
        }

        // PREPARING refreshes the now-playing view. STARTED or PREPARED clears the sample-dialog
        // flag and dismisses an open sleep dialog. PAUSED for the SLEEP reason raises the sleep
        // dialog. PLAYBACK_COMPLETED goes through the sample-complete handling.
        if (playerState == MediaPlayerState.PREPARING) {
            displayNowPlaying(this, false);
        } else if (playerState == MediaPlayerState.STARTED || playerState == MediaPlayerState.PREPARED) {
            displayedSampleDialog = false;
            if(mSleepDialog != null && mSleepDialog.isShowing()) {
                mSleepDialog.cancel();
                mSleepDialog = null;
            }

        } else if (playerState == MediaPlayerState.PAUSED) {
            if (MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP) {
                MediaPlayerReceiver.callDisplaySleepDialog();
            }
        } else if (playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            displaySampleCompleteDialog (book);
        }

        // The pause icon is set first and then replaced by the play icon whenever the service
        // reports it is not playing, so the final icon follows isPlaying.
        now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
        if(MediaPlayerService.isPlaying()) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);

            mDisplayedSampleDialog = false;
        } else {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    @Override
    public void onPlayInformationUpdate(MediaPlayerState playerState, int duration, int position, int bufferPercent, int playbackSpeedMillis, boolean isPlaying) {

        // Updates are ignored on ERROR or when no book is loaded.
        if (playerState == MediaPlayerState.ERROR || MediaPlayerController.getPlayingBook() == null) {
            return;
        }

        MediaPlayerController.isSample();
        // Visibility is rechecked only when position is an exact multiple of 10000. For example,
        // 20000 passes while 20001 does not, which keeps most per-tick updates from touching the
        // view.
        if (position % 10000 == 0) {
            if (MediaPlayerService.isInPlayableState()) {
                now_playing_include.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops both soft fragment references so the fragments are no longer reachable through this
     * activity.
     */
    public void clearFragmentReferences() {
        this.featuredBooksFragmentReference = null;
        this.yourBooksFragmentReference = null;
    }

    public void setSearchTerm(String search) {
        this.mSearchTerm = search;
    }

    public void showSortButton() {
        L.iT("TJSORTBAR", "showSortButton");
        mSortLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSortMode() {
        L.iT("TJSORTBAR", "hideSortMode");
        mSortLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a fixed title on the sort bar with the sort button hidden, for views that offer no
     * sort choice.
     */
    public void setTextOnSortBar(BrowseType sortType, String sortModeTitle) {
        L.iT("TJSORTBAR", "setTextOnSortBar = " + sortModeTitle);
        this.sortType = sortType;
        mSortLayout.setVisibility(View.VISIBLE);
        txtResultsLabel.setText(sortModeTitle);
        mSortButton.setVisibility(View.GONE);
        mSortLayout.invalidate();
    }

    @Override
    public void setSortMode(BrowseType sortType, String allText, String sortMode, int resultCount) {

        this.sortType = sortType;
        String titleSort = getCurrentBrowseSortTitle();
        L.iT("TJSORTBAR", "setSortMode: sortMode = " + sortMode);
        mSortButton.setTag(sortMode);
        mSortButton.setVisibility(View.VISIBLE);
        if (sortType != BrowseType.UNLIMTED) {
            // An empty sort title leaves the label at whatever it showed before.
            if (!titleSort.isEmpty()) {
                txtResultsLabel.setText(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.sort_by_colon_space) + titleSort);
            }
        }
        else {
            txtResultsLabel.setText(allText);
        }
        showSortButton();
        mSortLayout.invalidate();
    }

    @Override
    public void setUnlimitedBannerVisibility(boolean isVisible) {
        // A new click listener replaces the previous one on every call, including calls that hide
        // the banner.
        unlimitedBanner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        unlimitedBanner.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("MMAUnlimited","Unlimited Banner selected");
                unlimitedBookClubSelected();
            }
        });
    }

    @Override
    public void setSortModeToNumber(BrowseType sortType, int resultCount, int i, String genre) {
        // With the my-books search feature on, result counts of 1, 2 or 3 return early and leave
        // the sort bar untouched.
        if (FeatureCheck.isMyBooksSearchEnabled()) {
            if (resultCount == 2 || resultCount == 1 || resultCount == 3) {
                return;
            }
        }
        this.sortType = sortType;
        // For example, i = 12 and genre "Mystery" produce "12 ", then the books_in string, then "
        // Mystery".
        txtResultsLabel.setText(i + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.books_in) + " " + genre);
        mSortButton.setVisibility(View.GONE);
        showSortButton();
        mSortLayout.invalidate();
    }

    @Override
    public void setCurrentBrowseSort(String currentBrowseSort) {
        L.iT("TJSORTBAR", "setCurrentBrowseSort: currentBrowseSort = " + currentBrowseSort);
        // indexOf returns -1 for an id that is not in the list. The caller must pass a known id,
        // because get(-1) in getCurrentBrowseSortTitle throws IndexOutOfBoundsException.
        currentSortBrowseOption = serverSortOptionsBrowseSortIds.indexOf(currentBrowseSort);
        L.iT("TJSORTBAR", "currentSortBrowseOption = " + currentSortBrowseOption);
    }

    public String getCurrentBrowseSortTitle() {
        return serverSortOptionsBrowseLabels.get(currentSortBrowseOption);
    }

    /**
     * Returns the first server sort id, or "1" when no server list has been loaded. A loaded but
     * empty list would make get(0) throw.
     */
    public String getDefaultSortMode() {
        if (serverSortOptionsBrowseSortIds != null) {
            return serverSortOptionsBrowseSortIds.get(0);
        } else
            return "1";
    }



    @Override
    public void onConnectionStateChanged(boolean isConnected) {

        // Only a connect event acts. A disconnect leaves the activity as it is.
        if (isConnected) {
            L.iT("TJDRAWER", "hide() 5");

            hideToolBar();
            findViewById(com.lanvedex.mediaplayer.R.id.hmi_splash).setVisibility(View.VISIBLE);
            AudiobooksApp.getInstance().getSettingsFromServerJLR();


            // After 3000 ms on the current thread's looper, the car-display activity starts with
            // launchedBySplash set to false, and this activity finishes so it does not stay on the
            // back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ParentActivity.this, HMIParentActivity.class);
                    Bundle extras = new Bundle();
                    extras.putBoolean("launchedBySplash", false);
                    intent.putExtras(extras);
                    L.iT("TJJLR", "ParentActivity starting HMI Activity");
                    ParentActivity.this.startActivity(intent);
                    ParentActivity.this.finish();
                }
            }, 3000);
        }
    }



    @Override
    public void onsettingsUpdated() {
        L.iT("TJINFINITE", "onsettingsUpdated");


        // The featured fragment is found by its menu-type tag. Carousel images are reloaded before
        // the layout is rebuilt, and nothing happens when the fragment is not attached.
        FeaturedBooksFragment featuredBooksFragment = ((FeaturedBooksFragment) this.getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.FEATURED.toString()));

        if (featuredBooksFragment != null) {
            featuredBooksFragment.loadCarouselImages();
            featuredBooksFragment.createLayout();
        }
    }

    @Override
    public void onGenresUpdated(boolean gotDataFlag) {
        L.iT("TJINFINITE", "onGenresUpdated");
        L.iT("TJGENREFRAGMENT", "onGenresUpdated:completed = " + gotDataFlag);
        L.iT("TJGETCATEGORIES", "onGenresUpdated completed eh= " + gotDataFlag);
        // Genre results are delivered only while the current menu is BROWSE, BI_BROWSE or
        // UNLIMITED_BOOK_CLUBS, and currentMenu must be non-null for these equals calls.
        if (
                (currentMenu.equals(AppContants.MenuType.BROWSE.toString()) ||
                currentMenu.equals(AppContants.MenuType.BI_BROWSE.toString()))
                || currentMenu.equals(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString())
        ) {
            Fragment genreFragment = findTopFragmentInMenu(currentMenu);
            // Only a top fragment that is an RVGenreFragment is refreshed. It shows the genre list
            // on success or its error view when gotDataFlag is false.
            if (genreFragment != null && genreFragment instanceof RVGenreFragment) {
                L.iT("TJGETCATEGORIES", "Trying to find browse fragment");
                RVGenreFragment browseFragment = (RVGenreFragment) genreFragment;
                if (browseFragment != null) {
                    L.iT("TJGENREFRAGMENT", "genre fragment is on");
                    L.iT("TJGETCATEGORIES", "genre fragment is on");
                    if (gotDataFlag) {
                        browseFragment.displayGenreList();
                    } else
                        browseFragment.showError();
                } else {
                    L.iT("TJGETCATEGORIES", "genre fragment is off!");
                }
            }
        }

    }

    @Override
    public void onUnlimitedGenresUpdated(boolean gotDataFlag) {
        L.iT("MMAUnlimited", "onUnlimitedGenresUpdated");
        // Unlimited genre results apply only under the UNLIMITED_BOOK_CLUBS menu.
        if (!currentMenu.equals(AppContants.MenuType.UNLIMITED_BOOK_CLUBS.toString()))
            return;

        // The fragment is looked up by its fixed tag. It shows the list when data arrived and the
        // error view otherwise.
        UnlimitedGenresFragment unlimitedGenresFragment = (UnlimitedGenresFragment) getSupportFragmentManager().findFragmentByTag("UNLIMITED_GENRES_FRAGMENT");
        if (unlimitedGenresFragment != null) {
            L.iT("MMAUnlimited", "unlimited genre fragment is on");
            if (gotDataFlag) {
                unlimitedGenresFragment.displayUnlimitedGenreList();
            } else
                unlimitedGenresFragment.showError();
        } else {
            L.iT("MMAUnlimited", "unlimited genre fragment is off");
        }

        // The top fragment of the menu is refreshed too when it is an RVGenreFragment, so both
        // views can update from one callback.
        Fragment genreFragment = findTopFragmentInMenu(currentMenu);
        if (genreFragment != null && genreFragment instanceof RVGenreFragment) {
            RVGenreFragment browseFragment = (RVGenreFragment) genreFragment;
            if (browseFragment != null) {
                L.iT("TJGENREFRAGMENT", "genre fragment is on");
                L.iT("TJGETCATEGORIES", "genre fragment is on");
                if (gotDataFlag) {
                    browseFragment.displayGenreList();
                } else
                    browseFragment.showError();
            } else {
                L.iT("TJGETCATEGORIES", "genre fragment is off!");
            }
        }
    }

    /**
     * Hides the menu items that need a connection and switches the book and podcast
     * fragments to offline.
     */
    private void activateOfflineMode(boolean keepMenuOpen) {
        // Set before the activityStopped return so getBooleanOnlineMode reports offline even when
        // the menu is left as it was.
        onlineMode = false;
        L.iT("TJNETWORK", "activateOfflineMode : " + keepMenuOpen);
        // keepMenuOpen only controls this toast. refreshMenu passes false, and networkStatusUpdate
        // passes the previous onlineMode, so the toast shows only when the app goes from online to
        // offline.
        if(getInstance() != null && activityRunning && keepMenuOpen) {
            Toast.makeText(this, AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.app_needs_internet_downoaded_books_can_play), Toast.LENGTH_LONG).show();
        }
        // A stopped activity gets only the flag and toast. Menu views, the displayed fragment and
        // the network status of the fragments stay unchanged until the next mode call.
        if(activityStopped) return;

        findViewById(R.id.featured_menu_item).setVisibility(View.GONE);
        findViewById(R.id.browse_menu_item).setVisibility(View.GONE);
        findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);
        findViewById(R.id.menu_login).setVisibility(View.GONE);
        L.iT("TJSIGNMENU", "menu_signup to GONE");
        findViewById(R.id.menu_signup).setVisibility(View.GONE);
        findViewById(R.id.menu_logout).setVisibility(View.GONE);
        findViewById(R.id.my_notes_menu_item).setVisibility(View.GONE);
        findViewById(R.id.members_deals_menu_item).setVisibility(View.GONE);
        findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
        findViewById(R.id.my_recommendations_menu_item).setVisibility(View.GONE);
        findViewById(R.id.learn_more_menu_item).setVisibility(View.GONE);
        findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
        // Only corporate accounts get this item hidden here. For other accounts its visibility is
        // left as it was.
        if (AccountHelper.isCorporateAccount()) findViewById(R.id.corporate_menu_item).setVisibility(View.GONE);

        // Logged-out users never see podcasts or sleep while offline. Logged-in users get the same
        // podcast-flag rule as online mode, so those items can stay visible without a connection.
        if (!AudiobooksApp.getInstance().isLoggedIn()){
            findViewById(R.id.podcast_menu_item).setVisibility(View.GONE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.GONE);
        } else {
            turnOnPodcastAndSleepItemsIfEnabled();
        }

        // Screens listed here can stay up offline. Any other screen, for example the value for
        // Featured, fails every equals check, so displayYourBooks(false) replaces it.
        if (    !   (currentMenu.equals(AppContants.MenuType.PODCASTS_MY_EPISODES.toString())
                || currentMenu.equals(AppContants.MenuType.PODCASTS_MY_PODCASTS.toString())
                || currentMenu.equals(AppContants.MenuType.PODCASTS_DISCOVER.toString())
                || currentMenu.equals(AppContants.MenuType.CUSTOMER_SERVICE.toString())
                || currentMenu.equals(AppContants.MenuType.SETTINGS.toString())) ) {
            displayYourBooks(false);
        }

        // Both fragments are told they are offline after the menu has been rewritten.
        // activateOnlineMode later sends true the same way.
        updateNetworkStatusMyBooksFragment(false);
        updateNetworkStatusPodcastMainFragment(false);

        // An open book context menu is closed when going offline; null is passed as the book.
        if (isShowingContextMenu()) hideContextMenuForBook(null);
    }

    /**
     * Re-applies the mode that matches current connectivity, with keepMenuOpen false, so no toast
     * appears even if the mode changes. onlineMode is still updated.
     */
    /**
     * After a list failed to load: shows the menu that fits the current connectivity.
     */
    public void displayRefreshMenu() {
        refreshMenu();
    }

    public void refreshMenu() {
        if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable() == false) {
            activateOfflineMode(false);
        } else {
            activateOnlineMode(false);
        }
    }

    /**
     * Shows the menu items allowed for the account and requests missing track lists
     * for the books in the user's list.
     */
    private void activateOnlineMode(boolean keepMenuOpen) {
        // Set first, like in offline mode, so the flag is already true while the menu and track
        // lists are refreshed.
        onlineMode = true;
        L.iT("TJNETWORK", "activateOnlineMode : " + keepMenuOpen);
        if(getInstance() != null && activityRunning && keepMenuOpen) {
            Toast.makeText(this, AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.online_mode_active_message), Toast.LENGTH_LONG).show();
        }

        // Each item is set both ways on every call. Repeated calls therefore always give the same
        // menu for the same flags, whatever the earlier state was.
        if (FeatureCheck.useMainMenuFromSplitTest()){
            findViewById(R.id.free_books_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.free_books_menu_item).setVisibility(View.GONE);
        }
        L.iT("TJFLAVOR", "BuildConfig.FLAVOR : english");

        if(PreferencesManager.getInstance().getGlobalBooleanPreference("dealsEnabled")){
            findViewById(R.id.members_deals_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.members_deals_menu_item).setVisibility(View.GONE);
        }

        // With the flag on, only non-corporate accounts get the item made visible. For corporate
        // accounts it keeps its previous state, which is hidden after an offline pass.
        if(PreferencesManager.getInstance().getGlobalBooleanPreference("showRecommendations")){
            if (!AccountHelper.isCorporateAccount()) findViewById(R.id.my_recommendations_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.my_recommendations_menu_item).setVisibility(View.GONE);
        }

        if(shallShowLearnMore()){
            findViewById(R.id.learn_more_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.learn_more_menu_item).setVisibility(View.GONE);
        }

        // The profile item needs both the showAchievements flag and a logged-in user; any other
        // combination hides it.
        if(PreferencesManager.getInstance().getGlobalBooleanPreference("showAchievements")){
            if (AudiobooksApp.getInstance().isLoggedIn()) {
                findViewById(R.id.my_profile_menu_item).setVisibility(View.VISIBLE);
            } else { //disable profile menu item
                findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
        }

        findViewById(R.id.featured_menu_item).setVisibility(View.VISIBLE);
        findViewById(R.id.browse_menu_item).setVisibility(View.VISIBLE);

        // The server flag decides first, and the corporate check below overrides it. Swapping the
        // two would let VISIBLE win for corporate accounts.
        if (FeatureCheck.unlimitedEnabledByServer()) {
            findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);
        }

        if (AccountHelper.isCorporateAccount()) findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);

        // Unlike offline mode, podcast and sleep follow only the podcast flag here, whether or not
        // the user is logged in.
        turnOnPodcastAndSleepItemsIfEnabled();

        // Logged-out users get login and sign-up entries. The VIP rule is the same in both
        // branches: shown only when VIP_ENABLED is true and the account is not corporate.
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            findViewById(R.id.menu_login).setVisibility(View.VISIBLE);
            L.iT("TJSIGNMENU", "menu_signup to VISIBLE");
            findViewById(R.id.menu_signup).setVisibility(View.VISIBLE);
            findViewById(R.id.my_notes_menu_item).setVisibility(View.VISIBLE);

            if(PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                if (AccountHelper.isCorporateAccount()) {
                    findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vip_menu_item).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
            }
        } else {
            // For logged-in users, the sign-up item is shown or hidden by
            // AccountHelper.shouldShowUpgradeMenuItem instead of being always visible.
            findViewById(R.id.menu_signup).setVisibility(AccountHelper.getInstance().shouldShowUpgradeMenuItem() ? View.VISIBLE : View.GONE);
            findViewById(R.id.my_notes_menu_item).setVisibility(View.VISIBLE);
            // The corporate item is only ever made visible here, for logged-in corporate accounts.
            // Offline mode hides it again.
            if (AccountHelper.isCorporateAccount()) findViewById(R.id.corporate_menu_item).setVisibility(View.VISIBLE);

            if(PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                if (AccountHelper.isCorporateAccount()){
                    findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vip_menu_item).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
            }

            // The logged-in branch hides the logout item. The logged-out branch leaves it as it
            // was.
            findViewById(R.id.menu_logout).setVisibility(View.GONE);
        }

        // Walks the user's books to ask for track lists the app does not have yet.
        final HashSet<Book> yourBooksList = AudiobooksApp.getInstance().getYourBookHelper().getYourBookList();

        // A null list returns here, so the two fragment network notifications at the end of this
        // method are skipped as well.
        if(yourBooksList == null) return;
        for (Book b : yourBooksList) {
            // Null entries and books whose id is -1 are skipped, so no track-list request is made
            // for them.
            if (b != null && b.getId() != -1) {
                // A request is made only when the book lacks the hasTrackList field and
                // MediaPlayerService has no list stored for that id. This avoids duplicate calls
                // each time online mode is applied.
                if (b.hasTrackList() == false) {
                    L.iT("TJTRACK", "book does not contain hasTrackList");
                    if (AudiobooksApp.getInstance().getYourBookHelper().hasTrackListForBook(b.getId()) == false) {
                        L.iT("TJTRACK", "making tracklist call");
                        MediaPlayerController.getInstance().getTrackListForBook(b.getId());
                    } else {
                        L.iT("TJTRACK", "we have hasTrackList actually");
                    }
                } else {
                    L.iT("TJTRACK", "book contains hasTrackList");
                }
            }
        }

        updateNetworkStatusMyBooksFragment(true);
        updateNetworkStatusPodcastMainFragment(true);
    }

    /**
     * Trace: online, then offline arrives, gives activateOfflineMode(true) with a toast. Offline
     * arriving again gives false, so there is no toast. Offline, then online arrives, gives
     * activateOnlineMode(true), and online arriving again gives false.
     */
    public void networkStatusUpdate(boolean online) {
        L.iT("TJNETWORK", "networkStatusUpdate : " + online);
        if (!online) {
            activateOfflineMode(onlineMode);
        } else {
            activateOnlineMode(!onlineMode);
        }
    }

    /**
     * Handles intents delivered to the running activity. Only intents that carry a data Uri are
     * treated as deep links.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.iT("DEEPLINK", "onNewIntent");
        // Applies the fade in and fade out animations to the transition for the new intent.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        if (intent != null) {
            L.iT("DEEPLINK", "intent is not null : intent = " + intent.toString());
            String action = intent.getAction();
            if (action != null) L.iT("DEEPLINK", "action = " + action);
            Uri data = intent.getData();

            if (data != null) {
                L.iT("DEEPLINK", "data = " + data.toString());
                // Any exception from processDeepLink is caught and logged, so a link that cannot
                // be handled does not crash the activity.
                try {
                    L.iT("TJDEEPCRASH", "deep:3");
                    L.iT("DEEPLINKF", "processDeepLink : onNewIntent");
                    processDeepLink(data, false);
                } catch (Exception e) {
                    L.iT("DEEPLINK", "exception e = " + e.getStackTrace());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the mode the last mode method applied, not a fresh connectivity check.
     */
    public boolean getBooleanOnlineMode() {
        return onlineMode;
    }


    /**
     * Takes a View, the signature that an XML onClick handler needs, and passes -1 to
     * showTrackList on the player fragment.
     */
    public void track_info_layout_clicked(View V) {
        this.getMediaPlayerFragment().showTrackList();
    }

    /** The player's bookmark button opens the bookmark menu for the current position. */
    @Override
    public void onBookmarkClicked() {
        showBookmarkOptionsDialog(null);
    }

    /** The player's other buttons: the skips go to the player, the rest open their pickers. */
    @Override
    public void onBackClicked() {
        MediaPlayerController.getInstance().skipBackward();
    }

    @Override
    public void onForwardClicked() {
        MediaPlayerController.getInstance().skipForward();
    }

    @Override
    public void onSleepTimerClicked() {
        showSleepPicker(null);
    }

    @Override
    public void onChangePlaybackSpeedClicked() {
        showNarrationPickerDialog();
    }

    @Override
    public void onCastClicked() {
        CastMainFragment.newInstance().show(getSupportFragmentManager(), "CastMainFragment");
    }

    @Override
    public void onSetCoverImage(String imgUrl) {
        // Nothing happens when the blurred cover view is absent. Otherwise the image at imgUrl is
        // shown as its background.
        ImageView imageView = getBlurCover();
        if (imageView != null) ImageHelper.displayBackground(imgUrl, imageView, true, false,ContextHolder.getActivity());
    }

    @Override
    public void onSetScrollableView(ListView v) {
        // Either a missing panel or a null list makes this a no-op, so the panel never gets a null
        // scrollable view.
        if (getSlidingUpPanelLayout() != null && v != null) {
            getSlidingUpPanelLayout().setScrollableView(v);
        }
    }

    /**
     * Podcast and sleep items always share one visibility, driven only by
     * PodcastHelper.isPodcastEnabled.
     */
    private void turnOnPodcastAndSleepItemsIfEnabled() {
        if (PodcastHelper.isPodcastEnabled()) {
            findViewById(R.id.podcast_menu_item).setVisibility(View.VISIBLE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.podcast_menu_item).setVisibility(View.GONE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.GONE);
        }
    }

    /**
     * intent must be non-null, since the callback calls intent.equals. Only the value "play"
     * starts playback after a successful redeem.
     */
    public void onRedeemBookAfterSignup(final Book book, final String intent) {
        // Inside the callback, book refers to the book passed to onBookRedeemed, which shadows the
        // method's parameter.
        final RedeemListener o = new RedeemListener() { public void onBookRedeemed(final Book book) {

            // The Runnable is built and run at once on the calling thread, so these steps run
            // synchronously inside onBookRedeemed: show details, add to the list, play if asked,
            // then show a toast.
            new Runnable() {  public void run() {
                displayBookDetails(book);
                AudiobooksApp.getInstance().getYourBookHelper().addBook(book);
                if (intent.equals("play")) {
                    MediaPlayerController.getInstance().playBook(book);
                }
                Toast.makeText(AudiobooksApp.getInstance(),
                        AudiobooksApp.getInstance().getResources().getString(R.string.book_added_part_1) +
                                book.getMainTitle() +
                                AudiobooksApp.getInstance().getResources().getString(R.string.book_added_part_2),
                        Toast.LENGTH_LONG).show();
            }

            }.run(); }

            public void onIAPCreditPurchase(Book book, String endpoint) {
                showInstaCreditPurchase();
            }
        };

        AudiobooksApp.getInstance().getYourBookHelper().checkRedeemState(book, ContextHolder.getActivity(),o, intent, null);
    }

    @Override
    public void onPlayFullAudiobook(Book book) {
        // Debounce: calls at t=5000 and t=5600 are 600 ms apart, so the second is dropped. A call
        // at t=6100 passes, because only accepted calls update the timestamp.
        if(System.currentTimeMillis() - timeSinceonPlayFullAudiobookCalled < 1000) return;

        timeSinceonPlayFullAudiobookCalled = System.currentTimeMillis();
        // Free books start the player service at their resume position without any login or redeem
        // check.
        if (book != null && book.getIsFree()) {
            MediaPlayerService.startMediaPlayerService(book, MediaPlayerFragment.getResumePosition(book), true);
            return;
        }
        if (AudiobooksApp.getInstance().isLoggedIn()) {
            // A book already in listen history is only re-added to the user's list. No playback is
            // started on this path.
            if (book != null && AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(book)) {
                AudiobooksApp.getInstance().getYourBookHelper().addBook(book);
            } else {
                // The listener adds and plays the book that is currently playing, if there is one,
                // while checkRedeemState is still given the requested book.
                final Book currentBook = MediaPlayerController.getPlayingBook() == null ? book : MediaPlayerController.getPlayingBook();
                final RedeemListener o = new RedeemListener() {
                    public void onBookRedeemed(final Book book) {
                        new Runnable() {
                            public void run() {
                                AudiobooksApp.getInstance().getYourBookHelper().addBook(currentBook);
                                Toast.makeText(AudiobooksApp.getInstance(),
                                        AudiobooksApp.getInstance().getResources().getString(R.string.book_added_part_1) + currentBook.getMainTitle() + AudiobooksApp.getInstance().getResources().getString(R.string.book_added_part_2),
                                        Toast.LENGTH_LONG).show();
                                MediaPlayerService.startMediaPlayerService(currentBook, MediaPlayerFragment.getResumePosition(currentBook),true);
                            }
                        }.run();
                    }

                    public void onIAPCreditPurchase(Book book, String endpoint) {
                        showInstaCreditPurchase();
                    }
                };

                AudiobooksApp.getInstance().getYourBookHelper().checkRedeemState(book, ContextHolder.getActivity(),o, "play", null);
            }
        } else {
            // Logged-out users get a login or sign-up prompt tagged with "play".
            ParentActivity.getInstance().displayLoginOrSignupPrompt(getString(R.string.login_required_title), getString(com.lanvedex.androidapp.R.string.login_required_to_play_message), book, "play");
        }
    }

    @Override
    public void onRatingsClicked(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onBookCoverClicked(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onDisplayBookDetailsForAbridgement(Book book) {
        displayBookDetailsForAbridgment(book);
    }

    @Override
    public void onShowBooksListForLinksUsingCategoryID(String categoryId, String title, String searchQuery, BrowseType browseType) {
        showBooksListForLinksUsingCategoryID(categoryId, title, searchQuery, browseType);
    }

    @Override
    public void onShowBooksListWithLink(String theLink, String theUrl, String bookListTitle, boolean showDelete, boolean is_search, BrowseType browseType) {
        showBooksListWithLink(theLink, theUrl, bookListTitle, showDelete, is_search, browseType);
    }

    @Override
    public void onExpandPlayer() {
      expandPlayer();
    }

    @Override
    public void onDisplayLoginOrSignupPrompt(String prompt, String promptTitle, Book book, String intent) {
        displayLoginOrSignupPrompt(prompt, promptTitle, book, intent);
    }

    @Override
    public void showLoginModal(String prompt, String promptTitle, CharSequence[] buttons, boolean keepScreenOn) {
        // The dialog is tagged "login or register", and the responder below routes each button by
        // comparing data with the tags.
        // The dialog takes its labels as plain strings.
        String[] buttonLabels = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            buttonLabels[i] = buttons[i].toString();
        }
        DialogCreator.createMultipleChoiceDialog(ContextHolder.getActivity(), promptTitle, prompt, buttonLabels, "login or register",
                new DialogResponder() {
                    @Override
                    public void onPositiveEvent(String data) {
                        // The positive button opens the sign-up page for either tag.
                        if (data.equals("login_dialog")) {
                            onShowSignUpPage();
                        } else if (data.equals("login or register")) {
                            onShowSignUpPage();
                        }
                    }

                    @Override
                    public void onNegativeEvent(String data) {
                        // The negative button opens the login fragment, without the sign-in
                        // prompt, only for the "login or register" tag.
                        if (data.equals("login or register")) {
                            onDisplayLoginFragment(false);
                        }
                    }

                    @Override
                    public void onForthButton(String data) {

                    }

                    @Override
                    public void onNeutralEvent(String data) {
                        // The neutral button opens login for "login_dialog". For "login or
                        // register" it clears the stored post-login redirect location.
                        if (data.equals("login_dialog")) {
                            onDisplayLoginFragment(false);
                        } else if (data.equals("login or register")) {
                            LoggedInStateHelper.INSTANCE.resetPostLoginSignupRedirectLocation();
                        }
                    }

                    @Override
                    public void onDismiss(String data) {
                    }

                    @Override
                    public void onBackPressed(String data) {
                        // Backing out of the "login or register" dialog also clears the stored
                        // redirect location, the same as the neutral button.
                        if (data.equals("login or register")) LoggedInStateHelper.INSTANCE.resetPostLoginSignupRedirectLocation();
                    }
                }
        );
    }

    @Override
    public void onShowSignUpPage() {
        showSignupPage();
    }

    @Override
    public void onDisplayLoginFragment(boolean showSignInPrompt) {
        displayLoginFragment(showSignInPrompt);
    }

    @Override
    public void onWishListUpdated() {
        // When no YourBooks fragment exists, the update is dropped.
        if (getYourBooksFragment() != null) getYourBooksFragment().updatedWishList();
    }

    @Override
    public void onGetMetrics(DisplayMetrics metrics) {
        // Fills the caller's metrics object in place from the default display; nothing is
        // returned.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void onDisplayBookReviewFragment(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onDisplayAddReviewFragment(Book book) {
        displayAddReviewFragment(book);
    }

    /**
     * Returns the menu value stored in currentMenuWhenBookPlayed.
     */
    public String getCurrentMenuWhenBookPlayed() {
        return currentMenuWhenBookPlayed;
    }

    /**
     * Returns the stored lastRecommendationStage value, which may be null.
     */
    public String getLastRecommendationStage() {
        return lastRecommendationStage;
    }

    /**
     * The order is: record the menus, tag the book with its source, send the analytics event, run
     * the Unlimited limit check, play, then possibly expand the player.
     */
    @Override
    public void onPlayButtonClicked(Book book, String sourcePage) {
        L.iT("TJYBH", "onPlayButtonClicked");
        AudiobooksApp app = (AudiobooksApp) getApplication();

        // The event uses the menu reported by the app object, while currentMenuWhenBookPlayed
        // stores this activity's own getCurrentMenu().
        String currentPage = app.getCurrentMenu();
        currentMenuWhenBookPlayed = getCurrentMenu();
        book.setAppNavigationSource(sourcePage);
        L.iT("TJNEWEVENTS", "getCurrentMenu = " + getCurrentMenu());
        // The event is sent before the limit check below, so a play that the check then blocks is
        // still recorded as "play".
        EventTracker.getInstance().sendPlayBookEvent(book.isAbridged(),
                book.getAuthor(),
                book.getId(),
                book.getDurationInSeconds(),
                book.getTitle(),
                "play",
                AudiobooksApp.getInstance().getBookHelper().isSampleHack(book),
                currentPage,
                sourcePage);

        // For old Unlimited customers, a book outside Your Books can only be started while the
        // helper counts at most one book. With a count of 2 and a new book, the error shows and
        // nothing plays; with a count of 1, playback goes ahead.
        if (((AudiobooksApp) getApplication()).isUnlimitedCustomerOldABC()) {
            if (AudiobooksApp.getInstance().getYourBookHelper().getBookCount() > 1 && !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book)) {
                Alerts.displayError(getApplication().getResources().getString(com.lanvedex.network.R.string.unlimited_limit_message));
                return;
            }
        }
        MediaPlayerController.getInstance().playBook(book);
        // The player expands only if the controller now reports a playing book with the same id.
        // If there is no playing book, or the id differs, the player stays as it was.
        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerController.getPlayingBook().getId() == book.getId()) {
            onExpandPlayer();
        }

    }

    /**
     * Opens the InstaCredit purchase screen, where the redeem check sends a user whose credit for the
     * book is bought in the app.
     */
    public void showInstaCreditPurchase() {
        getSupportFragmentManager().beginTransaction()
                .replace(com.lanvedex.androidapp.app.R.id.main_fragment_container, InstaCreditPurchaseFragment.newInstance(), InstaCreditPurchaseFragment.getTAG())
                .addToBackStack(InstaCreditPurchaseFragment.getTAG())
                .commit();
    }

    @Override
    public void onListenWithUnlimited(Book book) {
        // Forwards the same book to onBrowseUnlimitedGenres.
        onBrowseUnlimitedGenres(book);
    }

    @Override
    public void onCheckRedeemState(RedeemableItem book, Activity activity, RedeemListener redeemListener, String type) {
        // Hands the whole redeem check to the shared YourBookHelper instance. All four arguments
        // are passed on unchanged.
        AudiobooksApp.getInstance().getYourBookHelper().checkRedeemState(book, activity, redeemListener, type);
    }

    @Override
    public void onDisplaySeeMore(String title, int listId, String sortMode, String fromPreST, BrowseType browseType) {
        // A null sort mode falls back to getDefaultSortMode(); a non-null value is used as given.
        if (sortMode == null)
            sortMode = getDefaultSortMode();
        L.iT("PARENTACTIVITY","yourbookslistID : "+listId);
        // Only whether fromPreST is null matters; its text is never passed on. Non-null picks the
        // overload that takes an empty string, and null picks the overload that takes true.
        if (fromPreST != null) {
            addFragment(RVBrowseBooksFragmentV2.newInstance(title, listId, sortMode,"", browseType));
        } else {
            addFragment(RVBrowseBooksFragmentV2.newInstance(title, listId, sortMode, true, browseType));
        }
    }

    @Override
    public void onShowCarouselFragment(String title,
                                       String category,
                                       int articleId,
                                       APIRequests request,
                                       String sortMode,
                                       int pageSize,
                                       int booksTotalCount,
                                       ArrayList<Book> preloadedBooks,
                                       final int listId,
                                       final String sourcePage,
                                       final String appLabel,
                                       final String label) {

        // Same null-to-default rule as onDisplaySeeMore. All other arguments go to
        // showCorouselFragment untouched.
        if (sortMode == null) {
            sortMode = getDefaultSortMode();
        }
        showCorouselFragment(title, category, articleId, request, sortMode, pageSize, booksTotalCount, preloadedBooks, listId, sourcePage, appLabel, label);

    }


    @Override
    public void onShowCarouselFragment(String title,
                                       String category,
                                       int articleId,
                                       APIRequests request,
                                       String sortMode,
                                       int pageSize,
                                       int booksTotalCount,
                                       ArrayList<Book> preloadedBooks,
                                       final int listId,
                                       final String sourcePage,
                                       final String appLabel,
                                       final String label,
                                       View viewToAnimate, String anchorTag) {

        // Same default rule. This overload also passes viewToAnimate and anchorTag through to the
        // matching showCorouselFragment.
        if (sortMode == null) {
            sortMode = getDefaultSortMode();
        }
        showCorouselFragment(title, category, articleId, request, sortMode, pageSize, booksTotalCount, preloadedBooks, listId, sourcePage, appLabel, label, viewToAnimate, anchorTag);

    }


    /**
     * The field is cleared first. If the container already has a child, no new view is made and
     * loginFragmentFreeApp stays null even though a login view is still showing.
     */
    public void showFreeLoginFragment() {
        loginFragmentFreeApp = null;
        if (free_layout_container.getChildCount() < 1) {
            loginFragmentFreeApp = new LoginFragmentFreeApp(this);
            free_layout_container.removeAllViews();
            free_layout_container.addView(loginFragmentFreeApp);
        }
    }

    /**
     * True while any tracked menu field is non-null. The result depends on the hide methods
     * setting those fields back to null.
     */
    public boolean isShowingContextMenu() {
        return contextMenuBooks != null || contextViewPodcast != null || episodeContextMenuView != null
                || contextViewSleep != null || sleepEpisodeContextMenuView != null || contextViewNews != null || newsEpisodeContextMenuView != null || contextViewMagazine != null || commonEpisodeContextMenuView != null;
    }

    /**
     * Stays true until hideUploadImageView runs; replacing the container's contents does not clear
     * this field.
     */
    public boolean isShowingImageUploadView() {
        return imageUploadView != null;
    }

    /**
     * The current list views' form: their menu kind picks the menu's place, and the menu's
     * callbacks are passed on; the wishlist one says whether the book is in a wishlist now.
     */
    @Override
    public void showContextMenuForBook(final Book book, ContextMenuType menuContext, final ContextMenuClosedInterface closeInterface) {
        int position;
        switch (menuContext) {
            case CurrentListens: position = ContextViewConst.CURRENT_LISTENS; break;
            case Library: position = ContextViewConst.LIBRARY; break;
            case BookDetails: position = ContextViewConst.BOOK_DETAILS; break;
            case BookDetailsFollow: position = ContextViewConst.BOOK_DETAILS_FOLLOW; break;
            default: position = ContextViewConst.BROWSE; break;
        }
        showContextMenuForBook(book, position, closeInterface == null ? null : new ContextViewConst.ContextViewClosedInterface() {
            @Override
            public void contextViewClosed() {
                // The current callbacks have no close event.
            }

            @Override
            public void onDownloadStateUpdated() {
                closeInterface.onDownloadStateUpdated();
            }

            @Override
            public void onWishListStateUpdated() {
                closeInterface.onWishListStateUpdated(AudiobooksApp.getInstance().getYourBookHelper().isWishlisted(book));
            }

            @Override
            public void onRemoveBook() {
                closeInterface.onRemoveBook();
            }
        });
    }

    @Override
    public void displayAddReview(Book book) {
        displayAddReviewFragment(book);
    }

    /**
     * Opening a book menu does not null the other menu fields. A podcast menu shown earlier stays
     * referenced, and isShowingContextMenu stays true, until hideContextMenuForBook runs.
     */
    @Override
    public void showContextMenuForBook(Book selectedBook, int position, ContextViewConst.ContextViewClosedInterface contextViewClosedInterface) {
        contextMenuBooks = null;
        contextMenuBooks = new ContextMenuBooks(this, selectedBook, position, contextMenuHideAnimationStatus);
        context_menu_container.removeAllViews();
        // The view is added to the container before the listeners are set and showMenu is called,
        // so it is attached and wired before its show step runs.
        context_menu_container.addView(contextMenuBooks);
        contextMenuBooks.setBookDetailsFragmentListener(this);
        contextMenuBooks.setCloseCinterface(contextViewClosedInterface);
        contextMenuBooks.showMenu();

    }


    /**
     * Uses the same container as the context menus, so this view replaces any open menu view in
     * the container but leaves that menu's field set.
     */
    public void showImageUploadView(DataRefreshedListener dataRefreshListener) {
        imageUploadView = null;
        imageUploadView = new ImageUploadView(this, contextMenuHideAnimationStatus);
        imageUploadView.setDataRefreshListener(dataRefreshListener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(imageUploadView);
        imageUploadView.showView();
    }


    /**
     * Picks the view and field by podcast type: REGULAR, SLEEP, NEWS and MAGAZINES each get their
     * own field. Every other type, SUMMARIES included, lands in contextViewSummaries.
     */
    public void showContextMenuForPodcast(Podcast clickedPodcast, PodcastType podcastType, int position, ContextViewConst.ContextViewClosedInterface cci, PodcastNetworkHelper.GeneralNetworkCallResponder responder) {
        if (podcastType == PodcastType.REGULAR) {

            contextViewPodcast = null;
            contextViewPodcast = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewPodcast);
            contextViewPodcast.setCloseCinterface(cci);
            contextViewPodcast.showMenu();
        } else if (podcastType == PodcastType.SLEEP) {
            // SLEEP is the only branch that uses a different view class, and its constructor takes
            // no podcastType.
            contextViewSleep = null;
            contextViewSleep = new SleepContextMenuView(this, clickedPodcast, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewSleep);
            contextViewSleep.setCloseCinterface(cci);
            contextViewSleep.showMenu();
        } else if (podcastType == PodcastType.NEWS) {
            contextViewNews = null;
            contextViewNews = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewNews);
            contextViewNews.setCloseCinterface(cci);
            contextViewNews.showMenu();
        } else if (podcastType == PodcastType.MAGAZINES) {
            contextViewMagazine = null;
            contextViewMagazine = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewMagazine);
            contextViewMagazine.setCloseCinterface(cci);
            contextViewMagazine.showMenu();
        } else {
            // isShowingContextMenu and hideContextMenuForBook never read or clear this field.
            contextViewSummaries = null;
            contextViewSummaries = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewSummaries);
            contextViewSummaries.setCloseCinterface(cci);
            contextViewSummaries.showMenu();
        }


    }

    /**
     * Regular-podcast episode menu, built with PodcastType.REGULAR and the caller's playlist
     * listener.
     */
    public void showContextMenuForEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        episodeContextMenuView = null;
        episodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.REGULAR, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(episodeContextMenuView);
        episodeContextMenuView.setCloseCinterface(cci);
        episodeContextMenuView.showMenu();

    }


    /**
     * Sleep episodes use their own view class, whose constructor takes no podcast type.
     */
    public void showContextMenuForSleepEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        sleepEpisodeContextMenuView = null;
        sleepEpisodeContextMenuView = new SleepEpisodeContextMenuView(this, clickedEpisode, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(sleepEpisodeContextMenuView);
        sleepEpisodeContextMenuView.setCloseCinterface(cci);
        sleepEpisodeContextMenuView.showMenu();
    }

    /**
     * News episodes reuse CommonEpisodeContextMenuView and differ from regular episodes only in
     * PodcastType.NEWS and in the field that stores the view.
     */
    public void showContextMenuForNewsEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        newsEpisodeContextMenuView = null;
        newsEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.NEWS, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(newsEpisodeContextMenuView);
        newsEpisodeContextMenuView.setCloseCinterface(cci);
        newsEpisodeContextMenuView.showMenu();
    }

    /**
     * Magazine episode menu, built with PodcastType.MAGAZINES and stored in the field it shares
     * with summaries.
     */
    public void showContextMenuForMagazineEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        commonEpisodeContextMenuView = null;
        commonEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.MAGAZINES, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(commonEpisodeContextMenuView);
        commonEpisodeContextMenuView.setCloseCinterface(cci);
        commonEpisodeContextMenuView.showMenu();
    }


    /**
     * Writes the same field as the magazine menu. Opening summaries after magazines leaves only
     * the summaries view referenced, so hideContextMenuForBook can reach only that one.
     */
    public void showContextMenuForSummariesEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        commonEpisodeContextMenuView = null;
        commonEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.SUMMARIES, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(commonEpisodeContextMenuView);
        commonEpisodeContextMenuView.setCloseCinterface(cci);
        commonEpisodeContextMenuView.showMenu();
    }

    /**
     * The deselectedBook argument is ignored. Every non-null menu field is hidden and set to null,
     * whatever kind of menu was opened, which makes isShowingContextMenu false.
     */
    public void hideContextMenuForBook(Book deselectedBook) {
        if (contextMenuBooks != null) {
            contextMenuBooks.hideMenu();
            contextMenuBooks = null;
        }
        if(contextViewPodcast != null) {
            contextViewPodcast.hideMenu();
            contextViewPodcast = null;
        }
        if(episodeContextMenuView != null) {
            episodeContextMenuView.hideMenu();
            episodeContextMenuView = null;
        }
        if(contextViewSleep != null) {
            contextViewSleep.hideMenu();
            contextViewSleep = null;
        }
        if(sleepEpisodeContextMenuView != null) {
            sleepEpisodeContextMenuView.hideMenu();
            sleepEpisodeContextMenuView = null;
        }
        if(contextViewNews != null) {
            contextViewNews.hideMenu();
            contextViewNews = null;
        }
        if(newsEpisodeContextMenuView != null) {
            newsEpisodeContextMenuView.hideMenu();
            newsEpisodeContextMenuView = null;
        }
        if(contextViewMagazine != null) {
            contextViewMagazine.hideMenu();
            contextViewMagazine = null;
        }
        if(commonEpisodeContextMenuView != null) {
            commonEpisodeContextMenuView.hideMenu();
            commonEpisodeContextMenuView = null;
        }
    }

    /**
     * Clears the saved profile image before hiding, then drops the reference so
     * isShowingImageUploadView becomes false.
     */
    public void hideUploadImageView() {
        if (imageUploadView != null) {
            imageUploadView.clearSavedProfileImg();
            imageUploadView.hideView();
            imageUploadView = null;
        }
    }

    /**
     * Calls hideContextMenuForBook with null, which works because that method never reads its
     * argument.
     */
    public void hidePopupViews() {
        hideContextMenuForBook(null);
        hideUploadImageView();
    }

    /**
     * Does nothing unless the isInFamilyPlan preference is true. The instanceof check means a
     * missing fragment, or a different type under the MY_BOOKS tag, is skipped.
     */
    public void reloadWishlists() {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());
            MyBooksMainFragment myBooksMainFragment = null;
            if (audiobooksFragment instanceof MyBooksMainFragment) {
                myBooksMainFragment = (MyBooksMainFragment) audiobooksFragment;
            }

            // Refreshes only a fragment that is attached and not being removed, so no call reaches
            // a fragment that is leaving the screen.
            if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                myBooksMainFragment.refreshWishLists();
        }
    }

    /**
     * Also gated on the family-plan preference. Here the fragment found under the MY_BOOKS tag is
     * cast straight to MyBooksMainFragment, with no instanceof check as in reloadWishlists.
     */
    public void reloadCurrentListensIfFragmentAvailable() {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            MyBooksMainFragment myBooksMainFragment = (MyBooksMainFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());

            if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                myBooksMainFragment.refreshCurrentListens();
        }
    }

    /**
     * The preference decides the target: when true, only a MyBooksMainFragment is updated, and
     * when false, only a MyBooksLoggedOutFragment. A null result from the lookup fails instanceof,
     * so nothing is called.
     */
    public void updateNetworkStatusMyBooksFragment(boolean isNetworkAvailable) {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());
            MyBooksMainFragment myBooksMainFragment = null;
            if (audiobooksFragment instanceof MyBooksMainFragment) {
                myBooksMainFragment = (MyBooksMainFragment) audiobooksFragment;
                if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                    myBooksMainFragment.networkStatusUpdate(isNetworkAvailable);
            }
        } else {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.MY_BOOKS.toString());
            MyBooksLoggedOutFragment myBooksLoggedOutFragment = null;
            if (audiobooksFragment instanceof MyBooksLoggedOutFragment) {
                myBooksLoggedOutFragment = (MyBooksLoggedOutFragment) audiobooksFragment;
                if (myBooksLoggedOutFragment != null && myBooksLoggedOutFragment.isAdded() && !myBooksLoggedOutFragment.isRemoving())
                    myBooksLoggedOutFragment.networkStatusUpdate(isNetworkAvailable);
            }
        }
    }

    /**
     * Looks up the fragment under the PODCASTS_MY_EPISODES tag and forwards the status only when
     * it is an added, non-removing MyEpisodesHomeFragment.
     */
    public void updateNetworkStatusPodcastMainFragment(boolean isNetworkAvailable) {
        AudiobooksFragment myPodcastsMainFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.PODCASTS_MY_EPISODES.toString());
        MyEpisodesHomeFragment myEpisodesHomeFragment = null;
        if (myPodcastsMainFragment instanceof MyEpisodesHomeFragment) {
            myEpisodesHomeFragment = (MyEpisodesHomeFragment) myPodcastsMainFragment;
            if (myEpisodesHomeFragment != null && myEpisodesHomeFragment.isAdded() && !myEpisodesHomeFragment.isRemoving())
                myEpisodesHomeFragment.networkStatusUpdate(isNetworkAvailable);
        }

    }

    /**
     * The popup is rebuilt each time and replaces any earlier popup in swipe_popup_container.
     */
    @Override
    public void showSwipePopup(SwipePopupClosedInterface swipePopupCloseListener, ArrayList<Integer> imageIds){
        swipablePopupView = null;
        swipablePopupView = new SwipablePopup(this);
        swipablePopupView.setImageList(imageIds);
        swipe_popup_container.removeAllViews();
        swipe_popup_container.addView(swipablePopupView);
        swipablePopupView.setClosedInterface(swipePopupCloseListener);
        // The grey fog appears as soon as the popup is added and is removed by the listener below.
        showGreyFog();
        swipablePopupView.setPopupCloseAnimationStatusListener(new SwipablePopup.PopupCloseAnimationStatus() {
            @Override
            public void animationStarting() {
                // The fog is hidden when the close animation starts, not when it ends, so it is
                // gone while the popup is still animating out.
                hideGreyFog();
            }

            @Override
            public void animationDone() {

            }
        });
        // Shown last, after the image list, close listener and animation listener are all set.
        swipablePopupView.show();
    }

    /**
     * Builds a fresh popup on every call and drops the previous one; removeAllViews keeps two
     * popups from stacking in the container.
     */
    public void showPodcastInterstitalPopup() {
        this.notifInterPopup = null;
        this.notifInterPopup = new NotificationInterstitialPopup(this);

        swipe_popup_container.removeAllViews();
        swipe_popup_container.addView(notifInterPopup);

        // On close, the popup writes true to the "subscribeNotificationShown" preference so other
        // code reading that key can tell it was dismissed.
        notifInterPopup.setInterface(new NotificationInterstitialPopup.NotificationInterstitialInterface() {
            @Override
            public void interestitialClosed() {
                com.lanvedex.base.preferences.PreferencesManager.getInstance().setBooleanPreference("subscribeNotificationShown",true);
            }
        });

        showGreyFog();

        // The fog starts hiding when the close animation begins, not when it is done, so the
        // overlay and the popup fade out together.
        notifInterPopup.setPopupCloseAnimationStatusListener(new NotificationInterstitialPopup.PopupCloseAnimationStatus() {
            @Override
            public void animationDone() {

            }

            @Override
            public void animationStarting() {
                hideGreyFog();
            }
        });
        // Called last so both listeners are attached before the popup can start closing.
        notifInterPopup.show();
    }

    @Override
    public void onBrowseUnlimitedGenres(Book book) {

        L.iT("TJUNLIMITED", "onBrowseUnlimitedGenres");

        // The product shortcut applies only to a logged-in user with an active product; every
        // other case shows the generic unlimited browse screen for the given book.
        UnlimitedProduct activeProduct = UnlimitedProductsHelper.getInstance().getActiveProduct();

        if (AudiobooksApp.getInstance().isLoggedIn() && activeProduct != null) {

            L.iT("TJUNLIMITED", "activeProduct not null");
            // Opens the active product's own category with the UNLIMTED browse type, then returns
            // so the browse fragment is not also displayed.
            setGenreId(activeProduct.getCategoryId(), BrowseType.UNLIMTED);

            return;
        }


        L.iT("TJUNLIMITED", "activeProduct is null");
        displayUnlimitedBrowseFragment(book);
    }

    void showGreyFog() {

        // Resetting alpha to 0 before making the fog VISIBLE means the fade always starts from
        // transparent, even if an earlier hide stopped partway.
        grey_fog.setAlpha(0f);
        grey_fog.setVisibility(View.VISIBLE);

        // setListener replaces the listener hideGreyFog left on this view's animator, so its GONE
        // handlers do not run when this fade-in ends; the empty callbacks stand in for it.
        grey_fog.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void hideGreyFog() {

        L.iT("TJVIPSHOW", "hideGreyFog");

        // Fades from the current alpha, so a hide that starts during a fade-in continues from the
        // level already reached.
        grey_fog.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the fully transparent fog out of layout instead of leaving it VISIBLE
                // at alpha 0.
                grey_fog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade, for example one replaced by a new animate() call, still ends
                // with the fog GONE rather than left partly visible.
                grey_fog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns quietly when the bar view was never set; otherwise it records the flag before
     * showing the menu.
     */
    public void showPodcastBottomNavigation() {
        if (podcastNavigationView == null) {
            return;
        }

        L.iT("PodcastBottomNavigationViewPA", "showBottomNavigation");
        L.iT("PodcastBottomNavigationViewPA", "isShowing = " + podcastNavigationView.isShowing());
        showingPodcastBottomNav = true;
        // Both branches call showMenu(); isShowing() only decides whether the extra log line is
        // written.
        if (podcastNavigationView.isShowing()) {
            podcastNavigationView.showMenu();
            return;
        }

        L.iT("PodcastBottomNavigationViewPA", "removeAllViews");
        podcastNavigationView.showMenu();
    }

    public void hidePodcastBottomNavigation() {
        if (podcastNavigationView == null) {
            return;
        }

        showingPodcastBottomNav = false;
        L.iT("PodcastBottomNavigationViewPA", "hideBottomNavigation");
        // Always true after the guard above; the hide path mirrors the show path using hideMenu().
        if (podcastNavigationView != null) {
            podcastNavigationView.hideMenu();
        }

    }

    /**
     * The early exit compares the request with the last target, not the visible color. Calling
     * setToolbarForSleep twice therefore starts only one animation, and a target equal to the
     * initial 0 is skipped until some other color has been set.
     */
    void changeToolBarColor(int fromColor, int toColor) {
        if (toColor == currentToolbarColor) {
            return;
        }

        // ArgbEvaluator blends each color channel, so the toolbar passes through intermediate
        // colors instead of jumping straight to the new one.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentToolbarColorValue = (int) animator.getAnimatedValue();

                toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                // Window.setStatusBarColor exists only from API 21, so on older devices only the
                // toolbar changes color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                }
            }

        });
        colorAnimation.setDuration(360); // milliseconds
        colorAnimation.start();

        // Stored when the 360 ms animation starts, not when it ends, so a request for the same
        // color while it is still running is ignored.
        currentToolbarColor = toColor;
    }

    /**
     * Each setToolbarFor method resolves a color resource and passes it to changeToolBarColor,
     * starting from the last animated value.
     */
    public void setToolbarForEverythingElse() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary));
    }

    public void setToolbarForSleep() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_a));
    }

    public void setToolbarForNews() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_b));
    }

    public void setToolbarForMagazines() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.magazines_b));
    }

    public void setToolbarForSummaries() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.summaries_b));
    }

    /**
     * Sets the view model flag, switches the toolbar to the sleep color, then shows the menu. The
     * matching hide method leaves the toolbar color alone, so callers must choose a new color
     * themselves, for example with setToolbarForEverythingElse.
     */
    public void showSleepBottomNavigation() {
        if (sleepNavigationView == null) {
            return;
        }
        mViewModel.showingSleepBottomNav = true;

        setToolbarForSleep();
        L.iT("SleepBottomNavigationView", "showBottomNavigation");
        L.iT("SleepBottomNavigationView", "isShowing = " + sleepNavigationView.isShowing());
        if (sleepNavigationView.isShowing()) {
            sleepNavigationView.showMenu();
            return;
        }

        L.iT("SleepBottomNavigationView", "removeAllViews");
        sleepNavigationView.showMenu();
    }

    public void hideSleepBottomNavigation() {
        if (sleepNavigationView == null) {
            return;
        }

        mViewModel.showingSleepBottomNav = false;
        L.iT("SleepBottomNavigationView", "hideBottomNavigation");
        if (sleepNavigationView != null) {
            sleepNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence as the sleep bar, using the news flag and the news color.
     */
    public void showNewsBottomNavigation() {
        if (newsNavigationView == null) {
            return;
        }

        mViewModel.showingNewsBottomNav = true;

        setToolbarForNews();
        L.iT("NewsBottomNavigationView", "showBottomNavigation");
        L.iT("NewsBottomNavigationView", "isShowing = " + newsNavigationView.isShowing());
        if (newsNavigationView.isShowing()) {
            newsNavigationView.showMenu();
            return;
        }

        L.iT("NewsBottomNavigationView", "removeAllViews");
        newsNavigationView.showMenu();
    }

    public void hideNewsBottomNavigation() {
        if (newsNavigationView == null) {
            return;
        }

        mViewModel.showingNewsBottomNav = false;
        L.iT("NewsBottomNavigationView", "hideBottomNavigation");
        if (newsNavigationView != null) {
            newsNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence, using the magazines flag and the magazines color.
     */
    public void showMagazinesBottomNavigation() {
        if (magazinesNavigationView == null) {
            return;
        }
        mViewModel.showingMagazinesBottomNav = true;

        setToolbarForMagazines();
        L.iT("MagazinesBottomNavigationView", "showBottomNavigation");
        L.iT("MagazinesBottomNavigationView", "isShowing = " + magazinesNavigationView.isShowing());
        if (magazinesNavigationView.isShowing()) {
            magazinesNavigationView.showMenu();
            return;
        }

        L.iT("MagazinesBottomNavigationView", "removeAllViews");
        magazinesNavigationView.showMenu();
    }

    public void hideMagazinesBottomNavigation() {
        if (magazinesNavigationView == null) {
            return;
        }
        mViewModel.showingMagazinesBottomNav = false;
        L.iT("MagazinesBottomNavigationView", "hideBottomNavigation");


        if (magazinesNavigationView != null) {
            magazinesNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence, using the summaries flag and the summaries color.
     */
    public void showSummariesBottomNavigation() {
        if (summariesNavigationView == null) {
            return;
        }
        mViewModel.showingSummariesBottomNav = true;

        setToolbarForSummaries();
        L.iT("SummariesBottomNavigationView", "showBottomNavigation");
        L.iT("SummariesBottomNavigationView", "isShowing = " + summariesNavigationView.isShowing());
        if (summariesNavigationView.isShowing()) {
            summariesNavigationView.showMenu();
            return;
        }

        L.iT("SummariesBottomNavigationView", "removeAllViews");
        summariesNavigationView.showMenu();
    }

    public void hideSummariesBottomNavigation() {
        if (summariesNavigationView == null) {
            return;
        }
        mViewModel.showingSummariesBottomNav = false;
        L.iT("SummariesBottomNavigationView", "hideBottomNavigation");


        if (summariesNavigationView != null) {
            summariesNavigationView.hideMenu();
        }
    }

    /**
     * Lets other code mark a Waze bar close as in progress, so the layout listener collapses the
     * hidden panel on its next pass.
     */
    public void setIsWazeBarClosing(boolean isWazeBarClosing) {
        this.isWazeBarClosing = isWazeBarClosing;
    }

    public void setWazeBarVisibility() {
        L.iT("WazeAudioSdk", (MediaPlayerService.wazeAudioSdk != null) + "");

        // shouldEnabledWaze() drives both blocks; when it returns false, Bluetooth detection is
        // turned off here and again in the else branch.
        if (!WazeHelper.getInstance().shouldEnabledWaze()) {
            wazeNavigationBar.enableBluetoothDetection(false);
        }

        if (WazeHelper.getInstance().shouldEnabledWaze()) {
            wazeNavigationBar.enableBluetoothDetection(true);
            wazeNavigationBar.invalidate();
            // Runs on every layout pass of the bar, not just once; the isWazeBarClosing check
            // limits the panel reset to once per close.
            wazeNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    slidingLayout.invalidate();
                    if (wazeNavigationBar.getVisibility() == View.GONE) {
                        L.iT("sliding layout", "panelState: " + slidingLayout.getPanelState());
                        // Collapse the panel once the Waze bar has been closed while the panel is hidden
                        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN && isWazeBarClosing) {
                            L.iT("sliding layout", "setting height to 0");
                            isWazeBarClosing = false;
                            // Sets the hidden panel's height to 0 and invalidates it so the layout
                            // is redrawn with that height.
                            slidingLayout.setPanelHeight(0);
                            slidingLayout.invalidate();
                        }
                    }
                }
            });
            wazeNavigationBar.setListener(new WazeNavigationBar.WazeNavigationBarListener() {
                @Override
                public void onStartSdk() {
                    L.iT("ParentActivity", "Waze onStartSdk called");
                    // Hands SDK startup to connectToWazeIfNeeded when the bar asks for it.
                    connectToWazeIfNeeded();
                }

                @Override
                public boolean onCloseNavigationBar() {
                    L.iT("waze", "onCloseNavigationBar clicked");
                    isWazeBarClosing = true;
                    navBarClosed = true;
                    // Hiding the bar requests a layout pass, which lets the global layout listener
                    // above act on isWazeBarClosing.
                    wazeNavigationBar.setVisibility(View.GONE);
                    // Returning true reports to the bar that the close was handled here.
                    return true;
                }
            });
        } else {
            wazeNavigationBar.enableBluetoothDetection(false);
            // With Waze disabled, the bar is hidden and no listeners are attached.
            wazeNavigationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hooks: incrementing or decrementing has no effect.
     */
    public void incrementIdlingResource() {

    }

    public void decrementIdlingResource() {

    }

    /**
     * The Waze navigation callbacks below are received but ignored, so instructions, distances,
     * street names and status updates are not acted on here.
     */
    @Override
    public void onInstructionDistanceUpdated(String s, int i) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int i) {

    }

    @Override
    public void onStreetNameChanged(String s) {

    }

    @Override
    public void onInstructionUpdated(WazeSdkConstants.WazeInstructions wazeInstructions) {

    }

    @Override
    public void onNavigationStatusChanged(boolean b) {

    }

    @Override
    public void onTrafficSideUpdated(boolean b) {

    }

    @Override
    public void onRoundaboutExitUpdated(int i) {

    }

    @Override
    public void onShowInstallPrompt() {

    }


    /**
     * These player and download callbacks have empty bodies, so their events are dropped here.
     */
    @Override
    public void onDownloadButtonClicked(Book book) {

    }

    public void downloadButtonTappedFromPlayer(View v) {

    }

    @Override
    public void onPlayerStateUpdated(MediaPlayerState newMediaPlayerState) {

    }

    public void addToMyPlaylistButtonTappedFromPlayer(View v) {

    }


    @Override
    public void onPlayInformationUpdatePodcast(MediaPlayerState newMediaPlayerState, int currentPosition, int duration, int bufferedPercentage) {

    }

    @Override
    public void onPlayFullEpisode(Episode episode) {

    }

    @Override
    public void onShowMediaPlayer(Book book) {

    }

    /**
     * Empty, so calling setupTheme changes nothing.
     */
    void setupTheme() {

    }

    /**
     * Cast connection handling for mApiClient: a fresh connection launches the receiver
     * application, while a connection resumed after suspension does not.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle bundle) {
            Log.d("TJGOOGLEAPI", "onConnected");
            // Clearing the flag means a later suspend and reconnect cycle is handled the same way.
            if (mWaitingForReconnect) {
                mWaitingForReconnect = false;
            } else {
                try {
                    // The third argument, false, tells Cast not to relaunch the receiver if it is
                    // already running; the application id comes from the app_id string resource.
                    Cast.CastApi.launchApplication(mApiClient,
                            getString(com.lanvedex.androidapp.R.string.app_id), false)
                            .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                        @Override
                        public void onResult(Cast.ApplicationConnectionResult result) {
                            if (result.getStatus().isSuccess()) {
                                // The values these getters return are discarded; only the success
                                // is recorded, in mApplicationStarted.
                                result.getApplicationMetadata();
                                result.getSessionId();
                                result.getApplicationStatus();
                                result.getWasLaunched();
                                mApplicationStarted = true;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.d("TJGOOGLEAPI", "suspended");
            // Marks the next onConnected as a reconnect, so it skips the launch.
            mWaitingForReconnect = true;
        }
    }

}
