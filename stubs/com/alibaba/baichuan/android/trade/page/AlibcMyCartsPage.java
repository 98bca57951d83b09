// Stand-in for the Alibaba Baichuan trade SDK (not served): the Taobao shopping cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
