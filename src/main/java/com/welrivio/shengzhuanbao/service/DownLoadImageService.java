/*
 * Downloads an image at full size through Glide, saves it as a JPEG in a subfolder of the public
 * Pictures directory, asks the media scanner to index it, and then reports the result to the
 * callback. run blocks the calling thread on Glide's get() until the bitmap is ready. It then
 * calls saveImageToGallery, which records the written file in currentFile. The finally block in
 * run reads currentFile to decide which callback to fire.
 */
package com.welrivio.shengzhuanbao.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrivio.shengzhuanbao.inter.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService implements Runnable{
    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    /**
     * Set only by saveImageToGallery, so it stays null when no bitmap was loaded.
     */
    private File currentFile;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack){
        this.url=url;
        this.callBack=callBack;
        this.context=context;
    }

    @Override
    public void run() {
    Bitmap myBitmap=null;
        try {
            myBitmap = Glide.with(context)
                    .load(url)
                    .asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (myBitmap != null) {
                saveImageToGallery(context,myBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The && short-circuits, so currentFile is read only when a bitmap exists. Because the
            // check sits in finally, exactly one of the two callbacks fires, even when loading
            // threw.
            if(myBitmap!=null&&currentFile.exists()) {
                callBack.onDownLoadSuccess(myBitmap);
            }else {
                callBack.onDownLoadFailed();
            }
        }
    }

    public void saveImageToGallery(Context context, Bitmap galleryBitmap) {
        File appDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File file = new File(appDir,"新建文件夹");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current millisecond count plus ".jpg", so each save gets a new file
        // rather than overwriting an earlier one.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile=new File(file,fileName);
        FileOutputStream fos = null;
        try {
        fos = new FileOutputStream(currentFile);
            // Quality 100 is the highest JPEG quality setting.
            galleryBitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
        }catch (FileNotFoundException e) {
           e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan broadcast makes the file show up in gallery apps. It is sent even when writing
        // failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentFile)));
    }
}
