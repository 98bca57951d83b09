/*
 * Model built on BaseModel that carries a single TApiActivity value through a plain getter and
 * setter.
 */
package com.welrivio.shengzhuanbao.data;

public class ActivityBean extends BaseModel {

    private TApiActivity tApiActivity;

    public void setTApiActivity(TApiActivity tApiActivity) {
        this.tApiActivity = tApiActivity;
    }

    public TApiActivity getTApiActivity() {
        return tApiActivity;
    }

}
