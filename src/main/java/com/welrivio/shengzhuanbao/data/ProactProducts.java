/*
 * Pairs one TTwqProact with a list of TTwqProductsList entries on top of BaseModel; both start
 * null, and the getters return the stored references, not copies.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

/**
 * 专场产品实体类
 */

public class ProactProducts extends BaseModel {

    private TTwqProact tTwqProact;
    private List<TTwqProductsList> tTwqProductsList;

    public void setTTwqProact(TTwqProact tTwqProact) {
        this.tTwqProact = tTwqProact;
    }

    public TTwqProact getTTwqProact() {
        return tTwqProact;
    }

    public void setTTwqProductsList(List<TTwqProductsList> tTwqProductsList) {
        this.tTwqProductsList = tTwqProductsList;
    }

    public List<TTwqProductsList> getTTwqProductsList() {
        return tTwqProductsList;
    }
}
