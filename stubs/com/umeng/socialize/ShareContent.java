// Stand-in for Umeng share (not served): the content of a share.
package com.umeng.socialize;

public class ShareContent {

    public String mText;
}
