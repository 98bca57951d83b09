// Replacement for the afinal library (not served): downloads a URL to a file with OkHttp on a worker thread,
// reporting progress (onLoading), the file written (onSuccess) or the failure (onFailure) on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into the target file on a new thread in 8 KB chunks, posting onLoading before
 * and after the copy and at most once per 200 ms during it, then onSuccess or onFailure, all on
 * the main thread.
 */
public class FinalHttp {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Returns nothing, so a started download cannot be stopped, unlike afinal, whose download
     * returns an HttpHandler.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(url, new File(target), callBack);
            }
        }, "FinalHttp-download").start();
    }

    private void runDownload(String url, final File file, final AjaxCallBack<File> callBack) {
        Response response = null;
        try {
            response = client().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                postFailure(callBack, new IOException("HTTP " + response.code()), response.code(),
                        response.message());
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long current = 0;
            long lastReport = 0;
            postLoading(callBack, total, current);
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(callBack, total, current);
                    }
                }
            } finally {
                out.close();
            }
            postLoading(callBack, total, current);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(file);
                }
            });
        } catch (IOException | RuntimeException e) {
            postFailure(callBack, e, 0, e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current);
            }
        });
    }

    private void postFailure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
                             final String strMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
