/*
 * Declares the one method through which a LibraryListView receives its injected fields.
 */
package com.lanvedex.androidapp.views;

public interface LibraryListView_GeneratedInjector {
  void injectLibraryListView(LibraryListView libraryListView);
}
