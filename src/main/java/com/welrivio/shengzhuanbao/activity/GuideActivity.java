/*
 * Full-screen first-run guide: a ViewPager of fragments with three dot indicators below it.
 * onCreate turns on full screen before the base setup, then attaches the pager adapter and
 * registers this activity as the page listener. Each page change resets all three dots to gray and
 * highlights the dot for the selected position. The views used here are bound in initViews and
 * must exist by the time initData runs.
 */
package com.welrivio.shengzhuanbao.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.MyFragmentPagerAdapter;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.MyInterceptViewPager;

@Route(path = "/app/GuideActivity")
public class GuideActivity extends MainOtherBaseActivity
        implements ViewPager.OnPageChangeListener {

    private static final String TAG = "GuideActivity";
    private ImageView mIndicatorThree;
    private ImageView mIndicatorOne;
    private ImageView mIndicatorTwo;
    private MyInterceptViewPager mImageViewPager;

    @Override
    protected void initViews() {
        mImageViewPager = (MyInterceptViewPager) findViewById(R.id.main_image_pager);
        mIndicatorOne = (ImageView) findViewById(R.id.main_indicator_one);
        mIndicatorTwo = (ImageView) findViewById(R.id.main_indicator_two);
        mIndicatorThree = (ImageView) findViewById(R.id.main_indicator_three);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so full screen is requested before the base class's own
        // setup.
        fullScreen();
        super.onCreate(savedInstanceState);
        // Inherited flag, also set to true by HobbySelectActivity.
        isStartUp = true;
        // Runs after super.onCreate because it uses mImageViewPager, which must already be bound.
        initData();
    }

    private void initData() {
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager());
        mImageViewPager.setAdapter(fragmentPagerAdapter);
        // Page changes call back into this activity; only onPageSelected acts on them.
        mImageViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: "+ position);
        // New drawables are fetched on every page change, and all three dots are first reset to
        // gray so that only one is highlighted afterwards.
        Drawable circleGray = resources.getDrawable(R.drawable.circle_gray);
        Drawable circleMain = resources.getDrawable(R.drawable.circle_main);
        mIndicatorOne.setImageDrawable(circleGray);
        mIndicatorTwo.setImageDrawable(circleGray);
        mIndicatorThree.setImageDrawable(circleGray);
        // Example: position 1 highlights the second dot and leaves the first and third gray; a
        // position above 2 leaves all three gray.
        switch (position) {
            case 0:
                mIndicatorOne.setImageDrawable(circleMain);
                break;
            case 1:
                mIndicatorTwo.setImageDrawable(circleMain);
                break;
            case 2:
                mIndicatorThree.setImageDrawable(circleMain);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }
}
