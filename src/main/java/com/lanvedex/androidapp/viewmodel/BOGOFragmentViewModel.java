/*
 * Keeps the promotion a BOGO screen shows across configuration changes.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.model.Promotion;

public class BOGOFragmentViewModel extends ViewModel {

    public Promotion promotion;
}
