/*
 * Builds CustomerServiceRepository for Dagger from a CustomerService and a CoroutineDispatcher,
 * resolving both providers at each get(). create only stores the providers; newInstance calls the
 * constructor with values already in hand, service first and dispatcher second.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.CustomerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomerServiceRepository_Factory implements Factory<CustomerServiceRepository> {
    private final Provider<CustomerService> serviceProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public CustomerServiceRepository_Factory(Provider<CustomerService> serviceProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.serviceProvider = serviceProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public CustomerServiceRepository get() {
        // Both providers are queried on every call and nothing is cached, so any sharing comes
        // from how the bound providers are scoped.
        return newInstance(serviceProvider.get(), ioDispatcherProvider.get());
    }

    public static CustomerServiceRepository_Factory create(
            Provider<CustomerService> serviceProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new CustomerServiceRepository_Factory(serviceProvider, ioDispatcherProvider);
    }

    public static CustomerServiceRepository newInstance(CustomerService service, CoroutineDispatcher ioDispatcher) {
        return new CustomerServiceRepository(service, ioDispatcher);
    }
}
