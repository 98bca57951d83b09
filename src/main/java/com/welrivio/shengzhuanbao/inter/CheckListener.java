package com.welrivio.shengzhuanbao.inter;

public interface CheckListener {
    /**
     * Told the category chosen; move is true when the detail list has to be moved to it.
     */
    void check(int position, boolean move);
}
