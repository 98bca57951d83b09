/*
 * First onboarding page: LazyLoadFragment takes its layout from setContentView and calls initView,
 * which binds the page image; lazyLoad has nothing to load.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.view.LazyLoadFragment;

public class GuideFragmentOnePage extends LazyLoadFragment {
    ImageView mShowView;
    /**
     * Arguments are an empty Bundle, so the page needs no input.
     */
    public static GuideFragmentOnePage newInstance(){
        GuideFragmentOnePage fragment = new GuideFragmentOnePage();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void lazyLoad() {
    }
    @Override
    protected int setContentView() {
        return R.layout.guide_frgamnet_onepage;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mShowView = (ImageView)findViewById(R.id.image_one_show);
    }
}
