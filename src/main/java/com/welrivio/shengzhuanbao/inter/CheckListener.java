package com.welrivio.shengzhuanbao.inter;

public interface CheckListener {
    /**
     * Receives a position together with a boolean flag named fragmentPager.
     */
    void check(int position, boolean fragmentPager);
}
