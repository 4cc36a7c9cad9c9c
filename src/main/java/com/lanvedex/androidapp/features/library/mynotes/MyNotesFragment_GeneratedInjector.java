/*
 * Declares the one method that injects dependencies into a MyNotesFragment.
 */
package com.lanvedex.androidapp.features.library.mynotes;

public interface MyNotesFragment_GeneratedInjector {
  void injectMyNotesFragment(MyNotesFragment myNotesFragment);
}
