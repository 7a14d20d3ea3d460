/*
 * Gives pager fragments a one-shot lazy load. View creation is handed to initView and then
 * initEvent, and onLazyLoad fires only once the fragment is both resumed and marked visible to the
 * user. Either of those two can become true last, so onResume and setUserVisibleHint both run the
 * same check.
 */
package com.belrirel.coloring.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the pager pages. initView builds the page's view and initEvent wires it; onLazyLoad runs
 * once per view, when the page is first shown to the user.
 */
public abstract class BasicFragment extends Fragment {

    private boolean lazyLoaded;

    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initEvent();

    public abstract void onLazyLoad();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset for each new view, so a page whose view is rebuilt gets onLazyLoad again the next
        // time it is shown.
        lazyLoaded = false;
        View view = initView(inflater, container);
        // initEvent runs after initView, so it can use the views that initView just built.
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfShown();
    }

    private void lazyLoadIfShown() {
        // setUserVisibleHint can arrive before the fragment is resumed, when isResumed is still
        // false and nothing loads. The later onResume then passes the check and triggers the load.
        if (!lazyLoaded && isResumed() && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
