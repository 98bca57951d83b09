// Stand-in for Umeng push (not served): a push message, with the custom key/value pairs it carries.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;
}
