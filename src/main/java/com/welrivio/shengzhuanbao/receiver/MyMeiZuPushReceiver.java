package com.welrivio.shengzhuanbao.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族的receiver
 */
public class MyMeiZuPushReceiver extends MeizuPushReceiver {
}
