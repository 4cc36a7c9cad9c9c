/*
 * The G2 genre list of RVGenreFragment: one row per Genre (its name over its banner image, in the
 * rv_genre_item layout that the current BrowseGenresAdapter also shows); a tap hands the row's view and
 * position to the fragment's OnClickListener, which reads the genre back through getItem.
 */
package com.lanvedex.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.RvGenreItemBinding;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.utils.ImageHelper;

import java.util.ArrayList;

/**
 * A tap reaches the fragment's listener only through the click lambda set in onBindViewHolder.
 */
public class RVGenreAdapter extends RecyclerView.Adapter<RVGenreAdapter.CustomViewHolder> {

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    private final Fragment fragment;
    private final ArrayList<Genre> genreList;
    private final OnClickListener mOnClickListener;

    public RVGenreAdapter(Fragment fragment, ArrayList<Genre> genreList, OnClickListener onClickListener) {
        this.fragment = fragment;
        // A null list is replaced by an empty one, so getItemCount returns 0 and neither getItem
        // nor onBindViewHolder meets a null list.
        this.genreList = genreList != null ? genreList : new ArrayList<>();
        this.mOnClickListener = onClickListener;
    }

    /**
     * Returns Object, so callers cast to Genre; a position outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public Object getItem(int position) {
        return genreList.get(position);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CustomViewHolder(RvGenreItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        Genre genre = genreList.get(position);
        holder.binding.categoryTitle.setText(genre.getName());
        // The placeholder drawable depends only on ContextHolder.isTablet(), not on the genre.
        holder.binding.imageForSize.setImageResource(ContextHolder.isTablet()
                ? R.drawable.category_empty_image_low_tablet : R.drawable.category_empty_image_low_604);
        String image = genre.getBannerImage();
        // The banner falls back to imageUrl when it is null, empty or the literal text "null"; for
        // example, a genre whose banner is "null" shows its imageUrl.
        if (image == null || image.equals("null") || image.isEmpty()) image = genre.getImageUrl();
        ImageHelper.loadIntoImageViewNew(image, holder.binding.image);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, so it follows
            // later moves of the row; taps are dropped when there is no listener or the fragment
            // is no longer added.
            if (mOnClickListener != null && fragment.isAdded()) mOnClickListener.onClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return genreList.size();
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        final RvGenreItemBinding binding;

        CustomViewHolder(RvGenreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
