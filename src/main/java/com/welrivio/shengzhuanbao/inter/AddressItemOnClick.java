/*
 * Callback for the edit, delete and set-default actions on an address row, each given that row's
 * bean.
 */
package com.welrivio.shengzhuanbao.inter;

import com.welrivio.shengzhuanbao.data.TApiAddressListBean;

public interface AddressItemOnClick {

    void onEidt(TApiAddressListBean tApiAddressListBean);

    void onDelete(TApiAddressListBean tApiAddressListBean);

    void setDefaultAddress(TApiAddressListBean tApiAddressListBean);
}
