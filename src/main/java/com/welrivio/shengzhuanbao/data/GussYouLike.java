/*
 * Holds one recommended product with its coupon, price, shop and commission details, filled from a
 * JSON object by parseGuessYouLikeInfo and then read through the getters. The parser copies each
 * key into the field of the same name in a fixed order. It uses lenient opt reads for every key
 * except zk_final_price, so a missing key usually leaves an empty string, 0 or NaN instead of
 * failing. No field is derived from another, and small_images and isCollection are never filled by
 * the parser, so they stay null unless set directly.
 */
package com.welrivio.shengzhuanbao.data;

import org.json.JSONObject;

public class GussYouLike {
    /**
     * Stored as text, because optString turns a numeric JSON value into its string form; a missing
     * key gives an empty string, not null.
     */
    private String item_id;
    private String coupon_id;
    /**
     * Both coupon times are kept exactly as sent, with no date parsing, so their format is
     * whatever the JSON carried.
     */
    private String coupon_start_time;
    private String coupon_end_time;
    private String info_dxjh;
    private int coupon_remain_count;
    private String title;
    private String pict_url;
    /**
     * Not read by parseGuessYouLikeInfo, so it stays null unless setSmall_images is called.
     */
    private String small_images;
    private double reserve_price;    //商品原价
    private double zk_final_price;   //折扣价
    private String user_type;    //卖家类型
    private String provcity;    //宝贝所在地
    private int volume;    //销量
    private String coupon_info;    //优惠券面额满减信息
    private String category_name;    //所在类目名称
    private String category_id;    //所在类目ID
    private String shop_title;    //商铺名称
    private String coupon_share_url;    //优惠券分享链接
    private String white_image;    //商品白底图
    private String coupon_start_fee;    //优惠券起用门槛
    private int coupon_amount;    //优惠券面额
    private String item_url;
    private String url;    //商品地址
    private int commission_rate;    //佣金比率
    private String code;
    private String msg;
    private double commission_amount;    //预计佣金
    /**
     * Not assigned by the parser, so it is null until setIsCollection is called.
     */
    private String isCollection;    //"1" = collected


    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getInfo_dxjh() {
        return info_dxjh;
    }

