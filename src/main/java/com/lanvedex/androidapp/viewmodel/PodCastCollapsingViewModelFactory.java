/*
 * Supplies the Bundle to PodCastCollapsingViewModel's constructor. The requested class is ignored
 * and cast, so the factory must only be asked for that type.
 */
package com.lanvedex.androidapp.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PodCastCollapsingViewModelFactory implements ViewModelProvider.Factory {

    private Bundle mBundle;

    public PodCastCollapsingViewModelFactory(Bundle bundle) {
        mBundle = bundle;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PodCastCollapsingViewModel(mBundle);
    }
}
