package com.lorrelix.skin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrelix.softkeyboard.skin.Skin;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public interface OnBannerClickListener {
        void onBannerClick(Skin skin);
    }

    private OnBannerClickListener listener;

    public BannerAdapter(Context context, List<Skin> skins, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setData(List<Skin> skins) {
        throw new UnsupportedOperationException("GAP");
    }

    public Skin getSkin(int position) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        throw new UnsupportedOperationException("GAP");
    }
}
