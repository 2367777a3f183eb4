/*
 * Feeds a ViewPager one full-size image per skin, loading each preview from its URL and passing
 * taps to an optional listener. setData swaps the list, and because getItemPosition always returns
 * POSITION_NONE, the pager drops and rebuilds every page instead of keeping stale images.
 */
package com.lorrelix.skin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.skin.Skin;

import java.util.List;

/** The skin banner: one page per skin, showing its preview image; a tap hands the skin to the listener. */
public class BannerAdapter extends PagerAdapter {
    public interface OnBannerClickListener {
        void onBannerClick(Skin skin);
    }

    private final Context context;
    private List<Skin> skins;
    /**
     * This listener may stay null, in which case taps are ignored.
     */
    private OnBannerClickListener listener;

    public BannerAdapter(Context context, List<Skin> skins, int type) {
        this.context = context;
        this.skins = skins;
    }

    public void setData(List<Skin> skins) {
        this.skins = skins;
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position, such as -1 or skins.size(), instead of throwing.
     */
    public Skin getSkin(int position) {
        return position >= 0 && position < skins.size() ? skins.get(position) : null;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Skin skin = skins.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A skin with a null or empty preview URL gets no load request, and its page stays blank.
        if (skin.getPreview_url() != null && !skin.getPreview_url().isEmpty()) {
            ImageLoader.loadUrl(context, skin.getPreview_url(), 0, image);
        }
        image.setOnClickListener(v -> {
            // The listener is read at tap time, so a listener set after the page was built still
            // receives the click.
            if (listener != null) listener.onBannerClick(skin);
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
