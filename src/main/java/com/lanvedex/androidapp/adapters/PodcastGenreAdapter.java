/*
 * Shows podcast genres as tiles in a RecyclerView, each with a background image and a label, and
 * opens a genre's screen when its tile is tapped. The view holder listens on the tile layout and
 * turns the click into a button code. It passes that code with the adapter position to a listener
 * created in onCreateViewHolder. That listener looks the genre up in the shared list and hands it
 * to ParentActivity.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.PodcastGenre;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class PodcastGenreAdapter extends RecyclerView.Adapter<PodcastGenreAdapter.CustomViewHolder> {
    /**
     * Button code sent to the click listener when the tile layout itself was tapped; any other
     * view gives -1.
     */
    private static final int GENRE_SELECTED = 1;

    private static final String TAG = PodcastGenreAdapter.class.getSimpleName();
    private ArrayList<PodcastGenre> list;
    private RecyclerView recyclerView;

    public PodcastGenreAdapter(Activity context, ArrayList<PodcastGenre> listPodcastGenres) {
        this.list = listPodcastGenres;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent passed here is cast to RecyclerView, and only the one from the first call is
        // kept.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) viewGroup;
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_genre_browse_view, null);
        return new CustomViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(View view, int adapterPosition, int buttonId) {
                // The position comes from getAdapterPosition at click time, so it indexes the list
                // as it is then.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                PodcastGenre genre = list.get(adapterPosition);
                if (buttonId == GENRE_SELECTED) {
                    L.iT(TAG, "genre selected: " + genre.getGenreName());
                    ParentActivity.getInstance().showPodcastGenre(genre);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        PodcastGenre genre = list.get(i);

        ImageHelper.loadIntoImageViewNew(genre.getBackgroundImage(), customViewHolder.backgroundImage);
        customViewHolder.genreText.setText(genre.getGenreName());

        // Both sizes are recomputed from GridSystemHelper, with different arguments, and written
        // to the inner layout on every bind, so the tile size follows the helper rather than the
        // layout file.
        final int width = GridSystemHelper.getAlignedWidth(2);
        final int height = GridSystemHelper.getAlignedWidth(0);


        ViewGroup.LayoutParams params = customViewHolder.layout.getLayoutParams();
        params.width = width;
        params.height = height;
        customViewHolder.layout.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (list == null) return 0;
        return list.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FontTextView genreText;

        FadeInImageView backgroundImage;
        OnClickListener mListener;
        RelativeLayout layout;

        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);

            genreText = (FontTextView) itemView.findViewById(R.id.genre_label);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            backgroundImage = (FadeInImageView) itemView.findViewById(com.lanvedex.mediaplayer.R.id.background_image);

            mListener = listener;
            layout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Any view other than the tile layout maps to -1, which the adapter's listener
            // ignores.
            int id = -1;
            if (v.getId() == layout.getId()) {
                id = GENRE_SELECTED;
            }
            mListener.onClick(v, getAdapterPosition(), id);

        }

    }

    public interface OnClickListener {
        void onClick(View v, int adapterPosition, int buttonLayoutId);

    }
}
