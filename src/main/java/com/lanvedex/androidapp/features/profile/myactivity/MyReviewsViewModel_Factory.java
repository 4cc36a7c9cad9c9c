/*
 * Builds MyReviewsViewModel from one injected ReviewRepository, resolving the provider only when
 * get is called. Each get yields a new view model holding whatever repository the provider
 * returns. create and the constructor only store the provider, while newInstance takes a
 * repository that is already resolved.
 */
package com.lanvedex.androidapp.features.profile.myactivity;

import com.lanvedex.base.repository.ReviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyReviewsViewModel_Factory implements Factory<MyReviewsViewModel> {
  private final Provider<ReviewRepository> reviewRepositoryProvider;

  public MyReviewsViewModel_Factory(Provider<ReviewRepository> reviewRepositoryProvider) {
    this.reviewRepositoryProvider = reviewRepositoryProvider;
  }

  /**
   * A failure inside the provider surfaces here, before any view model is constructed.
   */
  @Override
  public MyReviewsViewModel get() {
    return newInstance(reviewRepositoryProvider.get());
  }

  public static MyReviewsViewModel_Factory create(
      Provider<ReviewRepository> reviewRepositoryProvider) {
    return new MyReviewsViewModel_Factory(reviewRepositoryProvider);
  }

  public static MyReviewsViewModel newInstance(ReviewRepository reviewRepository) {
    return new MyReviewsViewModel(reviewRepository);
  }
}
