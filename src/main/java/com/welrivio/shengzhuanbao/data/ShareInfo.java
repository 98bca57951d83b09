/*
 * Holds a share response as twelve String fields, filled through setters or by name-matching
 * deserialization, and renders all of them through toString. The snake_case names such as
 * item_price double as JSON keys under a mapper like Gson, so renaming one field silently stops it
 * from being filled. No value is parsed, checked or derived here; every getter returns exactly
 * what was stored.
 */
package com.welrivio.shengzhuanbao.data;

public class ShareInfo {

    private String msg;
    private String code;
    private String item_detail;
    private String taokl;
    private String tkl;
    private String url_content;
    /**
     * Prices stay as text, so comparing item_price with coupon_price needs parsing first, and a
     * null or empty value makes that parsing throw.
     */
    private String item_price;
    private String tkl_content;
    private String coupon_price;
    private String item_title;
    private String shareImg;
    private String url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getItem_detail() {
        return item_detail;
    }

    public void setItem_detail(String item_detail) {
        this.item_detail = item_detail;
    }

    public String getTaokl() {
        return taokl;
    }

    public void setTaokl(String taokl) {
        this.taokl = taokl;
    }

    public String getTkl() {
        return tkl;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getTkl_content() {
        return tkl_content;
    }

    public void setTkl_content(String tkl_content) {
        this.tkl_content = tkl_content;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each value wrapped in single quotes. A null
        // field shows as 'null': msg null and code "0" give ShareInfo{msg='null', code='0', ...},
        // so the output cannot tell null apart from the text null.
        return "ShareInfo{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", item_detail='" + item_detail + '\'' +
                ", taokl='" + taokl + '\'' +
                ", tkl='" + tkl + '\'' +
                ", url_content='" + url_content + '\'' +
                ", item_price='" + item_price + '\'' +
                ", tkl_content='" + tkl_content + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", item_title='" + item_title + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
