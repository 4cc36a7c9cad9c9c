/*
 * Injection hook used to fill CurrentListensListView's @Inject fields, the connection helper and
 * the adapter factory.
 */
package com.lanvedex.androidapp.views;

public interface CurrentListensListView_GeneratedInjector {
  void injectCurrentListensListView(CurrentListensListView currentListensListView);
}
