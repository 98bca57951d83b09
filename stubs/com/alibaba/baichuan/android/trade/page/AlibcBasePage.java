// Stand-in for the Alibaba Baichuan trade SDK (not served): the common type of the trade pages AlibcTrade opens.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
