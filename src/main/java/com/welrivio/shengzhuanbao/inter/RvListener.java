package com.welrivio.shengzhuanbao.inter;

public interface RvListener {
    /**
     * Told the id of the tapped row's view and the row's position.
     */
    void onItemClick(int id, int position);
}
