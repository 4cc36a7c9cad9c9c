/*
 * Shows a bottom-sheet list of media routes the user can play on, with a volume bar for the route
 * that is currently selected. MediaRouter events reach MediaRouterCallback, which calls
 * refreshRoutes. refreshRoutes re-reads the selected route and its volume, then filters and
 * reorders a copy of the router's routes. It hands that list to updateRoutes either at once or,
 * under a 300 ms throttle, through mHandler. updateRoutes refills mCastItems, which is the same
 * list object RouteInfoAdapter reads, so rows only change there. The dialog's views must exist
 * before onStart, because refreshRoutes writes to the volume seek bar.
 */
package com.lanvedex.mediaplayer.cast;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.mediaplayer.R;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

public class CastMainFragment extends BottomSheetDialogFragment {
    public static final String TAG = "CastMainFragment";

    private RouteInfoAdapter adapter;
    private BottomSheetBehavior mBehavior;
    /**
     * Backing list shared by reference with the adapter; it is never reassigned, only cleared and
     * refilled by updateRoutes, so the adapter always reads current data.
     */
    private List<MediaRouter.RouteInfo> mCastItems;

    /**
     * Route returned by MediaRouter.getSelectedRoute at the last refreshRoutes; refreshVolumeBar
     * and requestVolume read its max and current volume, so it must be set before the seek bar is
     * touched.
     */
    private MediaRouter.RouteInfo mSelectedCastItem;
    private int mSelectedItemVolume;
    private int mSelectedItemMaxVolume;
    private Button mCloseButton;
    private SeekBar mCurrentRouteVolumeSeekBar;

    /**
     * Media router callback tracks media router events to refresh the shown routes.
     */
    protected MediaRouter.Callback mMediaRouterCallback;
    /**
     * Media selector helps with filtering which devices are shown to the user and to keep track
     * of which devices have been registered callbacks.
     */
    private MediaRouteSelector mMediaRouteSelector;

    /**
     * Instance of MediaRouter
     */
    private MediaRouter mMediaRouter;
    private Handler mHandler;

    // Time of the last route list update, in uptime milliseconds.
    private long mLastUpdateTime;

