/*
 * Second onboarding page: LazyLoadFragment takes its layout from setContentView and calls
 * initView, which binds the header image; lazyLoad has nothing to load.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.view.LazyLoadFragment;

public class GuideFragmentTwoPage extends LazyLoadFragment {

    ImageView mHeadView;
    /**
     * Arguments are an empty Bundle, so the page needs no input.
     */
    public static GuideFragmentTwoPage newInstance(){
        GuideFragmentTwoPage fragment = new GuideFragmentTwoPage();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int setContentView() {
        return R.layout.guide_frgamnet_twopage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHeadView = (ImageView)findViewById(R.id.image_two_head);
    }
}
