/*
 * Creates BookReviewsViewModel objects for a Book supplied when the view model is requested.
 * get(book) takes one instance from each of the five stored providers and passes them, with the
 * book, to newInstance, which calls the view model constructor. create is a static way to build
 * the factory, and BookReviewsViewModel_Factory_Impl exposes it as create(Book).
 */
package com.lanvedex.androidapp.features.details.reviews;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.ReportContentRepository;
import com.lanvedex.base.repository.ReviewRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookReviewManager;

import javax.inject.Provider;

/**
 * Does not implement Dagger's Factory interface because get needs the book as an argument.
 */
public final class BookReviewsViewModel_Factory {
  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<BookReviewManager> bookReviewManagerProvider;

  private final Provider<ReportContentRepository> reportRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public BookReviewsViewModel_Factory(Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.bookReviewManagerProvider = bookReviewManagerProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  /**
   * The book comes first here, unlike BookDetailsViewModel_Factory, where the id is second. Every
   * call queries all providers again, and the book is forwarded as given, null included.
   */
  public BookReviewsViewModel get(Book book) {
    return newInstance(book, reviewRepositoryProvider.get(), isLoggedInUseCaseProvider.get(), bookReviewManagerProvider.get(), reportRepositoryProvider.get(), customerRepositoryProvider.get());
  }

  public static BookReviewsViewModel_Factory create(
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<ReportContentRepository> reportRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new BookReviewsViewModel_Factory(reviewRepositoryProvider, isLoggedInUseCaseProvider, bookReviewManagerProvider, reportRepositoryProvider, customerRepositoryProvider);
  }

  /**
   * Builds the view model straight from instances with no provider lookup. The argument order must
   * match the BookReviewsViewModel constructor, and nothing is checked before the call.
   */
  public static BookReviewsViewModel newInstance(Book book, ReviewRepository reviewRepository,
      IsLoggedInUseCase isLoggedInUseCase, BookReviewManager bookReviewManager,
      ReportContentRepository reportRepository, CustomerRepository customerRepository) {
    return new BookReviewsViewModel(book, reviewRepository, isLoggedInUseCase, bookReviewManager, reportRepository, customerRepository);
  }
}
