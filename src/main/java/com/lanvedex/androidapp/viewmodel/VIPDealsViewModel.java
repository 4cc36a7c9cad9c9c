/*
 * Keeps the VIP promotion a VIP deals screen shows across configuration changes.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.model.Promotion;

public class VIPDealsViewModel extends ViewModel {

    private Promotion promotion;

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
