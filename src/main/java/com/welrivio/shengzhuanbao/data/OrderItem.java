/*
 * Adds one list of TCpaRewarduserListBean entries to BaseModel; the getter returns the stored list
 * itself, which is null until set.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

public class OrderItem extends BaseModel {

    private List<TCpaRewarduserListBean> tCpaRewarduserList;
    public List<TCpaRewarduserListBean> getTCpaRewarduserList() {
        return tCpaRewarduserList;
    }

    public void setTCpaRewarduserList(List<TCpaRewarduserListBean> tCpaRewarduserList) {
        this.tCpaRewarduserList = tCpaRewarduserList;
    }


}
