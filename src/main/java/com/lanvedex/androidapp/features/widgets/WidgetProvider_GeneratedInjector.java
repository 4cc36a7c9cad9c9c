/*
 * Declares one method that injects dependencies into a given WidgetProvider.
 */
package com.lanvedex.androidapp.features.widgets;

public interface WidgetProvider_GeneratedInjector {
  void injectWidgetProvider(WidgetProvider widgetProvider);
}
