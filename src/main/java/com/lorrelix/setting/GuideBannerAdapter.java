/*
 * Pages a ViewPager through a list of drawable ids. Each page is one full-size ImageView, created
 * when the pager asks for it and removed from the container when the pager drops it.
 */
package com.lorrelix.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The guide's banner pages: one image per drawable id. */
public class GuideBannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The list is used as given, and getCount reads its size on every call, so it must not be
     * null.
     */
    private final List<Integer> images;

    public GuideBannerAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a reference comparison
        // is enough to match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // position runs from 0 to getCount() - 1. FIT_CENTER scales the image to fit entirely
        // inside the page without cropping.
        image.setImageResource(images.get(position));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
