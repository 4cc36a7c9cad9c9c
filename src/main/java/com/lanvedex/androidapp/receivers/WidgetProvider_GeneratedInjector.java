/*
 * Declares the method a Hilt component uses to fill WidgetProvider's injected fields.
 */
package com.lanvedex.androidapp.receivers;

public interface WidgetProvider_GeneratedInjector {
  void injectWidgetProvider(WidgetProvider widgetProvider);
}
