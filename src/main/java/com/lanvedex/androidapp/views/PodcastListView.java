/*
 * Shows a row of podcasts in a horizontally scrolling RecyclerView fed by PodcastListAdapter, with
 * a title, a "view all" link and a loading/error area. It can be built in two ways: from a list
 * passed in, or for a featured category. In the featured case it fetches podcasts through
 * PodcastRepository and caches both the list and the scroll position in a PodcastListViewModel
 * scoped to the host fragment. Every constructor sets mPodcastType and mListType first and then
 * calls init, which builds the binding, the adapter and the RecyclerView. A scroll listener saves
 * the layout manager state into the view model, and restoreState puts it back once data arrives.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastListAdapter;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastListviewBinding;
import com.lanvedex.androidapp.respository.PodcastRepListener;
import com.lanvedex.androidapp.respository.PodcastRepository;
import com.lanvedex.androidapp.viewmodel.PodcastListViewModel;
import com.lanvedex.androidapp.viewmodel.factory.PodcastListViewModelFactory;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.List;

public class PodcastListView extends LinearLayout implements LifecycleObserver {

    /**
     * This is the list handed to the adapter. In featured mode, init swaps it for the view model's
     * list when that list is non-empty, so the adapter and the view model then share one list
     * object.
     */
    private ArrayList<Podcast> mPodcasts = new ArrayList<>();
    private PodcastType mPodcastType;
    private PodcastListType mListType;
    private View mView = null;
    private RecyclerView rv = null;
    private PodcastListAdapter horizontalPodcastAdapter = null;
    FontTextView title, error;
    private LinearLayout main_layout, loadingLayout;
    private ImageView rotationspinner;
    private AnimatorSet spinnerRotationSet;
    private View viewAll;
    FragmentPodcastListviewBinding binding;
    int layoutMode = HORIZONTAL;
    public static final int HORIZONTAL = 0;
    public static final int VERTICLE = 1;
    private PodcastListListener listener;
    private DataLoadedListener mDataLoadedListener;
    /**
     * The list type chooses the adapter orientation in init and the title size in
     * setupUIForFeatured. On error, FEATURED lists keep their layout height.
     */
    public enum PodcastListType {
        TRENDING, SUBSCRIBED, FEATURED
    }

    PodcastListViewModel podcastListViewModel;
    PodcastListViewModelFactory podcastListViewModelFactory;

    public PodcastListView(Context context) {
        super(context);
        init(context, null);
    }

    public PodcastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public PodcastListView(Context context, Fragment fragment, int categoryId, String categoryTitle, DataLoadedListener dataLoadedListener) {
        super(context);
        if (fragment != null) {
            // Each category gets its own view model in the same fragment; for example, category 12
            // uses the key "podcast_12".
            String KEY = "podcast_" + categoryId;
            podcastListViewModelFactory = new PodcastListViewModelFactory();
            podcastListViewModel = new ViewModelProvider(fragment, podcastListViewModelFactory).get(KEY, PodcastListViewModel.class);

            // The view registers as a lifecycle observer only once per view model. A later view
            // for the same category and fragment reuses the view model but does not receive
            // ON_PAUSE itself.
            if (podcastListViewModel.mLifecycleOwner == null) {
                podcastListViewModel.mLifecycleOwner = fragment;
                podcastListViewModel.mLifecycleOwner.getLifecycle().addObserver(this);
            }
        }
        //Clear viewmodel for featured podcasts if we have selected a new category
        if (((ApplicationInterface) ContextHolder.getApplication()).isFeaturedRefreshNeeded()) {
            if (podcastListViewModel != null) {
                podcastListViewModel.layoutManagerState = null;
                podcastListViewModel.mPodcasts = new ArrayList<>();
                podcastListViewModel.mCategoryId = -1; //Resets the viewmodel details so it could be reloaded for new category
                podcastListViewModel.mCategoryTitle = null;
            }
        }
        // The current category is written after any reset, which replaces the -1 placeholder. init
        // reads these values to configure the adapter.
        if (podcastListViewModel != null) {
            podcastListViewModel.mCategoryId = categoryId;
            podcastListViewModel.mCategoryTitle = categoryTitle;
        }

        // These fields must be set before init, because init reads mPodcastType for the binding
        // and mListType for the adapter orientation.
        mPodcasts = new ArrayList<>();
        mPodcastType = PodcastType.REGULAR;
        mListType = PodcastListType.FEATURED;
        mDataLoadedListener = dataLoadedListener;

        init(context, categoryTitle);
        // The spinner is hidden because this constructor never calls showLoadingUI while the
        // request is pending.
        rotationspinner.setVisibility(View.GONE);
        setupUIForFeatured();

        // This listener serves both paths: the network result and the synchronous replay of cached
        // view model data.
        PodcastRepListener<List<Podcast>> podcastFeaturedListListener = new PodcastRepListener<List<Podcast>>() {
            @Override
            public void onDataReceived(List<Podcast> podcasts) {
                //Do below only if viewmodel is empty
                if (podcastListViewModel == null) {
                    updateList((ArrayList<Podcast>) podcasts);
                } else if (podcastListViewModel.mPodcasts.isEmpty()) {
                    for (Podcast pc : podcasts) {
                        podcastListViewModel.mPodcasts.add(pc);
                        updateList((ArrayList<Podcast>) podcasts);
                    }
                }
                // This always takes the success branch, so the empty message is never shown.
                showLoadingComplete(true, "");
                binding.txtTitle.setTextColor(LayoutHelper.getColor(R.color.TEXTCOLOR));
                // The category id is passed back so the caller can tell which category finished
                // loading.
                if (dataLoadedListener != null)
                    dataLoadedListener.onDataLoaded();

                if (podcastListViewModel == null)
                    return;
                if (podcastListViewModel.layoutManagerState != null) {
                    ParentActivity.getInstance().getHandler().postDelayed(() -> {
                    }, 320L);
                }

                // Scroll state is restored only after the data is in place, so the layout manager
                // has items to position. restoreState does nothing when no state was saved.
                restoreState(podcastListViewModel.layoutManagerState);
            }

            @Override
            public void onError(String error) {
                showLoadingComplete(false, error);
            }
        };

        //Make network call for data only if viewmodel is empty
        if (podcastListViewModel == null || podcastListViewModel.mPodcasts.isEmpty()) {
            PodcastRepository.Companion.getInstance().getPodcastListFromCategoryId(categoryId, categoryTitle, podcastFeaturedListListener);
        }
        //Otherwise get data from viewmodel
        else {
            podcastFeaturedListListener.onDataReceived(podcastListViewModel.mPodcasts);
        }
    }

    /**
     * This plain-list constructor has no view model, no lifecycle observer and no scroll saving. A
     * null list becomes empty; any other list is copied into a new ArrayList.
     */
    public PodcastListView(Context context, ArrayList<Podcast> podcasts, String title, PodcastListType listType,
                           PodcastType podcastType) {
        super(context);
        this.mPodcastType = podcastType;

        if (podcasts == null)
            mPodcasts = new ArrayList<>();
        else
            mPodcasts = new ArrayList<>(podcasts);
        mListType = listType;
        init(context, title);
    }

    /**
     * The title uses the 16 size dimension for FEATURED lists and the 14 size for every other
     * type.
     */
    void setupUIForFeatured() {
        binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ContextHolder.getActivity().getResources().getDimensionPixelSize((mListType == PodcastListType.FEATURED ?
                        R.dimen.general_text_size_16 : com.lanvedex.androidapp.R.dimen.general_text_size_14)));
    }

    public PodcastListView(Context context, ArrayList<Podcast> podcasts, String title, PodcastListType listType) {
        this(context, podcasts, title, listType, PodcastType.REGULAR);
    }

    public void setMode(int mode) {
        layoutMode = mode;
    }

    public void setListener(PodcastListListener listener) {
        this.listener = listener;
    }

    /**
     * init hides "view all" by default, so callers must opt in after construction.
     */
    public void showViewAll(boolean visible) {
        viewAll.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the layout and attaches it to this view, then wires the cached child views, the
     * adapter and the RecyclerView. Every constructor calls it exactly once.
     */
    public void init(Context c, String title) {
        final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, com.lanvedex.androidapp.app.R.layout.fragment_podcast_listview, this, true);
        // isPodcast is true only for REGULAR, so the two XML constructors, which leave the type
        // null, bind false.
        binding.setIsPodcast((mPodcastType == PodcastType.REGULAR));
        binding.setPodcastType(mPodcastType);
        error = binding.txtError;
        rotationspinner = binding.rotationalSpinner;
        viewAll = binding.viewAll;

        if (title != null)
            binding.txtTitle.setText(title);
        else
            binding.txtTitle.setVisibility(View.GONE);

        // The orientation starts as VERTICAL and each list type overrides it. For example,
        // SUBSCRIBED ends as SUBSCRIBED_HORIZONTAL, while a null list type stays VERTICAL.
        PodcastListAdapter.Orientation orientation = PodcastListAdapter.Orientation.VERTICAL;
        orientation = (mListType == PodcastListType.TRENDING ?
                PodcastListAdapter.Orientation.HORIZONTAL : orientation);

        orientation = (mListType == PodcastListType.SUBSCRIBED ?
                PodcastListAdapter.Orientation.SUBSCRIBED_HORIZONTAL : orientation);

        orientation = (mListType == PodcastListType.FEATURED ?
                PodcastListAdapter.Orientation.FEATURED_HORIZONTAL : orientation);

        // Reusing the cached list lets a recreated view show the podcasts immediately, with no
        // request.
        if (podcastListViewModel != null && !podcastListViewModel.mPodcasts.isEmpty()) {
            mPodcasts = podcastListViewModel.mPodcasts;
        }

        horizontalPodcastAdapter = new PodcastListAdapter(ContextHolder.getActivity(), mPodcasts, mPodcastType, orientation,
                mListType == PodcastListType.SUBSCRIBED, true);

        // The category id and title come from the view model, which the featured constructor fills
        // before calling init.
        if (podcastListViewModel != null && horizontalPodcastAdapter != null) {
            horizontalPodcastAdapter.categoryId = podcastListViewModel.mCategoryId;
            horizontalPodcastAdapter.categoryName = podcastListViewModel.mCategoryTitle;
        }

        loadingLayout = binding.loadingActivitySearchLayout;

        viewAll.setVisibility(View.GONE);
        viewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until setListener has supplied a listener.
                if (listener != null)
                    listener.onViewAll();
            }
        });

        rv = binding.list;
        rv.setPadding(0, 0, 0, 0);
        // The layout manager is always horizontal; the orientation enum only changes how the
        // adapter lays out its items.
        rv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(horizontalPodcastAdapter);
        int margin = getResources().getDimensionPixelSize(R.dimen.general_margin);

        rv.addItemDecoration(new MyPlaylistItemDecoration(margin));
        // In featured mode, every scroll state change (drag start, settling, idle) stores a
        // snapshot of the position in the view model. The position therefore survives as long as
        // the fragment's view model.
        if (podcastListViewModel != null) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                    super.onScrollStateChanged(recyclerView, scrollState);
                    podcastListViewModel.layoutManagerState = rv.getLayoutManager().onSaveInstanceState();
                }
            });
        }
    }

    /**
     * Does nothing when the RecyclerView or its layout manager is missing, or when the state is
     * null.
     */
    public void restoreState(Parcelable layoutManagerState){
        if (rv != null && rv.getLayoutManager() != null) {
            if (layoutManagerState != null) {
                L.iT("TJPODCASTFEATURED", "restoreState: restoring state");
                rv.getLayoutManager().onRestoreInstanceState(layoutManagerState);
            }
        }
    }

    /**
     * Lifecycle callbacks reach only the view that the featured constructor registered as an
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        L.iT("TJPODCASTFEATURED", "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        L.iT("TJPODCASTFEATURED", "onPause");
        saveState();
    }

    /**
     * With a view model, this returns the last snapshot taken by the scroll listener instead of
     * taking a new one. Without one, it asks the layout manager directly. It returns null when
     * there is no layout manager.
     */
    public Parcelable saveState(){
        if (rv != null && rv.getLayoutManager() != null) {
            if (podcastListViewModel != null) {
                L.iT("TJPODCASTFEATURED", "saveState: save state in viewmodel");
                return podcastListViewModel.layoutManagerState;
            } else if(podcastListViewModel == null) {
                return rv.getLayoutManager().onSaveInstanceState();
            }
        }
        return null;
    }

    /**
     * Loads a fresh animator on every call and replaces any earlier one. The list, "view all" and
     * the error text are hidden while the spinner runs.
     */
    public void showLoadingUI() {
        rv.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        rotationspinner.setVisibility(View.VISIBLE);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotationspinner);
        spinnerRotationSet.start();
        viewAll.setVisibility(View.GONE);
        error.setVisibility(View.GONE);

    }

    public void updateList(ArrayList<Podcast> podcasts) {
        horizontalPodcastAdapter.updateList(podcasts);
    }

    /**
     * Returns early when init has not set loadingLayout. On failure, the loading container stays
     * visible but shows error text instead of the spinner. A null or empty message falls back to
     * the network-needed string. Non-featured lists also shrink viewLayout to wrap the message.
     */
    public void showLoadingComplete(boolean success, String errorMsg) {
        if (loadingLayout == null)
            return;

        if (spinnerRotationSet != null)
            spinnerRotationSet.end();

        if (success) {
            rv.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            rotationspinner.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            error.setPadding(getResources().getDimensionPixelSize(R.dimen.general_margin),
                    getResources().getDimensionPixelSize(R.dimen.general_margin), 0, 0);
            if (errorMsg != null && errorMsg.length() > 0)
                error.setText(errorMsg);
            else {
                error.setText(ContextHolder.getApplication().getResources().getString(R.string.network_connection_needed_for_the_feature));
            }
            if (mListType != PodcastListType.FEATURED) {
                ViewGroup.LayoutParams layoutParams = binding.viewLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.viewLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Receives clicks on the "view all" link.
     */
    public interface PodcastListListener {
        void onViewAll();
    }

}
