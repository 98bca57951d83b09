/*
 * Implements AlibcTradeCallback by only logging: success writes a fixed message, failure logs the
 * code and the message on separate lines, and nothing else is done.
 */
package com.welrivio.shengzhuanbao.data;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.welrivio.shengzhuanbao.util.Log;

public class MyAlibcTradeCallback implements AlibcTradeCallback {

    private static final String TAG = "MyAlibcTradeCallback";

    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {
        Log.i(TAG, "onTradeSuccess");
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.i(TAG, "" + code);
        Log.i(TAG, "msg: " + msg);
    }
}
