/*
 * Lazy singleton that wraps one OkHttpClient for blocking GET and JSON POST calls, and for
 * background GETs whose results are posted to the main thread. Each URL first passes through
 * serverUrl, which can swap one of the fixed hosts for a server named by a system property.
 * Blocking calls return the body text, or null on a non-2xx status or any exception. The async
 * call reports the same failures through the callback's onError.
 */
package com.welrivio.shengzhuanbao.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All of the app's HTTP requests. A failed request gives null.
 */
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";

    /**
     * JVM system property naming the server (e.g. http://127.0.0.1:18080) that takes the place of
     * the code's fixed addresses.
     */
    public static final String SERVER_PROPERTY = "shengzhuanbao.server";
    /**
     * A URL is redirected only when its host equals one of these exactly; any other host is left
     * alone, even one that contains one of them.
     */
    private static final String[] FIXED_HOSTS = {"203.0.113.1", "203.0.113.10", "203.0.113.33"};

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building two clients.
     */
    private static OkHttpClientManager instance;

    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so callbacks from OkHttp's worker threads run on the UI thread.
     */
    private final Handler mainHandler;

    private OkHttpClientManager() {
        okHttpClient = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * With the system property {@value #SERVER_PROPERTY} set, a URL naming one of the fixed
     * addresses (any port) gets the property's scheme, host and port; otherwise it stays as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int authorityStart = schemeEnd + 3;
        int authorityEnd = authorityStart;
        while (authorityEnd < url.length() && "/?#".indexOf(url.charAt(authorityEnd)) < 0) {
            authorityEnd++;
        }
        String authority = url.substring(authorityStart, authorityEnd);
        int portStart = authority.indexOf(':');
        // The port is dropped before matching, so any port on a fixed host is redirected.
        String host = portStart < 0 ? authority : authority.substring(0, portStart);
        for (String fixedHost : FIXED_HOSTS) {
            if (fixedHost.equals(host)) {
                while (server.endsWith("/")) {
                    server = server.substring(0, server.length() - 1);
                }
                // The original scheme, host and port are all replaced; only the path, query and
                // fragment are kept.
                return server + url.substring(authorityEnd);
            }
        }
        return url;
    }

    public String httpGetAsString(String url) {
        try {
            Request request = new Request.Builder().url(serverUrl(url)).build();
            // Blocks the caller's thread until the body is read, so it must not be called from the
            // main thread, where Android rejects network access.
            return execute(request);
        } catch (Exception e) {
            Log.i(TAG, "httpGetAsString failed: " + e);
            return null;
        }
    }

    public String httpGetAsStringByDetail(String url) {
        return httpGetAsString(url);
    }

    public String doPostHttpRequestbyJson(String url, JsonObject jsonObject) {
        try {
            // The JsonObject's text is sent as the body with a UTF-8 JSON content type.
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Request request = new Request.Builder().url(serverUrl(url)).post(body).build();
            return execute(request);
        } catch (Exception e) {
            Log.i(TAG, "doPostHttpRequestbyJson failed: " + e);
            return null;
        }
    }

    /**
     * Sends a GET in the background; the callback, which may be null, hears the result on the main
     * thread.
     */
    public void httpGetAsyn(String url, final ResultCallback callback) {
        final Request request;
        try {
            // A malformed URL makes the builder throw. It is reported to the callback with a null
            // request, since none was built.
            request = new Request.Builder().url(serverUrl(url)).build();
        } catch (Exception e) {
            deliverError(callback, null, e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status counts as a failure and carries the code in the
                        // message, e.g. "HTTP 404".
                        deliverError(callback, request, new IOException("HTTP " + response.code()));
                        return;
                    }
                    deliverResponse(callback, response.body().string());
                } catch (IOException e) {
                    deliverError(callback, request, e);
                } finally {
                    // Closed on every path so the connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by the blocking calls: reads the whole body as a string, or logs and returns null on
     * a non-2xx status. An IOException passes up to the caller's catch.
     */
    private String execute(Request request) throws IOException {
        Response response = okHttpClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                Log.i(TAG, "HTTP " + response.code() + " for " + request.url());
                return null;
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Logs every failure even when there is no callback; the request passed on may be null.
     */
    private void deliverError(final ResultCallback callback, final Request request, final Exception e) {
        Log.i(TAG, "httpGetAsyn failed: " + e);
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * onResponse always receives the body String; the raw ResultCallback type means its type
     * argument is not checked here.
     */
    @SuppressWarnings("unchecked")
    private void deliverResponse(final ResultCallback callback, final String response) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Callers extend this to receive either the body text or the failure on the main thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
