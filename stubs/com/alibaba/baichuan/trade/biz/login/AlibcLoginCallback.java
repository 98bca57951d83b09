// Stand-in for the Alibaba Baichuan trade SDK (not served): the Taobao sign-in callback, as the app implements it.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int code, String userId, String nick);

    void onFailure(int code, String msg);
}
