/*
 * Fills the injectable fields of a LoginFragment from seven providers. Dagger builds it through
 * create with one provider per dependency, then calls injectMembers on a fragment, which pulls one
 * value from each provider and stores it. The analytics and event tracker fields are set through
 * AudiobooksFragment_MembersInjector's static setters, and the other five through this class's
 * own. Every setter writes a field directly, so those fields cannot be made private on
 * LoginFragment without breaking compilation.
 */
package com.lanvedex.androidapp.features.auth.login;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.cschat.ChatService;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  // Providers are kept rather than values, so each injectMembers call asks them afresh. Whether
  // that yields a new or a shared object depends on how each type is bound.
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<ChatService> chatServiceProvider;

  public LoginFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<ChatService> chatServiceProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  // Factory method for Dagger. It only wraps the seven providers and resolves none of them until
  // injectMembers runs.
  public static MembersInjector<LoginFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<ChatService> chatServiceProvider) {
    return new LoginFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, flavorConfigProvider, preferencesManagerProvider, getDeviceIdUseCaseProvider, appUtilsProvider, chatServiceProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // These two setters belong to AudiobooksFragment_MembersInjector, so LoginFragment must be
    // assignable to the parameter type they accept. This class declares no setters of its own for
    // these two fields.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // The gets run in this order, so a provider that throws stops injection with the earlier
    // fields set and the later ones left unset.
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectGetDeviceIdUseCase(instance, getDeviceIdUseCaseProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectChatService(instance, chatServiceProvider.get());
  }

  // The public static setters let any injector reuse them, the way this class reuses
  // AudiobooksFragment_MembersInjector's. Each one is a plain assignment with no null check.
  public static void injectFlavorConfig(LoginFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectPreferencesManager(LoginFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectGetDeviceIdUseCase(LoginFragment instance,
      GetDeviceIdUseCase getDeviceIdUseCase) {
    instance.getDeviceIdUseCase = getDeviceIdUseCase;
  }

  public static void injectAppUtils(LoginFragment instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectChatService(LoginFragment instance, ChatService chatService) {
    instance.chatService = chatService;
  }
}
