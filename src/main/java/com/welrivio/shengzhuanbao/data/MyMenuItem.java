/*
 * Pairs two int resource ids for one menu entry, resId and the id of the name resource; nothing
 * here checks that either id refers to a real resource.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

public class MyMenuItem implements Serializable {
    private int resId;
    private int nameResourceId;

    public MyMenuItem(int resId, int nameResourceId) {
        this.resId = resId;
        this.nameResourceId = nameResourceId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }

    public void setNameResourceId(int nameResourceId) {
        this.nameResourceId = nameResourceId;
    }
}
