/*
 * Holds the account data as two nested beans with plain getters and setters: one for the app
 * account and one for the linked WeChat account. The top-level accessors only hand back or replace
 * the nested bean objects. No method checks or fills in a value, so any field that was never set
 * stays null.
 */
package com.welrivio.shengzhuanbao.data;

/**
 * getSystemUser / phoneBinding response: the app user (key "tApiUsers") and the bound WeChat
 * user (key "tApiWxuser").
 */
public class UserInfo {
    /**
     * Stays null until setTApiUsers runs, so any reader of its fields must check it first.
     */
    private TApiUsersBean tApiUsers;
    private TApiWxuserBean tApiWxuser;

    public TApiUsersBean getTApiUsers() {
        return tApiUsers;
    }

    public void setTApiUsers(TApiUsersBean tApiUsers) {
        this.tApiUsers = tApiUsers;
    }

    public TApiWxuserBean getTApiWxuser() {
        return tApiWxuser;
    }

    public void setTApiWxuser(TApiWxuserBean tApiWxuser) {
        this.tApiWxuser = tApiWxuser;
    }

    public static class TApiUsersBean {
        private String nick;
        private String userImg;
        private String phone;
        private String myRecommendCode;
        private String recommendUser;
        /**
         * Kept as plain text and handed back unchanged by getAccessToken; nothing here checks or
         * refreshes it.
         */
        private String accessToken;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMyRecommendCode() {
            return myRecommendCode;
        }

        public void setMyRecommendCode(String myRecommendCode) {
            this.myRecommendCode = myRecommendCode;
        }

        public String getRecommendUser() {
            return recommendUser;
        }

        public void setRecommendUser(String recommendUser) {
            this.recommendUser = recommendUser;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    /**
     * Only the openid and nick name of the WeChat account are kept; any other value in its data
     * has no field here.
     */
    public static class TApiWxuserBean {
        private String openid;
        private String nickName;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
