/*
 * Reports how an image download ended: with the decoded bitmap, or as a failure.
 */
package com.welrivio.shengzhuanbao.inter;

import android.graphics.Bitmap;

public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();

}
