/*
 * Keeps the promotion a bundle screen shows and the books offered in it (null until the screen
 * builds them from the promotion) across configuration changes.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.model.BookInBundle;
import com.lanvedex.androidapp.model.Promotion;

import java.util.ArrayList;

public class BundleFragmentViewModel extends ViewModel {

    public Promotion promotion;
    public ArrayList<BookInBundle> booksInBundle;
}