    public void setInfo_dxjh(String info_dxjh) {
        this.info_dxjh = info_dxjh;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public void setCoupon_remain_count(int coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getSmall_images() {
        return small_images;
    }

    public void setSmall_images(String small_images) {
        this.small_images = small_images;
    }

    public double getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(double reserve_price) {
        this.reserve_price = reserve_price;
    }

    public double getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(double zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public void setCoupon_share_url(String coupon_share_url) {
        this.coupon_share_url = coupon_share_url;
    }

    public String getWhite_image() {
        return white_image;
    }

    public void setWhite_image(String white_image) {
        this.white_image = white_image;
    }

    public String getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public void setCoupon_start_fee(String coupon_start_fee) {
        this.coupon_start_fee = coupon_start_fee;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(int commission_rate) {
        this.commission_rate = commission_rate;
    }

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

    public double getCommission_amount() {
        return commission_amount;
    }

    public void setCommission_amount(double commission_amount) {
        this.commission_amount = commission_amount;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so an unset string
        // prints as 'null' and a price missing from the JSON prints as NaN; isCollection is not
        // included.
        return "GussYouLike{" +
                "item_id='" + item_id + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", coupon_start_time='" + coupon_start_time + '\'' +
                ", coupon_end_time='" + coupon_end_time + '\'' +
                ", info_dxjh='" + info_dxjh + '\'' +
                ", coupon_remain_count=" + coupon_remain_count +
                ", title='" + title + '\'' +
                ", pict_url='" + pict_url + '\'' +
                ", small_images='" + small_images + '\'' +
                ", reserve_price=" + reserve_price +
                ", zk_final_price=" + zk_final_price +
                ", user_type='" + user_type + '\'' +
                ", provcity='" + provcity + '\'' +
                ", volume=" + volume +
                ", coupon_info='" + coupon_info + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", shop_title='" + shop_title + '\'' +
                ", coupon_share_url='" + coupon_share_url + '\'' +
                ", white_image='" + white_image + '\'' +
                ", coupon_start_fee='" + coupon_start_fee + '\'' +
                ", coupon_amount=" + coupon_amount +
                ", item_url='" + item_url + '\'' +
                ", url='" + url + '\'' +
                ", commission_rate=" + commission_rate +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", commission_amount=" + commission_amount +
                '}';
    }

    /**
     * Never returns null: the object is created before the try. If any read throws, the fields set
     * up to that point are kept and the rest stay at their defaults. A null jsonObject fails on
     * the first read, so the result then has only null strings and zero numbers.
     */
    public static GussYouLike parseGuessYouLikeInfo(JSONObject jsonObject) {
        GussYouLike gussYouLike = new GussYouLike();
        // The catch takes any Exception, both the JSONException from getDouble and a
        // NullPointerException, and only prints it, so a caller cannot tell a partial object from
        // a complete one.
        try {
            gussYouLike.setItem_id(jsonObject.optString("item_id"));
            gussYouLike.setInfo_dxjh(jsonObject.optString("info_dxjh"));
            gussYouLike.setCoupon_id(jsonObject.optString("coupon_id"));
            // category_id is read before the price keys, so it survives a failed zk_final_price
            // read, while category_name, read later, does not.
            gussYouLike.setCategory_id(jsonObject.optString("category_id"));
            gussYouLike.setCoupon_end_time(jsonObject.optString("coupon_end_time"));
            gussYouLike.setCoupon_start_time(jsonObject.optString("coupon_start_time"));
            // An item with no coupon has no coupon_remain_count: optInt gives 0.
            gussYouLike.setCoupon_remain_count(jsonObject.optInt("coupon_remain_count"));
            gussYouLike.setTitle(jsonObject.optString("title"));
            gussYouLike.setPict_url(jsonObject.optString("pict_url"));
            // optDouble gives NaN when reserve_price is missing or not numeric, and it never
            // throws; NaN compares unequal to every value, including itself, so test it with
            // Double.isNaN.
            gussYouLike.setReserve_price(jsonObject.optDouble("reserve_price"));
            // getDouble throws when zk_final_price is missing: user_type and everything after it
            // are then left unset, while reserve_price and earlier fields are kept.
            gussYouLike.setZk_final_price(jsonObject.getDouble("zk_final_price"));
            // Reached only after zk_final_price was read; every read from here on is an opt call,
            // so nothing after this point can abort the parse.
            gussYouLike.setUser_type(jsonObject.optString("user_type"));
            gussYouLike.setProvcity(jsonObject.optString("provcity"));
            // optInt gives 0 for a missing volume, so an absent value looks the same as a real
            // count of 0.
            gussYouLike.setVolume(jsonObject.optInt("volume"));
            gussYouLike.setCoupon_info(jsonObject.optString("coupon_info"));
            gussYouLike.setCategory_name(jsonObject.optString("category_name"));
            gussYouLike.setShop_title(jsonObject.optString("shop_title"));
            gussYouLike.setCoupon_share_url(jsonObject.optString("coupon_share_url"));
            gussYouLike.setWhite_image(jsonObject.optString("white_image"));
            gussYouLike.setCoupon_start_fee(jsonObject.optString("coupon_start_fee"));
            // optInt drops any fraction, so a coupon_amount of 5.5 is stored as 5; a missing key
            // gives 0.
            gussYouLike.setCoupon_amount(jsonObject.optInt("coupon_amount"));
            gussYouLike.setItem_url(jsonObject.optString("item_url"));
            gussYouLike.setUrl(jsonObject.optString("url"));
            // Truncated in the same way: a commission_rate of 15.5 becomes 15.
            gussYouLike.setCommission_rate(jsonObject.optInt("commission_rate"));
            gussYouLike.setCode(jsonObject.optString("code"));
            gussYouLike.setMsg(jsonObject.optString("msg"));
            // Missing commission_amount becomes NaN rather than 0, unlike the int fields above.
            gussYouLike.setCommission_amount(jsonObject.optDouble("commission_amount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gussYouLike;
    }

}
