/*
 * Hilt module in the singleton component that supplies app-wide objects to the rest of the app.
 * PreferencesManager, FilesManager and EventTracker are existing singletons: their providers fetch
 * the shared instance and hand it collaborators that Hilt injects. The one FirebaseAnalytics
 * instance is passed to both PreferencesManager and EventTracker. Kotlin objects and the content
 * resolver are returned as they are, and the preferences DataStore is built once with its own IO
 * scope.
 */
package com.lanvedex.base.modules

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.lanvedex.base.AppConstants
import com.lanvedex.base.helpers.SdkVersionHelper
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.SendAppEventLogUseCase
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.log.Logger
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * File name for the preferences DataStore below; changing it points the store at a new file, so
 * values saved under the old name are no longer read.
 */
private const val USER_PREFERENCES = "user_preferences"

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {
  /**
   * The app's one PreferencesManager, with its global settings loaded.
   */
  @Provides
  @Singleton
  fun providePreferencesManager(
    application: Application,
    accountHelper: AccountHelper,
    firebaseAnalytics: FirebaseAnalytics
  ): PreferencesManager {
    // newInstance is given the application before getInstance reads the shared instance back.
    PreferencesManager.newInstance(application)
    return PreferencesManager.getInstance().apply {
      // Global settings load before the account helper and analytics are attached, so loading runs
      // without them.
      loadGlobalSettings()
      setAccountHelper(accountHelper)
      setFirebaseAnalytics(firebaseAnalytics)
    }
  }

  /**
   * The app's one FilesManager, with its working folder created.
   */
  @Provides
  @Singleton
  fun provideFilesManager(application: Application): FilesManager {
    FilesManager.newInstance(application)
    return FilesManager.getInstance()
  }

  /**
   * The app's one EventTracker, given what it sends events through.
   */
  @Provides
  @Singleton
  fun provideEventTracker(
    sendAppEventLogUseCase: SendAppEventLogUseCase,
    firebaseAnalytics: FirebaseAnalytics,
    @ApplicationScope coroutineScope: CoroutineScope
  ): EventTracker = EventTracker.getInstance().apply {
    // Collaborators are assigned as properties on the shared instance; the scope is the
    // @ApplicationScope one, so coroutines launched with it follow that scope's lifetime.
    this.sendAppEventLogUseCase = sendAppEventLogUseCase
    this.firebaseAnalytics = firebaseAnalytics
    this.coroutineScope = coroutineScope
  }

  @Provides
  @Singleton
  fun provideFirebaseAnalytics(@ApplicationContext applicationContext: Context): FirebaseAnalytics {
    // Scoped @Singleton, so PreferencesManager and EventTracker receive this same instance.
    return FirebaseAnalytics.getInstance(applicationContext)
  }

  @Provides
  @Singleton
  fun provideFirebaseCrashlytics(): FirebaseCrashlytics {
    return FirebaseCrashlytics.getInstance()
  }

  @Provides
  @Singleton
  fun provideBraze(@ApplicationContext applicationContext: Context): Braze {
    return Braze.getInstance(applicationContext)
  }

  /**
   * Unscoped is enough because AppConstants is an object, so every injection gets the same value.
   */
  @Provides
  fun provideAppConstants(): AppConstants {
    return AppConstants
  }

  @Provides
  fun provideSdkVersionHelper(): SdkVersionHelper {
    return SdkVersionHelper
  }

  @Provides
  fun provideAudiobooksLogger(): Logger {
    return Logger
  }

  @Provides
  fun provideContentResolver(@ApplicationContext context: Context): ContentResolver {
    // Unscoped: each injection reads the resolver from the application context.
    return context.contentResolver
  }

  @Provides
  @Singleton
  fun providePreferencesDataStore(@ApplicationContext appContext: Context): DataStore<Preferences> {
    // If the file cannot be read as preferences, the handler replaces it with empty preferences,
    // so saved values are lost rather than every read failing. SupervisorJob keeps one failed
    // child job from cancelling the store's IO scope.
    return PreferenceDataStoreFactory.create(
      corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
      ),
      scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
      produceFile = { appContext.preferencesDataStoreFile(USER_PREFERENCES) }
    )
  }
}
