/*
 * Pager adapter of the G2 home carousel (base/views/SpotlightViewer): one network image page per
 * spotlight image URL, in the order of the list it is given. With more than one image the pager is
 * endless: pager position p shows image p % imageCount, which mapPagerPositionToImagePosition also
 * gives, so the viewer can keep advancing. A tap on a page reports that image's position (the index
 * into SpotlightManager's parallel lists) to the OnClickListener. No file of the tree declared it;
 * it has the members SpotlightViewer uses.
 */
package com.lanvedex.base.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInNetworkImageView;

import java.util.List;

public class FeaturedPagerAdapter extends PagerAdapter {

    public interface OnClickListener {
        void onItemSelected(int pos);
    }

    private final Context context;
    private final List<String> imageUrls;
    private final List<String> titles;
    private final OnClickListener onClickListener;

    public FeaturedPagerAdapter(Context context, List<String> imageUrls, List<String> titles, OnClickListener onClickListener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.onClickListener = onClickListener;
    }

    public int mapPagerPositionToImagePosition(int position) {
        return position % imageUrls.size();
    }

    @Override
    public int getCount() {
        // A single image is not looped.
        return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int imagePosition = mapPagerPositionToImagePosition(position);
        FadeInNetworkImageView imageView = new FadeInNetworkImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imagePosition < titles.size()) {
            imageView.setContentDescription(titles.get(imagePosition));
        }
        imageView.setImageUrl(imageUrls.get(imagePosition), ImageHelper.getClassicImageLoader());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemSelected(imagePosition);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
