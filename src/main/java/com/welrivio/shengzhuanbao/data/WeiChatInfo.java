package com.welrivio.shengzhuanbao.data;

/**
 * EventBus event: the WeChat login has finished; SettingActivity then reloads the user info.
 */
public class WeiChatInfo {
}
