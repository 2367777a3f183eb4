/*
 * onCreateView inflates getLayoutId, unattached, into rootView, then runs onPrepare, onInitView
 * and loadFirstPage in that order before returning it. Because rootView is set first, each hook
 * can find views in it.
 */
package com.lorrelix.baselibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void onPrepare();

    protected abstract void onInitView();

    protected abstract void loadFirstPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        onPrepare();
        onInitView();
        loadFirstPage();
        return rootView;
    }
}
