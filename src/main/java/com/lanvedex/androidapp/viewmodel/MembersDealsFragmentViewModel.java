/*
 * Keeps the member deals loaded and the id of a promotion asked for by a link (null once it is
 * shown) across configuration changes.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.model.Promotion;

import java.util.ArrayList;

public class MembersDealsFragmentViewModel extends ViewModel {

    public ArrayList<Promotion> promotionArrayList = new ArrayList<>();
    public String promotionIDRequested;
}
