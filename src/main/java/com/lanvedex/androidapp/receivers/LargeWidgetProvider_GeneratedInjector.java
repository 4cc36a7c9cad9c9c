/*
 * Declares the method a Hilt component uses to fill LargeWidgetProvider's injected fields.
 */
package com.lanvedex.androidapp.receivers;

public interface LargeWidgetProvider_GeneratedInjector {
  void injectLargeWidgetProvider(LargeWidgetProvider largeWidgetProvider);
}
