/*
 * Callback with no arguments, called when a phone binding succeeds.
 */
package com.welrivio.shengzhuanbao.inter;

public interface UserPhoneBindCallBack {
    void onBindSuccess();
}
