/*
 * Horizontal strip of the user's playlist episodes with a "view all" link and an empty message.
 * Without episodes at construction it shows a spinner and fetches the playlist from the server;
 * the result goes through dataAvailable into setupList, which builds the adapter. Later edits
 * arrive through dataChanged, which changes mEpisodes in place, notifies the adapter of the exact
 * positions and then toggles the labels with checkNumEpsAndShowLabels. The data-changed listener
 * is handed to the adapter when set and again on every rebuild, and onPause removes the adapter's
 * listeners.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.adapters.MyPlaylistHorizontalAdapter;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;

public class MyPlaylistHorizontalListView extends LinearLayout {
    Application appInstance;
    FontTextView txt_title, txt_error, view_all;
    ImageView rotational_spinner;
    /**
     * The list shared with the adapter; dataChanged edits it in place and then notifies the
     * adapter, so both must stay the same object between rebuilds.
     */
    private ArrayList<Episode> mEpisodes = new ArrayList<>();
    private RecyclerView rv=null;
    private MyPlaylistHorizontalAdapter myPlaylistHorizontalAdapter=null;
    private View mView=null;
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;
    LinearLayout empty_message;
    private AnimatorSet spinnerRotationSet;
    /**
     * Only the first limit entries are searched by doesListContain and findIndexOf.
     */
    int limit = 20;
    private LinearLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;
    private PlaylistListener playlistListener;

    public MyPlaylistHorizontalListView(Context context) {
        super(context);

        init(context);
    }


    public MyPlaylistHorizontalListView(Context context, ArrayList<Episode> episodes) {
        super(context);

        // Set before init, so a non-empty list skips the server fetch and is shown at once.
        mEpisodes = episodes;

        init(context);
    }

    public MyPlaylistHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public void setMyPlaylistDataChangedListener(MyPlaylistDataChangedListener playlistDataChangedListener){
        this.myPlaylistDataChangedListener = playlistDataChangedListener;

        // Before the first setupList there is no adapter; setupList passes the stored listener on
        // then.
        if(myPlaylistHorizontalAdapter!=null){
            myPlaylistHorizontalAdapter.setMyPlaylistDataChangedListener(playlistDataChangedListener);
        }
    }


    public MyPlaylistHorizontalAdapter getAdapter() {
        return myPlaylistHorizontalAdapter;
    }


    public void animateLoadingImage() {
        // Posts to the UI thread through the activity, so it may be called from any thread.
        ContextHolder.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotational_spinner.setVisibility(VISIBLE);
                spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
                spinnerRotationSet.setTarget(rotational_spinner);
                spinnerRotationSet.start();
            }
        });
    }


    /**
     * Fades the spinner out instead of hiding it; spinnerRotationSet is assigned only in
     * animateLoadingImage, which must have run first.
     */
    public void stopLoadingImageAnimation() {
        rotational_spinner.animate().alpha(0);
        spinnerRotationSet.end();
    }

    public void setListener(PlaylistListener playlistListener) {
        this.playlistListener = playlistListener;
    }

    public interface PlaylistListener{
        void onViewAll();
    }

    public void onPause(){
        if(myPlaylistHorizontalAdapter!=null){
            // Without an adapter there is nothing to unregister.
            myPlaylistHorizontalAdapter.removeListeners();
        }
    }

    public void init(Context context) {
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The true flag attaches the inflated views to this layout.
        mView = infalInflater.inflate(com.lanvedex.androidapp.app.R.layout.my_playlist_list_view, this, true);

        appInstance = ContextHolder.getApplication();
        rotational_spinner = (ImageView)mView.findViewById(R.id.rotational_spinner);

        rv = (RecyclerView)mView.findViewById(R.id.list);

        txt_title = (FontTextView) mView.findViewById(R.id.txt_title);
        txt_error = (FontTextView) mView.findViewById(R.id.txt_error);
        view_all = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.view_all);
        // Stays hidden until there are episodes to show.
        view_all.setVisibility(GONE);

        empty_message = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.empty_message);
        view_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playlistListener!=null){
                    playlistListener.onViewAll();
                }
            }
        });
        txt_title.setText("My Playlist");


        // The one-argument and attribute constructors keep the default empty list, so they always
        // take the fetch path.
        if (mEpisodes==null||mEpisodes.isEmpty()){
            animateLoadingImage();
            L.iT(MyPlaylistHorizontalListView.class.getSimpleName(),"getting playlist from server");
            PodcastNetworkHelper.getMyPlaylistFromServer(PodcastType.REGULAR, new PodcastNetworkHelper.PlayListDataLoadedListener() {
                @Override
                public void dataLoaded(ArrayList<Episode> eps) {
                    dataAvailable(eps);
                }

                @Override
                public void error(int responseCode) {
                    // On a server error only the spinner stops; no list or adapter is built.
                    stopLoadingImageAnimation();
                }
            });
        }else{
            empty_message.setVisibility(GONE);
            setupList();
        }
    }


    void dataAvailable(ArrayList<Episode> episodes){
        // A null result is treated as an empty playlist: the empty message shows and an empty list
        // is still built, so an adapter exists afterwards.
        if(episodes==null){
            stopLoadingImageAnimation();
            AnimationHelper.setVisibility(empty_message, VISIBLE);
            view_all.setVisibility(GONE);
            mEpisodes = new ArrayList<>();
            setupList();
            return;
        }else{
            mEpisodes=episodes;
        }
        stopLoadingImageAnimation();
        // Makes the list visible and opaque before the adapter is attached.
        rv.animate().alpha(1);
        rv.setVisibility(VISIBLE);
        view_all.setVisibility(VISIBLE);
        empty_message.setVisibility(GONE);
        setupList();
    }

    /**
     * Replaces the whole list with just this episode and rebuilds through dataAvailable;
     * dataChanged uses it when no adapter exists yet.
     */
    void firstListAdded(Episode episode){
        mEpisodes = new ArrayList<>();
        mEpisodes.add(episode);
        dataAvailable(mEpisodes);
    }

    void setupList(){
        // Builds a new adapter and layout manager on each call. The item decoration is added only
        // once, so repeated calls keep the same spacing.
        myPlaylistHorizontalAdapter = new MyPlaylistHorizontalAdapter(ContextHolder.getActivity(), mEpisodes);
        myPlaylistHorizontalAdapter.setIsLimited(true);
        myPlaylistHorizontalAdapter.setMyPlaylistDataChangedListener(myPlaylistDataChangedListener);
        rv.setPadding(0, 0, 0, 0); //padding now implemented in item_decoration

        // The general margin becomes the gap size for the item decoration.
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);
        layoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new MyPlaylistItemDecorationHorizontal(spaceInPixels));
        }
        rv.setAdapter(myPlaylistHorizontalAdapter);
        // The old helper is detached first because a RecyclerView accepts only one fling listener,
        // and attaching a second helper to it would throw IllegalStateException.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv);

        rv.setVisibility(VISIBLE);
        checkNumEpsAndShowLabels();
        int numberShowing = mEpisodes.size();
    }


    /**
     * Returns the index of the first episode with the same id among the first limit entries, or
     * -1; for example, with 25 episodes an episode at index 22 gives -1.
     */
    int doesListContain(Episode episode){
        if(mEpisodes==null)
            return -1;

        if(episode==null)
            return -1;

        int size = Math.min(mEpisodes.size(), limit);

        for(int i = 0;i<size;i++){
            if(mEpisodes.get(i).getEpisodeId()==episode.getEpisodeId())
                return i;
        }
        return -1;
    }

    int findIndexOf(Episode episode){
        // Same search as doesListContain but without the null checks, so mEpisodes and episode
        // must not be null.
        int size = Math.min(mEpisodes.size(), limit);
        for(int i = 0;i<size;i++){
            if(mEpisodes.get(i).getEpisodeId()==episode.getEpisodeId())
                return i;
        }
        return -1;
    }

    /**
     * Applies one playlist edit chosen by eventType (0 remove, 1 add to top, 2 add to end, 3
     * update in place, 4 move to second place) and sends the matching notify call, so the adapter
     * animates only the changed rows.
     */
    public void dataChanged(int eventType, Episode episode) {
        if(eventType == 3){
            // Event 3 only redraws an episode already in the list; an unknown episode is ignored.
            int index = findIndexOf(episode);
            if(index>-1){
                if(myPlaylistHorizontalAdapter==null){
                    // With no adapter, the list becomes just this episode.
                    firstListAdded(episode);
                }else{
                    myPlaylistHorizontalAdapter.notifyItemRangeChanged(index, 1);
                }
            }

        }

        // add to end of playlist
        if(eventType == 2){
            if(mEpisodes==null){
                mEpisodes = new ArrayList<>();
            }
            int index = doesListContain(episode);
            // doesn't contain episode, so add it
            if(index == -1){
                // When no adapter exists, firstListAdded then replaces this list with a one-item
                // list, so anything added earlier is dropped.
                mEpisodes.add(episode);
                if(myPlaylistHorizontalAdapter==null){
                    firstListAdded(episode);
                }else{
                    // The item was added at size-1, which is the position reported.
                    myPlaylistHorizontalAdapter.notifyItemRangeInserted(mEpisodes.size() - 1, 1);
                }
            }
            // The scroll runs even when the episode was already present.
            rv.smoothScrollToPosition(mEpisodes.size());
        }

        // add to top of playlist
        if(eventType == 1){
            if(mEpisodes==null){
                mEpisodes = new ArrayList<>();
            }
            int index = doesListContain(episode);
            // doesn't contain episode, so add it
            if(index==-1){
                mEpisodes.add(0, episode);
                // Like event 2, builds the list when no adapter exists yet.
                if(myPlaylistHorizontalAdapter==null){
                    firstListAdded(episode);
                }else{
                    myPlaylistHorizontalAdapter.notifyItemRangeInserted(0, 1);
                }
                rv.smoothScrollToPosition(0);
            }else{
                // already contains, but put it at top of list
                int itemIndex = findIndexOf(episode);
                if(itemIndex>-1){
                    mEpisodes.remove(itemIndex);
                    myPlaylistHorizontalAdapter.notifyItemRangeRemoved(itemIndex, 1);
                }

                // now add it to the top of the list
                mEpisodes.add(0, episode);
                myPlaylistHorizontalAdapter.notifyItemRangeInserted(0, 1);
                rv.smoothScrollToPosition(0);
            }
        }

        // remove from playlist
        if(eventType == 0){
            // Removing an episode that is not in the searched range does nothing and leaves the
            // labels as they are.
            int index = findIndexOf(episode);
            if(index<0)
                return;

            mEpisodes.remove(index);
            myPlaylistHorizontalAdapter.notifyItemRangeRemoved(index, 1);
        }

        // move item into position 2 of playlist, right after the first item
        if(eventType == 4){
            int index = findIndexOf(episode);
            // episode not in list, so return
            if(index<0)
                return;
            // there are no other items in playlist, so return
            if(mEpisodes.size()<2)
                return;

            // Example: [A, B, C, D] moving D removes index 3, giving [A, B, C], then inserts at 1,
            // giving [A, D, B, C].
            mEpisodes.remove(index);
            myPlaylistHorizontalAdapter.notifyItemRangeRemoved(index, 1);
            mEpisodes.add(1, episode);
            myPlaylistHorizontalAdapter.notifyItemRangeInserted(1, 1);
            rv.smoothScrollToPosition(1);
        }

        int numberShowing = mEpisodes.size();
        // Runs after every handled event, so "view all" and the empty message follow the new size.
        checkNumEpsAndShowLabels();
    }

    private void checkNumEpsAndShowLabels() {
        // Only one of the two labels is visible at a time: "view all" for a non-empty list, the
        // empty message otherwise.
        if (mEpisodes.size()>0){
            view_all.setVisibility(VISIBLE);
            empty_message.setVisibility(GONE);
        }else{
            view_all.setVisibility(GONE);
            empty_message.setVisibility(VISIBLE);
        }
    }
}
