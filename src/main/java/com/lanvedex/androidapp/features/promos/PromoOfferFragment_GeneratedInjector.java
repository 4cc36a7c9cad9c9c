package com.lanvedex.androidapp.features.promos;

/**
 * Generated entry point used by Hilt to inject dependencies in this fragment.
 */
public interface PromoOfferFragment_GeneratedInjector {
  /**
   * Hilt calls this once for each fragment instance to fill its injected fields.
   */
  void injectPromoOfferFragment(PromoOfferFragment promoOfferFragment);
}
