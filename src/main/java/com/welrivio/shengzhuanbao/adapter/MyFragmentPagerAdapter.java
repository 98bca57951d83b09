/*
 * Supplies the three guide pages to a pager, creating page one, two or three according to
 * position. FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
 * that position yet, so each page is normally built once.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welrivio.shengzhuanbao.fragment.GuideFragmentOnePage;
import com.welrivio.shengzhuanbao.fragment.GuideFragmentThreePage;
import com.welrivio.shengzhuanbao.fragment.GuideFragmentTwoPage;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    public MyFragmentPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions run from 0 to PAGE_COUNT - 1; any other position returns null.
        switch (position){
            case 0:
                fragment = GuideFragmentOnePage.newInstance();
                break;
            case 1:
                fragment = GuideFragmentTwoPage.newInstance();
                break;
            case 2:
                fragment = GuideFragmentThreePage.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
