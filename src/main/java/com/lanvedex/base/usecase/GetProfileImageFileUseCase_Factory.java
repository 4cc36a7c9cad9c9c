/*
 * Supplies GetProfileImageFileUseCase instances to Dagger's object graph, joining the customer
 * repository with the files manager. get() resolves both providers and passes them to newInstance,
 * which calls the constructor, while create wraps the providers.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.utils.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProfileImageFileUseCase_Factory implements Factory<GetProfileImageFileUseCase> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<FilesManager> filesManagerProvider;

  public GetProfileImageFileUseCase_Factory(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FilesManager> filesManagerProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.filesManagerProvider = filesManagerProvider;
  }

  @Override
  public GetProfileImageFileUseCase get() {
    // The customer repository is resolved first, then the files manager, and a new use case is
    // returned each time.
    return newInstance(customerRepositoryProvider.get(), filesManagerProvider.get());
  }

  public static GetProfileImageFileUseCase_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FilesManager> filesManagerProvider) {
    return new GetProfileImageFileUseCase_Factory(customerRepositoryProvider, filesManagerProvider);
  }

  /**
   * Usable directly when both dependencies are already at hand, bypassing the providers.
   */
  public static GetProfileImageFileUseCase newInstance(CustomerRepository customerRepository,
      FilesManager filesManager) {
    return new GetProfileImageFileUseCase(customerRepository, filesManager);
  }
}
