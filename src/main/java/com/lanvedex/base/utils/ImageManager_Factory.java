/*
 * Builds ImageManager objects for Dagger from one dependency, the use case that gets the profile
 * image file. create stores its provider, get() resolves it, and newInstance calls the
 * constructor.
 */
package com.lanvedex.base.utils;

import com.lanvedex.base.usecase.GetProfileImageFileUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageManager_Factory implements Factory<ImageManager> {
  private final Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider;

  public ImageManager_Factory(
      Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider) {
    this.getProfileImageFileUseCaseProvider = getProfileImageFileUseCaseProvider;
  }

  @Override
  public ImageManager get() {
    // A new ImageManager is made on each call, since this factory keeps no instance of its own.
    return newInstance(getProfileImageFileUseCaseProvider.get());
  }

  public static ImageManager_Factory create(
      Provider<GetProfileImageFileUseCase> getProfileImageFileUseCaseProvider) {
    return new ImageManager_Factory(getProfileImageFileUseCaseProvider);
  }

  public static ImageManager newInstance(GetProfileImageFileUseCase getProfileImageFileUseCase) {
    return new ImageManager(getProfileImageFileUseCase);
  }
}
