package com.welrivio.shengzhuanbao.data;

/**
 * 专场: the special event a product list belongs to; imgUrl is its banner.
 */
public class TTwqProact {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