    /**
     * The arguments bundle is left empty and the fragment reads no arguments, so this only gives
     * the usual factory form.
     */
    public static CastMainFragment newInstance(
    ) {
        Bundle args = new Bundle();

        CastMainFragment fragment = new CastMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCastItems = new ArrayList<>();

        // Tapping an enabled row asks the router to select that route, and disabled routes are
        // ignored; the list itself is redrawn later, when onRouteSelected triggers refreshRoutes.
        adapter = new RouteInfoAdapter(mCastItems, routeInfo -> {
            if (routeInfo.isEnabled()) {
                routeInfo.select();
            }
            return Unit.INSTANCE;
        });

        // Handler bound to the looper of the thread running onCreate; message 1 carries an already
        // filtered route list in msg.obj and is how throttled updates reach updateRoutes.
        // Returning true marks every message as handled.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) { // MSG_UPDATE_ROUTES
                    updateRoutes((List<MediaRouter.RouteInfo>) msg.obj);
                }
                return true;
            }
        });

        mMediaRouter = createMediaRouter(getContext());
        mMediaRouterCallback = new MediaRouterCallback();
        // Only routes matching at least one of these categories pass onFilterRoute: Cast receivers
        // for the default receiver application, and routes offering live audio, live video or
        // remote playback.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(
                        CastMediaControlIntent.categoryForCast(
                                CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.fragment_cast, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_cast);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // The sheet container is found by Material's design_bottom_sheet id; setting its
                // height to MATCH_PARENT and its state to expanded makes the sheet open at full
                // height instead of at its peek height.
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        dialog.setContentView(view);
        // The content view only has a parent after setContentView, so this must come after it;
        // skipCollapsed makes a downward drag dismiss the sheet instead of stopping in the
        // collapsed state.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setSkipCollapsed(true);

        mCloseButton = view.findViewById(R.id.dialog_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mCurrentRouteVolumeSeekBar = view.findViewById(R.id.current_cast_item_volume_seekbar);
        mCurrentRouteVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is sent once, when the drag ends, not on every progress step while the
                // thumb moves.
                requestVolume(seekBar.getProgress());
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Discovery is requested only while the sheet is started, and the callback is removed in
        // onStop. The refreshRoutes call fills the list at once instead of waiting for the first
        // route event.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        refreshRoutes();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaRouter.removeCallback(mMediaRouterCallback);
    }

    /**
     * Full display height in pixels, taken from system resources rather than from this fragment's
     * window.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Router lookup sits in an overridable method so a subclass can supply a different MediaRouter
     * instance.
     */
    protected MediaRouter createMediaRouter(Context context) {
        return MediaRouter.getInstance(context);
    }

    /**
     * Filters in place, walking backwards so that removing index i never shifts items still to be
     * visited; the default route is then swapped to index 0.
     */
    public void onFilterRoutes(List<MediaRouter.RouteInfo> routes) {
        for (int i = routes.size(); i-- > 0; ) {
            MediaRouter.RouteInfo route = routes.get(i);
            if (!onFilterRoute(route)) {
                routes.remove(i);
            }
        }

        int index = routes.indexOf(mMediaRouter.getDefaultRoute());
        if (index > 0) {
            Collections.swap(routes, index, 0);
        }

        // Selected route goes first, the default route right after it.
        if (mSelectedCastItem != null) {
            // Worked example for [Default, A, Sel] with the selected route at index 2: the first
            // swap gives [Sel, A, Default], and swapping indexes 2 and 1 gives [Sel, Default, A].
            // A selected route that is the device speaker, or is already first, is left in place.
            int selectedCastItemIdx = routes.indexOf(mSelectedCastItem);
            if (routes.indexOf(mSelectedCastItem) > 0 && !mSelectedCastItem.isDeviceSpeaker()) {
                Collections.swap(routes, routes.indexOf(mSelectedCastItem), 0);
                Collections.swap(routes, selectedCastItemIdx, 1);
            }
        }
    }

    /**
     * A route is kept only if it is enabled and supports at least one control category in
     * mMediaRouteSelector.
     */
    public boolean onFilterRoute(MediaRouter.RouteInfo route) {
        return route.isEnabled() && route.matchesSelector(mMediaRouteSelector);
    }

    public void refreshRoutes() {

        // Copy of getRoutes, so filtering and reordering never change the router's own list; the
        // copy may also wait inside a pending handler message.
        List<MediaRouter.RouteInfo> uiProviderRouteInfo =
                new ArrayList<>(mMediaRouter.getRoutes());

        // The selected route must be refreshed before onFilterRoutes, which uses it to move the
        // selected route to the front.
        refreshSelectedRoute();

        onFilterRoutes(uiProviderRouteInfo);


        // Updates are throttled to at most one per 300 ms.
        if (SystemClock.uptimeMillis() - mLastUpdateTime >= 300) {
            updateRoutes(uiProviderRouteInfo);
        } else {
            // Any pending update is dropped and replaced by this newer list, still due at
            // mLastUpdateTime + 300. Example: with the last update at 1000 ms and refreshes at
            // 1100 and 1200, the first refresh is queued for 1300, the second replaces it, and
            // only the 1200 list is shown at 1300.
            mHandler.removeMessages(1 /* MSG_UPDATE_ROUTES */);
            mHandler.sendMessageAtTime(
                    mHandler.obtainMessage(1 /* MSG_UPDATE_ROUTES */, uiProviderRouteInfo),
                    mLastUpdateTime + 300);
        }
    }

    public void updateRoutes(List<MediaRouter.RouteInfo> routes) {
        // The time is recorded first, so the throttle in refreshRoutes counts from this moment
        // whether the call came directly or through the handler.
        mLastUpdateTime = SystemClock.uptimeMillis();

        mCastItems.clear();
        // Routes are copied into mCastItems instead of replacing the reference, because the
        // adapter holds that exact list object.
        mCastItems.addAll(routes);

        adapter.notifyDataSetChanged();
    }

    private void refreshSelectedRoute() {
        mSelectedCastItem = mMediaRouter.getSelectedRoute();
        refreshVolumeBar();
    }

    private void refreshVolumeBar() {
        // Max is set before progress, so a new volume above the previous max is not clamped to the
        // old bound.
        mCurrentRouteVolumeSeekBar.setMax(mSelectedCastItem.getVolumeMax());
        mCurrentRouteVolumeSeekBar.setProgress(mSelectedCastItem.getVolume());
    }

    private void requestVolume(int volume) {
        // A request goes out only when the value is within the route's max and differs from its
        // current volume, so releasing the thumb where it started sends nothing.
        if (volume <= mSelectedCastItem.getVolumeMax() && volume != mSelectedCastItem.getVolume()) {
            mSelectedCastItem.requestSetVolume(volume);
        }
    }


    /**
     * Sorts {@link MediaRouter.RouteInfo} using name as the primary key.
     */
    static final class RouteComparator implements Comparator<MediaRouter.RouteInfo> {
        /**
         * Single shared instance; the comparator holds no state, so one object serves every
         * caller.
         */
        public static final RouteComparator sInstance = new RouteComparator();

        @Override
        public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }

    /**
     * Media Router callbacks that refresh the route list and the volume bar.
     */
    private class MediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d("CAST_LOG", "onRouteAdded - " + route.getName());
            // Added, changed, selected and removed routes all rebuild the list through
            // refreshRoutes, so all of them share its 300 ms throttle.
            refreshRoutes();
            super.onRouteAdded(router, route);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            Log.d("CAST_LOG", "onRouteChanged - " + route.getName());
            Log.d("CAST_LOG", "onRouteChanged - " + route.getDescription());
            Log.d("CAST_LOG", "onRouteChanged - " + route.getId());
            Log.d("CAST_LOG",
                    "onRouteChanged - volume: " + mMediaRouter.getSelectedRoute().getVolume());
            super.onRouteChanged(router, route);
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            super.onRouteSelected(router, route);
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // Presentation display changes are only logged and do not refresh the list.
            Log.d("CAST_LOG", "onRoutePresentationDisplayChanged -  [" + info.getName() + "] ["
                    + info.getDescription() + "]");
            super.onRoutePresentationDisplayChanged(router, info);
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d("CAST_LOG", "onRouteRemoved - " + route.getName());
            refreshRoutes();
            super.onRouteRemoved(router, route);
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            // Only the seek bar is refreshed, using mSelectedCastItem rather than the route passed
            // in, so volume changes never rebuild the list.
            refreshVolumeBar();
            super.onRouteVolumeChanged(router, route);
        }

        /**
         * Only logs the route name; nothing else happens here.
         */
        private void removeServices(MediaRouter.RouteInfo route) {
            Log.d("CAST_LOG", "removeServices - " + route.getName());
        }

    }

    /**
     * Adds the platform navigation bar and status bar heights when those dimens exist
     * (getIdentifier returns 0 when one is absent, and that part is skipped), then adds a fixed
     * 32. With a 48 px navigation bar and a 24 px status bar the result is 104.
     */
    public int getOffset() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result += getResources().getDimensionPixelSize(resourceId);
        }

        int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResourceId > 0) {
            result += getResources().getDimensionPixelSize(statusBarResourceId);
        }

        result += 32;
        return result;
    }
}
