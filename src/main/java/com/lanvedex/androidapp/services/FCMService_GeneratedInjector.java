/*
 * Declares one hook for filling an FCMService's injected fields.
 */
package com.lanvedex.androidapp.services;

public interface FCMService_GeneratedInjector {
  void injectFCMService(FCMService fCMService);
}
