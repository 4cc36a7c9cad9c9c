/*
 * Builds ProfileRepository objects from six dependencies: a ProfileService, an ImageManager,
 * Android's ContentResolver, a Logger, a GetProfileImageFileUseCase and a coroutine dispatcher.
 * The constructor and create only store providers. get() resolves all six in declaration order,
 * and newInstance performs the actual construction, so the mapping onto the constructor lives in
 * one place.
 */
package com.lanvedex.base.repository;

import android.content.ContentResolver;

import com.lanvedex.base.network.ProfileService;
import com.lanvedex.base.usecase.GetProfileImageFileUseCase;
import com.lanvedex.base.utils.ImageManager;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<ProfileService> serviceProvider;

  private final Provider<ImageManager> imageManagerProvider;

  /**
   * The framework ContentResolver is taken from a provider like every other dependency, so this
   * class never touches a Context itself.
   */
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * A use case object is injected alongside the services, so resolving it may build its own
   * dependency chain before the repository exists.
   */
  private final Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ProfileRepository_Factory(Provider<ProfileService> serviceProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Logger> loggerProvider,
      Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.imageManagerProvider = imageManagerProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.loggerProvider = loggerProvider;
    this.getProfileImageFileUseCaseProvider = getProfileImageFileUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProfileRepository get() {
    // The six providers are resolved left to right on each call, and a new ProfileRepository is
    // constructed every time.
    return newInstance(serviceProvider.get(), imageManagerProvider.get(), contentResolverProvider.get(), loggerProvider.get(), getProfileImageFileUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static ProfileRepository_Factory create(Provider<ProfileService> serviceProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Logger> loggerProvider,
      Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProfileRepository_Factory(serviceProvider, imageManagerProvider, contentResolverProvider, loggerProvider, getProfileImageFileUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * The parameter order must match ProfileRepository's constructor, with ContentResolver and
   * Logger sitting between the image manager and the use case.
   */
  public static ProfileRepository newInstance(ProfileService service, ImageManager imageManager,
      ContentResolver contentResolver, Logger logger,
      GetProfileImageFileUseCase getProfileImageFileUseCase, CoroutineDispatcher ioDispatcher) {
    return new ProfileRepository(service, imageManager, contentResolver, logger, getProfileImageFileUseCase, ioDispatcher);
  }
}
