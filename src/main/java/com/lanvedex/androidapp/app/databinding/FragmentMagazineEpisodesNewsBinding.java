/*
 * Binding of the fragment_magazine_episodes_news layout, which DataBinderMapperImpl maps (tag
 * "layout/fragment_magazine_episodes_news_0"). No code looks up a view of it or sets a variable on it,
 * so it holds the root only; FragmentMagazineEpisodesNewsBindingImpl is its concrete form.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentMagazineEpisodesNewsBinding extends ViewDataBinding {

    protected FragmentMagazineEpisodesNewsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
