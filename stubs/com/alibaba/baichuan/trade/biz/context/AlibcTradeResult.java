// Stand-in for the Alibaba Baichuan trade SDK (not served): the result of a trade, used by the app as a type only.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
