/*
 * Single-method interface that takes a CustomerServiceFragment for injection.
 */
package com.lanvedex.androidapp.features.settings.customerservice;

public interface CustomerServiceFragment_GeneratedInjector {
  void injectCustomerServiceFragment(CustomerServiceFragment customerServiceFragment);
}
