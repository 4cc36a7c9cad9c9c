/*
 * Creates DatabaseHandler objects from an injected Context provider.
 */
package com.lanvedex.androidapp.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHandler_Factory implements Factory<DatabaseHandler> {
  private final Provider<Context> contextProvider;

  public DatabaseHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHandler get() {
    // Reads the context anew and constructs a separate DatabaseHandler on each call. No handler is
    // cached in this class.
    return newInstance(contextProvider.get());
  }

  public static DatabaseHandler_Factory create(Provider<Context> contextProvider) {
    return new DatabaseHandler_Factory(contextProvider);
  }

  public static DatabaseHandler newInstance(Context context) {
    return new DatabaseHandler(context);
  }
}
