/*
 * Implements LibraryCurrentListensAdapter.Factory by forwarding create(list) to the wrapped
 * LibraryCurrentListensAdapter_Factory. Both static methods wrap a single instance in
 * InstanceFactory, so the provider they return always hands out that same factory object.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.base.model.Book;

import dagger.internal.InstanceFactory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class LibraryCurrentListensAdapter_Factory_Impl implements LibraryCurrentListensAdapter.Factory {
  private final LibraryCurrentListensAdapter_Factory delegateFactory;

  LibraryCurrentListensAdapter_Factory_Impl(LibraryCurrentListensAdapter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LibraryCurrentListensAdapter create(ArrayList<Book> list) {
    return delegateFactory.get(list);
  }

  public static Provider<LibraryCurrentListensAdapter.Factory> create(
      LibraryCurrentListensAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new LibraryCurrentListensAdapter_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as dagger.internal.Provider rather than javax.inject.Provider.
   */
  public static dagger.internal.Provider<LibraryCurrentListensAdapter.Factory> createFactoryProvider(
      LibraryCurrentListensAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new LibraryCurrentListensAdapter_Factory_Impl(delegateFactory));
  }
}
