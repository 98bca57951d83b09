// Stand-in for Umeng share (not served): no platform is reached. share() records what the share was given
// (kept readable as the last share, for hosts and tests) and tells the listener onStart, then onResult,
// on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static volatile ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShare = this;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA sharedPlatform = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(sharedPlatform);
                listener.onResult(sharedPlatform);
            }
        });
    }

    /** Hook for hosts and tests: the last share made, or null if none. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    /** Hook for hosts and tests: the platform this share went to. */
    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** Hook for hosts and tests: the image this share was given. */
    public UMImage getMedia() {
        return media;
    }

    /** Hook for hosts and tests: the text this share was given. */
    public String getText() {
        return text;
    }
}
