/*
 * Callback for an order row's restartPay, seeLogistics and remindSendProduct actions, each given
 * that row's bean.
 */
package com.welrivio.shengzhuanbao.inter;

import com.welrivio.shengzhuanbao.data.TCpaRewarduserListBean;

public interface MyOrderItemOnClick {

    void restartPay(TCpaRewarduserListBean orderListBean);

    void seeLogistics(TCpaRewarduserListBean orderListBean);

    void remindSendProduct(TCpaRewarduserListBean orderListBean);
}
