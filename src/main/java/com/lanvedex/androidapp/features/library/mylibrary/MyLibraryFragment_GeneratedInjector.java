/*
 * Declares the hook through which a Hilt component injects MyLibraryFragment's fields.
 */
package com.lanvedex.androidapp.features.library.mylibrary;

public interface MyLibraryFragment_GeneratedInjector {
  void injectMyLibraryFragment(MyLibraryFragment myLibraryFragment);
}
