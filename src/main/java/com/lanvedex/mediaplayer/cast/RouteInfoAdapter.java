/*
 * RecyclerView adapter that draws one row per media route and passes row taps to an
 * OnItemClickListener. It holds the owner's list by reference, so the owner changes rows by
 * editing that list and calling notifyDataSetChanged. Every bind resets each view it touches,
 * because holders are reused across routes. Position 0 is treated specially, since
 * CastMainFragment puts the selected route first.
 */
package com.lanvedex.mediaplayer.cast;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.mediaplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RouteInfoAdapter extends RecyclerView.Adapter<RouteInfoAdapter.RouteInfoViewHolder> {

    private final List<MediaRouter.RouteInfo> mList;
    private final OnItemClickListener listener;

    RouteInfoAdapter(List<MediaRouter.RouteInfo> mList, OnItemClickListener listener) {
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public RouteInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_cast, parent, false);
        return new RouteInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteInfoViewHolder holder, int position) {
        holder.bind(mList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }


    class RouteInfoViewHolder extends RecyclerView.ViewHolder {

        private View background;
        private ImageView castItemImageView;
        private TextView castItemNameTextView;
        private TextView castItemDescTextView;
        private LottieAnimationViewWrapper nowPlayingIcon;
        private ImageView connectionTypeIcon;
        private ProgressBar progressBar;

        RouteInfoViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            castItemImageView = itemView.findViewById(R.id.cast_item_image_view);
            connectionTypeIcon = itemView.findViewById(R.id.connection_type_icon);
            castItemNameTextView = itemView.findViewById(R.id.cast_item_name_text_view);
            castItemDescTextView = itemView.findViewById(R.id.cast_item_desc_text_view);
            nowPlayingIcon = itemView.findViewById(R.id.now_playing_icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }

        public void bind(final MediaRouter.RouteInfo item, final OnItemClickListener listener) {

            // Heights are set in every branch because a recycled holder keeps the layout params
            // left by the previous route.
            ViewGroup.LayoutParams descLayoutParams = castItemDescTextView.getLayoutParams();
            ViewGroup.LayoutParams headerNameLayoutParams = castItemNameTextView.getLayoutParams();

            // The device speaker in any row but the first shows no description: the description
            // height drops to 0 and the name takes the full row height.
            if(item.isDeviceSpeaker()){
                if(mList.indexOf(item) != 0){
                    descLayoutParams.height = 0;
                    headerNameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    descLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    headerNameLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                descLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headerNameLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            castItemDescTextView.setLayoutParams(descLayoutParams);
            castItemNameTextView.setLayoutParams(headerNameLayoutParams);

            castItemImageView.setImageDrawable(getIconDrawable(item));

            if(item.isDeviceSpeaker()) {
                // The device speaker gets the fixed label "This Device" instead of its route name.
                castItemNameTextView.setText("This Device");
            } else {
                castItemNameTextView.setText(item.getName());
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A spinner is shown only for rows other than the first, since the first is
                    // normally the selected route; it remains until the next bind hides it after a
                    // list refresh.
                    if(mList.indexOf(item) != 0){
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    listener.onCastItemClicked(item);
                }
            });

            // Hidden on every bind, so a recycled holder never carries a spinner left by an
            // earlier tap.
            progressBar.setVisibility(View.GONE);

            // The selected route gets the highlight background, "Listening on" and the now-playing
            // icon; otherwise the description is shown only when it is non-null and non-empty.
            if(item.isSelected()){
                background.setVisibility(View.VISIBLE);
                castItemDescTextView.setText("Listening on");
                castItemDescTextView.setVisibility(View.VISIBLE);
                nowPlayingIcon.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.GONE);
                if(item.getDescription() != null && !item.getDescription().isEmpty()){
                    castItemDescTextView.setText(item.getDescription());
                    castItemDescTextView.setVisibility(View.VISIBLE);
                } else {
                    castItemDescTextView.setVisibility(View.GONE);
                }

                nowPlayingIcon.setVisibility(View.GONE);
            }

            // Connection badge: none for the device speaker, a Bluetooth badge for Bluetooth
            // routes, and a cast badge for all other routes.
            if(item.isDeviceSpeaker()){
                connectionTypeIcon.setVisibility(View.GONE);
            } else if(item.isBluetooth()){
                connectionTypeIcon.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_bluetooth_outline_black_stroke_16));
                connectionTypeIcon.setVisibility(View.VISIBLE);
            } else {
                connectionTypeIcon.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.ic_cast_outline_black_stroke_16));
                connectionTypeIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the icon {@link Drawable} for the provided route.
         *
         * @param route The route to return the icon.
         */
        private Drawable getIconDrawable(MediaRouter.RouteInfo route) {
            Drawable drawable = null;
            // Tries the route's icon URI through the content resolver first. A failed open, or a
            // stream that createFromStream cannot decode (it returns null), falls through to the
            // default icon.
            Uri iconUri = route.getIconUri();
            if (iconUri != null) {
                try (InputStream inputStream = itemView.getContext().getContentResolver()
                            .openInputStream(iconUri)) {
                    drawable = Drawable.createFromStream(inputStream, null);
                    if (drawable != null) {
                        return drawable;
                    }
                } catch (IOException e) {
                    Log.w("MediaRouteChooserDialog", "Failed to load " + iconUri, e);
                     // Fall back.
                }
            }

            drawable = getDefaultIconDrawable(route);
            return drawable;
        }

        /**
         * Returns the default icon {@link Drawable} for {@code route}.
         */
        private Drawable getDefaultIconDrawable(MediaRouter.RouteInfo route) {
            // The device speaker gets the phone icon directly; every other route goes through
            // RouteDrawableUtil's choice by device type.
            if (route.isDeviceSpeaker()) {
                return RouteDrawableUtil.getDeviceDefaultDrawable(itemView.getContext());
            }
            return RouteDrawableUtil.getDefaultDrawableForRoute(itemView.getContext(), route);
        }
    }

    /**
     * Called with the route bound to the tapped row; the same listener instance is attached to
     * every row.
     */
    public interface OnItemClickListener {
        void onCastItemClicked(MediaRouter.RouteInfo routeInfo);
    }
}
