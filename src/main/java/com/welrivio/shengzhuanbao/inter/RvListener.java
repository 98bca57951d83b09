package com.welrivio.shengzhuanbao.inter;

public interface RvListener {
    /**
     * Item click callback that takes two int arguments, i and s.
     */
    void onItemClick(int i, int s);
}
