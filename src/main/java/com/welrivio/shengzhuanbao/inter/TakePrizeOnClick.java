/*
 * Callback that is handed the clicked TakePrizeItem.
 */
package com.welrivio.shengzhuanbao.inter;

import com.welrivio.shengzhuanbao.data.TakePrizeItem;

public interface TakePrizeOnClick {

    void onClick(TakePrizeItem takePrizeItem);
}
