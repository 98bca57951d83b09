package com.welrivio.shengzhuanbao.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.server.JsToServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/** Helpers of the tests of jobs J5-J8, J11, J12, J15, J16. */
public abstract class HomeTestBase extends AppTestBase {

    /** Starts the main screen on a tab (0 home, 1 categories, 2 search, 3 my); answers the tab fragment's view. */
    static View mainTab(int position, Class<?> fragment) {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /** The page given to the web view has loaded (the tests' WebView loads nothing itself). */
    static void pageLoaded(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static void pageFailed(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The page calls the app's JavaScript bridge, on the WebView's bridge thread (which has a looper). */
    static void pageCalls(WebView web, Consumer<JsToServer> call) throws InterruptedException {
        JsToServer bridge = (JsToServer) shadowOf(web).getJavascriptInterface("android");
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridgeThread.getLooper()).post(() -> {
            call.accept(bridge);
            done.countDown();
        });
        done.await();
        bridgeThread.quitSafely();
    }

    static <T extends View> T waitForView(int id) {
        waitFor("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> isShowing(id));
        return shownView(id);
    }

    static boolean isShowing(int id) {
        View view = shownView(id);
        return view != null && view.isShown();
    }

    static Intent opened(String screen) {
        Intent next = nextStarted(screen);
        assertEquals("com.welrivio.shengzhuanbao.activity." + screen, next.getComponent().getClassName());
        return next;
    }

    static Map<String, String> lastCall(String path) {
        List<Map<String, String>> calls = backend.received(path);
        return calls.get(calls.size() - 1);
    }


    /** Points the server setting at a closed port, as if the server could not be reached. */
    static void serverUnreachable() {
        System.setProperty("shengzhuanbao.server", "http://127.0.0.1:1");
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
