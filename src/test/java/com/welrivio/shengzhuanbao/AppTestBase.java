package com.welrivio.shengzhuanbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.UpdateManager;
import com.welrivio.shengzhuanbao.util.User;

import org.greenrobot.eventbus.EventBus;

/** Test helpers: the backend stand-in on a free port, the server setting pointed at it, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;
    private static com.sun.net.httpserver.HttpServer fixedAnswer;
    private static volatile String fixedBody;

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("shengzhuanbao.server", "http://127.0.0.1:" + backend.port());
    }

    /**
     * ARouter is initialised once per JVM and keeps the Application of the test that did it (for routes
     * navigated without a context, and in its interceptors, e.g. LoginIntercepor's login check): point
     * both at this test's Application.
     */
    @Before
    public void freshRun() throws ReflectiveOperationException, java.io.IOException {
        startBackend();
        // Each test is a fresh run of the app: earlier tests' screens stop hearing its events, its update check starts anew.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        for (String name : new String[] {"updateManager", "activity", "isChecking"}) {
            Field field = UpdateManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isChecking") ? (Object) false : null);
        }
        // and a fresh image loader: a load whose result was still queued on the main looper when the last test
        // ended never completes, and Glide would hand every later load of that image to it
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
        pointRouterAtThisApplication();
    }

    private void pointRouterAtThisApplication() throws ReflectiveOperationException {
        android.app.Application application = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        if (context.get(null) == application) {
            return;
        }
        context.set(null, application);
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        for (Object interceptor : (List<?>) interceptors.get(null)) {
            ((com.alibaba.android.arouter.facade.template.IInterceptor) interceptor).init(application);
        }
    }

    /** Points the server setting at a server that answers every request with 200 and an HTML page, as a proxy or portal would. */
    public static void serveHtmlPage() throws java.io.IOException {
        serve("<html><body>502 Bad Gateway</body></html>");
    }

    /** Points the server setting at a server that answers every request with 200 and this body. */
    public static void serve(String body) throws java.io.IOException {
        fixedBody = body;
        if (fixedAnswer == null) {
            fixedAnswer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            fixedAnswer.createContext("/", exchange -> {
                byte[] bytes = fixedBody.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            fixedAnswer.start();
        }
        System.setProperty("shengzhuanbao.server", "http://127.0.0.1:" + fixedAnswer.getAddress().getPort());
    }

    /** Logs in as the app does (SMS code, then phoneBinding; the stand-in's code is the phone's last six digits) and stores the user. */
    public static String login(String phone) {
        OkHttpClientManager http = OkHttpClientManager.getInstance();
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        http.doPostHttpRequestbyJson(Const.URLS.API_HOST + "smsVerifyCode", body);
        body.addProperty("code", phone.substring(phone.length() - 6));
        User.parseUserInfoResult(RuntimeEnvironment.getApplication(), http.doPostHttpRequestbyJson(Const.URLS.API_HOST + "phoneBinding", body));
        return User.getAccessToken(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper while background threads (HTTP, ARouter interceptors) work, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity start and returns its intent. */
    public static Intent nextStarted(String what) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The root views of every window shown (activities, dialogs, popups), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windowRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of all shown windows. */
    public static List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windowRoots()) {
            texts.addAll(visibleTexts(root));
        }
        return texts;
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text of the latest toast (the app's toasts show a custom view), or null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The view with this id in the newest shown window that has one (dialogs and popups included), else null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shownView(int id) {
        List<View> roots = windowRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
