package com.welrivio.shengzhuanbao.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of pager pages: inflates the layout named by {@link #setContentView()}, lets the page find
 * its views in {@link #initView(Bundle)}, and calls {@link #lazyLoad()} once, the first time the
 * page is both created and visible to the user.
 */
public abstract class LazyLoadFragment extends Fragment {
    private View contentView;
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        initView(savedInstanceState);
        isViewCreated = true;
        loadIfVisible();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void loadIfVisible() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    protected View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Loads the page's data; called once, when the page is first shown.
     */
    protected abstract void lazyLoad();

    /**
     * @return the layout resource of the page
     */
    protected abstract int setContentView();

    /**
     * Finds and sets up the page's views, right after the layout is inflated.
     */
    protected abstract void initView(Bundle savedInstanceState);
}
