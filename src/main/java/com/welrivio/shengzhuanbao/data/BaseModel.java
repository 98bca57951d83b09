package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * Common head of every server response: code ("1" = OK, "3001" = login needed, "3002" = Taobao
 * auth needed) and msg (the text to show when the code is not OK).
 */
public class BaseModel implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
