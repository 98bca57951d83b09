/*
 * Wraps a list of TApiAddressListBean entries on BaseModel; the getter returns the held list
 * itself, which is null until set.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

public class UserAddressItem extends BaseModel {

    private List<TApiAddressListBean> tApiAddressList;

    public List<TApiAddressListBean> getTApiAddressList() {
        return tApiAddressList;
    }

    public void setTApiAddressList(List<TApiAddressListBean> tApiAddressList) {
        this.tApiAddressList = tApiAddressList;
    }
}
