/*
 * Keeps the signed-in user's profile as string entries in SharedPreferences through
 * SharedPreferenceUtil, under fixed keys. parseUserInfoResult fills all eight entries from a JSON
 * user result, and deleteUserInfo blanks them. isLogin judges signed-in status from the stored
 * phone and access token.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welrivio.shengzhuanbao.data.UserInfo;

public class User {
    /**
     * Preference keys; changing a value leaves data stored under the old key unread.
     */
    private static final String INVITE_CODE = "inviteCode";
    public static final String ACCESS_TOKEN = "accessToken";
    private static final String NICK = "nick";
    private static final String USER_PHONE = "bind_phone";
    private static final String HEAD_IMG = "head_img";
    private static final String WX_OPENID = "wx_openid";
    private static final String WEICHAT_NAME = "weichat_name";
    private static final String RECOMMEND_USER = "recommendUser";


    /**
     * Getters return an empty string when the key was never stored.
     */
    public static String getNick(Context context) {
        return SharedPreferenceUtil.getString(context, NICK, "");
    }

    public static String getInviteCode(Context context) {
        String inviteCode = SharedPreferenceUtil.getString(context, INVITE_CODE, "");
        // A stored literal "null", even with surrounding spaces, counts as no invite code, as does
        // an empty value.
        if (TextUtils.isEmpty(inviteCode) || "null".equals(inviteCode.trim())) {
            inviteCode = "";
        }
        return inviteCode;
    }

    public static String getAccessToken(Context context) {
        return SharedPreferenceUtil.getString(context, ACCESS_TOKEN, "");
    }

    /**
     * Written as given; deleteUserInfo signs out by passing an empty string.
     */
    public static void setAccessToken(Context context, String token) {
        SharedPreferenceUtil.putString(context, ACCESS_TOKEN, token);
    }

    public static void setInviteCode(Context context, String inviteCode) {
        SharedPreferenceUtil.putString(context, INVITE_CODE, inviteCode);
    }

    public static void setNick(Context context, String nick) {
        SharedPreferenceUtil.putString(context, NICK, nick);
    }


    public static String getWechatName(Context context) {
        return SharedPreferenceUtil.getString(context, WEICHAT_NAME, "");
    }

    public static String getUserPhone(Context context) {
        return SharedPreferenceUtil.getString(context, USER_PHONE, "");
    }

    public static void setWechatName(Context context, String wechatName) {
        SharedPreferenceUtil.putString(context, WEICHAT_NAME, wechatName);
    }

    public static void setUserPhone(Context context, String phone) {
        SharedPreferenceUtil.putString(context, USER_PHONE, phone);
    }

    public static void setHeadImg(Context context, String userImg) {
        SharedPreferenceUtil.putString(context, HEAD_IMG, userImg);
    }

    public static String getHeadImg(Context context) {
        return SharedPreferenceUtil.getString(context, HEAD_IMG, "");
    }

    public static String getWxOpenid(Context context) {
        return SharedPreferenceUtil.getString(context, WX_OPENID, "");
    }

    public static void setWxOpenid(Context context, String openid) {
        SharedPreferenceUtil.putString(context, WX_OPENID, openid);
    }



    public static void setRecommendUser(Context context, String recommendUser) {
        SharedPreferenceUtil.putString(context, RECOMMEND_USER, recommendUser);
    }

    public static String getRecommendUser(Context context) {
        return SharedPreferenceUtil.getString(context, RECOMMEND_USER, "");
    }


    public static void parseUserInfoResult(Context context, String result) {
        // Parsing has no try block here, so a parse exception reaches the caller before anything
        // is stored.
        UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
        // Every field starts empty, so a missing user or WeChat section writes empty strings over
        // the stored values instead of keeping them.
        String accessToken="";
        String nick="";
        String userImg="";
        String myRecommendCode="";
        String phone="";
        String openid="";
        String nickName="";
        String recommendUser="";
        if (userInfo != null) {
           // The API-user section supplies profile, codes and token; the WeChat section supplies
           // the openid and WeChat display name.
           UserInfo.TApiUsersBean tApiUsers = userInfo.getTApiUsers();
           if(tApiUsers!=null){
               nick=tApiUsers.getNick();
               userImg=tApiUsers.getUserImg();
               phone=tApiUsers.getPhone();
               myRecommendCode =tApiUsers.getMyRecommendCode() ;
               recommendUser=tApiUsers.getRecommendUser();
               accessToken =tApiUsers.getAccessToken();
           }

            UserInfo.TApiWxuserBean tApiWxuser = userInfo.getTApiWxuser();
            if(tApiWxuser!=null){
                openid=tApiWxuser.getOpenid();
                nickName=tApiWxuser.getNickName();
            }

        }
        // All eight entries are written on every call, replacing any earlier login's data.
        User.setNick(context, nick);
        User.setHeadImg(context, userImg);
        User.setWxOpenid(context, openid);
        User.setInviteCode(context, myRecommendCode);
        User.setUserPhone(context, phone);
        User.setWechatName(context, nickName);
        User.setAccessToken(context, accessToken);
        User.setRecommendUser(context,recommendUser);

    }

    /**
     * Blanking the phone and token is what makes isLogin return false afterwards.
     */
    public static void deleteUserInfo(Context context) {
        User.setNick(context, "");
        User.setUserPhone(context, "");
        User.setHeadImg(context, "");
        User.setWxOpenid(context, "");
        User.setInviteCode(context, "");
        User.setAccessToken(context, "");
        User.setWechatName(context,"");
        User.setRecommendUser(context,"");



    }


    public static boolean isLogin(Context context) {
        String phone = getUserPhone(context);
        String accessToken = getAccessToken(context);
        // Signed in needs a stored phone and a token longer than 8 characters: an 8-character
        // token gives false, a 9-character one true.
        if(TextUtils.isEmpty(accessToken)||TextUtils.isEmpty(phone)||accessToken.length()<=8){
            return false;
        }else{
            return true;
        }


    }


}
